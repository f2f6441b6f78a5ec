/*
 * Animates a theme preview from a small rectangle to full screen height, centred vertically.
 * setPreview first renders a drawable into a screen-sized bitmap. start then places a window of
 * the given size at the given centre and starts a background thread that posts a frame message
 * every 30 ms. A Handler runs animateStep for each frame on the thread that called start, growing
 * the rectangle and moving it toward the screen middle. When both are done, a second message runs
 * the callback; release stops the frame loop and frees the bitmap.
 */
package com.nd.hilauncherdev.personalize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 主题预览缩放动画
 */
public class ShadeThemePriview extends ImageView {

	public ShadeThemePriview(Context context) {
		super(context);
		init();
	}

	public ShadeThemePriview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private Bitmap bitmap = null;
	private int bitmapHeight; // 位图高度
	private int bitmapWidth; // 位图宽度
	private Rect srcRect = null;
	private Rect dstRect = null;
	private final int baseStep = 30;
	private int growStep = 30; // 主题预览增长高度
	private int centerStep = 20; // 主题预览上下动画高度
	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private int centerY; // 中心点
	private boolean sizeDone = false;
	private boolean centerDone = false;
	private Thread animThread;
	boolean running = true;
	Handler handler; // 消息处理
	private final int msgFrame = 1; // 消息参数
	private final int msgDone = 2;

	private void init() {
		screenHeight = DisplayUtils.getScreenHeight(mContext);
		screenWidth = DisplayUtils.getScreenWidth(mContext);
		// Steps scale with screen height against 800 px: 1600 px gives growStep 60 and centerStep
		// 40, and 800 px gives 30 and 20.
		growStep = (int) (growStep * screenHeight / 800.0f);
		centerStep = (int) (growStep / 1.5f);

		srcRect = new Rect();
		dstRect = new Rect();
	}

	/**
	 * 将Drawable转变为Bitmap
	 * 
	 * @param drawable
	 *            Drawable
	 * @return Bitmap
	 */
	private Bitmap drawToBitmap(Drawable drawable) {
		// A null drawable, or one without a positive intrinsic size, yields null and leaves
		// bitmapWidth and bitmapHeight at their previous values.
		if (drawable != null && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			bitmapWidth = screenWidth;
			bitmapHeight = screenHeight;
			Canvas canvas = null;
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.RGB_565);
			if (bitmap != null) {
				canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
				drawable.draw(canvas);
				return bitmap;
			}
		}
		return null;
	}

	public void setPreview(Drawable drawable, int screenH) {
		// screenHeight is replaced after init has already derived growStep and centerStep, so the
		// steps keep the earlier scale while the bitmap and the target height use screenH.
		this.screenHeight = screenH;
		this.bitmap = drawToBitmap(drawable);
	}

	/**
	 * 开始动画
	 * 
	 * @param prev
	 *            起始位置
	 * @param x
	 *            中心X坐标
	 * @param y
	 *            中心Y坐标
	 * @param callback
	 *            动画结束回调
	 */
	public void start(Rect prev, int x, int y, final Callback callback) {
		centerY = y;
		int w = prev.right - prev.left; // 宽度
		int h = prev.bottom - prev.top; // 高度

		// srcRect is a w by h window in the bitmap's centre, and dstRect is the same size centred
		// at (x, y). Only their vertical edges change later, so the width stays w.
		srcRect.left = bitmapWidth / 2 - w / 2;
		srcRect.right = bitmapWidth / 2 + w / 2;
		srcRect.top = bitmapHeight / 2 - h / 2;
		srcRect.bottom = bitmapHeight / 2 + h / 2;

		dstRect.left = x - w / 2;
		dstRect.right = w / 2 + x;
		dstRect.top = y - h / 2;
		dstRect.bottom = h / 2 + y;

		// Because the Handler is created here, it runs on the calling thread's Looper, so start
		// must be called from a thread that has one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == msgFrame) {
					animateStep();
				} else if (msg.what == msgDone) {
					if (callback != null)
						callback.run();
				}
			}
		};

		animThread = new Thread() {
			@Override
			public void run() {
				while (running) {
					try {
						Thread.sleep(baseStep);
						Message msg = new Message();
						msg.what = msgFrame;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		animThread.start();
	}

	/**
	 * 释放资源，关闭位图
	 */
	public void release() {
		running = false;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	/**
	 * 动画步骤
	 */
	final void animateStep() {
		// 处理缩放
		if (!sizeDone) {
			if (dstRect.bottom - dstRect.top == screenHeight) {
				sizeDone = true;
			} else if (screenHeight - (dstRect.bottom - dstRect.top) >= 2 * growStep) {
				dstRect.bottom += growStep;
				dstRect.top -= growStep;
				srcRect.bottom += growStep;
				srcRect.top -= growStep;
			} else if (screenHeight - (dstRect.bottom - dstRect.top) > 0) {
				int shift = -(dstRect.bottom - dstRect.top) + screenHeight;
				shift /= 2;
				dstRect.top -= shift;
				dstRect.bottom += shift;
				srcRect.top = 0;
				srcRect.bottom = screenHeight;
				sizeDone = true;
			} else {
				sizeDone = true;
			}
		}

		// 处理上下
		if (!centerDone) {
			centerY = dstRect.top + (dstRect.bottom - dstRect.top) / 2; // 中心点
			if (centerY == screenHeight / 2) {
				centerDone = true;
			} else if (screenHeight / 2 - centerY > 2 * centerStep) {
				dstRect.top += centerStep;
				dstRect.bottom += centerStep;
			} else if (screenHeight / 2 - centerY < -2 * centerStep) {
				dstRect.top -= centerStep;
				dstRect.bottom -= centerStep;
			} else if (Math.abs(screenHeight / 2 - centerY) > 0) {
				int shift = (dstRect.bottom - dstRect.top) / 2;
				dstRect.top = screenHeight / 2 - shift;
				dstRect.bottom = screenHeight / 2 + shift;
				centerDone = true;
			} else {
				centerDone = true;
			}
		}

		// Clearing running makes the frame thread leave its loop, and because running is checked
		// first, the done message is sent only once.
		if (running && sizeDone && centerDone) {
			running = false;
			Message m = new Message();
			m.what = msgDone;
			handler.sendMessage(m);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		super.onDraw(canvas);
	}
}
