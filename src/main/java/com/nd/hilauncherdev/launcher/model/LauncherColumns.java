/*
 * Launcher table columns; inherits only BaseColumns' _ID and _COUNT names.
 */
package com.nd.hilauncherdev.launcher.model;

import android.provider.BaseColumns;

public interface LauncherColumns extends BaseColumns {
}
