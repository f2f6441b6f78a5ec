/*
 * Hosts a WallPaperListView under a titled header and starts loading it with itemType 1 when the
 * list is empty. The fromDiy extra, true by default, is passed to the list view's setInScreen. The
 * screen closes itself when an activity it started returns RESULT_OK for request code 3000.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperListView;

import java.util.HashMap;

/***
 * 主题商店下载 壁纸
 */

public class ThemeShopWallPaperOnlineActivity extends Activity {

    private boolean fromDiy = true;

    private WallPaperListView listView;

    private NewHeaderView headerView;

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themeshop_wallpaperdown_view);
        if (getIntent() != null) {
            fromDiy = getIntent().getBooleanExtra("fromDiy", true);
            initViews();
            initList();
        }
    }

    private void initViews() {
        headerView = (NewHeaderView) findViewById(R.id.headerview_new);
        container = (FrameLayout) findViewById(R.id.wallpaper_container);
        headerView.setTitle(getString(R.string.themshop_wallpaper_title));
        headerView.setGoBackListener(new HeaderBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化List列表
     */
    private void initList() {
        listView = new WallPaperListView(this);
        listView.setInScreen(fromDiy);
        // The container is cleared first, so repeated calls leave a single list view.
        container.removeAllViews();
        container.addView(listView);
        // Only an empty list triggers a load, so content the view already holds is not fetched
        // again.
        if (listView.isListEmpty())
            listView.loadWithParams(createItemTypeMap(1));
    }

    /**
     * Builds the raw parameter map for loadWithParams; the int is autoboxed to an Integer under
     * the "itemType" key.
     */
    private HashMap createItemTypeMap(int itemType) {
        HashMap map = new HashMap();
        map.put("itemType", itemType);
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the list view free what it holds when the screen is destroyed.
        listView.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Request code 3000 returning RESULT_OK closes this screen too; other codes and
                // results are ignored.
                if (requestCode == 3000) {
                    finish();
                }
                break;
            default:
                break;
        }

    }
}
