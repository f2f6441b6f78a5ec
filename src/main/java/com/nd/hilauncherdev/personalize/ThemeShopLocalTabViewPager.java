/*
 * Page-selection hook for the local theme and wallpaper pager. When page 0 or 1 is selected and
 * the child at that index has the expected type and reports it has loaded, that page's onResume is
 * called to refresh it; other indexes, types or unloaded pages are left untouched.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.personalize.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperLocalListView;

/**
 * 功能：换装商店本地页面切换的组件
 */
public class ThemeShopLocalTabViewPager extends LazyViewPager {


    public ThemeShopLocalTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onPageSelected(int arg0) {
        // Child index equals page index, which holds because the activity adds the theme page
        // first and the wallpaper page second.
        View view = this.getChildAt(arg0);
        switch (arg0) {

            case 0:

                if (view instanceof LocalThemeManagerView) {
                    LocalThemeManagerView listTemp = (LocalThemeManagerView) view;
                    if (listTemp.isLoaded()) {
                        listTemp.onResume();
                    }
                }
                break;
            case 1:
                if (view instanceof WallPaperLocalListView) {
                    WallPaperLocalListView listTemp = (WallPaperLocalListView) view;
                    if (listTemp.isLoaded()) {
                        listTemp.onResume();
                    }
                }
                break;
            default:
                break;

        }
        // Always returns true, whatever the index.
        return true;
    }



}
