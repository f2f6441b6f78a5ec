/*
 * Intercepts every touch and turns a horizontal drag into a scroll clamped to half of the width
 * left beside the handle. It reports the normalised offset, from -1 to 1, to the attached
 * WallpaperPreview through setOffset. On release or cancel the scroll animates back to zero over
 * 200 ms while still reporting offsets. The handle drawable is drawn menuWidth wide in the
 * horizontal centre.
 */
package com.nd.hilauncherdev.personalize.view;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 壁纸预览控制区域
 */
public class PreviewControlView extends ViewGroup {

	private float downX;
	private WallpaperPreview wallpaperPreview;
	int menuWidth = 0;
	private int lastOffset = 0;

	private int padding = 0;

	private Drawable handleDrawable;

	public PreviewControlView(Context context) {
		this(context, null);
	}

	public PreviewControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handleDrawable = getResources().getDrawable(R.drawable.personalize_wallpaper_preview_control);
		padding = DisplayUtils.dip2px(mContext, 2);
		menuWidth = DisplayUtils.dip2px(context, 45);
	}

	public void setWallpaperPreview(WallpaperPreview wallpaperPreview) {
		this.wallpaperPreview = wallpaperPreview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Each gesture starts from zero: the old scroll and the preview offset are reset
			// before any move.
			lastOffset = 0;
			scrollTo(0, 0);
			notifyScroll(0);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The animation starts from lastOffset, which only the unclamped move branch updates,
			// so after dragging past a limit the return starts from the last in-range value.
			ValueAnimator animator = ValueAnimator.ofFloat(lastOffset, 0);
			animator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();
					scrollTo((int) value, 0);
					notifyScroll(value / ((getWidth() - menuWidth) / 2));
				}
			});
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(200);
			animator.start();
			break;
		case MotionEvent.ACTION_MOVE:

			float x = event.getX();
			// dx is positive when the finger moves left. With width 1080 and menuWidth 135,
			// availableWidth is 472: dx 236 scrolls 236 and reports 0.5, while dx 600 pins the
			// scroll at 472 and reports 1.
			float dx = downX - x;

			int availableWidth = getWidth();
			int tempX = getScrollX();
			availableWidth = (availableWidth - menuWidth) / 2;

			if (dx > availableWidth) {
				scrollTo(availableWidth, 0);
				notifyScroll(1);
			} else if (dx < availableWidth * -1) {
				scrollTo(-1 * availableWidth, 0);
				notifyScroll(-1);
			} else {
				scrollTo((int) dx, 0);
				notifyScroll(dx / availableWidth);
				lastOffset = (int) dx;
			}
			break;
		}
		return true;
	}

	private void notifyScroll(float offset) {
		if (wallpaperPreview != null) {
			wallpaperPreview.setOffset(offset);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();

		width = (width - menuWidth) / 2;
		// The bounds cover the centred menuWidth strip, inset by padding on every side; width
		// 1080, menuWidth 135 and padding 6 give left 478 and right 601.
		handleDrawable.setBounds(width + padding, padding, width + menuWidth
				- padding, height - padding);
		handleDrawable.draw(canvas);
	}

}
