/*
 * Callback interface for starting a widget hide and for cancelling one.
 */
package com.nd.hilauncherdev.widget.wallpaper;

public interface WallpaperHideListener {
	public void hide();

	public void cancelHide();
}
