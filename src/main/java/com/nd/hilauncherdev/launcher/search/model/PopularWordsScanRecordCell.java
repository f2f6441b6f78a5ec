/*
 * Draws one row of the search-history list onto a Canvas inside a given Rect and answers hit tests
 * for it. A record row shows a history icon, dark left-aligned text and a divider on its bottom
 * edge. The delete row shows centered red text with a delete icon just to its left. The isDel flag
 * picks the kind once, at construction. Every position is worked out from the Rect each time draw
 * runs, so the Rect must be laid out first.
 */
package com.nd.hilauncherdev.launcher.search.model;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

public class PopularWordsScanRecordCell {
	
	/** @category 画笔*/
	private Paint mPaint;
	/** @category 保存每个条记录文本区域范围*/
	private Rect mBound;
	/** @category 保存删除图标的绘图范围*/
	private Rect mIconBound;
	/** @category 保存图标背景的绘图范围*/
	private Rect mIconBoundBackgroud;
	/** @category 是否为删除键*/
	private boolean mIsDel;
	/** @category 图标*/
	private Drawable mIcon;
	/** @category 本页context*/
	private Context mContext;
	/** @category 本页显示文字*/
	private String mScanRecordText;
	
	/** @category 构造函数*/
	public PopularWordsScanRecordCell(Context context, String text, Rect rect, boolean isDel){
		mScanRecordText = text;
		// The caller's Rect is kept by reference, so later changes the caller makes to it move
		// both this row's drawing and its hit area.
		mBound = rect;
		mIsDel = isDel;
		mPaint = new Paint();
		mPaint.setStrokeWidth(3f);
		mPaint.setAntiAlias(true);
		mContext = context;
		mIcon = context.getResources().getDrawable(R.drawable.launcher_search_history);
		mIconBound = new Rect();
		mIconBoundBackgroud = new Rect();
	}
	
	/** @category 绘图函数*/
	public void draw(Canvas canvas){
		if(!mIsDel){
			mPaint.setStyle(Paint.Style.FILL);
			// The icon box runs from 14 dp to 33 dp past the left edge and is 19 dp tall, centered
			// vertically; for a row from y 0 to 60 at 1 px per dp it covers about y 20 to 40.
			mIconBound.set(mBound.left + DisplayUtils.dip2px(mContext, 14), mBound.top + mBound.height()/2-DisplayUtils.dip2px(mContext, 9.5F),
					mBound.left + DisplayUtils.dip2px(mContext, 33), mBound.top + mBound.height()/2+DisplayUtils.dip2px(mContext, 9.5F));
			canvas.drawRect(mIconBoundBackgroud, mPaint);
			mIcon.setBounds(mIconBound);
			mIcon.setCallback(null);
			mIcon.draw(canvas);
			mPaint.setColor(Color.parseColor("#434343"));
			mPaint.setTextSize(DisplayUtils.spToPx(mContext, 14));
			FontMetricsInt fontMetrics = mPaint.getFontMetricsInt(); 
			// Centers the text's font box vertically. Example: for a row from 0 to 60 with font
			// top -20 and bottom 5, (60 - 5 - 20) / 2 + 20 = 17 + 20 = 37, so the glyphs span 17
			// to 42.
			int mscantextBaseline = mBound.top + 
								(mBound.bottom - mBound.top - fontMetrics.bottom + fontMetrics.top) / 2 -
								fontMetrics.top;
			// The text starts 43 dp from the left, which leaves a 10 dp gap after the icon's right
			// edge at 33 dp.
			canvas.drawText(mScanRecordText, mBound.left + DisplayUtils.dip2px(mContext, 43), mscantextBaseline, mPaint);
		}else{
			mPaint.setColor(Color.parseColor("#e04d41"));
			// Center alignment is set only here and stays on this paint afterwards. Because mIsDel
			// never changes after construction, the record branch never draws with it.
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(DisplayUtils.spToPx(mContext, 14));
			FontMetricsInt mdelSearchRecordFontMetrics = mPaint.getFontMetricsInt(); 
			int mdelSearchRecordBaseline = mBound.top + 
							(mBound.bottom - mBound.top - mdelSearchRecordFontMetrics.bottom + mdelSearchRecordFontMetrics.top) / 2 -
							mdelSearchRecordFontMetrics.top;
			// The x value is the left edge plus half the width, so the text is centered on the
			// row.
			canvas.drawText(mScanRecordText, mBound.left + mBound.width()/2, mdelSearchRecordBaseline, mPaint);
			float mdelSearchRecordTextWidth = mPaint.measureText(mScanRecordText);
			// The delete icon is loaded from resources again on every draw.
			Drawable mIconImage = mContext.getResources().getDrawable(R.drawable.launcher_search_scanrecords_del);
			mIconImage.setCallback(null);
			// The icon is 19 dp wide, and its right edge sits 7 dp before the centered text
			// begins. Example: with a row width of 200 and a text width of 80, the text starts at
			// 60, so the icon spans 34 to 53 from the left edge.
			mIconImage.setBounds(mBound.left + mBound.width()/2-(int)mdelSearchRecordTextWidth/2-DisplayUtils.dip2px(mContext, 26),
					mBound.top + mBound.height()/2-DisplayUtils.dip2px(mContext, 9.5F), mBound.left + mBound.width()/2 - (int)mdelSearchRecordTextWidth/2-DisplayUtils.dip2px(mContext, 7),
					mBound.top + mBound.height()/2+DisplayUtils.dip2px(mContext, 9.5F));
			mIconImage.draw(canvas);
		}
		if(!mIsDel){
			// The divider uses a 1 px stroke set here, which then stays on the paint in place of
			// the constructor's 3 px; the line is inset 10 dp at each end.
			mPaint.setColor(Color.parseColor("#30000000"));
			mPaint.setStrokeWidth(1f);
			canvas.drawLine(mBound.left + DisplayUtils.dip2px(mContext, 10), mBound.bottom, mBound.right - DisplayUtils.dip2px(mContext, 10), mBound.bottom, mPaint);
		}
	}
	
	/** @category 判断点击的点是否落在本区域当中*/
	public boolean isContains(float x, float y) {
		// Coordinates are truncated to int, and Rect.contains leaves out the right and bottom
		// edges, so a tap at x = 99.7 is tested as 99.
		return mBound.contains((int)x, (int)y);
	}
	
	/** @category 返回显示内容*/
	public String getScanRecordText(){
		return mScanRecordText;
	}
}
