/*
 * Page-selection hook for the three-page online shop pager: page 0 shows a loading state on
 * ThemeShopDiyRecomment, page 1 refreshes ThemeShopNewDailyRecomment, and page 2 reloads the
 * WallPaperListView with item type 1, but only once that list reports it has loaded. Each action
 * runs only when the child at that index has the expected type, and the method always returns
 * true.
 */
package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.personalize.theme.ThemeShopDiyRecomment;
import com.nd.hilauncherdev.personalize.theme.ThemeShopNewDailyRecomment;
import com.nd.hilauncherdev.personalize.wallpaper.LazyViewPager;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperListView;

import java.util.HashMap;

/**
 * 功能：换装商店在线页面切换的组件
 */
public class ThemeShopOnlineTabViewPager extends LazyViewPager {

    private Context context;

    public ThemeShopOnlineTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onPageSelected(int arg0) {
        View view = this.getChildAt(arg0);
        switch (arg0) {
            case 0:
                //用户推荐
                if (view instanceof ThemeShopDiyRecomment) {
                    ((ThemeShopDiyRecomment) view).showLoading();
                }
                break;
            case 1:
                //日新推荐
                if (view instanceof ThemeShopNewDailyRecomment) {
                    ((ThemeShopNewDailyRecomment) view).refresh();
                }
                break;
            case 2:
                //壁纸
                if (view instanceof WallPaperListView) {
                    WallPaperListView gridView = (WallPaperListView) view;
                    if (gridView.isLoaded()) {
                        // Reloads with params {"itemType": 1}; a list that has not loaded yet is
                        // skipped.
                        gridView.loadWithParams(buildParams(1));
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }

    /**
     * Builds a fresh map with a single "itemType" entry, autoboxed as an Integer.
     */
    private HashMap buildParams(int itemType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("itemType", itemType);
        return params;
    }

}
