/*
 * Callback for showing the widget again; WallpaperWidgetLayout answers it with a fade-in.
 */
package com.nd.hilauncherdev.widget.wallpaper;

public interface WallpaperShowListener {
	public void show();
}
