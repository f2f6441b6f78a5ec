/*
 * Vertical LinearLayout that stacks a loading header, a subclass-supplied content view and a
 * loading footer, hiding both panels with negative padding until the user drags past the content's
 * top or bottom. onInterceptTouchEvent decides when a vertical drag becomes a pull, onTouchEvent
 * turns finger travel into a half-speed scroll through updatePullPosition, and release either
 * snaps back or enters the refreshing state and calls the listener. The state field, the pulling
 * flag and pullDirection are shared by the touch handlers and the panels, while ScrollRunnable
 * animates each scroll by calling updateScrollPosition from the handler.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

public abstract class PullToRefreshBase extends LinearLayout {

	View contentView;

	/**
	 * Called from init inside this class's constructor, before a subclass's field initialisers
	 * have run, so implementations must not rely on their own instance fields.
	 */
	abstract protected View createContentView(Context context, AttributeSet attrs);

	/**
	 * The animation currently driving the scroll; smoothScrollTo stops it before starting another
	 * so two never run at once.
	 */
	private ScrollRunnable scrollRunnable;

	/**
	 * Y of the latest move seen while pulling; with downY it gives the pull distance.
	 */
	private float lastY;

	private float downY;

	private float downX;

	/**
	 * Created on the constructing thread, so scroll frames are posted to that thread's looper.
	 */
	private final Handler handler = new Handler();

	private int touchSlop;

	/** 是否正在下拉 */
	private boolean pulling = false;

	/** 刷新状态 */
	private int state = STATE_PULL_TO_REFRESH;

	/**
	 * The four states: 0 is idle or still below the release threshold, 1 is past the threshold so
	 * release will refresh, 2 is refreshing, and 3 is also counted as refreshing by isRefreshing.
	 */
	private static final int STATE_PULL_TO_REFRESH = 0;

	private static final int STATE_RELEASE_TO_REFRESH = 1;

	private static final int STATE_REFRESHING = 2;

	private static final int STATE_DOWNLOADING = 3;

	/** 模式 */
	private int mode = Mode.PULL_FROM_START;

	/** 下拉方向 */
	private int pullDirection;

	/**
	 * Pull modes; pullDirection also takes PULL_FROM_START or PULL_FROM_END to record which edge
	 * the current pull comes from.
	 */
	private static interface Mode {

		int PULL_FROM_START = 1;

		int PULL_FROM_END = 2;

		int BOTH = 3;
	}

	private boolean overscrollEnabled = true;

	private boolean touchEnabled = true;

	/**
	 * Subclasses return true when the content is scrolled to its top, so a downward drag should
	 * pull the header.
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * True when the content is at its bottom, so an upward drag pulls the footer.
	 */
	protected abstract boolean isReadyForPullUp();

	private OnRefreshListener listener;

	private LoadingLayout headerLayout;

	private LoadingLayout footerLayout;

	/**
	 * Height of a loading panel, measured once in init; it sets the hiding padding, the refreshing
	 * scroll offset and, times 1.5, the release threshold.
	 */
	private int loadingHeight;

	/**
	 * @descrpition 构造方法
	 */
	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * @descrpition 构造方法
	 */
	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	/**
	 * @descrpition 构造方法
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final View getContentView() {
		return contentView;
	}

	/**
	 * 是否正在刷新
	 */
	public final boolean isRefreshing() {
		// Both states 2 and 3 count, and either makes the touch handlers swallow every event while
		// overscroll is enabled.
		return state == STATE_REFRESHING || state == STATE_DOWNLOADING;
	}

	/**
	 * 
	 * 取消刷新滑到顶部
	 */
	public final void cancelRefresh() {
		// Skipping reset when already idle avoids restarting a scroll back to 0 and resetting the
		// panels again.
		if (state != STATE_PULL_TO_REFRESH) {
			reset();
		}
	}

	private boolean footerVisible = true;

	/**
	 * 
	 * 设置下拉监听器
	 */
	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the footer follows the flag; the header is hidden in either case. An invisible footer
	 * also makes a released up-pull cancel instead of calling the listener.
	 */
	public void setFooterVisible(boolean visible) {
		this.footerVisible = visible;
		if (footerVisible) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.INVISIBLE);
		}
		headerLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// A touch arriving while refreshing resets first, so touching the widget again interrupts
		// a refresh.
		if (state == STATE_REFRESHING) {
			reset();
		}
		if (touchEnabled) {
			// If we're refreshing, and the flag is set. Eat all MotionEvents
			if (isRefreshing() && overscrollEnabled) {
				return true;
			}
			// A down touch flagged as on a screen edge is refused so the edge gesture passes
			// through.
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
				return false;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE : {
					// Moves only drive the pull after onInterceptTouchEvent has set pulling;
					// otherwise they are left unhandled.
					if (pulling) {
						lastY = event.getY();
						updatePullPosition();
						handled = true;
					}
					break;
				}
				case MotionEvent.ACTION_DOWN : {
					// Claiming the down when an edge is reached lets this view keep receiving the
					// moves of a gesture that no child took.
					if (isReadyForPull()) {
						lastY = downY = event.getY();
						handled = true;
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP : {
					// On release past the threshold with a listener and network, refresh; below
					// the threshold, scroll back to 0. Without network a toast is shown, the
					// panels reset and the footer drops to its flat arch.
					if (pulling) {
						pulling = false;
						if (state == STATE_RELEASE_TO_REFRESH && listener != null) {
							if (DeviceInfo.isNetworkAvailable(mContext)) {
								// setRefreshing scrolls to plus or minus loadingHeight by the
								// pull's direction before the branch below decides whether to keep
								// the refresh.
								setRefreshing(true);
								// Only a pull from the bottom with a visible footer reaches the
								// listener; any other pull enters refreshing and is cancelled at
								// once, scrolling back.
								if (pullDirection == Mode.PULL_FROM_END && footerVisible) { // 上啦显示footerView
									listener.onRefresh();
								} else {
									cancelRefresh();
								}
							} else {
								Toast.makeText(mContext, mContext.getString(R.string.network_unavailable),
										Toast.LENGTH_SHORT).show();
								cancelRefresh();
								footerLayout.showFlatWave();
							}
						} else {
							smoothScrollTo(0);
						}
						handled = true;
					}
					break;
				}
				default : {
					break;
				}
			}
		}
		return handled;
	}

	/**
	 * Calls the listener directly, without changing state or scrolling.
	 */
	public void callRefreshListener() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		if (!touchEnabled) {
			return false;
		}
		// If we're refreshing, and the flag is set. Eat the event
		if (isRefreshing() && overscrollEnabled) {
			return true;
		}
		final int action = event.getAction();
		// 已在拉动中时直接拦截后续事件
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL && pulling) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				// The down point is recorded only when an edge is reached; downX feeds the
				// horizontal test on later moves.
				if (isReadyForPull()) {
					lastY = event.getY();
					downY = event.getY();
					downX = event.getX();
					pulling = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE : {
				if (isReadyForPull()) {
					final float newY = event.getY();
					final float diff = newY - lastY;
					final float absDiff = Math.abs(diff);
					final float absDx = Math.abs(event.getX() - downX);
					// A move becomes a pull only when the vertical travel since lastY exceeds the
					// touch slop and beats the horizontal travel from the down point; with a slop
					// of 8, 12 px down and 3 px sideways qualifies, while 12 px down and 15 px
					// sideways does not.
					if (absDiff > touchSlop && absDiff > absDx) {
						if (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) { // 下拉属性开启
							// A positive diff is a downward finger move; since absDiff already
							// exceeds a positive slop, diff is never near 0.0001, so the two tests
							// split cleanly by sign.
							if (diff >= 0.0001f && isReadyForPullDown()) {
								lastY = newY;
								pulling = true;
								// 下拉方向
								if (mode == Mode.BOTH) {
									pullDirection = Mode.PULL_FROM_START;
								}
								break;
							}
						}
						if (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) { // 上拉属性开启
							if (diff <= 0.0001f && isReadyForPullUp()) {
								lastY = newY;
								pulling = true;
								// 上拉方向
								if (mode == Mode.BOTH) {
									pullDirection = Mode.PULL_FROM_END;
								}
								break;
							}
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP : {
				pulling = false;
				break;
			}
		}
		// Returning true once pulling starts makes the framework send the rest of the gesture to
		// onTouchEvent and a cancel to the child.
		intercepted = pulling;
		return intercepted;
	}

	protected void addContentView(Context context, View contentView) {
		// Zero height with weight 1 lets the content take all the height left after the header and
		// footer take their wrap-content heights.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		addView(contentView, params);
	}

	/**
	 * 
	 * 复原
	 * 
	 */
	protected void reset() {
		// Returns to idle, resets both panels' looks and animates the scroll back to 0, where the
		// negative padding hides the panels again.
		state = STATE_PULL_TO_REFRESH;
		pulling = false;
		if (headerLayout != null) {
			headerLayout.reset();
		}
		if (footerLayout != null) {
			footerLayout.reset();
		}
		smoothScrollTo(0);
	}

	/**
	 * 
	 * 以上拉方向进入刷新状态
	 * 
	 * @param doScroll 是否滚动到加载位置
	 */
	public void completeRefresh(boolean doScroll) {
		// Forces the footer direction so setRefreshing scrolls by +loadingHeight and reveals the
		// footer.
		pullDirection = Mode.PULL_FROM_END;
		setRefreshing(doScroll);
	}

	/**
	 * 
	 * 进入刷新状态
	 * 
	 * @param doScroll 是否滚动到加载位置
	 */
	public void setRefreshing(boolean doScroll) {
		// State is set before scrolling so every animation frame passes through
		// updateScrollPosition's refreshing branch. Any direction other than PULL_FROM_START,
		// including the initial 0, scrolls to +loadingHeight.
		state = STATE_REFRESHING;
		if (doScroll) {
			smoothScrollTo(pullDirection == Mode.PULL_FROM_START ? -loadingHeight : loadingHeight);
		}
	}

	/**
	 * Scrolls to the given Y value and, while refreshing, adjusts the footer
	 * padding.
	 * 
	 * @param value - New Y scroll value, in pixels
	 */
	@SuppressWarnings("deprecation")
	protected final void updateScrollPosition(int value) {
		// Every frame scrolls first; the padding work below applies only while refreshing.
		scrollTo(0, value);
		if (state == STATE_REFRESHING) {
			// Beyond the panel height the footer stretches: with loadingHeight 60 and value 80,
			// the footer gets 20 px of bottom padding and the layout's bottom padding becomes -80.
			if (loadingHeight < Math.abs(value)) {
				footerLayout.setBottomPadding(value - loadingHeight);
				setPadding(0, -loadingHeight, 0, -loadingHeight - (value - loadingHeight));
				footerLayout.setBottomPadding(value - loadingHeight);
			} else if (loadingHeight <= Math.abs(value)) {
				setPadding(0, -loadingHeight, 0, -loadingHeight);
				footerLayout.setBottomPadding(0);
				if (footerLayout != null) {
					footerLayout.showRefreshing();
				}
			}
		}
	}

	/**
	 * 
	 * 滚到标记位置
	 * 
	 * @param value
	 *            目标位置
	 */
	protected final void smoothScrollTo(int value) {
		if (scrollRunnable != null) {
			scrollRunnable.stop();
		}
		// When the view is already at the target, no runnable is posted, so no frame reaches
		// updateScrollPosition.
		if (getScrollY() != value) {
			// The animation starts from the current scroll, so a new target picked mid-animation
			// continues from wherever the last one stopped.
			scrollRunnable = new ScrollRunnable(this, handler, getScrollY(), value);
			handler.post(scrollRunnable);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_mode)) {
			mode = a.getInteger(R.styleable.PullToRefresh_mode, Mode.BOTH);
		}
		{ // 全部下拉属性都打开
			// This block runs unconditionally, so mode ends up BOTH whatever the attribute or
			// constructor argument gave, and both panels are built.
			mode = Mode.BOTH;
		}
		// The content must exist before the panels so the header can be inserted above it at index
		// 0 and the footer appended below it.
		contentView = createContentView(context, attrs);
		addContentView(context, contentView);
		// 文本提示
		final String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		final String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		final String completeLabel = context.getString(R.string.pull_to_refresh_complete_label);
		// 开启的下拉，需要有头文件的填充
		if (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) {
			headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START, pullLabel, refreshingLabel,
					completeLabel);
			addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			measureView(headerLayout); // 测量headerLayout的高度
			// loadingHeight comes from the header here and is then replaced by the footer's
			// measured height below, so the footer's height is the one used.
			loadingHeight = headerLayout.getMeasuredHeight();
			headerLayout.setOffset(loadingHeight);
			headerLayout.setVisibility(View.INVISIBLE); // 不显示下拉刷新
		}
		// 开启的上拉，需要有尾部文件的填充
		if (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) {
			footerLayout = new LoadingLayout(context, Mode.PULL_FROM_END, pullLabel, refreshingLabel,
					completeLabel);
			addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			measureView(footerLayout); // 测量footerLayout的高度
			loadingHeight = footerLayout.getMeasuredHeight();
			footerLayout.setOffset(loadingHeight);
		}
		// Styleables from XML
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			final int textColor = a.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
			if (null != headerLayout) {
				headerLayout.setTextColor(textColor);
			}
			if (null != footerLayout) {
				footerLayout.setTextColor(textColor);
			}
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			this.setBackgroundResource(a.getResourceId(R.styleable.PullToRefresh_headerBackground, Color.WHITE));
		}
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			contentView.setBackgroundResource(a.getResourceId(R.styleable.PullToRefresh_adapterViewBackground, Color.WHITE));
		}
		// The typed array is recycled only after every attribute above has been read.
		a.recycle();
		// Hide Loading Views
		switch (mode) {
			case Mode.BOTH :
				// Negative top and bottom padding equal to loadingHeight push the header above and
				// the footer below the visible area; scrolling by minus or plus loadingHeight then
				// reveals one of them.
				setPadding(0, -loadingHeight, 0, -loadingHeight);
				break;
			case Mode.PULL_FROM_END :
				setPadding(0, 0, 0, -loadingHeight);
				break;
			case Mode.PULL_FROM_START :
			default :
				setPadding(0, -loadingHeight, 0, 0);
				break;
		}
		// In BOTH mode pullDirection stays 0 until a pull sets it.
		if (Mode.BOTH != this.mode) {
			pullDirection = mode;
		}
	}

	/**
	 * @descrpition 测量高度宽度
	 */
	@SuppressWarnings("deprecation")
	private void measureView(View child) {
		// Measures a panel before layout so its natural height is known: width is left
		// unconstrained, and height is exact for a fixed size and otherwise unconstrained, which
		// yields the wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		final int lpHeight = p.height;
		final int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * @descrpition 状态更新
	 */
	private boolean updatePullPosition() {
		// Converts finger travel since the down point into a half-speed scroll and moves the panel
		// state across the release threshold. Returns true when the state changed, otherwise
		// whether the new offset differs from the scroll before this call.
		final int newScrollY = getScrollY();
		int itemDimension = 0;
		switch (pullDirection) {
			case Mode.PULL_FROM_END :
				// For an up-pull only upward finger travel counts, halved, so 100 px up gives a
				// scroll of 50; downward travel clamps to 0.
				itemDimension = Math.round(Math.max(downY - lastY, 0) / 2);
				// 上拉方向
				if (loadingHeight < Math.abs(itemDimension)) {
					footerLayout.setBottomPadding(itemDimension - loadingHeight);
					setPadding(0, -loadingHeight, 0, -loadingHeight - (itemDimension - loadingHeight));
				}
				footerLayout.showFlatWave();
				break;
			case Mode.PULL_FROM_START :
			default :
				// A down-pull gives a negative scroll, 100 px down giving -50, which reveals the
				// header; upward travel clamps to 0.
				itemDimension = Math.round(Math.min(downY - lastY, 0) / 2);
				break;
		}
		updateScrollPosition(itemDimension);
		if (itemDimension != 0) {
			// 下拉过程中
			if (state == STATE_PULL_TO_REFRESH && (loadingHeight * 1.5) < Math.abs(itemDimension)) {
				state = STATE_RELEASE_TO_REFRESH;
				switch (pullDirection) {
					case Mode.PULL_FROM_START :
						headerLayout.showReleaseToRefresh();
						break;
					case Mode.PULL_FROM_END :
						footerLayout.showReleaseToRefresh();
						break;
					default :
						break;
				}
				return true;
			}
			// 直接接下来反向下拉
			else if (state == STATE_RELEASE_TO_REFRESH && (loadingHeight * 1.5) >= Math.abs(itemDimension)) {
				// Dropping back to 1.5 heights or less before release returns to the pull state
				// and flips the arrow back.
				state = STATE_PULL_TO_REFRESH;
				switch (pullDirection) {
					case Mode.PULL_FROM_START :
						headerLayout.showPullToRefresh();
						break;
					case Mode.PULL_FROM_END :
						footerLayout.showPullToRefresh();
						break;
					default :
						break;
				}
				return true;
			}
		}
		return newScrollY != itemDimension;
	}

	/**
	 * @descrpition 是否准备好了拉状态
	 */
	private boolean isReadyForPull() {
		switch (mode) {
			case Mode.PULL_FROM_START :
				return isReadyForPullDown();
			case Mode.PULL_FROM_END :
				return isReadyForPullUp();
			case Mode.BOTH :
				// In BOTH mode either edge is enough; the direction is settled later by the sign
				// of the move.
				return isReadyForPullUp() || isReadyForPullDown();
			default :
				return false;
		}
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		// Long-click is set on the content view, not on this layout.
		getContentView().setLongClickable(longClickable);
	}
}
