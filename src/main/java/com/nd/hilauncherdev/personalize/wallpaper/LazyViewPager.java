package com.nd.hilauncherdev.personalize.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;

/**
 * 实现懒加载的ViewPager
 */
public abstract class LazyViewPager extends MyPhoneViewPager {
	
	/**
	 * 记录每页的加载状态
	 */
	private boolean[] pageLoaded;
	
	/**
	 * 是否第一次调用onMeasure
	 */
	private boolean firstMeasure = true;


    /**
     * 是否开启使用懒加载
     */
    private boolean lazyEnabled = true;

	

	public LazyViewPager(Context context) {
		super(context);
	}
	
	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LazyViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The state array is sized on the first measure from the child count at that moment,
		// and grown on later measures when pages are added, keeping the earlier states.
		if (firstMeasure || pageLoaded.length < getChildCount()) {
			int childCount = getChildCount();
			boolean[] oldLoaded = pageLoaded;
			pageLoaded = new boolean[childCount];
			for (int i = 0; i < childCount; i++) {
				pageLoaded[i] = oldLoaded != null && i < oldLoaded.length && oldLoaded[i];
			}
			
			firstMeasure = false;
		}
		
		// Only the current page is loaded here. A page whose onPageSelected returned false is tried
		// again on later measures.
		if(lazyEnabled) {
			int current = getCurrentPage();
			
			if (current >= 0 && current < pageLoaded.length && pageLoaded[current] == false)
				pageLoaded[current] = onPageSelected(current);
		}
	}
	
	@Override
	public void scrollToPage(int pageIndex) {
		super.scrollToPage(pageIndex);
		
		// Before the first measure the array does not exist yet, so scrolling loads nothing.
		// Scrolling loads pages even when lazyEnabled is false.
		if (pageLoaded == null)
			return;
		
		// An index outside the pages counted at the last measure is logged and loads nothing.
		if (pageIndex >= 0 && pageIndex < pageLoaded.length) {
			if (pageLoaded[pageIndex] == false)
				pageLoaded[pageIndex] = onPageSelected(pageIndex);
			
			return;
		} else {
			Log.e("MyPhoneLazyViewPager", "LazyViewPager ERROR!!!!!!!!");
		}
	}
	

	/**
	 * 需实现
	 * @return 返回True表示真实加载完成，False表示未加载或者加载了也无效果
	 */
	protected abstract boolean onPageSelected(int pageIndex);
	


}
