/*
 * Runs a live wallpaper whose frames come from a Cocos2dxRenderer and are paced by the shared
 * Cocos2dxDriveThread rather than by a continuous GL loop. onCreateEngine first sets up package
 * info, the bitmap context and sound. It then builds a CCWallpaperEngine and registers receivers
 * for screen on/off and phone state. Those receivers and the engine's pause and resume hooks call
 * driveWallpaper to switch the engine's drive module on or off. Static flags such as isScreenOn
 * and WallpaperIsPhone are shared by the service and its engines and decide whether driving may
 * restart.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import org.net.rbgrn.opengl.GLWallpaperService;
import org.net.rbgrn.opengl.i;

public class Cocos2dxGLWallpaperService extends GLWallpaperService {

	/**
	 * Counts engines: the CCWallpaperEngine constructor increments it and its onDestroy decrements
	 * it; here it is only logged.
	 */
	public static int serviceCount = 0;
	public static boolean WallpaperIsPhone = false;
	public static boolean loadWallpaper = false;
	public static boolean resetWallpaper = false;
	public static boolean isScreenOn = true;
	public static boolean isDeskTop = false;
	public static Cocos2dxInfo lockInfo = null;
	CCWallpaperEngine engine = null;
	private PhoneReceiver mPhoneReceiver = null;
	/**
	 * Screen on restarts driving only while WallpaperIsPhone is false, but screen off always stops
	 * it. isScreenOn is written first so that onResume and onOffsetsChanged see the current state.
	 */
	private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				isScreenOn = true;
				if (!WallpaperIsPhone) {
					driveWallpaperEngin(true);
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isScreenOn = false;
				driveWallpaperEngin(false);
			}
		}
	};
	private static final String TAG = "Cocos2dxGLWallpaperService";

	@Override
	public WallpaperService.Engine onCreateEngine() {
		Log.i(TAG,
				"onCreateEngine.....begin..getApplicationContext():"
						+ getApplicationContext());

		// Reset for every engine request, so a stale screen-off value from an earlier engine
		// cannot block driving in onResume.
		isScreenOn = true;
		// A true result is treated as a load failure. A toast is shown and a blank engine is
		// returned, so no render engine is built and neither receiver is registered.
		if (Cocos2dxHelper.setPkgInfo(this)) {
			if (loadWallpaper) {
				Toast.makeText(this, "so load fail user", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, "so load fail sys", Toast.LENGTH_LONG)
						.show();
			}
			return new WallpaperService.Engine();
		}
		Cocos2dxBitmap.setContext(getApplicationContext());
		Cocos2dxSoundHelper.prepareSound(getApplicationContext());
		// The field holds only the most recently built engine, so driveWallpaperEngin and the
		// screen receiver act on that one alone.
		engine = new CCWallpaperEngine();
		engine.setContentForRender(getApplicationContext(), this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, filter);

		// The null check registers the phone receiver at most once per service instance, even if
		// onCreateEngine runs again.
		if (mPhoneReceiver == null) {
			mPhoneReceiver = new PhoneReceiver(this);
			mPhoneReceiver.wallpapaerService = this;
			IntentFilter phoneFilter = new IntentFilter();
			phoneFilter.addAction("android.intent.action.PHONE_STATE");
			registerReceiver(mPhoneReceiver, phoneFilter);
		}
		Log.i(TAG, "onCreateEngine.....end service_____:" + serviceCount);
		return engine;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy.....begin");
		super.onDestroy();

		// the receiver is not registered when the engine failed to load
		try {
			unregisterReceiver(mScreenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The phone receiver is only unregistered if it was ever created.
		if (mPhoneReceiver != null)
			try {
				unregisterReceiver(mPhoneReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		Log.i(TAG, "onDestroy.....end service_____:" + serviceCount);
	}

	/**
	 * Does nothing until an engine exists, which includes the load-failure path where no engine is
	 * built.
	 */
	public void driveWallpaperEngin(boolean on) {
		if (engine != null) {
			engine.driveWallpaper(on);
		}
	}

	/**
	 * Draws only on request through Cocos2dxRenderer. renderView is its Cocos2dxDriveObject
	 * callback, and touch and offset events are queued to the GL thread and can restart driving.
	 */
	class CCWallpaperEngine extends i implements
			Cocos2dxDriveThread.Cocos2dxDriveObject {

		Cocos2dxRenderer mRenderer;
		private final int TIME = 16;
		private long lastRender;
		/**
		 * Set to 4 in the constructor, so only the first four touch events send user command 66.
		 */
		int playWeatherCnt = 0;
		public boolean isOnResume = false;
		private static final String TAG = "CCWallpaperEngine";
		public Object driveObject = new Object();
		/**
		 * Touch events since the last requested frame; reset whenever a frame is requested or a
		 * first finger goes down, and otherwise only logged.
		 */
		private int moveNoDoCnt;
		/**
		 * Used only as a monitor for the 16 ms wait after move events; renderObject serializes
		 * renderView calls.
		 */
		private Object sleemObject;
		private Object renderObject;

		public CCWallpaperEngine() {
			super(Cocos2dxGLWallpaperService.this);
			playWeatherCnt = 4;
			Log.i(TAG, "CCWallpaperEngine init....." + createTime);
			Cocos2dxGLWallpaperService.serviceCount++;
			// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
			// stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			mRenderer = new Cocos2dxRenderer();
			mRenderer.createTime = this.createTime;
			mRenderer.renderViewType = 1;
			// Registers this engine with the shared drive thread under createTime, the key every
			// later driveDeviceChange and updateWaitTime call uses.
			Cocos2dxDriveThread.getInstance().addDriveModule(createTime, false,
					this);
			sleemObject = new Object();
			renderObject = new Object();
			moveNoDoCnt = 0;
			setRenderer(mRenderer);
			// In RENDERMODE_WHEN_DIRTY, GL draws only after requestRender, so frames appear only
			// through renderView.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			Log.i(TAG, "CCWallpaperEngine init end....." + createTime);
		}

		public void onResume() {
			Log.i(TAG, "onResume....." + createTime
					+ " Cocos2dxGLWallpaperService.serviceCount:"
					+ Cocos2dxGLWallpaperService.serviceCount
					+ " Cocos2dxGLWallpaperService.isScreenOn:"
					+ Cocos2dxGLWallpaperService.isScreenOn
					+ " Cocos2dxGLWallpaperService.WallpaperIsPhone:"
					+ Cocos2dxGLWallpaperService.WallpaperIsPhone);
			super.onResume();

			// When the screen is off or WallpaperIsPhone is set, resume leaves driving stopped and
			// waits for the screen receiver; isOnResume is set either way.
			if (Cocos2dxGLWallpaperService.isScreenOn
					&& !Cocos2dxGLWallpaperService.WallpaperIsPhone) {
				driveWallpaper(true);
			}

			isOnResume = true;
			Log.i(TAG, "onResume.....end" + createTime);
		}

		public void onPause() {
			Log.i(TAG, "onPause....." + createTime);

			driveWallpaper(false);
			isOnResume = false;
			Log.i(TAG, "onPause.....end" + createTime);
		}

		public void driveWallpaper(boolean enable) {
			// Serializes on/off switching, which arrives both from the screen receiver and from
			// the engine's own lifecycle calls.
			synchronized (driveObject) {
				if (enable == true) {
					// Enabling clears m_firstFresh, raises the global resetWallpaper flag and
					// zeroes the renderer's next delay before starting the drive module. Disabling
					// stops the module first, then clears renderIndex and m_firstFresh.
					mRenderer.m_firstFresh = 0;
					Cocos2dxGLWallpaperService.resetWallpaper = true;
					Cocos2dxRenderer.zeroNextDelate();
					Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime,
							true, true);
				} else {
					Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime,
							false, true);
					mRenderer.renderIndex = 0;
					mRenderer.m_firstFresh = 0;
				}
			}
		}

		public void onDestroy() {
			Log.i(TAG, "onDestroy.....begin " + createTime + " service_____:"
					+ Cocos2dxGLWallpaperService.serviceCount);
			super.onDestroy();
			// Stops the module with the third argument false, unlike driveWallpaper(false), before
			// the renderer is torn down and serviceCount is decremented.
			Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime, false,
					false);
			mRenderer.onRenderDestoryed();
			Cocos2dxGLWallpaperService.serviceCount--;

			Log.i(TAG, "onDestroy.....end " + createTime + " service_____:"
					+ Cocos2dxGLWallpaperService.serviceCount);
		}

		@Override
		public void renderView(boolean fource) {
			if (Cocos2dxDriveThread.logRender) {
				Log.e("Cocos2dxGLWallpaper",
						"orenderView XXXXXXXXXXXXXXXXXXXXXXXXXXXXX now - lastRender:"
								+ (System.nanoTime() - lastRender) + " fource:"
								+ fource + " moveNoDoCnt:" + moveNoDoCnt
								+ " Cocos2dxRenderer.requestRender:"
								+ mRenderer.requestRender);
			}
			// In interval mode every call requests a frame. Otherwise a frame is requested only
			// when forced or when more than 15 ms (15,000,000 ns) have passed since the last
			// request.
			synchronized (renderObject) {
				long now = System.nanoTime();
				if (mRenderer.isInterver) {
					mRenderer.requestRender = true;
					moveNoDoCnt = 0;
					requestRender();
					if (Cocos2dxDriveThread.logRender) {
						Log.e("Cocos2dxGLWallpaper", "orenderView (now - lastRender):"
								+ (now - lastRender) + " fourceX:" + fource
								+ " isInterver:" + mRenderer.isInterver);
					}
					lastRender = now;
				} else {
					// Example: a request at t=0 and a call at t=10 ms is skipped unless fource is
					// true; a call at t=16 ms renders and moves lastRender to 16 ms.
					if (fource || ((now - lastRender) > 15000000)) {
						mRenderer.requestRender = true;
						moveNoDoCnt = 0;
						requestRender();
						if (Cocos2dxDriveThread.logRender) {
							Log.e("Cocos2dxGLWallpaper", "orenderView (now - lastRender):"
									+ (now - lastRender) + " fourceX:" + fource);
						}
						lastRender = now;
					}else{
						if (Cocos2dxDriveThread.logRender) {
							Log.e("Cocos2dxGLWallpaper", "orenderView not render (now - lastRender):"
									+ (now - lastRender));
						}
					}
				}
			}
		}

		@Override
		public void onTouchEvent(MotionEvent motionEvent) {
			// Becomes 1 only for ACTION_MOVE, which later triggers the 16 ms wait and relaxes the
			// rule for restarting the drive.
			int sleep = 0;
			moveNoDoCnt++;
			if (playWeatherCnt > 0) {
				Cocos2dxHelper.setUserCommond(66, "", "1");
				playWeatherCnt--;
			}

			int pointerNumber = motionEvent.getPointerCount();

			// Pointer data is copied into final arrays here because the queued Runnables run later
			// on the GL thread and must not read the MotionEvent then.
			final int[] ids = new int[pointerNumber];
			final float[] xs = new float[pointerNumber];
			final float[] ys = new float[pointerNumber];

			for (int i = 0; i < pointerNumber; i++) {
				ids[i] = motionEvent.getPointerId(i);
				xs[i] = motionEvent.getX(i);
				ys[i] = motionEvent.getY(i);
			}

			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			// A first finger down restarts driving at once and clears moveNoDoCnt.
			case MotionEvent.ACTION_DOWN: {
				final int id = motionEvent.getPointerId(0);
				final float x = xs[0];
				final float y = ys[0];
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionDown(id, x, y);
					}
				});
				Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime,
						true, true);
				moveNoDoCnt = 0;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// The action's upper bits hold the pointer index; for example action 0x0105
				// (pointer down) shifted by 8 gives index 1.
				int idPointerDown = motionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int id2 = motionEvent.getPointerId(idPointerDown);
				final float x2 = motionEvent.getX(idPointerDown);
				final float y2 = motionEvent.getY(idPointerDown);
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionDown(id2, x2, y2);
					}
				});
				Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime,
						true, true);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionMove(ids, xs, ys);
					}
				});
				sleep = 1;
				break;
			// Up and cancel events do not restart driving here; the block after the switch decides
			// that.
			case MotionEvent.ACTION_UP: {
				final int id = motionEvent.getPointerId(0);
				final float x = xs[0];
				final float y = ys[0];
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionUp(id, x, y);
					}
				});
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				int idPointerUp = motionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int id3 = motionEvent.getPointerId(idPointerUp);
				final float x3 = motionEvent.getX(idPointerUp);
				final float y3 = motionEvent.getY(idPointerUp);
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionUp(id3, x3, y3);
					}
				});
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						mRenderer.handleActionCancel(ids, xs, ys);
					}
				});
				break;
			}
			// In interval mode the renderer's wait time goes to the drive thread. Driving restarts
			// for any non-move event, and for a move only if timeWait is under 999999. For
			// example, a move with timeWait 1000000 does not restart it, while a down does.
			// Outside interval mode a frame is forced immediately.
			if (mRenderer.isInterver == true) {
				float timeWait = mRenderer.getWaitTime();
				Cocos2dxDriveThread.getInstance().updateWaitTime(this.createTime,
						timeWait);
				if(Cocos2dxDriveThread.logRender){
					Log.i("Cocos2dxGLWallpaperSerice", "touchInfo0:" + sleep
							+ " timeWait:" + timeWait);
				}
				
				if (sleep == 0 || timeWait < 999999.0f) {
					if(Cocos2dxDriveThread.logRender){
						Log.i("Cocos2dxGLWallpaperSerice", "touchInfo1:" + sleep
								+ " timeWait:" + timeWait);
					}
					Cocos2dxDriveThread.getInstance().driveDeviceChange(createTime,
							true, true);
				}
			} else {
				this.renderView(true);
			}
			// throttle move events briefly
			if (sleep == 1) {
				synchronized (sleemObject) {
					try {
						// No code in this class notifies sleemObject, so this blocks the event
						// thread for the full 16 ms unless it is interrupted.
						sleemObject.wait(16);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// The host listener sees every touch after local handling; its return value is
			// ignored.
			if (Cocos2dxGLWallpaperService.lockInfo != null) {
				Cocos2dxGLWallpaperService.lockInfo.glviewOnTouchEvent(motionEvent);
			}
		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// The renderer gets the new offsets first, and its wait time is read afterwards. In
			// interval mode driving restarts only when timeWait is under 999999 and isScreenOn is
			// true and WallpaperIsPhone is false.
			mRenderer.onOffsetChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);

			if (mRenderer.isInterver == true) {
				float timeWait = mRenderer.getWaitTime();
				Cocos2dxDriveThread.getInstance().updateWaitTime(this.createTime,
						timeWait);
				if(Cocos2dxDriveThread.logRender){
					Log.i("Cocos2dxGLWallpaperSerice", "onOffsetsChanged timeWait:"
							+ timeWait);
				}
				if (timeWait < 999999.0f) {
					if(Cocos2dxDriveThread.logRender){
						Log.i("Cocos2dxGLWallpaperSerice", "onOffsetsChanged timeWait:"
								+ timeWait);
					}
					if (Cocos2dxGLWallpaperService.isScreenOn
							&& !Cocos2dxGLWallpaperService.WallpaperIsPhone) {
						Cocos2dxDriveThread.getInstance().driveDeviceChange(
								createTime, true, true);
					}
				}
			}
		}

		/**
		 * Called once by onCreateEngine right after construction, so the renderer has the
		 * application context and the service before it draws.
		 */
		public void setContentForRender(Context context,
				Cocos2dxGLWallpaperService wallpaperService) {
			if (mRenderer != null)
				mRenderer.text = context;
			if (wallpaperService != null)
				mRenderer.m_wallpaperService = wallpaperService;
		}
	}

}
