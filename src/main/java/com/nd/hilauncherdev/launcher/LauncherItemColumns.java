/*
 * Exposes LauncherColumns under this package and declares nothing of its own.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.LauncherColumns;

public interface LauncherItemColumns extends LauncherColumns {
}
