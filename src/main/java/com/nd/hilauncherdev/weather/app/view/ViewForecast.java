/*
 * Draws two animated temperature curves, highs above and lows below, across five forecast days
 * whose X positions come from the centres of the columns in a ViewForecastFiveDetails row. setData
 * cleans the series, finds the extremes, picks starting pivot lines and calls
 * updatePointsFromLayout, which maps each day to a target point; only then is the helper marked
 * ready so onDraw starts painting. On each frame drawCurves moves every Y from its pivot toward
 * its target by the progress animator's value. drawCurrentMarker and drawLabels read the animated
 * points drawCurves fills, so it must run first. When the progress animation ends, a second
 * animator fades in and moves the labels for the warmest high and the coldest low.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.weather.app.anim.AnimationControl;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Implements AnimationControl by delegating show, hide and play to a ForecastAnimator built around
 * this view.
 */
public class ViewForecast extends View implements AnimationControl {

	/**
	 * Screen Y of the flat line the high and low curves start from at progress 0; 0 means not set
	 * yet, which both ensurePivots and setData test for.
	 */
	private float topPivotY = 0f;
	private float bottomPivotY = 0f;

	private int[] highs;
	private int[] lows;

	/**
	 * Laid out as x,y pairs: pair 0 and pair 6 are padding points 2 px outside the first and last
	 * day with the same Y, and pairs 1 to 5 are the five days, so day d sits at index 2 + d * 2.
	 */
	private float[] highPoints = new float[7 * 2]; // 曲线的七个点
	private float[] lowPoints = new float[7 * 2]; // 曲线的七个点

	/**
	 * Per-frame copies of the target points with Y interpolated toward the pivots; filled by
	 * drawCurves and read by the marker and label drawing.
	 */
	private float[] animatedHighPoints = new float[7 * 2];
	private float[] animatedLowPoints = new float[7 * 2];

	private float[] segmentHigh = new float[4 * 2]; // 四段贝塞尔曲线每段的点
	private float[] segmentLow = new float[4 * 2]; // 四段贝塞尔曲线每段的点

	// 最高温度，最低温度，最高温度序号，最低温度序号
	private int maxTemp = Integer.MIN_VALUE;
	private int minTemp = Integer.MAX_VALUE;
	private int maxIndex = -1;
	private int minIndex = -1;
	/**
	 * Stays -1 when no day is valid, which makes drawLabels return without drawing.
	 */
	private int selectedIndex; // 当前装载的五天当中第一个有效的气温序号
	private boolean[] validFlags = new boolean[5]; // 标记五天气温是否有效

	// Paints
	private Paint solidPaint = new Paint();
	private Paint dotPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint dashedPaint = new Paint();

	// Paths
	private Path highPath = new Path();
	private Path lowPath = new Path();
	private Path centerPath = new Path();

	// 圆的半径
	private float circleRadius;
	private ForecastAnimator animationHelper;
	private ViewForecastFiveDetails fiveDetails;

	// 温度单位
	private String temperatureUnit;

	public ViewForecast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ViewForecast(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ViewForecast(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		initAnimators();
		animationHelper = new ForecastAnimator(this, this);
	}

	// 如果topPivotY和bottomPivotY为0，则设其为view的高度的1/2，以使初始无动画时水平横线位于view的中部
	private void ensurePivots() {
		if (topPivotY == 0) {
			topPivotY = getHeight() / 2;
		}
		if (bottomPivotY == 0) {
			bottomPivotY = getHeight() / 2;
		}
	}

	/**
	 * Needs a laid-out view and the extremes from setData, because maxTemp - minTemp is the
	 * divisor for pixels per degree.
	 */
	public void updatePointsFromLayout(final LinearLayout fiveDetailsLayout) {
		if (fiveDetailsLayout != null) {
			ensurePivots();

			// 取得fiveDetails布局的各个中点的坐标的X值
			float[] fiveDetailsPoints = new float[5];
			int[] locIFan = new int[2];
			// X values are made relative to this view by subtracting its own screen X.
			getLocationOnScreen(locIFan);
			int flag = locIFan[0];
			// 跳过最左边和最右边的两列
			for (int i = 1; i < fiveDetailsLayout.getChildCount() - 1; i++) {
				// Only the inner children get measured centres, which is columns 1 to 3 when the
				// row has five columns.
				LinearLayout i5day = (LinearLayout) fiveDetailsLayout.getChildAt(i);
				i5day.getLocationOnScreen(locIFan);
				int curPoint = locIFan[0];
				fiveDetailsPoints[i] = i5day.getWidth() / 2 + curPoint - flag;
			}
			// 第一个和最后一个临时处理，等下还得用
			fiveDetailsPoints[0] = 0;
			// Day 0 is pinned to x 0 and day 4 to the screen width, so the curves run to both
			// edges.
			fiveDetailsPoints[4] = DisplayUtils.getScreenWidth(getContext());

			// 五个有效数据点的X坐标设置
			// 第一个和最后一个无需设置，因为它们本就不在五个数据的列表中
			for (int i = 1; i < 6; i++) {
				highPoints[i * 2] = fiveDetailsPoints[i - 1];
				lowPoints[i * 2] = fiveDetailsPoints[i - 1];
			}

			// 补全第一个和最后一个点
			highPoints[0] = highPoints[2] - 2;
			lowPoints[0] = lowPoints[2] - 2;

			highPoints[12] = highPoints[10] + 2;
			lowPoints[12] = lowPoints[10] + 2;

			// 垂直方位数字区域
			float restrictedArea = getContext().getResources().getDimension(R.dimen.weather_view_forecast_num_area);
			// 计算每摄氏度的像素值
			float pixelsPerDegree = (getHeight() - restrictedArea) / (maxTemp - minTemp);

			// 计算对应的Y坐标
			for (int i = 1; i < 6; i++) {
				// maxTemp maps to restrictedArea/2 below the top and minTemp to restrictedArea/2
				// above the bottom; e.g. height 200, area 40, max 30 and min 10 give 8 px per
				// degree, so a high of 25 lands at 20 + 5 * 8 = 60 and a low of 10 at 200 - 20 - 0
				// = 180.
				highPoints[i * 2 + 1] = restrictedArea / 2 + Math.abs(maxTemp - highs[i - 1]) * pixelsPerDegree;
				lowPoints[i * 2 + 1] = getHeight() - restrictedArea / 2 - Math.abs(lows[i - 1] - minTemp)
						* pixelsPerDegree;
			}
			// Padding points copy the neighbouring day's Y so the curve stays level past the outer
			// days.
			highPoints[1] = highPoints[3];
			lowPoints[1] = lowPoints[3];

			highPoints[13] = highPoints[11];
			lowPoints[13] = lowPoints[11];

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setData has marked the helper ready; drawCurves goes first
		// because the other two read the animated points it writes.
		if (animationHelper.isReady()) {
			drawCurves(canvas);
			drawCurrentMarker(canvas);
			drawLabels(canvas);
		}
	}

	/**
	 * Draws the warmest high and the coldest low as text beside their animated points, fading in
	 * and moving away from the curve as labelAnimator runs.
	 */
	private void drawLabels(Canvas canvas) {
		if (!labelVisible || selectedIndex == -1) {
			return;
		}

		float ratio = 1f;
		if (null != labelAnimator) {
			ratio = (Float) labelAnimator.getAnimatedValue();
			textPaint.setAlpha((int) (255 * (ratio)));
		}
		// The shift is 30% of the spacing between days 1 and 2; it moves labels on the first two
		// days to the right and labels on the last day to the left.
		float xOffset = 0.3f * Math.abs(highPoints[6] - highPoints[4]);

		// 标签与原点的垂直距离
		float yOffset = getContext().getResources().getDimension(R.dimen.weather_view_forecast_text_move);

		// Day index d maps to pair d + 1 because pair 0 is padding.
		float xLeftHigh = animatedHighPoints[2 + maxIndex * 2];
		float yTopHigh = animatedHighPoints[3 + maxIndex * 2] - yOffset * ratio;

		float xLeftLow = animatedLowPoints[2 + minIndex * 2];
		// The low label moves down twice as far as the high label moves up; drawText puts the
		// baseline at Y, so the text body sits above that point.
		float yBottomLow = animatedLowPoints[3 + minIndex * 2] + (yOffset * 2) * ratio;

		if (maxIndex == 0 || maxIndex == 1) {
			xLeftHigh += xOffset;
		} else if (maxIndex == 4) {
			xLeftHigh -= xOffset;
		}

		if (minIndex == 0 || minIndex == 1) {
			xLeftLow += xOffset;
		} else if (minIndex == 4) {
			xLeftLow -= xOffset;
		}

		// The unit text is read again on each draw, so a changed unit is picked up on the next
		// draw.
		temperatureUnit = getContext().getResources().getString(TemperatureUnit.getUnitName());
		canvas.drawText(highs[maxIndex] + temperatureUnit, xLeftHigh, yTopHigh, textPaint);
		canvas.drawText(lows[minIndex] + temperatureUnit, xLeftLow, yBottomLow, textPaint);
	}

	/**
	 * ratio 0 puts every point on its pivot and 1 on its target; at 0.5 a target of 60 with a
	 * pivot of 100 gives 80.
	 */
	private void drawCurves(Canvas canvas) {
		int i, n;
		float ratio = 0;
		if (null != progressAnimator) {
			ratio = (Float) progressAnimator.getAnimatedValue();
		}

		// 设置七个点的坐标
		for (i = 0; i < 7; i++) {
			animatedHighPoints[i * 2] = highPoints[i * 2]; // 固定的X
			animatedHighPoints[i * 2 + 1] = topPivotY + (highPoints[i * 2 + 1] - topPivotY) * (ratio); // Y的位置动态平移
			animatedLowPoints[i * 2] = lowPoints[i * 2];
			animatedLowPoints[i * 2 + 1] = bottomPivotY + (lowPoints[i * 2 + 1] - bottomPivotY) * (ratio);
		}

		// 分段绘制四段贝塞尔曲线
		for (i = 0; i < 4; i++) {
			// 为每段上的点赋值
			for (n = 0; n < segmentHigh.length; n++) {
				// Segment i takes pairs i to i + 3 and starts its path at pair i + 1, so the four
				// segments join days 0 to 4, with pairs 0 and 6 used only as outer neighbours.
				segmentHigh[n] = animatedHighPoints[n + i * 2];
				segmentLow[n] = animatedLowPoints[n + i * 2];
			}

			// 清空上一段的path，并开始当前段的画线
			highPath.reset();
			highPath.moveTo(segmentHigh[2], segmentHigh[3]);

			lowPath.reset();
			lowPath.moveTo(segmentLow[2], segmentLow[3]);

			CurveBuilder.appendCurve(segmentHigh, highPath);
			CurveBuilder.appendCurve(segmentLow, lowPath);

			// i + 1 刚好对应validFlags的当前天，已考虑前方补全的第一个点
			if (validFlags[i + 1]) {
				// The style follows validFlags for day i + 1, the day after the segment's start;
				// days filled in from a neighbour draw dashed.
				canvas.drawPath(highPath, solidPaint);
				canvas.drawPath(lowPath, solidPaint);
			} else {
				canvas.drawPath(highPath, dashedPaint);
				canvas.drawPath(lowPath, dashedPaint);
			}

		}

	}

	/**
	 * Marks day 1 (pair 2), the column the details row dates as today, with a dot on each curve
	 * and a dashed line from the high dot down to the view's bottom.
	 */
	private void drawCurrentMarker(Canvas canvas) {
		// 画两个点
		canvas.drawCircle(animatedHighPoints[4], animatedHighPoints[5], circleRadius, dotPaint);
		canvas.drawCircle(animatedLowPoints[4], animatedLowPoints[5], circleRadius, dotPaint);

		// 画从点的垂直线到底部的线，用虚线来代替
		centerPath.reset();
		centerPath.moveTo(animatedHighPoints[4], animatedHighPoints[5]);
		centerPath.lineTo(animatedLowPoints[4], getHeight());
		canvas.drawPath(centerPath, dashedPaint);
	}

	/**
	 * Order matters: the details row is bound with the raw arrays first, then highs and lows are
	 * overwritten in place (invalid days set to 0, then filled in), so the row still shows dashes
	 * for missing days.
	 */
	public void setData(final ViewForecastFiveDetails fiveDetailsFrame, ForecastSeries weatherData) {
		if (fiveDetailsFrame == null || weatherData == null) {
			return;
		}
		fiveDetails = fiveDetailsFrame;

		// 绑定五天详情数据
		fiveDetails.bindForecastData(weatherData.getTemps(), weatherData.getMinTemps(), weatherData.getMaxTemps());
		highs = weatherData.getTemps();
		lows = weatherData.getMinTemps();

		// Start at plus and minus 2147483648f so the first valid high or low replaces them; they
		// end as the lowest valid high and the highest valid low.
		float oriTopPivotY = 2.1474836E9f;
		float oriBottomPivotY = -2.1474836E9f;

		maxTemp = Integer.MIN_VALUE;
		minTemp = Integer.MAX_VALUE;
		maxIndex = -1;
		minIndex = -1;
		selectedIndex = -1;

		// 清空五个点的有效性标记
		for (int i = 0; i < 5; i++) {
			validFlags[i] = false;
			// 判断最原始数据的有效性，一旦有效的数据出现
			if (ForecastSeries.isValidValue(highs[i])) {
				// 首个有效数据的序号即选中序号
				if (-1 == selectedIndex) {
					selectedIndex = i;
				}
				validFlags[i] = true;
			} else {
				// Invalid days are zeroed here and filled in from a neighbour below.
				highs[i] = 0;
				lows[i] = 0;
			}
		}

		// 最新气温(其实是今天的高低气温，因为之后的气温都只是范围而非某个值)及其有效性的暂时处理
		if (selectedIndex != -1) {
			// 自动将序号0处数据设置为最新气温
			if (!validFlags[0]) {
				// Day 0 takes the first valid day's values, so the backward copy below always has
				// a filled predecessor; e.g. with only day 2 valid, days 0, 1, 3 and 4 all end
				// with day 2's values.
				highs[0] = highs[selectedIndex];
				lows[0] = lows[selectedIndex];
			}

			// Extremes come only from flagged days, so maxIndex and minIndex always point at real
			// readings.
			for (int i = 0; i < 5; i++) {
				// 若数据有效，则比较其与现时的最高最低气温，并得到全部五个点的气温的最高最低值
				if (validFlags[i]) {
					if (highs[i] < oriTopPivotY) {
						oriTopPivotY = highs[i];
					}

					if (highs[i] > maxTemp) {
						maxTemp = highs[i];
						maxIndex = i;
					}

					if (lows[i] < minTemp) {
						minTemp = lows[i];
						minIndex = i;
					}

					if (lows[i] > oriBottomPivotY) {
						oriBottomPivotY = lows[i];
					}
				} else {
					if (i != 0) {
						highs[i] = highs[i - 1];
						lows[i] = lows[i - 1];
					}
				}
			}

			// 当最高气温等于最低气温，则将其分别加减1，防止两条曲线重合
			if (maxTemp == minTemp) {
				// This also keeps maxTemp - minTemp non-zero for the pixels-per-degree division;
				// e.g. a single day of 15/15 becomes a range of 16 to 14.
				maxTemp++;
				minTemp--;
			}

			// Pivots are computed only while both are unset, so later setData calls keep the
			// current ones. Each pivot temperature is a midpoint: highs from 20 to 28 put the top
			// pivot at 24.
			if (topPivotY == 0 && bottomPivotY == 0) {
				computePivots(oriTopPivotY + (maxTemp - oriTopPivotY) / 2f, (oriBottomPivotY - minTemp) / 2f + minTemp);
			}

		} else {
			// With no valid day every value is 0; this range keeps the divisor at 2, and unset
			// pivots fall back to mid-height in ensurePivots.
			maxTemp = 1;
			minTemp = -1;
		}
		updatePointsFromLayout(fiveDetails);

		// 实线
		solidPaint.setAntiAlias(true);
		solidPaint.setStyle(Paint.Style.STROKE);
		solidPaint.setColor(getResources().getColor(R.color.weather_line_white));
		solidPaint.setStrokeWidth(2);

		// 虚线
		DashPathEffect dash = new DashPathEffect(new float[] { 8, 4 }, 1);
		dashedPaint.setPathEffect(dash);
		dashedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dashedPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setColor(getResources().getColor(R.color.weather_line_white));
		dashedPaint.setStrokeWidth(2);

		dotPaint.setColor(getResources().getColor(R.color.weather_line_white));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.weather_view_forecast_text_size));
		textPaint.setStrokeWidth(3);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		// 设定圆点的半径
		circleRadius = getContext().getResources().getDimension(R.dimen.weather_view_forecast_radius);

		temperatureUnit = getContext().getResources().getString(R.string.weather_common_temperature_unit);
		// Labels stay hidden until the next progress animation ends.
		labelVisible = false;

		// Marked ready last, so onDraw only starts once the points and paints are set.
		animationHelper.setReady(true);
	}

	/**
	 * The progress value drives only the curves and the label value drives only label alpha and
	 * movement; both run from 0 to 1.
	 */
	ValueAnimator progressAnimator;
	ValueAnimator labelAnimator;
	boolean labelVisible = false;

	/**
	 * Progress runs from 0 to 1 over 400 ms after a 400 ms delay and redraws each frame. When it
	 * ends, it starts the label animator unless one is already running; when it is cancelled, it
	 * rewinds the label animator to 0.
	 */
	private void initAnimators() {
		progressAnimator = ValueAnimator.ofFloat(0f, 1f);
		progressAnimator.setDuration(400);
		progressAnimator.setStartDelay(400);

		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
		progressAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (labelAnimator == null || !labelAnimator.isRunning()) {
					labelVisible = true;
					labelAnimator = ValueAnimator.ofFloat(0f, 1f);
					labelAnimator.setDuration(500).setInterpolator(new AccelerateInterpolator());
					labelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							invalidate();
						}
					});
					labelAnimator.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				if (null != labelAnimator) {
					labelAnimator.cancel();
					// Rewinding sets the label value back to 0, so any later draw shows the labels
					// fully transparent and unmoved.
					labelAnimator.setCurrentPlayTime(0);
				}
			}
		});
	}

	/**
	 * Uses the same temperature-to-Y mapping as updatePointsFromLayout but with the
	 * vertical-margin dimension; call it only after maxTemp and minTemp differ.
	 */
	public void computePivots(float top, float bottom) {
		float restrictedArea = getContext().getResources().getDimension(
				R.dimen.weather_view_forecast_offset_vertical_margin);
		float pixelsPerDegree = (getHeight() - restrictedArea) / (maxTemp - minTemp);
		topPivotY = restrictedArea / 2 + Math.abs(maxTemp - top) * pixelsPerDegree;
		bottomPivotY = getHeight() - restrictedArea / 2 - Math.abs(bottom - minTemp) * pixelsPerDegree;
	}

	/**
	 * Overrides the starting line and redraws; the next frame interpolates from the new pivots.
	 */
	public void setPivots(float top, float bottom) {
		topPivotY = top;
		bottomPivotY = bottom;
		invalidate();
	}

	@Override
	public void showAnimation() {
		animationHelper.start();
	}

	@Override
	public void hideAnimation() {
		animationHelper.stop();
		animationHelper.reset();
	}

	@Override
	public void playAnimation() {
		animationHelper.update();
	}

	/**
	 * These four getters return target Y values, not animated ones: pair 1 is day 0 and pair 5 is
	 * day 4.
	 */
	public float getHighFirstY() {
		return highPoints[3];
	}

	public float getHighLastY() {
		return highPoints[11];
	}

	public float getLowFirstY() {
		return lowPoints[3];
	}

	public float getLowLastY() {
		return lowPoints[11];
	}
}
