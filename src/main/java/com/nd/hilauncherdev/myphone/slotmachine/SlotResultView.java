/*
 * Shows the outcome of a spin as either a text message or a native ad card, using two stacked
 * panels, A and B, that swap roles. showResult fills the hidden next panel through
 * applyPanelState, then a 500 ms animator scrolls it in from the top while the current panel
 * slides out below. onFinishInflate wires the panels and starts the first ad load. The ad listener
 * preloads the ad image and sets mAdReady, which showResult checks, and after an ad has been shown
 * the animator end handler requests a fresh one. Touches reach the children only while an ad is
 * applied.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.nd.hilauncherdev.framework.view.CustomAdImageView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 摇一摇返回的广告或者纯文字展示View
 *
 */
public class SlotResultView extends FrameLayout {

	// 开关，是否在动画状态
	boolean mAnimating = false;

	// 当前展示面板
	FrameLayout mCurrentPanel;

	// 下一个滚动展示面板
	FrameLayout mNextPanel;

	// 面板A
	private FrameLayout mPanelA;
	// 面板布局A
	private LinearLayout mPanelALayout;

	// 面板B
	private FrameLayout mPanelB;
	// 面板布局B
	private LinearLayout mPanelBLayout;

	// 唯一动画
	private ObjectAnimator mResultAnimator;

	/**
	 * Pixels the panels are shifted during a swap, running from the view height down to 0; the
	 * animator's update listener writes it and dispatchDraw reads it.
	 */
	float mScrollOffset = 0;

	private AsyncImageLoader mBitmapLoader;

	ImageView mCurrentImage;
	TextView mCurrentText;

	// 下一个面板的标题
	private TextView mNextTitle;
	// 下一个面板的副标题
	private TextView mNextSubtitle;
	// 下一个面板的评分
	private RatingBar mNextRating;

	// 下一个面板的图片
	ImageView mNextImage;

	TextView mNextText;

	private CustomAdImageView mPanelAImage;
	private TextView mPanelAText;

	private CustomAdImageView mPanelBImage;
	private TextView mPanelBText;

	private String[] mResultTexts;

	/**
	 * Text put on the next panel when no ad is shown; showResult sets it before applyPanelState
	 * reads it.
	 */
	private String mResultText = "";

	// 当前面板显示的是否为广告版
	boolean mShowingAd = false;

	// 开关，广告是否已经准备就绪
	boolean mAdReady = false;

	// 广告对象
	DuNativeAd mAd;
	/**
	 * Each loadAd call replaces this with a new loader, while mAd keeps the last ad that arrived
	 * with a non-empty h() string.
	 */
	private DuNativeAd mAdLoader;

	// 是否允许触摸事件
	private boolean mTouchEnabled = false;

	// UI线程的Handler
	Handler mHandler = new Handler();

	/**
	 * onAdLoaded posts its work to mHandler, so mAd and the preload are handled on the looper of
	 * the thread that constructed this view.
	 */
	private DuAdListener mAdListener = new DuAdListener() {

		/**
		 * AD加载失败回调
		 */
		@Override
		public void onError(DuNativeAd ad, AdError error) {
		}

		/**
		 * AD加载成功回调
		 */
		@Override
		public void onAdLoaded(final DuNativeAd ad) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (ad == null) {
						return;
					}

					// Only an ad with a non-empty h() string is kept. That string is preloaded as
					// the image url, and mAdReady becomes true only once that image is available.
					String url = ad.h();

					// 非空校验
					if (TextUtils.isEmpty(url)) {
						return;
					}

					mAd = ad;

					preloadImage(url);
				}
			});

		}

		/**
		 * AD点击回调
		 */
		@Override
		public void onClick(DuNativeAd ad) {

			// 统计
			HiAnalytics.submitEvent(getContext(), AnalyticsConstant.LAUNCHER_ICON_LUCKY, "4");

			// 统计跳转
			trackEvent(2);
		}
	};

	public SlotResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor loads the result strings first, so mResultTexts exists before
		// showResult can run.
		initResultTexts();
	}

	public SlotResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResultTexts();
	}

	public SlotResultView(Context context) {
		super(context);
		initResultTexts();
	}

	private void initResultTexts() {
		// Indices 0 to 3 are the messages picked at random for non-ad results. Index 4 is a format
		// string that showResult fills with the slot score.
		mResultTexts = new String[] {
				this.getResources().getString(R.string.slot_result_1700),
				this.getResources().getString(R.string.slot_result_3400),
				this.getResources().getString(R.string.slot_result_6800),
				this.getResources().getString(R.string.slot_result_13600),
				this.getResources().getString(R.string.slot_result_xxxx) };

	}

	@Override
	protected void onFinishInflate() {
		// Views are looked up here, so showResult and applyPanelState can only be used after
		// inflation finishes.
		super.onFinishInflate();

		// 图片异步加载器
		mBitmapLoader = AsyncImageLoader.getInstance();

		// 面板A
		mPanelA = (FrameLayout) this.findViewById(R.id.slot_ad_panel_a);
		mPanelALayout = (LinearLayout) this
				.findViewById(R.id.slot_slot_ad_layout_a);

		// 图片A
		mPanelAImage = (CustomAdImageView) this
				.findViewById(R.id.slot_slot_ad_image_a);
		// 设置图片高宽比
		mPanelAImage.setHeightRatio(0.5f);

		mPanelAText = (TextView) findViewById(R.id.slot_no_ad_text_a);

		// 面板B
		mPanelB = (FrameLayout) this.findViewById(R.id.slot_ad_panel_b);
		mPanelBLayout = (LinearLayout) this
				.findViewById(R.id.slot_slot_ad_layout_b);

		// 图片B
		mPanelBImage = (CustomAdImageView) this
				.findViewById(R.id.slot_slot_ad_image_b);
		// 设置图片高宽比
		mPanelBImage.setHeightRatio(0.5f);
		mPanelBText = (TextView) this.findViewById(R.id.slot_no_ad_text_b);

		// Panel A starts as the shown panel and B as the next one; applyPanelState later
		// recomputes the next-panel fields from whichever panel is current.
		mCurrentPanel = mPanelA;
		mCurrentImage = mPanelAImage;

		mCurrentText = mPanelAText;

		mNextPanel = mPanelB;
		mNextContainer = mPanelBLayout;

		mNextImage = mPanelBImage;
		mNextTitle = (TextView) findViewById(R.id.slot_slot_ad_install_text_b);
		mNextSubtitle = (TextView) findViewById(R.id.slot_slot_ad_sub_title_b);
		mNextRating = (RatingBar) findViewById(R.id.slot_slot_ad_rating_b);
		mNextText = mPanelBText;

		// 设置动画器
		setupAnimator();

		// 加载广告
		loadAd();
	}

	/**
	 * Warms the loader with the ad image. mAdReady turns true at once when the loader returns a
	 * drawable, or later from the callback.
	 */
	private void preloadImage(final String url) {
		Drawable preloadedDrawable = mBitmapLoader.loadDrawable(url,
				new ImageCallback() {

					@Override
					public void onImageLoaded(Drawable imageDrawable,
							String imageUrl) {
						mAdReady = true;
					}
				});

		if (preloadedDrawable != null) {
			mAdReady = true;
		}
	}

	/**
	 * Sets a drawable as the view's background and fades it in from 40% alpha. A drawable returned
	 * at once is applied directly; otherwise the callback applies the loaded one, or
	 * defaultDrawable when loading yields null.
	 */
	private void loadImageInto(final ImageView view,
			String url, final Drawable defaultDrawable) {
		Drawable cachedDrawable = mBitmapLoader.loadScaledDrawable(getContext(), url,
				new ImageCallback() {

					@Override
					public void onImageLoaded(Drawable imageDrawable,
							String imageUrl) {

						if (imageDrawable != null) {
							view.setBackgroundDrawable(imageDrawable);
							fadeIn(view, 800, 0.4f);
						} else {
							view.setBackgroundDrawable(defaultDrawable);
							fadeIn(view, 800, 0.4f);
						}

						// Setting mAdReady while an ad is shown lets the animator end handler see
						// both flags and request the next ad.
						if (mShowingAd) {
							mAdReady = true;
						}
					}
				}, view.getWidth() / 4, this.getWidth() / 2);

		if (cachedDrawable != null) {
			view.setBackgroundDrawable(cachedDrawable);
			fadeIn(view, 800, 0.4f);
		}

	}

	/**
	 * Animates the view's alpha from startValue to 1 over the given milliseconds, starting slow
	 * and speeding up.
	 */
	private void fadeIn(View view, int animation, float startValue) {
		ObjectAnimator fadeinAnimator = ObjectAnimator.ofFloat(view, "alpha",
				startValue, 1.0f);
		fadeinAnimator.setDuration(animation);
		fadeinAnimator.setInterpolator(new AccelerateInterpolator());
		fadeinAnimator.start();
	}

	final void loadAd() {
		if (ChannelLoader.channelType == 1) {
		}

		// A new loader is created on every call and mAdListener is registered before d() is
		// called; results come back through onAdLoaded.
		mAdLoader = new DuNativeAd(mContext.getApplicationContext(),
				17436, 1);
		mAdLoader.a(mAdListener);
		mAdLoader.d();
	}

	// 设置动画器
	@SuppressWarnings("rawtypes")
	private void setupAnimator() {
		// Runs from 1 to 0 over 500 ms; the update listener below turns each value into
		// mScrollOffset.
		mResultAnimator = ObjectAnimator.ofFloat(this, "result", 1.0f, 0.0f);
		mResultAnimator.setDuration(500);
		mResultAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				mAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// After the scroll the next panel becomes current, so the following
				// applyPanelState fills the other one.
				mCurrentPanel = mNextPanel;
				mCurrentImage = mNextImage;

				mCurrentText = mNextText;
				mAnimating = false;

				// 判断广告加载状态和动画过程中的广告显示情况
				if (mShowingAd && mAdReady) {
					// Once an ad has been shown and its image loaded, both flags are reset and a
					// new ad is requested, so the same ad is not reused for the next result.
					mAdReady = false;
					mShowingAd = false;
					loadAd();
				}

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		mResultAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						float scroll = (Float) arg0.getAnimatedValue();
						// For example, height 200 at value 0.5 gives an offset of 100.
						mScrollOffset = scroll * getHeight();
						invalidate();
					}
				});
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn only here. When idle, only the current panel is drawn. While
		// animating, the next panel is shifted up by the offset and the current panel down by
		// height minus offset. At the start (offset equals height) the next panel is fully above
		// and the current one is in place; at the end (offset 0) the next panel is in place and
		// the current one is fully below.
		if (!mAnimating) {
			mCurrentPanel.draw(canvas);
		} else {

			canvas.save();
			canvas.translate(0, -mScrollOffset);
			mNextPanel.draw(canvas);
			canvas.restore();

			canvas.save();
			canvas.translate(0, getHeight() - mScrollOffset);

			mCurrentPanel.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * hasAd true shows the score text with no ad card. Otherwise one of the first four texts is
	 * picked, with a one-in-two chance of trying an ad. That ad is used only if one is ready, or
	 * else a reload starts. Every path fills the next panel before the animation starts.
	 */
	public void showResult(final boolean hasAd, int slotScore) {

		if (hasAd) {

			mResultText = String.format(mResultTexts[4], slotScore);

			applyPanelState(false);
		} else {
			// Math.random() * 4 truncates to 0..3, so the score format at index 4 is never picked
			// here.
			int index = (int) (Math.random() * (mResultTexts.length - 1));
			mResultText = mResultTexts[index];

			// 一半概率尝试显示广告
			boolean haveResult = (int) (Math.random() * 2) == 1;

			// 加载广告状态判断
			if (haveResult) {

				// 判断是否已经准备就绪
				if (mAdReady) {
					// 应用广告样式
					applyPanelState(true);
				} else {
					// 重新加载广告
					applyPanelState(false);
					// This result shows text, and a new ad is requested for a later result.
					loadAd();
				}
			} else {
				// 如果没有广告应用直接文字推荐样式
				applyPanelState(false);
			}

		}

		mResultAnimator.start();
	}

	// 应用面板状态
	private void applyPanelState(boolean showAd) {

		// 只有展示广告时才允许触摸
		mTouchEnabled = showAd;

		// 设置下一个显示面板的UI元素
		if (mCurrentPanel == mPanelA) {
			// The next panel is the one not currently shown. Its title, subtitle and rating views
			// are looked up again because they belong to whichever panel was chosen.
			mNextPanel = mPanelB;
			mNextContainer = mPanelBLayout;

			mNextImage = mPanelBImage;
			mNextTitle = (TextView) findViewById(R.id.slot_slot_ad_install_text_b);
			mNextSubtitle = (TextView) findViewById(R.id.slot_slot_ad_sub_title_b);
			mNextRating = (RatingBar) findViewById(R.id.slot_slot_ad_rating_b);
			mNextText = mPanelBText;
		} else if (mCurrentPanel == mPanelB) {
			mNextPanel = mPanelA;
			mNextContainer = mPanelALayout;

			mNextImage = mPanelAImage;
			mNextTitle = (TextView) findViewById(R.id.slot_slot_ad_install_text_a);
			mNextSubtitle = (TextView) findViewById(R.id.slot_slot_ad_sub_title_a);
			mNextRating = (RatingBar) findViewById(R.id.slot_slot_ad_rating_a);
			mNextText = mPanelAText;
		}

		// 应用面板显示UI元素
		if (showAd) {

			// 判断广告是否就绪
			if (mAdReady && mAd != null) {
				// Marks that this swap carries an ad; the animator end handler checks it.
				mShowingAd = true;
				mNextContainer.setVisibility(View.VISIBLE);

				mNextText.setVisibility(View.GONE);

				// 绑定下一个ad到下一个显示面板上
				bindAdToPanel(mNextContainer, mNextImage);
				// Falls back to the install-now string when j() is empty.
				if (!StringUtils.isEmpty((CharSequence) mAd.j())) {
					mNextTitle.setText(mAd.j());
				} else {
					mNextTitle
							.setText(getContext()
									.getText(R.string.guide_window_install_now));
				}

				mNextSubtitle.setText(mAd.e());
				mNextRating.setRating(mAd.i());
			} else {

				// 广告没有就绪，则显示广告为空处理的情况
				mNextContainer.setVisibility(View.GONE);
				mNextText.setVisibility(View.VISIBLE);
				mNextText.setText(mResultText);
			}
		} else {
			// 不需要带广告展示的情况
			mNextContainer.setVisibility(View.GONE);
			mNextText.setVisibility(View.VISIBLE);
			mNextText.setText(mResultText);
		}

	}

	/**
	 * The next panel's ad layout; it is made visible only when an ad is bound and hidden for text
	 * results.
	 */
	private View mNextContainer;

	// 绑定ad到指定视图
	private void bindAdToPanel(View view, ImageView image) {

		// Passes the container to the ad through a(), loads the cover image from h() with
		// ic_default as fallback, then reports an exposure.
		mAd.a(view);

		String coverUrl = mAd.h();

		// 加载cover
		loadImageInto(image, coverUrl,
				getContext().getResources().getDrawable(R.drawable.ic_default));

		// 统计
		HiAnalytics.submitEvent(getContext(), AnalyticsConstant.LAUNCHER_ICON_LUCKY, "3");
		// 老版本统计
		trackEvent(1);
	}

	// 检测动画是否正在执行
	public boolean isResultAnimating() {
		// Reports whether the panel swap is still in progress.
		if (mResultAnimator.isRunning()) {
			return true;
		}
		return false;
	}

	/**
	 * 后台统计，1为曝光，2为点击
	 */
	private void trackEvent(int eventType) {
		// Channel code sent with each event: 1 when ChannelLoader.channelType is 1, otherwise 2.
		// Event types other than 1 and 2 send nothing.
		int channelType = 2;
		if (ChannelLoader.channelType == 1) {
			channelType = 1;
		}
		switch (eventType) {
		case 2:
			BussinessAnalytics.submitClickEvent(getContext(),
					BussinessAnalyticsConstant.LUCKY_PAGE_ID, BussinessAnalyticsConstant.LUCKY_AD_POSITION_ID,
					channelType, 1);
			break;
		case 1:
			BussinessAnalytics.submitShowEvent(getContext(),
					BussinessAnalyticsConstant.LUCKY_PAGE_ID, BussinessAnalyticsConstant.LUCKY_AD_POSITION_ID,
					channelType, 1);
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true intercepts every touch, so child views receive none while a text result
		// is applied; only after an ad is applied are events passed through normally.
		if (mTouchEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		return true;
	}
}
