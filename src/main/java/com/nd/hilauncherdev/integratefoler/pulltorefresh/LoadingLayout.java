/*
 * Header or footer panel of the pull-to-refresh widget: it inflates a layout holding a wave view,
 * a spinner and an arrow image, and switches them between pull, release and refreshing looks.
 * PullToRefreshBase calls the show methods as a pull crosses its threshold, reset when a gesture
 * ends or a refresh is cancelled, and setOffset once at build time with the panel's measured
 * height. Labels go to the wave view, and the arrow is flipped by two 150 ms rotations.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bd.android.mobolauncher.R;

public class LoadingLayout extends FrameLayout {

	/** 波纹 */
	private final WaveLayout waveLayout;

	/** 箭头 */
	private ImageView arrowView;

	/** 进度条 */
	private final ProgressBar progressBar;

	/** 向上翻滚 */
	private final Animation flipUpAnim;

	/** 向下翻滚 */
	private final Animation flipDownAnim;

	/** 下拉提示文本 */
	private String pullLabel;

	/** 刷新中提示文本 */
	private String refreshingLabel;

	/** 完成提示文本 */
	private String completeLabel;

	int waveHeight = 0;

	public LoadingLayout(Context context, int orientation, String pullLabel, String refreshingLabel,
			String completeLabel) {
		super(context);
		// Inflating with this as root attaches the layout's children directly to this FrameLayout,
		// so the lookups below search this view's own subtree.
		ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_foot, this);
		waveLayout = (WaveLayout) root.findViewById(R.id.pull_to_refresh_header_foot_wave);
		progressBar = (ProgressBar) root.findViewById(R.id.pull_to_refresh_header_foot_spinner);
		arrowView = (ImageView) root.findViewById(R.id.pull_to_refresh_header_foot_image);
		final Interpolator interpolator = new LinearInterpolator();
		// Rotates the arrow half a turn about its own centre; fillAfter keeps the final angle so
		// the arrow stays flipped after the animation ends.
		flipUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(interpolator);
		flipUpAnim.setDuration(150);
		flipUpAnim.setFillAfter(true);
		flipDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(interpolator);
		flipDownAnim.setDuration(150);
		flipDownAnim.setFillAfter(true);
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		this.completeLabel = completeLabel;
		switch (orientation) {
			case LinearLayout.HORIZONTAL :
				break;
			case LinearLayout.VERTICAL :
			default :
				break;
		}
	}

	public void reset() {
		waveLayout.setLabel(refreshingLabel);
		arrowView.setVisibility(INVISIBLE);
		waveLayout.stopWave();
	}

	public void showReleaseToRefresh() {
		waveLayout.setLabel(pullLabel);
		// Clearing first replaces any flip still running rather than leaving it attached while the
		// new one starts.
		arrowView.clearAnimation();
		arrowView.setVisibility(VISIBLE);
		arrowView.startAnimation(flipUpAnim);
	}

	public void showRefreshing() {
		waveLayout.setLabel(refreshingLabel);
		arrowView.clearAnimation();
		arrowView.setVisibility(INVISIBLE);
		waveLayout.startWave();
	}

	public void showPullToRefresh() {
		waveLayout.setLabel(pullLabel);
		arrowView.clearAnimation();
		arrowView.setVisibility(VISIBLE);
		arrowView.startAnimation(flipDownAnim);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs only when this view is itself inflated from XML; PullToRefreshBase creates it with
		// new, which does not trigger this callback.
		this.setBackgroundColor(Color.RED);
	}

	public void showFlatWave() {
		arrowView.setVisibility(View.VISIBLE);
		waveLayout.setFlat(true);
	}

	public void setTextColor(int textColor) {
		waveLayout.setWaveHeight(textColor);
	}

	public void setBottomPadding(int bottomPadding) {
		waveLayout.setBottomPadding(bottomPadding);
	}

	/**
	 * Stores the panel height and hands it to the wave view, which lowers its flat arch by a
	 * quarter of this value.
	 */
	public void setOffset(int offset) {
		waveHeight = offset;
		waveLayout.setOffset(waveHeight);
	}

}
