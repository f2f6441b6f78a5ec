/*
 * Keeps the launcher's wallpaper in step with the workspace pages, either through the system
 * WallpaperManager or by drawing the wallpaper bitmap itself. updateWallpaperScroll works out a
 * scroll base and page count from the screen group. It then hands the scroll position to
 * applyWallpaperOffset, which turns it into a 0..1 fraction and stores it in wallpaperOffset.
 * applyWallpaperOffsets either sends that fraction to the system or, in scaled-bitmap mode, keeps
 * it as scrollRatio for drawWallpaper. drawRollingWallpaper reads the stored fraction to
 * cross-fade two slices of one bitmap during wrap-around scrolls. setScreenGroup,
 * setWorkspaceLayer and setDragLayer must be called before the scroll and draw methods, which
 * dereference those fields without checks.
 */
package com.nd.hilauncherdev.launcher.support;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.nd.hilauncherdev.framework.effect.WallpaperFilterView;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.screens.DragLayer;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.lang.ref.WeakReference;

public class WallpaperScroller {
	/**
	 * Created eagerly, so getInstance never returns null and every caller shares the same fields.
	 */
	private static WallpaperScroller sInstance = new WallpaperScroller();

	/**
	 * Static and shared across callers; the two enable methods keep at most one of these flags
	 * true, and updateWallpaperScroll uses them to drop one kind of call while the navigation page
	 * shows.
	 */
	private static boolean scrollingLeft = false;
	private static boolean scrollingRight = false;
	Paint paint;
	//Bitmap present wallpaper after scaling
    Bitmap scaledWallpaper;
    /**
     * Last horizontal fraction handed to applyWallpaperOffsets in scaled-bitmap mode;
     * drawWallpaper multiplies it by bitmapOverflow to get the bitmap's left shift.
     */
    public float scrollRatio;
    private Matrix matrix;
	/*绑定层*/
	private ScreenViewGroup screenGroup;
	private WorkspaceLayer workspaceLayer;
	private WallpaperManager wallpaperManager = null;
	/*壁纸的取景框位置*/
	private float wallpaperOffset = 0f;
	/*每页宽度*/
	private int pageWidth = 0;
	/*滚动的基准偏移*/
	private int scrollBase = 0;
	/**
	 * Set when drawRollingWallpaper shifts the scroll past the last page while the navigation page
	 * shows. The next skip-animation draw consumes it by moving the destination back by
	 * (childCount - 1) pages, and any non-skip draw clears it.
	 */
	private boolean wrapPending = false;
	/**
	 * Number of pages the fraction is spread over; pageToFraction divides by it, and
	 * updateWallpaperScroll sets it before each applyWallpaperOffset call.
	 */
	private int pageCount;
	/*是否循环滚动*/
	private boolean cycleEnabled;

	/*是否允许滚动*/
	private boolean rollingEnabled = true;
	
	//Width required for scaling
    int desiredWidth = 0; 
    //Height required for scaling
    int desiredHeight = 0;
    /**
     * Reused buffer for the canvas matrix in drawFilterOverlay, so no array is allocated per
     * frame.
     */
    float[] matrixValues = new float[9];
	//dragLayer塞到这个类里面的
    DragLayer dragLayer;

    //Bitmap overflow condition for scaling
    public float bitmapOverflow;
    /**
     * Offset last used to invalidate the drag layer; an unchanged offset causes no redraw.
     */
    float lastOffsetX = 0.0f;

	private WallpaperScroller(){
		paint = new Paint();
	}

	public static WallpaperScroller getInstance(){
		return sInstance;
	}
	
	/**
	 * Created lazily from the launcher context on first use and cached for later calls.
	 */
	public WallpaperManager getWallpaperManager(){
		if(wallpaperManager == null){
			wallpaperManager = WallpaperManager.getInstance(LauncherConfig.getContext());
		}
		return wallpaperManager;
	}
	
	public void setScreenGroup(ScreenViewGroup group){
		screenGroup = group;
	}
	
	public void setWorkspaceLayer(WorkspaceLayer layer){
		workspaceLayer = layer;
	}
	
	public static void enableScrollingLeft(){
		scrollingLeft = true;
		scrollingRight = false;
	}
	
	public static void enableScrollingRight(){
		scrollingLeft = false;
		scrollingRight = true;
	}

	/**
	 * The workspace layer takes the scroll: its own moves move the wallpaper, and the direct page
	 * offsets (skipWorkspaceAnimation) are skipped while its navigation page shows.
	 */
	public static void startLayerScroll(){
		enableScrollingRight();
	}

	/**
	 * The workspace layer gives the scroll back: only the direct page offsets move the wallpaper
	 * while its navigation page shows.
	 */
	public static void stopLayerScroll(){
		enableScrollingLeft();
	}

	/**
	 * At start: the wallpaper size suited to the screen is asked for.
	 */
	public void init(BaseLauncher launcher){
		suggestWallpaperDimensions(launcher);
	}

	/**
	 * The wallpaper may have changed while the launcher was away: the drawn copy is read again on
	 * the next draw.
	 */
	public static void refresh(Context context){
		sInstance.scaledWallpaper = null;
	}

	/**
	 * 更新壁纸滚动效果
	 * @param context
	 * @param scrollX 当前的X轴偏移量
	 * @param skipWorkspaceAnimation
	 */
	public void updateWallpaperScroll(final Context context, final int scrollX, final boolean skipWorkspaceAnimation){
		// With the navigation page showing, stopLayerScroll's state drops workspace-driven calls
		// and startLayerScroll's state drops the direct page-offset calls. This keeps the two
		// sources from moving the wallpaper at once.
		if (workspaceLayer.isChildVisible() && scrollingLeft && !skipWorkspaceAnimation) return;

		if (workspaceLayer.isChildVisible() && scrollingRight && skipWorkspaceAnimation) return;

		// With rolling off in preferences, nothing is updated, so wallpaperOffset keeps its last
		// value.
		if(LauncherPrefs.isRollingWallpaperEnabled(context) == false) return;

		// Cached in the field because applyWallpaperOffset reads it to decide whether an
		// out-of-range scroll wraps.
		cycleEnabled = LauncherSettings.getInstance().isWallpaperCycleEnabled();

		// The page width is read on every call, so a changed layout is picked up. A zero value
		// keeps the last known width.
		int currentPageWidth = screenGroup.getPageWidth();
		if(currentPageWidth != 0){
			pageWidth = currentPageWidth;
		}

		// scrollBase is the scroll position of the last page. Example with 5 children and
		// pageWidth 1080: 5400 while the navigation page shows, 4320 otherwise, because the extra
		// page shifts everything by one width.
		if (workspaceLayer.isChildVisible()) {
			scrollBase = screenGroup.getChildCount() * pageWidth;
		} else {
			scrollBase = screenGroup.getChildCount() * pageWidth - pageWidth;
		}
		
		if(isCycleMode()){
			pageCount = screenGroup.getChildCount();
			applyWallpaperOffset(scrollBase, scrollX, skipWorkspaceAnimation);
		}else{
			// The extra page (navigation page, or the add-page slot in rolling-cycle mode) counts
			// as a page, so the fraction is spread over childCount + 1. Every branch then calls
			// applyWallpaperOffset the same way.
			if(workspaceLayer.isChildVisible() || (LauncherSettings.getInstance().isRollingCycle() && screenGroup.isAddPageAllowed())){
				pageCount = screenGroup.getChildCount() + 1;
				applyWallpaperOffset(scrollBase, scrollX, skipWorkspaceAnimation);
			}else{
				pageCount = screenGroup.getChildCount();
				applyWallpaperOffset(scrollBase, scrollX, skipWorkspaceAnimation);
			}
		}
	}
	
	/**
	 * 应用壁纸偏移量
	 * @param base 每页滚动偏移的基准值 
	 */
	private void applyWallpaperOffset(int base, final int offset, final boolean skipAnimation){
		
		// Local copy, so the wrap adjustments below change only the value used for the fraction,
		// not the caller's scroll.
		int lScrollX = offset;
	
		// In cycle mode, while on the last screen with the navigation page showing, scrolls into
		// the first page widths are moved to the far end so the wallpaper continues past the last
		// page. The three checks run in order on the already-adjusted value.
		if(isCycleMode()){
			//循环model
			if(workspaceLayer.isChildVisible() && ( lScrollX <= pageWidth + pageWidth/2 && lScrollX >= pageWidth)
					&& screenGroup.getCurrentScreen() == screenGroup.getChildCount()-1 && skipAnimation == false){
				// Example with 5 children and pageWidth 1080: a scroll of 1200 becomes 1200 +
				// 3*1080 = 4440.
				lScrollX = lScrollX + (screenGroup.getChildCount()-2)*pageWidth;
			}

			// Same example: a scroll of 1700 is not changed by the first check and becomes 1700 +
			// 4*1080 = 6020, beyond base, so the wrap branch below handles it.
			if(workspaceLayer.isChildVisible() && ( lScrollX <= pageWidth*2 && lScrollX >= pageWidth + pageWidth/2)
					&& screenGroup.getCurrentScreen() == screenGroup.getChildCount()-1 && skipAnimation == false){
				lScrollX = lScrollX + (screenGroup.getChildCount()-1)*pageWidth;
			}

			// More than half a page left of zero is pushed two further widths left, deeper into
			// the wrap-to-last-page half.
			if(workspaceLayer.isChildVisible() && ( lScrollX <= -pageWidth/2)
					&& screenGroup.getCurrentScreen() == screenGroup.getChildCount()-1 && skipAnimation == false){
				lScrollX = lScrollX - pageWidth*2;
			}

		}else{
			//非循环model
			if((workspaceLayer.isChildVisible() || (LauncherSettings.getInstance().isRollingCycle() && screenGroup.isAddPageAllowed())) && skipAnimation){
				// Skip calls count the extra page in front, so base and scroll both move one width
				// right to match pageCount = childCount + 1.
				base = base + pageWidth;
				lScrollX = lScrollX + pageWidth;
			}
			// Without cycle mode, a scroll into the second page width from the last screen is
			// moved past the last page. Example with 5 children and 1080: 1500 becomes 1500 + 4320
			// = 5820.
			if(workspaceLayer.isChildVisible() && ( lScrollX <= pageWidth*2 && lScrollX >= pageWidth)
					&& screenGroup.getCurrentScreen() == screenGroup.getChildCount()-1 && skipAnimation == false){
				lScrollX = lScrollX + (screenGroup.getChildCount()-1)*pageWidth;
			}
		}
		
		IBinder token = screenGroup.getWindowToken();
		if(token != null){
			// With no window token the system offsets cannot be applied, so nothing is set and
			// wallpaperOffset keeps its old value.
			final boolean fixedWallpaper = PathUtils.isWallpaperFixed(LauncherConfig.getLauncher());
			if(fixedWallpaper){
				getWallpaperManager().setWallpaperOffsetSteps(0f, 0f);
			}else{
				// Steps of 1/(pageCount - 1) tell the system how many page positions the wallpaper
				// has; example: 5 pages give 0.25.
				getWallpaperManager().setWallpaperOffsetSteps(1.0f / (pageCount - 1), 0);
			}
			float xOffset = 0f;
			// Wrap handling runs only when the wallpaper cycles and the scroll lies before the
			// first page or after base.
			if(cycleEnabled && (cycleEnabled && (lScrollX < 0 || lScrollX > base))){
				//到第一屏左滑或者到最后一屏右滑会进入此，
				int l = 0;
				if(lScrollX > base){
					//最后一屏往右滚动
					//壁纸取景框先慢慢向后滑，到二分之一位置后再快速滑到第一屏的位置
					if(lScrollX <= pageWidth/2 + base){
						// First half page past the end moves the wallpaper at half speed toward
						// base + pageWidth/2. Example with base 4320, pageWidth 1080, pageCount 5
						// and scroll 4860: l = 4590, fraction (4.25 + 0.5)/5 = 0.95.
						l = Math.min(base + (lScrollX - base)/2, base + pageWidth/2);
						xOffset = pageToFraction(l);
					}else{
						// Beyond half a page the wallpaper jumps to the start and eases in from
						// -pageWidth/2. Same numbers, scroll 5000: l = max(-200, -540) = -200,
						// fraction about 0.063.
						l = Math.max((lScrollX - base - pageWidth)/2, -pageWidth/2);
						xOffset = pageToFraction(l);
					}
				}else if(lScrollX < 0){
					//第一屏往左滚动
					//壁纸取景框先慢慢地向前滑动，到二分之一位置后再快速滑到最后一屏的位置
					if(lScrollX >= - pageWidth/2){
						// First half page before zero moves at half speed to the left. Example: a
						// scroll of -400 gives l = -200.
						l = Math.max(lScrollX/2, -pageWidth/2);
						xOffset = pageToFraction(l);
					}else{
						// Beyond half a page it jumps to the end. Example: a scroll of -700 gives
						// l = 190 + 4320 = 4510, fraction about 0.935 with pageCount 5.
						l = Math.min((pageWidth + lScrollX)/2 + base, base + pageWidth/2);
						xOffset = pageToFraction(l);
					}
				}
			}else{
				// In the normal case the fraction is clamped to 0..1, so overscroll at either end
				// holds the wallpaper at its edge.
				xOffset = Math.max(0f, Math.min(pageToFraction(lScrollX), 1f));
			}
	
			// Stored after applying because drawRollingWallpaper reads this fraction to pick its
			// source slice.
			applyWallpaperOffsets(token, xOffset, 0f);
	
			//记住壁纸的当前偏移量
			wallpaperOffset = xOffset;
		}
	}
	
	/**
	 * 获取页面对应的偏移量
	 * @param x X轴滚动偏移
	 */
	private float pageToFraction(final int x){
		// Maps a scroll position to the fraction at the middle of its page. Example with pageWidth
		// 1080 and pageCount 5: 0 gives 0.1 and 1080 gives 0.3.
		return ((float)x/pageWidth + 0.5f)/pageCount;
	}
	/**
	 * Subtracts the fraction of the last page (or the page before it in cycle mode) from an
	 * offset, halving the result in cycle mode; offsetToPage applies the inverse.
	 */
	private float offsetFromPage(float offset, int base)
	{
		if (isCycleMode())
	    	return (offset - pageToFraction(base - this.pageWidth)) / 2f;
		return offset - pageToFraction(base);
	}
	/**
	 * Inverse of offsetFromPage. Cycle mode doubles the offset before adding the same page
	 * fraction back, so offsetToPage(offsetFromPage(x, b), b) returns x.
	 */
	private float offsetToPage(final float offset, final int base){
		if(isCycleMode()){
			return offset * 2 + pageToFraction(base - this.pageWidth);
		}
		return offset + pageToFraction(base);
	}
	/**
	 * Shifts an offset at the end back toward the start. Example, non-cycle with base 4320,
	 * pageWidth 1080 and pageCount 5: 0.95 - 0.9 = 0.05.
	 */
	private float rollingOffsetBack(float offset, int base){
		if(isCycleMode()){
			return offset - pageToFraction(base - this.pageWidth);
		}
		return offset - pageToFraction(base);
	}
	/**
	 * Opposite of rollingOffsetBack; same example: 0.05 + 0.9 = 0.95.
	 */
	private float rollingOffsetForward(float offset, int base){
		if(isCycleMode()){
			return pageToFraction(base - this.pageWidth) + offset;
		}
		return pageToFraction(base) + offset;
	}

	/**
	 * 绘制滚动壁纸
	 * @param canvas
	 * @param skipWorkspaceAnimation
	 * @param scrollX 当前的X轴偏移量
	 * @param right 目标区域右边界
	 * @param left 目标区域左边界
	 */
	public void drawRollingWallpaper(final Canvas canvas, final boolean skipWorkspaceAnimation, final int scrollX, final int right, final int left){
		// Cleared by the catch block below; nothing in this class sets it back to true, so one
		// failure stops rolling drawing from then on.
		if(rollingEnabled == false) return;

		//如果开启了动态壁纸,则不使用循环卷动壁纸
		if(getWallpaperManager().getWallpaperInfo() != null) return;

		// Any failure in the drawing below, including a non-bitmap wallpaper drawable, lands in
		// the catch block.
		try{	
			int lScrollX = scrollX;
			// Mirrors applyWallpaperOffset's non-cycle wrap, so the drawn position matches the
			// stored fraction, and flags the shift for the destination fix-up in the skip branch.
			if(workspaceLayer.isChildVisible() && (lScrollX <= pageWidth*2 && lScrollX >= pageWidth)
					&& screenGroup.getCurrentScreen() == screenGroup.getChildCount()-1){
				lScrollX = lScrollX + (screenGroup.getChildCount() - 1) * pageWidth;
				wrapPending = true;
			}
			
			/*绘制自定义滚动的壁纸*/
			Rect viewport = new Rect();
			// The visible frame supplies the bottom edge for source and destination; the top is
			// forced to 0 so the slice starts at the top of the bitmap.
			screenGroup.getWindowVisibleDisplayFrame(viewport);
			viewport.top = 0;
			
			// A null result (no wallpaper drawable, or one smaller than the screen) returns at
			// once, which also skips the filter overlay at the end.
			final Bitmap wallpaperBitmap = getDrawingCache();
			if(wallpaperBitmap == null){
				return;
			}
			
			int srcLeft;
			Rect srcRect;
			Rect dstRect;
			int alpha;
			// Non-skip draws measure distance from 0; skip draws measure it from scrollBase.
			if (skipWorkspaceAnimation == false){
				wrapPending = false;
				// Alpha grows with distance, capped at one page. Example with pageWidth 1080 and
				// scroll 540: 540/1080*255 = 127.
				int distance = Math.min(Math.abs(lScrollX), pageWidth);
				alpha = (int)((float) distance / pageWidth * 255.0F);
				// From half a page left of zero onward, the slice ahead is faded in over the
				// current one; further left, the slice behind is blended at 255 - alpha.
				if(lScrollX >= -pageWidth/2){
					Paint currentPaint = new Paint();
					currentPaint.setAlpha(255);
					// The slice is pageWidth wide, and its left edge is the stored fraction of the
					// bitmap's spare width. Example: 0.5 with a 2160-wide bitmap and 1080 pages
					// gives 540.
					srcLeft = (int)(wallpaperOffset * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = srcLeft;
					srcRect.right = (srcLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					dstRect = new Rect();
					// The destination follows the scroll so the slice moves with the pages.
					// Without the navigation page, everything is one page to the left, matching
					// scrollBase.
					dstRect.left = (left + lScrollX);
					dstRect.right = (right + lScrollX);
					// Without the navigation page, pages sit one width further left, matching the
					// smaller scrollBase.
					if(workspaceLayer.isChildVisible() == false){
						dstRect.left = (dstRect.left - pageWidth);
						dstRect.right = (dstRect.right - pageWidth);
					}
					dstRect.top = 0;
					dstRect.bottom = (srcRect.bottom - srcRect.top);
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, currentPaint);
					//绘制后一个图
					Paint nextPaint = new Paint();
					// Drawn over the same destination, so at alpha 0 only the current slice shows
					// and at one full page only the forward slice shows.
					int nextAlpha = Math.min(Math.max(alpha, 0), 255);
					nextPaint.setAlpha(nextAlpha);
					// The forward slice comes from rollingOffsetForward, which moves the stored
					// fraction from the start region to the end.
					srcLeft = (int)(rollingOffsetForward(wallpaperOffset, scrollBase) * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = srcLeft;
					srcRect.right = (srcLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, nextPaint);
				}else{
					// Same current slice as the branch above; only the blended slice and its alpha
					// differ.
					Paint currentPaint = new Paint();
					currentPaint.setAlpha(255);
					int currentLeft = (int)(wallpaperOffset * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = currentLeft;
					srcRect.right = (currentLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					dstRect = new Rect();
					dstRect.left = (left + lScrollX);
					dstRect.right = (right + lScrollX);
					if(workspaceLayer.isChildVisible() == false){
						dstRect.left = (dstRect.left - pageWidth);
						dstRect.right = (dstRect.right - pageWidth);
					}
					dstRect.top = 0;
					dstRect.bottom = (srcRect.bottom - srcRect.top);
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, currentPaint);
					//绘制前一个图
					Paint previousPaint = new Paint();
					// The inverse alpha weights the backward slice most near zero distance and
					// fades it out over one page.
					int previousAlpha = Math.min(Math.max(255 - alpha, 0), 255);
					previousPaint.setAlpha(previousAlpha);
					// The backward slice comes from rollingOffsetBack, which moves the stored
					// fraction from the end region to the start.
					int previousLeft = (int)(rollingOffsetBack(wallpaperOffset, scrollBase) * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = previousLeft;
					srcRect.right = (previousLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, previousPaint);
				}
			}else{
				// Example with scrollBase 4320, pageWidth 1080 and scroll 4860: distance 540,
				// alpha 127.
				int baseDistance = Math.abs(lScrollX - scrollBase);
				int distance = Math.min(baseDistance, pageWidth);
				alpha = (int)((float) distance / pageWidth * 255.0F);
				// Up to half a page past the base the previous slice is overlaid at alpha; further
				// on, the next slice at 255 - alpha.
				if(lScrollX <= scrollBase + pageWidth/2){
					Paint currentPaint = new Paint();
					currentPaint.setAlpha(255);
					srcLeft = (int)(wallpaperOffset * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = srcLeft;
					srcRect.right = (srcLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					dstRect = new Rect();
					dstRect.left = (left + lScrollX);
					dstRect.right = (right + lScrollX);
					if(workspaceLayer.isChildVisible() == false){
						dstRect.left = (dstRect.left - pageWidth);
						dstRect.right = (dstRect.right - pageWidth);
					}
					// Consumes the shift made at the top of this method, pulling the destination
					// back by (childCount - 1) pages so it lines up with the pages on screen.
					if(wrapPending){
						wrapPending = false;
						dstRect.left = (dstRect.left - (screenGroup.getChildCount() - 1) * pageWidth);
						dstRect.right = (dstRect.right - (screenGroup.getChildCount() - 1) * pageWidth);
					}
					dstRect.top = 0;
					dstRect.bottom = (srcRect.bottom - srcRect.top);
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, currentPaint);
					//绘制前一个图
					Paint previousPaint = new Paint();
					int previousAlpha = Math.min(Math.max(alpha, 0), 255);
					previousPaint.setAlpha(previousAlpha);
					// offsetFromPage takes the stored fraction back toward the start region for
					// the slice being faded in.
					int previousLeft = (int)(offsetFromPage(wallpaperOffset, scrollBase) * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = previousLeft;
					srcRect.right = (previousLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, previousPaint);
				}else{
					Paint currentPaint = new Paint();
					currentPaint.setAlpha(255);
					int currentLeft = (int)(wallpaperOffset * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = currentLeft;
					srcRect.right = (currentLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					dstRect = new Rect();
					dstRect.left = (left + lScrollX);
					dstRect.right = (right + lScrollX);
					if(workspaceLayer.isChildVisible() == false){
						dstRect.left = (dstRect.left - pageWidth);
						dstRect.right = (dstRect.right - pageWidth);
					}
					if(wrapPending){
						wrapPending = false;
						dstRect.left = (dstRect.left - (screenGroup.getChildCount() - 1) * pageWidth);
						dstRect.right = (dstRect.right - (screenGroup.getChildCount() - 1) * pageWidth);
					}
					dstRect.top = 0;
					dstRect.bottom = (srcRect.bottom - srcRect.top);
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, currentPaint);
		
					//绘制后一个图
					Paint nextPaint = new Paint();
					int nextAlpha = Math.min(Math.max(255 - alpha, 0), 255);
					nextPaint.setAlpha(nextAlpha);
					// offsetToPage undoes offsetFromPage, giving the slice on the far side of the
					// wrap.
					int nextLeft = (int)(offsetToPage(wallpaperOffset, scrollBase) * (wallpaperBitmap.getWidth() - pageWidth));
					srcRect = new Rect();
					srcRect.left = nextLeft;
					srcRect.right = (nextLeft + pageWidth);
					srcRect.top = viewport.top;
					srcRect.bottom = viewport.bottom;
					canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, nextPaint);				
				}
			}
		}catch (Exception e){
			// Disables rolling drawing permanently and logs, so a broken wallpaper is not retried
			// every frame.
			rollingEnabled = false;
			Log.w("updateRollingCycleWallpaper error", e.toString());
		}
		
		// Reached after a full draw or a caught failure, so the filter is still drawn over
		// whatever was painted.
		drawFilterOverlay(canvas);
	}
	
	public void onWorkspaceIdle(){
		
	}

	/**
	 * 获取最后一屏壁纸偏移百分比并应用
	 */
	public void updateWallpaperForLastScreen(final Context context, int scrollX, final int viewFullWidth, final int downX){
		
		// The same rolling preference gates this entry point as updateWallpaperScroll.
		if(LauncherPrefs.isRollingWallpaperEnabled(context) == false) return;
			
		//统计滚动页数
		int pageCount = screenGroup.getChildCount() - 1;
		
		// Needs at least two children; with fewer, nothing is applied and wallpaperOffset is
		// unchanged.
		if(pageCount - 1 >= 0){		
			View lLastScreen = screenGroup.getChildAt(pageCount - 1);
			// Farthest scroll still counted as in range: the right edge of the child at index
			// childCount - 2, minus the distance from downX to the full view width.
			int scrollXMax = lLastScreen.getRight() - (viewFullWidth - downX);
			boolean cycleEnabled = LauncherSettings.getInstance().isWallpaperCycleEnabled();
			
			IBinder token = screenGroup.getWindowToken();
			if(token != null){
				final boolean fixedWallpaper = PathUtils.isWallpaperFixed(context);
				if(fixedWallpaper){
					getWallpaperManager().setWallpaperOffsetSteps(0f, 0f);
				}else{
					//更新壁纸的步长
					getWallpaperManager().setWallpaperOffsetSteps(1.0f / pageCount, 0);
				}
				
				//偏移百分比
				final float xOffset;
				// Out-of-range scrolls while cycling reset the wallpaper to offset 0. The result
				// uses pageWidth as last set by updateWallpaperScroll, so that method must have
				// run with a non-zero width first.
				if(cycleEnabled == false || (cycleEnabled && (scrollX >= 0 && scrollX <= scrollXMax))){				
					//每页的壁纸偏移
					if(isCycleMode()){
						// Example with 5 children: pageCount goes from 4 back to 5, and scroll
						// 2160 with pageWidth 1080 gives (2 + 0.5)/5 = 0.5.
						pageCount += 1;
					}else{
						if(LauncherSettings.getInstance().isRollingCycle()){
							scrollX += pageWidth;
							// Rolling-cycle mode adds the extra page in front, so scroll and count
							// each grow by one page, as in applyWallpaperOffset's skip case.
							pageCount = pageCount + 1;
						}
					}
					//根据当前滚动,获取偏移百分比
					xOffset = Math.max(0f, Math.min(((float)scrollX/pageWidth + 0.5f)/pageCount, 1f));
				}else{
					// Out-of-range scrolls while cycling put the wallpaper at its left edge.
					xOffset = 0f;
				}
				
				applyWallpaperOffsets(token, xOffset, 0f);
				
				wallpaperOffset = xOffset;
			}
		}
	}
	
	/**
	 * Puts the wallpaper at its horizontal middle; nothing happens while the screen group has no
	 * window token.
	 */
	public void setCenterOffset() {
        float xOffset = 0.5f;
        applyOffset(xOffset);
    }

    private void applyOffset(float xOffset) {
        IBinder token = screenGroup.getWindowToken();
        if (token != null) {
        	applyWallpaperOffsets(token, xOffset, 0f);
        }
    }	

    /**
     * Function to set the desired wallpaper dimensions 
     * based on current screen dimensions.
     * @param context
     */
    public void suggestWallpaperDimensions(final Context context){
    	// Devices below API level 14 use the display-size method; newer ones use the real metrics,
    	// falling back to the legacy method on failure.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    		suggestDimensionsLegacy(context);
    	else
    		suggestDimensionsAbove14(context);
    }
    
    /**
     * Function to set the desired wallpaper dimensions 
     * based on current screen dimensions.
     * @param context
     */
    public void suggestDimensionsLegacy(final Context context){
    	BaseLauncher launcher = LauncherConfig.getLauncher();
    	if(launcher == null) return;
    	
    	WallpaperManager manager = WallpaperManager.getInstance(launcher);
    	final Display display = launcher.getWindowManager().getDefaultDisplay();
    	// Width takes the short side and height the long side, so the result is the same in either
    	// orientation.
    	boolean isPortrait = display.getWidth() < display.getHeight();
    	
    	int width = isPortrait ? display.getWidth() : display.getHeight();
		int height = isPortrait ? display.getHeight() : display.getWidth();        	
		// Tablets, apart from the models DeviceInfo excludes, get 6% more height. Example: 1920
		// becomes 2035.
		final float heightScale = 1.06f;
		if(isTabletDevice() && !isSpecialTablet() && heightScale > 1.0f){
			height = (int)(height * heightScale);
		}
		
    	// A fixed wallpaper needs one screen width; a scrolling one asks for two. Example: a
    	// 1080x1920 phone asks for 2160x1920.
    	if(PathUtils.isWallpaperFixed(context)){
    		desiredWidth = width;
    	} else{
    		desiredWidth = 2 * width;
    	}
    	
    	desiredHeight = height;  
    	
    	manager.suggestDesiredDimensions(desiredWidth, desiredHeight);
    }

  
    /**
     * Returns 1.10 whatever the sizes; suggestDimensionsAbove14 multiplies the long side by it for
     * the desired height on large screens.
     */
    private float getLargeScreenScale(int desiredWidth, int desiredHeight) {
		return 1.10f;
	}
    
    /**
     * Return the ratio we need to scale for wallpaper.
     * @param mWallpaperWidth
     * @param mWallpaperHeight
     * @return
     */
    private float getScreenScaleRatio(int mWallpaperWidth, int mWallpaperHeight) {
        // Linear in the aspect ratio. Example: a 2560x1600 screen gives 1.6*0.30769226 +
        // 1.0076923, which is about 1.5.
        return (float) mWallpaperWidth / mWallpaperHeight * 0.30769226f + 1.0076923f;
    }
    
    /**
     * Function to get current screen is large or not.
     * @param context 
     * @return 
     */
	private boolean isLargeScreen(Context context) { 
        // Only the size bits of screenLayout are kept, so the comparison below ignores the other
        // layout flags.
        int screenSize = context.getResources().getConfiguration().screenLayout & 
                         Configuration.SCREENLAYOUT_SIZE_MASK; 
        
        Log.e("screenSize", screenSize+"");
         
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||  
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){ 
            return true; 
        }
         
        return false; 
    }	
	
	/**
     * Function to set the desired wallpaper dimensions 
     * based on current screen dimensions.
     * Apply only to devices above ICS.
     * @param context
     */
    private void suggestDimensionsAbove14(final Context context){
    	BaseLauncher launcher = LauncherConfig.getLauncher();
    	if(launcher == null) return;
    	 
    	try{
    		DisplayMetrics metrics = new DisplayMetrics();
    	    Display display = launcher.getWindowManager().getDefaultDisplay();
    	    // getRealMetrics is called by reflection. A missing method or any other failure falls
    	    // back to suggestDimensionsLegacy in the catch block.
    	    display.getClass().getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
    		
    		// Width is the long side and height the short side, independent of orientation.
    		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
    		int height = Math.min(metrics.widthPixels, metrics.heightPixels);

    		int mWallpaperWidth = width;
    		int mWallpaperHeight = height;
    		
    		// Large screens: with 2560x1600, desiredWidth is about 2560*1.5 = 3840 and
    		// desiredHeight is 2560*1.10 = 2816.
    		if(isLargeScreen(context)){
    			Log.e("isScreenLarge", "isScreenLarge");
    			desiredWidth = (int) (mWallpaperWidth * getScreenScaleRatio(mWallpaperWidth, mWallpaperHeight));
    			desiredHeight = (int) (mWallpaperWidth * getLargeScreenScale(mWallpaperWidth, mWallpaperHeight));
    		} else {
    			// Otherwise, two short sides or the long side, whichever is wider, by the long
    			// side. Example: 1920x1080 gives 2160x1920.
    			desiredWidth = Math.max(2 * mWallpaperHeight, mWallpaperWidth);
    			desiredHeight = mWallpaperWidth;
    		}
    		// The suggestion is made on its own thread, which reads desiredWidth and desiredHeight
    		// from the fields when it runs.
    		new Thread("setWallpaperDimension"){
				@Override
				public void run(){
					// A fixed wallpaper asks for half the computed width, one screen instead of
					// two.
					if(PathUtils.isWallpaperFixed(context)){
						WallpaperManager.getInstance(context).suggestDesiredDimensions(desiredWidth / 2, desiredHeight);  
					} else{
						WallpaperManager.getInstance(context).suggestDesiredDimensions(desiredWidth, desiredHeight);
					}
					Log.e("mWallpaperWidth : mWallpaperHeight", desiredWidth+":"+desiredHeight);
				}
			}.start();
    	}catch(Exception e){
    		// Any failure here, including the reflective lookup, falls back to the display-based
    		// method.
    		Log.e("suggestWallpaperDimensionsAbove14", e.toString());
    		suggestDimensionsLegacy(context);
    	}
    }	

    private boolean isTabletDevice(){
    	return DisplayUtils.isTablet() || DeviceInfo.isLargeScreenDevice() || DeviceInfo.isFoldDevice();
    }
    
    private boolean isSpecialTablet(){
    	return DisplayUtils.isTablet() && (DeviceInfo.isNoHeightScaleModel() || DeviceInfo.isNoHeightScaleSeries());
    }
    
    
    /**
     * In scaled-bitmap mode the system wallpaper is not moved: the offset becomes scrollRatio and
     * the drag layer redraws. This requires setDragLayer to have been called.
     */
    private void applyWallpaperOffsets(final IBinder iBinder, final float horizontalOffset, final float verticalOffset){
    	// Redraws only when the offset changed, so repeated equal offsets cause no extra frames.
    	if (LauncherConfig.useScaledBitmap) {
    		setScrollRatio(horizontalOffset);
    		//Call on draw only when there is change in offset
    		if (lastOffsetX != horizontalOffset) {
				// Triggers drawWallpaper with the new scrollRatio.
				dragLayer.invalidate();
				lastOffsetX = horizontalOffset;
			}
    	} else {
    		try {
				getWallpaperManager().setWallpaperOffsets(iBinder, horizontalOffset, verticalOffset);
			} catch (Exception e) {				
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Returns the bitmap drawRollingWallpaper slices from: the scaled copy in scaled mode
     * (possibly null), otherwise the system wallpaper's bitmap.
     */
    private Bitmap getDrawingCache() {
		if(LauncherConfig.useScaledBitmap){
			return getScaledBitmap();
		}
		Drawable wallpaperDrawable = null;
		Bitmap wallpaper = null;
		// A missing drawable returns null, so the rolling draw is skipped.
		final WeakReference<Drawable> wallpaperReference = new WeakReference<Drawable>(getWallpaperManager().peekDrawable());
		if(wallpaperReference != null && wallpaperReference.get() != null){
			wallpaperDrawable = wallpaperReference.get();
		}else{
			return null;
		}
		
		//获取原始Bitmap
		wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
		
		// A wallpaper narrower or shorter than the screen cannot fill a page-wide slice, so it is
		// not used.
		if(wallpaper.getHeight() < DisplayUtils.getScreenHeight(LauncherConfig.getContext()) 
				|| wallpaper.getWidth() < DisplayUtils.getScreenWidth(LauncherConfig.getContext())){
			//小于屏幕尺寸时不使用
			return null;
		}
		return wallpaper;
	}
    
    /**
     * Only in scaled-bitmap mode; otherwise the system draws the wallpaper and this does nothing.
     */
    public void drawWallpaper(final Canvas canvas){
    	if(LauncherConfig.useScaledBitmap){
    		if(scaledWallpaper == null){
    			loadWallpaperBitmap();
    		}
    		
    		// Checked after loading, so a recycled bitmap is dropped for this frame and reloaded
    		// on the next draw.
    		if (scaledWallpaper != null && scaledWallpaper.isRecycled()) {
    			scaledWallpaper = null;
			}
    		
    		if(scaledWallpaper != null){
    			canvas.save();
    			// The bitmap slides left by its extra width times the ratio. Example: overflow
    			// 1080 and ratio 0.5 draw it at x = -540.
    			float bitmapOffset = -1 * bitmapOverflow * scrollRatio;
    			if(matrix == null) matrix = new Matrix();
    			// Resets the canvas matrix to identity so transforms set by the caller do not move
    			// the wallpaper.
    			matrix.setTranslate(0, 0);
    			canvas.setMatrix(matrix);
    			canvas.drawBitmap(scaledWallpaper, bitmapOffset, 0f, paint);    			
    			canvas.restore();
    		}
    	}
    }
    
	/**
	 * Cycle mode needs both the rolling-cycle setting and wallpaper cycling.
	 */
	public boolean isCycleMode(){
		return LauncherSettings.getInstance().isRollingCycle() && LauncherSettings.getInstance().isWallpaperCycleEnabled();
	}
	
	
	/**
	 * 滚动比例
	 * @param radio
	 */
    public void setScrollRatio(float radio){
    	scrollRatio = radio;
    }

    public Bitmap getScaledBitmap(){
    	return scaledWallpaper;
    }
    
    /**
     * The theme's wallpaper takes priority when the setting asks for it; otherwise the system
     * wallpaper is used.
     */
    private void loadWallpaperBitmap(){
    	if (LauncherSettings.getInstance().isDrawWallpaperFromTheme()) {
    		loadThemeWallpaper();
		}else{
			loadSystemWallpaper();
		}
    }
    
    private void loadSystemWallpaper(){
    	try {
    		// Overflow is the width beyond one screen; it is recomputed after any rescale so
    		// drawWallpaper's slide range matches the drawn bitmap.
    		scaledWallpaper = ((BitmapDrawable) getWallpaperManager().getDrawable()).getBitmap();
    		bitmapOverflow = scaledWallpaper.getWidth() - DisplayUtils.getScreenSize()[0];
    		// Rescales only when the width differs from desiredWidth and both desired sizes have
    		// been computed by a suggest method.
    		if (scaledWallpaper != null && scaledWallpaper.getWidth() != desiredWidth && desiredWidth != 0 && desiredHeight != 0) {
				scaledWallpaper = DrawableConverter.scaleBitmap(scaledWallpaper, desiredWidth, desiredHeight);
	    		//Set bitmap overflow 
	        	bitmapOverflow = scaledWallpaper.getWidth() - DisplayUtils.getScreenSize()[0];
			}
    		//如果经过上面的缩放代码，仍然不等于desiredWidth，则使用原始图
    		if(scaledWallpaper == null || scaledWallpaper.getWidth() != desiredWidth){
    			// If the width still differs, scaled mode is switched off for the whole launcher,
    			// and offsets go back to the system WallpaperManager.
    			LauncherConfig.useScaledBitmap = false;
    		}
		}catch (OutOfMemoryError e) {
			// Out of memory or any other failure also turns scaled mode off and drops the bitmap.
			LauncherConfig.useScaledBitmap = false;
			scaledWallpaper = null;
			e.printStackTrace();
		}catch (Exception e) {
			LauncherConfig.useScaledBitmap = false;
			scaledWallpaper = null;
			e.printStackTrace();
		}
    	dragLayer.invalidate();
    }
    
    private void loadThemeWallpaper(){
    	try {
    		Bitmap destWallpaper = ThemeManager.getInstance().getCurrentTheme().getWallpaper();    		
    		// Scales by the larger of two ratios, so the result is at least twice the screen width
    		// and at least the screen height. Example: screen 1080x1920 with a 1440x2560 theme:
    		// ratios 1.5 and 0.75 give 2160x3840 and overflow 1080.
    		float widthRatio = DisplayUtils.getScreenSize()[0] * 2.0f / destWallpaper.getWidth();
    		float heightRatio = DisplayUtils.getScreenSize()[1] * 1.0f / destWallpaper.getHeight();
    		scaledWallpaper = DrawableConverter.scaleBitmap(destWallpaper , widthRatio > heightRatio ? widthRatio : heightRatio);
    		bitmapOverflow = scaledWallpaper.getWidth() - DisplayUtils.getScreenSize()[0];
    		
		}catch (OutOfMemoryError e) {
			// Unlike the system path, failure leaves scaled mode on, so drawWallpaper tries the
			// load again on each draw.
			scaledWallpaper = null;
			e.printStackTrace();
		}catch (Exception e) {
			scaledWallpaper = null;
			e.printStackTrace();
		}
    	dragLayer.invalidate();
    }
    
    /**
     * Set the draglayer on which we are currently working.
     * @param drag
     */
    public void setDragLayer(DragLayer drag){
    	// Required before scaled-mode offsets, the wallpaper loads or the filter overlay, which
    	// all use this layer.
    	dragLayer = drag;
    }
    
    /**
     * Draw the wallpaper filter effect on the canvas
     * @param canvas
     */
    private void drawFilterOverlay(final Canvas canvas){
    	// Only the first child of the drag layer is checked; it must be a WallpaperFilterView with
    	// a live bitmap, and the launcher must not be suppressing filters.
    	if(dragLayer == null) return;
    	
    	final View view = dragLayer.getChildAt(0);
    	if(view == null || (view instanceof WallpaperFilterView) == false || LauncherConfig.isFilterSuppressed()){
    		return;
    	}
    	
    	final Bitmap bitmap = ((WallpaperFilterView)view).getBitmap();
    	if(bitmap == null || bitmap.isRecycled()){
    		return;
    	}
    	// Index 2 of the values is the matrix's x translation, used below to cancel the canvas's
    	// horizontal scroll.
    	canvas.getMatrix().getValues(matrixValues);  
    	final int[] screenSize = DisplayUtils.getScreenSize();
    	// Centres the filter bitmap on the screen; the subtraction and halving are integer steps
    	// before the result becomes a float.
    	float bitmapLeft = (screenSize[0] - bitmap.getWidth()) / 2;
    	float bitmapTop = (screenSize[1] - bitmap.getHeight()) / 2;
    	// The shared paint's alpha is saved and restored, so this overlay leaves the paint as
    	// drawWallpaper expects it.
    	int alpha = paint.getAlpha();
    	canvas.save();
    	// Undoes the canvas's horizontal translation so the overlay stays fixed on screen while
    	// pages scroll.
    	canvas.translate(-matrixValues[2], 0f);
    	canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);
    	canvas.restore();
    	paint.setAlpha(alpha);
    }
}
