/*
 * Draws a 3×3 grid of nodes, lets the user trace a pattern across it, and checks the trace against
 * the mode read from the launching intent. Touch events go to findPointAt, which selects nodes,
 * fills in a skipped middle node and links each node to the next. onDraw follows those links from
 * startPoint and adds a line out to the finger. On release, checkPath either records and confirms
 * a new pattern or compares its encoded form with the stored password, and reports the result
 * through the PatternListener. finishAttempt then clears the path, and 300 ms later a worker
 * thread runs reset(), which rebuilds every node.
 */
package com.nd.hilauncherdev.app.apphide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptActivity;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 加密的图形绘制与响应View
 * 
 *2000:创建密码
 *3001:修改密码
 *2001:输入密码
 *10001:初始值
 */
public class AppEncryptGraphicGridView extends View {
	private Drawable normalDrawable; //常态图案
	private Drawable selectedDrawable; //选中图案
	private Drawable wrongDrawable; //错误图案
	private int lineColor; //连线颜色
	private int cellSize; //单元格大小
	/**
	 * Set when a release ends on a node. While it is true, all touches are consumed and ignored
	 * until reset() clears it.
	 */
	private boolean finished = false;
	private float touchX = 0; //点击坐标X
	private float touchY = 0; //点击坐标Y
	private PatternListener listener;
	private PatternPoint lastPoint; //正在处理的点
	private PatternPoint startPoint; //开始点
	/**
	 * Holds nodes in the order they were selected, including filled-in middle nodes. checkPath
	 * encodes or compares this list.
	 */
	private List currentPath; //当前的路径
	/**
	 * Holds the first pattern drawn in create mode. Once it is set, the next drawing is compared
	 * with it.
	 */
	private List savedPath; //保存密码路径
	private Paint linePaint; //绘制连线画笔
	private int boundRadius; //图案边框半径
	private int hitRange; //击中的范围
	private int strokeWidth; //绘制轨迹的线宽
	private PatternPoint[][] points;//；保存点坐标
	private Context context;
	private Vibrator vibrator;
	private int mode = 10001;//状态
	private List history;
	private String storedPassword; //已保存的密码

	/**
	 * 构造函数
	 * 
	 */
	public AppEncryptGraphicGridView(Context context, LinearLayout.LayoutParams layout) {		
		// The context must be an Activity, because its intent is read here and its window manager
		// is read in setupLayout.
		super(context);
		this.context = context;
		storedPassword = AppHideSettings.getInstance().getPassword();
		// Without a "status" extra the view starts in create mode (STATUS_ENCRYPT).
		int status = ((Activity) context).getIntent().getIntExtra("status", AppHideEncryptActivity.STATUS_ENCRYPT);
		//尚未设置密码时，输入密码改为创建密码
		if (StringUtils.isEmpty(storedPassword)
				&& status == AppHideEncryptActivity.STATUS_RESET)
			status = AppHideEncryptActivity.STATUS_ENCRYPT;
		mode = status;
		// setupLayout must run before initPoints, because node centres are computed from cellSize.
		setupLayout(layout);
		initPoints();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawContent(canvas);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (finished) {
			return true;
		}

		touchX = event.getX();
		touchY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// If the touch lands on no node, this stores null. findPointAt sets startPoint
				// itself once a later move reaches a node.
				startPoint = findPointAt(touchX, touchY);
				postInvalidate(); //强制重绘，刷新画面
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				//用户经过的路径是否经过点
				findPointAt(touchX, touchY);
				postInvalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (lastPoint != null) {
					// Snapping the finger position to the last node makes drawPendingLine draw a
					// zero-length segment, so no loose line is left after release.
					touchX = lastPoint.centerX;
					touchY = lastPoint.centerY;
					//完成用户选择
					finished = true;
				}
				checkPath();
				postInvalidate();
				break;
			}
		}

		return true;
	}

	/*
	 * 检查当前的路径的合法性
	 */
	private void checkPath() {
		// Paths shorter than four nodes are rejected in every mode. An empty release gives size 0
		// and lands here. Filled-in middle nodes count, so a straight trace from 0-0 to 0-2
		// already counts as three.
		if (currentPath.size() < 4) {
			for (Iterator i = currentPath.iterator(); i.hasNext();) {
				PatternPoint p = (PatternPoint) i.next();
				p.drawable = wrongDrawable;
			}
			//路径图案太短
			finishAttempt(true, context.getString(R.string.pattern_short));
			return;
		}

		// Copying and encoding must happen before finishAttempt, because finishAttempt clears
		// currentPath.
		if (savedPath == null && mode == AppHideEncryptActivity.STATUS_ENCRYPT) {
			savedPath = new ArrayList();
			savedPath.addAll(currentPath);
			String path = PatternPoint.encodePath(currentPath);
			finishAttempt(false, context.getString(R.string.check_pattern_to_confirm));
			listener.onPatternSet(path);
		} else {
			if (savedPath != null && mode == AppHideEncryptActivity.STATUS_ENCRYPT) {
				// savedPath still holds the first drawing's node objects, which the delayed
				// reset() replaces, so isSamePath depends on PatternPoint.equals comparing
				// centres. On a mismatch savedPath is kept, so the next try is again compared with
				// the first drawing.
				if (!isSamePath(savedPath, currentPath)) {
					for (Iterator i = currentPath.iterator(); i.hasNext();) {
						PatternPoint p = (PatternPoint) i.next();
						p.drawable = wrongDrawable;
					}
					//两次密码不一致,重新设置
					finishAttempt(true, context.getString(R.string.pattern_not_equal));
					return;
				} else {
					// finishAttempt is not called on this branch, so the trace stays on screen. If
					// it ended on a node, touches are ignored until reset() is called.
					if (listener != null) {
						String path = PatternPoint.encodePath(savedPath);
						//回调用户设置的监听器保存密码
						listener.onPatternConfirmed(path);
					}
				}
			} else {
				// Modes other than create compare encoded strings with the stored password. When
				// no password is stored, nothing is reported.
				if (!StringUtils.isEmpty(storedPassword)) {
					String currentPattern = PatternPoint.encodePath(currentPath); 
					if (!storedPassword.equals(currentPattern)) {
						if (mode == AppHideEncryptActivity.STATUS_RESET && listener != null)
							listener.onPatternReset();
						for (Iterator i = currentPath.iterator(); i.hasNext();) {
							PatternPoint p = (PatternPoint) i.next();
							p.drawable = wrongDrawable;
						}
						//路径不匹配存储的密码
						finishAttempt(true, context.getString(R.string.wrong_pattern));
						return;
					} else {
						//路径密码匹配
						if (mode == AppHideEncryptActivity.STATUS_RESET && listener != null)
							listener.onPatternMatched();
						else if (mode == AppHideEncryptActivity.STATUS_AUTHENTICATION) {
							// Switching to create mode sends the next drawing into the
							// first-drawing branch, so a successful authentication leads to
							// setting a new pattern.
							mode = AppHideEncryptActivity.STATUS_ENCRYPT;
							finishAttempt(false, context.getString(R.string.input_new_pattern));
						}
					}
				}
			}
		}
	}

	private void finishAttempt(boolean dropPattern, String message) {
		// This clearing is why callers must copy or encode currentPath first. Node drawables and
		// links remain until reset().
		currentPath.clear();
		if (dropPattern) {
			shake();
		}
		if (listener != null) {
			listener.onMessage(message);
		}
		// The 300 ms delay matches the length of the shake and the vibration, so the result stays
		// visible. reset() uses postInvalidate, which may be called from this worker thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(300);
					reset();
				} catch (Exception e) {
				}
			}
			
		}).start();
	}
	
	/**
	 * 判断两个路径是否相同
	 * 
	 * @param p1
	 * @param p2
	 * @return 路径相同返回true,否则返回fasle。
	 */
	private boolean isSamePath(List p1, List p2) {
		if (p1 == p2) {
			return true;
		}
		if (p1 == null
				|| p2 == null
				|| p1.size() != p2.size()) {
			return false;
		}
		// Nodes are compared position by position, so the same nodes in a different order count as
		// different.
		for (int i = 0; i < p1.size(); i++) {
			PatternPoint tp1 = (PatternPoint) p1.get(i);
			PatternPoint tp2 = (PatternPoint) p2.get(i);
			if (!tp1.equals(tp2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设定监听器
	 * 
	 * @param listener
	 */
	public void setListener(PatternListener listener) {
		this.listener = listener;
	}

	/*
	 * 初始化界面布局
	 */
	private void setupLayout(LinearLayout.LayoutParams layout) {
		currentPath = new ArrayList();
		history = new ArrayList();
		//使用默认图案
		normalDrawable = context.getResources().getDrawable(R.drawable.gesture_node_normal);
		selectedDrawable = context.getResources().getDrawable(R.drawable.gesture_node_pressed);
		wrongDrawable = context.getResources().getDrawable(R.drawable.gesture_node_blue_lattice);
		lineColor = Color.parseColor("#1e1de9b6"); //连线的颜色
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		cellSize = layout.width / 3;
		//如果分辨率不大于480则采用小点
		int minRadius = cellSize;
		if (display.getWidth() <= 480) {
			minRadius *= 0.8;
		}
		boundRadius = minRadius / 2 - minRadius / 8;
		// hitRange stays at or below a quarter of a cell, so the hit squares of neighbouring nodes
		// never overlap.
		hitRange = boundRadius * 2 / 3;
		strokeWidth = boundRadius * 4 / 5;
		//初始化画笔
		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(strokeWidth); //画笔宽度
	}
	

	/**
	 * 初始化点坐标
	 */
	private void initPoints() {
		// Each call creates fresh node objects, so reset() also drops selection flags, links,
		// cached bounds and error drawables.
		points = new PatternPoint[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				PatternPoint p = new PatternPoint();
				if (j == 0) {
					p.centerX = cellSize / 2;
				} else {
					// Row i maps to Y and column j maps to X. With cellSize 200 the centres are
					// 100, 300 and 500; the j == 0 and i == 0 branches give the same value as the
					// general formula.
					p.centerX = cellSize * j + cellSize / 2;
				}
				if (i == 0) {
					p.centerY = cellSize / 2;
				} else {
					p.centerY = cellSize * i + cellSize / 2;
				}
				p.drawable = normalDrawable;
				p.row = i;
				p.column = j;
				points[i][j] = p;
			}
		}
	}

	/*
	 * 绘制内容
	 */
	private void drawContent(Canvas canvas) {
		//绘制轨迹
		drawPathFrom(canvas, startPoint);
		drawPendingLine(canvas);
		//绘制九个图标
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				PatternPoint p = points[i][j];
				if (p.bounds == null) {
					Rect r = new Rect();
					r.left = p.centerX - boundRadius;
					r.top = p.centerY - boundRadius;
					r.right = p.centerX + boundRadius;
					r.bottom = p.centerY + boundRadius;
					p.bounds = r;
				}
				p.drawable.setBounds(p.bounds);
				p.drawable.draw(canvas);
			}
		}
	}

	/**
	 * 查询是否x,y经过点
	 * 
	 * @param x
	 * @param y
	 * @return 如果x,y坐标刚好在尚未选中的点附近，则返回该点的引用，否则返回null
	 */
	private PatternPoint findPointAt(float x, float y) {
		PatternPoint touchedPoint = null;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				PatternPoint p = points[i][j];
				// The hit test is a square of side 2 × hitRange around each centre. A selected
				// node can be hit again but is ignored, so each node enters the path once.
				if (x <= p.centerX + hitRange
						&& x >= p.centerX - hitRange
						&& y <= p.centerY + hitRange
						&& y >= p.centerY - hitRange) {

					//判断该点是否已经在当前路径中，如不存在则添加
					if (!p.selected) {
						p.selected = true;
						p.drawable = selectedDrawable;

						if (startPoint == null) {
							startPoint = p;
						}

						PatternPoint midPoint = findNextPoint(lastPoint, p);
						if (lastPoint != null) {
							// Example: moving from 0-0 straight to 0-2 selects 0-1 first, links
							// 0-0 → 0-1 → 0-2, and adds both new nodes to currentPath in that
							// order.
							if (midPoint != null) {
								//中间也有点
								midPoint.selected = true;
								midPoint.drawable = selectedDrawable;
								lastPoint.next = midPoint;
								lastPoint = midPoint;
								currentPath.add(lastPoint);
							}
							//设置下一点为该p点
							lastPoint.next = p;
						}
						lastPoint = p;
						currentPath.add(lastPoint);
						touchedPoint = p;
					}
					break;
				}
			}
		}

		return touchedPoint;
	}

	/*
	 * 从起点开始，依次绘制密码轨迹
	 */
	private void drawPathFrom(Canvas canvas, PatternPoint startPoint) {
		if (startPoint != null) {
			PatternPoint nextPoint = startPoint.next;
			if (nextPoint != null) {
				canvas.drawLine(startPoint.centerX, startPoint.centerY, nextPoint.centerX, nextPoint.centerY, linePaint);
				drawPathFrom(canvas, nextPoint);
			}
		}
	}

	/*
	 * 将触摸点与经过点连接起来
	 */
	private void drawPendingLine(Canvas canvas) {
		if (lastPoint != null) {
			canvas.drawLine(lastPoint.centerX, lastPoint.centerY, touchX, touchY, linePaint);
		}
	}

	/*
	 * 如果鼠标按下点，上一个点和下一个点这三个点存在第三点，则查找出来
	 */
	private PatternPoint findNextPoint(PatternPoint fromPoint, PatternPoint toPoint) {
		if (fromPoint != null && toPoint != null) {
			int dx = Math.abs(fromPoint.centerX - toPoint.centerX);
			int dy = Math.abs(fromPoint.centerY - toPoint.centerY);
			// The middle coordinate is half the gap plus half a cell, which equals the middle
			// centre only when the two nodes are two cells apart. With cellSize 200, X values 100
			// and 500 give dx 400 and cx 300. Adjacent nodes give cx 200, half a cell from each
			// centre and outside hitRange, so no node is found.
			int cx = dx == 0 ? fromPoint.centerX : dx / 2 + cellSize / 2;
			int cy = dy == 0 ? fromPoint.centerY : dy / 2 + cellSize / 2;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					PatternPoint p = points[i][j];
					dx = Math.abs(cx - p.centerX);
					dy = Math.abs(cy - p.centerY);
					if (dx <= hitRange && dy <= hitRange) {
						if (!p.selected)
							return p;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 手机振动
	 */
	public void vibrate() {
		if (vibrator == null)
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
	}
	
	private void shake() {
		int shakeFrequency = DisplayUtils.dipToPx(context, 8);
		// Slides the view horizontally between -8 dp and +8 dp. CycleInterpolator(2) makes two
		// full swings within the 300 ms duration.
		Animation shakeAnimation = new TranslateAnimation(-1 * shakeFrequency, shakeFrequency, 0, 0);
		shakeAnimation.setFillAfter(false);
		shakeAnimation.setDuration(300);
		shakeAnimation.setInterpolator(new CycleInterpolator(2));//振动次数
		vibrate();
		startAnimation(shakeAnimation);
	}

	public void reset() {
		lastPoint = null;
		startPoint = null;		
		finished = false;
		touchX = 0;
		touchY = 0;
		currentPath.clear();
		initPoints();
		postInvalidate();//重绘界面
	}
}
