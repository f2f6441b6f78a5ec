/*
 * Loads online pages as they are selected. The wallpaper page at index 1 is loaded with an
 * itemType of 1 only while it still needs loading. Selecting the theme shop page at 0 triggers no
 * work. The method always returns true.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.personalize.theme.ThemeShopForDailyRecomment;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperListView;

import java.util.HashMap;

public class PersonalizeOnlineTabLazyViewPager extends LazyViewPager {

	public PersonalizeOnlineTabLazyViewPager(Context context) {
		super(context);
	}

	public PersonalizeOnlineTabLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalizeOnlineTabLazyViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected boolean onPageSelected(int position) {
		View view = getChildAt(position);
		switch(position) {
			case 0:
				if (view instanceof ThemeShopForDailyRecomment) {
					ThemeShopForDailyRecomment v = (ThemeShopForDailyRecomment) view;
				}
				break;
			case 1:
				if (view instanceof WallPaperListView) {
					WallPaperListView v = (WallPaperListView) view;
					// Checked on each selection, so the list loads only while needsLoad is true.
					if (v.needsLoad()) v.loadWithParams(buildItemTypeParams(1));
				}
				break;
			default:
				break;
		}
		return true;
	}

	private HashMap buildItemTypeParams(int itemType) {
		// Returns a map with a single "itemType" key whose value is boxed to an Integer.
		HashMap hashmap = new HashMap();
		hashmap.put("itemType", itemType);
		return hashmap;
	}
}
