/*
 * Draws one frame of the charging animation per draw call: up to five bubbles rising inside a
 * circle, plus a charging icon whose alpha swings between opaque and transparent every 1.2
 * seconds. Each draw ends by invalidating the view, so the view's redraw keeps calling draw until
 * pause sets the shared paused flag. Bounds are taken from the first draw's circle and kept until
 * pause or release clears them. createBubble reads those bounds, so it only runs after draw has
 * set them.
 */
package com.nd.hilauncherdev.battery.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.baidu.lock.mini.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 充电中气泡与充电图标效果的绘制类
 */
public class ChargeRippleAnimator {

	/**
	 * 气泡绘制画笔
	 */
	private Paint paint;
	
	/**
	 * 充电图标
	 */
	private Drawable icon;
	private int iconAlpha = 0xFF;
	
	/**
	 * 绘制区域裁切路径
	 */
	private Path clipPath;
	
	/**
	 * 绘制区域
	 */
	private static RectF bounds;
	
	/**
	 * 充电图标渐变动画开始的时间
	 */
	private long startTime = 0;
	
	/**
	 * 充电图标当前是否由不透明渐变为透明
	 */
	private boolean fadingIn = true;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 气泡集合
	 */
	private List<Bubble> bubbles;
	
	/**
	 * 单实例
	 */
	private static ChargeRippleAnimator instance;
	
	/**
	 * The context from the first call is kept for the life of the instance; contexts passed to
	 * later calls are ignored.
	 */
	public static synchronized ChargeRippleAnimator getInstance(Context context) {
		if (instance == null) {
			instance = new ChargeRippleAnimator(context);
		}
		return instance;
	}
	
	/**
	 * Bounds are cleared as well, so the next instance takes its bounds from its own first draw.
	 */
	public static void release() {
		bounds = null;
		instance = null;
	}
	
	private ChargeRippleAnimator(Context context) {
		this.context = context;
		this.clipPath = new Path();
		this.bubbles = new ArrayList<Bubble>();
		this.icon = context.getResources().getDrawable(R.drawable.lock_battery_charging_update);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
	}
	
	/**
	 * 向画布上绘制一帧气泡和充电图标
	 * @param context
	 * @param canvas
	 * @param cx
	 * @param cy
	 * @param radius
	 */
	public void draw(Context context, BatteryMainView view, Canvas canvas, float cx, float cy, float radius) {
		
		// Returning without invalidate stops the redraw loop, and resume restarts it.
		if (paused) {
			return;
		}
		
		if (bounds == null) {
			bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		}
		
//		气泡少于5个时随机新增一个气泡
		if (bubbles.size() < 5 && (randomValue(30, false) == 1)) {
			// randomValue(30) yields 0 to 29, so a new bubble appears on about one frame in 30
			// while fewer than five exist.
			bubbles.add(createBubble());
		}
		
		long diff;
		long currentTime = System.currentTimeMillis();
		
//		模拟气泡向上飘动
		for (int i = bubbles.size() - 1; i >= 0; i--) {
			// The list is walked from the end so that removing an element does not skip the next
			// one.
			Bubble bubble = bubbles.get(i);
			diff = currentTime - bubble.startTime;
			
			// Height is recomputed from elapsed time rather than stepped per frame: at a speed of
			// 40 px/s, 500 ms after birth the bubble is 20 px above its start.
			bubble.y = (int)(bubble.center[1] - (diff / 1000F) * bubble.speed);
			
			// A bubble is dropped once it is more than 5dp above the top of the bounds or its
			// alpha is used up.
			if (bubble.y < bounds.top - ScreenUtil.dipToPx(context, 5.0F) || bubble.alpha <= 0) {
				bubbles.remove(bubble);
			}
		}
		
		canvas.save();
		
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CCW);
		// Bubbles and the icon are both clipped to the circle given by cx, cy and radius.
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		
//		按照生成顺序逆序绘制气泡，每帧递减透明度
		for (int i = bubbles.size() - 1; i >= 0; i--) {
			
			Bubble bubble = bubbles.get(i);

			paint.setAlpha(bubble.alpha);
			canvas.drawCircle(bubble.center[0], bubble.y, bubble.radius, paint);
			
			// Alpha falls by 1 or 2 after each drawing, so a bubble starting at 0x66 is gone after
			// at most 102 frames.
			bubble.alpha -= randomValue(2, false) + 1;
		}
		
//		开始绘制充电图标
		long interval;
		// Each fade direction lasts 1200 ms.
		long intervalEdge = 1200;
		
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		
		float animFraction = 0;
		
//		计算图标渐变动画进度
		interval = System.currentTimeMillis() - startTime;
		
		if (interval > intervalEdge) {
			interval = intervalEdge;
		}
		
		animFraction = 1F * interval / intervalEdge;
		
		if (fadingIn) {
			// While fadingIn is true the alpha falls from 0xFF to 0, otherwise it rises; at 600 ms
			// the fraction is 0.5 and the alpha is 127.
			iconAlpha = (int)(0xFF * (1 - animFraction));
		} else {
			iconAlpha = (int)(0xFF * animFraction);
		}
		
		// The icon keeps its intrinsic size, centred on cx, cy.
		icon.setBounds(
				(int)(cx - icon.getIntrinsicWidth() / 2),
				(int)(cy - icon.getIntrinsicHeight() / 2),
				(int)(icon.getIntrinsicWidth() / 2 + cx),
				(int)(icon.getIntrinsicHeight() / 2 + cy)
				);
		
		icon.setAlpha(iconAlpha);
		icon.draw(canvas);
//		结束绘制充电图标
		
		canvas.restore();
		
		// The interval is clamped to 1200, so the fraction reaches exactly 1 and the next frame
		// starts the opposite fade.
		if (animFraction == 1) {
			startTime = 0;
			fadingIn = !fadingIn;
		}
		
//		重绘电池主视图
		view.invalidate();
	}

	/**
	 * 初始化单个气泡的数据
	 * @return
	 */
	private Bubble createBubble() {
		
		Bubble bubble = new Bubble(this);

		bubble.startTime = System.currentTimeMillis();
		// Radius is 3dp plus 0 up to 2dp, all in pixels.
		bubble.radius = ScreenUtil.dipToPx(context, 3.0F) + randomValue(ScreenUtil.dipToPx(context, 2.0F), false);
		// Alpha lies between 0x66 and 0x66 + 0x98.
		bubble.alpha = 0x66 + randomValue(0x99, false);
		
		int diffX = (int)(bounds.right - bounds.left - ScreenUtil.dipToPx(context, 30.0F));
//		气泡的x坐标
		bubble.center[0] = (int)(bounds.left + randomValue(diffX, false) + ScreenUtil.dipToPx(context, 15.0F));
//		气泡的y坐标，气泡位于边界底部的1/16内
		bubble.center[1] = (int)(bounds.bottom - randomValue((int)((bounds.bottom - bounds.top) / 16F), false));
		
		// Speed is 30dp to just under 50dp per second, in pixels.
		bubble.speed = ScreenUtil.dipToPx(context, 30.0F) + randomValue(ScreenUtil.dipToPx(context, 20.0F), false);
		
		return bubble;
	}

	/**
	 * 绘制气泡是否已暂停
	 */
	private static boolean paused = false;
	
	public static void resume(BatteryMainView view) {
		paused = false;
		view.invalidate();
	}
	
	/**
	 * paused is static and shared by every instance; bounds are cleared so the first draw after
	 * resume recomputes them from its own arguments.
	 */
	public static void pause() {
		bounds = null;
		paused = true;
	}
	
	/**
	 * 生成随机值
	 * @param seed
	 * @return
	 */
	private int randomValue(int seed, boolean isNegative) {
		
		// Random.nextInt throws IllegalArgumentException on a zero bound, so a seed of 0 fails;
		// otherwise the result lies in [0, |seed|).
		int value = new Random().nextInt(Math.abs(seed));
		
		if (isNegative) {
			// When isNegative is set, the sign is flipped with even odds; every call here passes
			// false.
			value *= (Math.random() > 0.5 ? 1 : -1);
		}
		
		return value;
	}
	
}
