/*
 * Draws a filled wave shape behind its children: a mirrored sine curve that WaveThread animates by
 * shifting phase while loading, or a single arch when flat. WaveThread changes phase off the UI
 * thread and sends message 1 to frameHandler, which invalidates so that onDraw rebuilds the path
 * on the main thread. Outside the flat look, a small indicator drawable rides the wave at the
 * centre.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bd.android.mobolauncher.R;

/**
 * 波纹View
 */
public class WaveLayout extends FrameLayout {

	/** 布局宽度 */
	private int viewWidth;

	/** 布局高度 */
	private int viewHeight;

	private Paint paint;

	private Path wavePath;

	private int waveColor = 0xb265bcfc;

	/**
	 * Wave phase in degrees, stepped down by WaveThread and wrapped from 0 back to 360.
	 */
	int phase = 360;

	/**
	 * Set from the panel height; it lowers the flat arch's base by a quarter of its value.
	 */
	int waveOffset;

	private float waveShift = -50;

	private float waveSpeed = 1f;

	private int waveDensity = 40;

	int frameDelay = 5;

	boolean loading = false;

	private boolean flat = false;

	Drawable indicator = null;

	/**
	 * Created on the constructing thread, so invalidate runs there even though the messages come
	 * from WaveThread.
	 */
	Handler frameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	public WaveLayout(Context context) {
		super(context);
		init(context);
	}

	public WaveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaveLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateWidth();
	}

	/**
	 * @descrpition 更新视图宽度
	 */
	private void updateWidth() {
		// getWidth reflects the last layout, so on the first measure it can still be 0, and the
		// path stays empty until a later pass.
		viewWidth = getWidth();
	}

	private void init(Context context) {
		// Without this, a FrameLayout skips onDraw and the wave would never be drawn.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(waveColor);
		wavePath = new Path();
		indicator = context.getResources().getDrawable(R.drawable.icon_loading);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setLabel(String text) {
	}

	public void stopWave() {
		// Clearing loading ends the WaveThread loop after its current sleep.
		loading = false;
		flat = false;
	}

	public void startWave() {
		loading = true;
		flat = false;
		new WaveThread(this).start();
	}

	public void setWaveHeight(int height) {
	}

	public void setBottomPadding(int px) {
		setPadding(0, 0, 0, px);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewHeight = getHeight();
		if (loading) {
			drawWave();
			canvas.drawPath(wavePath, paint);
			drawIndicator(canvas);
		} else if (flat) {
			drawFlatWave();
			canvas.drawPath(wavePath, paint);
		} else {
			drawWave();
			canvas.drawPath(wavePath, paint);
			drawIndicator(canvas);
		}
	}

	private void drawIndicator(Canvas canvas) {
		int x = viewWidth / 2;
		// At the centre column the angle term reduces to phase, so the icon sits at h/2 +
		// (h/4)·sin(phase), following the wave as it moves.
		int y = (int) (viewHeight / 2 / 2 * Math.sin((Math.abs(x * 540f / viewWidth - 270) + phase) * Math.PI / 180)
				+ viewHeight / 2);
		int ih = indicator.getIntrinsicHeight();
		int iw = indicator.getIntrinsicWidth();
		indicator.setBounds(x - (iw / 2), y - (ih / 2), x + (iw / 2), y + (ih / 2));
		canvas.save();
		// The icon is drawn at a quarter of its intrinsic size, scaled about its centre point.
		canvas.scale(0.25f, 0.25f, viewWidth / 2, y);
		indicator.draw(canvas);
		canvas.restore();
	}

	/**
	 * 绘制弧形水波
	 */
	private void drawFlatWave() {
		// The arch runs from baseHeight at both edges up to y 0 at mid width; with a height of 60
		// and an offset of 60 the base is 45. The path closes far below the view so the fill
		// covers everything under the curve.
		int baseHeight = getHeight() - waveOffset / 4;
		wavePath.reset();
		for (int i = 0; i < viewWidth; i++) {
			int y = (int) (baseHeight - baseHeight * Math.sin(i * 180f / viewWidth * Math.PI / 180));
			if (i == 0) {
				wavePath.moveTo(i, y);
			}
			wavePath.quadTo(i, y, i + 1, y);
		}
		wavePath.lineTo(viewWidth, viewHeight * 5);
		wavePath.lineTo(0, viewHeight * 5);
		wavePath.close();
	}

	/**
	 * 绘制正弦水波
	 */
	private void drawWave() {
		wavePath.reset();
		int k = viewHeight / 4;
		int base = viewHeight / 4;
		for (int i = 0; i < viewWidth; i++) {
			// Angles mirror about mid width, running from 270 degrees down to 0 and back, so the
			// curve is symmetric; it centres on h/2 with amplitude h/4, so a height of 40 gives y
			// from 10 to 30.
			int y = (int) (k * 2 + base * Math.sin((Math.abs(i * 540f / viewWidth - 270) + phase) * Math.PI / 180));
			if (i == 0) {
				wavePath.moveTo(i, y);
			}
			wavePath.quadTo(i, y, i + 1, y);
		}
		wavePath.lineTo(viewWidth, viewHeight);
		wavePath.lineTo(0, viewHeight);
		wavePath.close();
	}

	public void setFlat(boolean flat) {
		// Redraws only on a real change.
		if (this.flat != flat) {
			this.flat = flat;
			this.invalidate();
		}
	}

	/**
	 * @description : 设置偏移量
	 * @param offset
	 *            偏移量
	 */
	public void setOffset(int offset) {
		this.waveOffset = offset;
	}
}
