/*
 * Turns the camera flash on while this screen is open and off again when it closes. If
 * SystemToggler reports no flash, it opens FlashLightByScreenActivity instead. The toggle runs on
 * a worker thread, after the worker takes a wake lock; it starts at once on HTC One X models and
 * after 200 ms elsewhere. The worker and onDestroy share the destroyed and toggleApplied flags
 * under the activity's monitor. A worker that starts after destruction therefore does nothing, and
 * onDestroy only undoes a toggle that was made.
 */
package com.nd.hilauncherdev.widget.systoggler.flashlight;

import com.bd.android.mobolauncher.R;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;

public class FlashLightToggleActivity extends BaseActivity implements SurfaceHolder.Callback {

	SurfaceHolder surfaceHolder;
	
	/**
	 * Set by the worker once it holds the wake lock; tells onDestroy whether there is a lock to
	 * release and a toggle to reverse.
	 */
	boolean toggleApplied = false;

	private boolean destroyed = false;
	
	private ScreenOffReceiver screenOffReceiver;

	private SurfaceView surfaceView;

	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight_toggle);

		closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		surfaceView = (SurfaceView) this.findViewById(R.id.sur_face);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		screenOffReceiver = new ScreenOffReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registered before the flash check so the unconditional unregisterReceiver in onDestroy
		// has a matching registration even when onCreate returns early below.
		registerReceiver(screenOffReceiver, filter);
		
		boolean flashAvail = SystemToggler.isFlashAvailable(this);
		if (!flashAvail) {
			Log.e("FlashLight" , "isFlashAvailable: " + flashAvail);
			Intent intent = new Intent(FlashLightToggleActivity.this , FlashLightByScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}

		// HTC One X系列的手机的处理 =-_-||
		if (Build.MODEL.contains("HTC One X")) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Checking destroyed and setting toggleApplied under the monitor that
					// onDestroy also takes leaves two outcomes: this worker sees the activity
					// destroyed and skips everything, or onDestroy later sees toggleApplied and
					// undoes it.
					synchronized (FlashLightToggleActivity.this) {
						if (destroyed) {
							return;
						}
						SystemToggler.acquireWakeLock(FlashLightToggleActivity.this);
						toggleApplied = true;
					}
					SystemToggler.toggleFlash(
							FlashLightToggleActivity.this.getApplicationContext(),
							surfaceHolder);
				}
			}).start();
		} else {
			// The Handler is created on the main thread, so the 200 ms wait happens there before
			// the flash work moves to a new thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {

						@Override
						public void run() {
							synchronized (FlashLightToggleActivity.this) {
								if (destroyed) {
									return;
								}
								SystemToggler.acquireWakeLock(FlashLightToggleActivity.this);
								toggleApplied = true;
							}
							SystemToggler.toggleFlash(
									FlashLightToggleActivity.this.getApplicationContext(),
									surfaceHolder);
						}

					}).start();
				}
			}, 200L);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		synchronized (this) {
			// Set under the lock before toggleApplied is read, so a worker still waiting for the
			// monitor bails out instead of toggling after teardown.
			destroyed = true;
		}
		if(toggleApplied) {
			SystemToggler.releaseWakeLock(this);
		}
		if (toggleApplied) {
			// A second toggleFlash with the same holder, pairing the worker's call.
			SystemToggler.toggleFlash(FlashLightToggleActivity.this.getApplicationContext(), surfaceHolder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only logs the touch position; handling stays with the default.
		Log.e("FlashLightToggleActivity", "onTouchEvent x=" + ev.getX() + ",y=" + ev.getY());
		return super.onTouchEvent(ev);
	}

}
