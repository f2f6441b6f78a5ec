/*
 * Resumes local pages as they are selected: position 0 resumes the local theme page and position 1
 * the local wallpaper page, each only when the child is of the expected type and has already
 * loaded. Other positions do nothing, and the method always returns true.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.personalize.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperLocalListView;

public class PersonalizeLocalTabLazyViewPager extends LazyViewPager {

	public PersonalizeLocalTabLazyViewPager(Context context) {
		super(context);
	}

	public PersonalizeLocalTabLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalizeLocalTabLazyViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean onPageSelected(int position) {
		// The child index is taken to equal the page position, matching the order in which the
		// pages are added.
		View view = getChildAt(position);
		switch (position) {
		case  0: //主题
			if (view instanceof LocalThemeManagerView) {
				LocalThemeManagerView v = (LocalThemeManagerView) view;
				// The page loads itself when built; only a page that has loaded is resumed.
				if (v.isLoaded()) v.onResume();
			}
			break;
		case  1:
			if (view instanceof WallPaperLocalListView) {
				WallPaperLocalListView v = (WallPaperLocalListView) view;
				if (v.isLoaded()) v.onResume();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
