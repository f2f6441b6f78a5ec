/*
 * Joins LauncherSettings with the LauncherItemColumns constants and adds no members.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.LauncherSettings;

public final class ItemUris extends LauncherSettings implements LauncherItemColumns {
}
