// Stand-in for org.cocos2dx.lib.Cocos2dxRenderer of the cocos2d-x engine fork (native, served by no
// registry). It renders nothing: with no native engine there is no scene to draw or to hand touches
// and wallpaper offsets to; it keeps only the state the wallpaper engine sets and reads.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of a cocos2d-x view or wallpaper engine.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

	/** Create time of the engine that owns this renderer (its drive key). */
	public long createTime;
	/** 0 a view, 1 a wallpaper. */
	public int renderViewType;
	/** Frames drawn since the drive was started. */
	public int m_firstFresh;
	public int renderIndex;
	/** Whether the scene asks for frames at intervals (see getWaitTime) rather than on demand. */
	public boolean isInterver;
	/** Set when a frame has been asked for. */
	public boolean requestRender;
	public Context text;
	public Cocos2dxGLWallpaperService m_wallpaperService;

	/**
	 * Clears the delay before the next frame of every renderer; there is no scene to delay.
	 */
	public static void zeroNextDelate() {
	}

	public void handleActionDown(int id, float x, float y) {
	}

	public void handleActionMove(int[] ids, float[] xs, float[] ys) {
	}

	public void handleActionUp(int id, float x, float y) {
	}

	public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
	}

	public void onOffsetChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
	}

	/**
	 * Seconds until the scene wants its next frame; 999999 or more means none is due, which is
	 * always so with no scene.
	 */
	public float getWaitTime() {
		return 999999f;
	}

	/**
	 * The GL surface of this renderer went away.
	 */
	public void onRenderDestoryed() {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
