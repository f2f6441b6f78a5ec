/*
 * Callback that receives the wallpaper widget's visibility changes and its per-frame animation
 * progress.
 */
package com.nd.hilauncherdev.widget.wallpaper;

public interface WallpaperWidgetListener {
	public void setVisibility(int visibility, boolean animatetion, boolean show);

	public void setProgress(float progress);
}
