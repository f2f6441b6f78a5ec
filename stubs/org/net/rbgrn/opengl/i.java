// Stand-in for the engine class of the GLWallpaperService library (org.net.rbgrn.opengl, a jar
// that no registry serves; the class keeps its obfuscated name "i"). It renders nothing: there is
// no GL thread or surface, so the renderer is never called, queued events run at once, and a
// render request draws no frame.
package org.net.rbgrn.opengl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

/**
 * A wallpaper engine with the GLSurfaceView calls (renderer, EGL config, render mode, events).
 */
public class i extends WallpaperService.Engine {

	/**
	 * When the engine was made, in ms since the epoch; it tells engines apart.
	 */
	public long createTime;

	public i(GLWallpaperService service) {
		service.super();
		createTime = System.currentTimeMillis();
	}

	/**
	 * The colour and buffer sizes the EGL surface would be chosen by; with no EGL there is no
	 * surface to choose.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
			int depthSize, int stencilSize) {
	}

	/**
	 * The renderer that would draw the frames; with no GL surface it is not called.
	 */
	public void setRenderer(GLSurfaceView.Renderer renderer) {
	}

	/**
	 * GLSurfaceView.RENDERMODE_WHEN_DIRTY or RENDERMODE_CONTINUOUSLY; nothing is drawn either way.
	 */
	public void setRenderMode(int renderMode) {
	}

	/**
	 * Asks for a frame; with no GL surface none is drawn.
	 */
	public void requestRender() {
	}

	/**
	 * Runs the event at once, since there is no GL thread to queue it on.
	 */
	public void queueEvent(Runnable event) {
		event.run();
	}

	/**
	 * The wallpaper is shown (onResume) or hidden (onPause), as GLSurfaceView is resumed and paused.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			onResume();
		} else {
			onPause();
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
