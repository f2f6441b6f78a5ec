package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.appslist.model.PinyinComparator;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * All-apps screen: the apps A to Z in rows of four under their letters, with the recent installs
 * first under "@", an index strip at the side, and a search box whose keyword (letters, or pinyin
 * for Chinese names) swaps the list for a grid of the matching apps. Tapping an app launches it.
 */
public class AllappsListview extends LinearLayout {

    Context context;

    /** Every app, searched by AppsFilterTask. */
    ArrayList allApps = new ArrayList();

    /** The rows' apps in order: the recent installs, then all apps A to Z. */
    ArrayList appList = new ArrayList();

    AllappsAdapter listAdapter;
    AppSectionIndex sectionIndex;
    ScrollAlphalbetView alphabetView;

    AppGridAdapter searchAdapter;
    GridView searchListView;
    /** Until the first search the grid has no adapter. */
    boolean firstSearch = true;

    View allAppsLayout;
    View searchLayout;
    View emptyView;

    private ListView listView;

    /** Layout of one list row. */
    AbsListView.LayoutParams itemLayoutParams;

    /** Height of one row and of one search result, in pixels. */
    float itemHeight;

    /** Launches the app of a tapped row bubble. */
    View.OnClickListener bubbleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launch((AppSearchItem) v.getTag());
        }
    };

    /** Launches the app of a tapped search result. */
    View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launch((AppSearchItem) v.getTag());
        }
    };

    /** Opens the system details of the long-pressed app. */
    View.OnLongClickListener appLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            AppSearchItem item = (AppSearchItem) v.getTag();
            if (item == null || item.launchInfo == null || item.launchInfo.componentName == null) {
                return false;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", item.launchInfo.componentName.getPackageName(), null));
            IntentUtils.startActivitySafely(context, intent);
            return true;
        }
    };

    public AllappsListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        allAppsLayout = findViewById(R.id.allapps_layout);
        listView = (ListView) findViewById(R.id.allapps_listview);
        alphabetView = (ScrollAlphalbetView) findViewById(R.id.allapps_alphabet);
        alphabetView.setCharHint((ChoseCharTextView) findViewById(R.id.allapps_char_hint));
        searchLayout = findViewById(R.id.allapps_search_layout);
        searchListView = (GridView) findViewById(R.id.allapps_search_grid);
        emptyView = findViewById(R.id.allapps_search_empty);

        // A row: the bubble's 45 dp icon, the padding above it and two text lines below.
        itemHeight = AppslistActivity.padding + DisplayUtils.dipToPx(context, 45.0F) + 2 * AppslistActivity.textSize;
        itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);

        listAdapter = new AllappsAdapter(this, context);
        searchAdapter = new AppGridAdapter(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Lights the letters of the rows on screen.
                if (listAdapter.indexer == null || visibleItemCount == 0) {
                    return;
                }
                int last = Math.min(firstVisibleItem + visibleItemCount, listAdapter.indexer.positions.length) - 1;
                if (firstVisibleItem > last) {
                    return;
                }
                alphabetView.setVisibleRange(
                        listAdapter.getSectionForPosition(listAdapter.indexer.positions[firstVisibleItem]),
                        listAdapter.getSectionForPosition(listAdapter.indexer.positions[last]), true);
            }
        });

        ((EditText) findViewById(R.id.allapps_search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim().toLowerCase();
                if (keyword.length() == 0) {
                    searchLayout.setVisibility(View.GONE);
                    allAppsLayout.setVisibility(View.VISIBLE);
                } else {
                    // Passed as a String[] so the task's cast of its arguments holds.
                    new AppsFilterTask(AllappsListview.this, keyword).execute((Object[]) new String[]{keyword});
                }
            }
        });
    }

    /**
     * Shows all the apps A to Z (by pinyin for Chinese names) after the recent installs.
     *
     * @param all    AppSearchItem of every app
     * @param recent AppSearchItem of the recent installs, shown first under "@"
     */
    public void setData(ArrayList all, ArrayList recent) {
        allApps = all;
        ArrayList sorted = new ArrayList(all);
        Collections.sort(sorted, PinyinComparator.DEFAULT);
        appList = new ArrayList(recent);
        appList.addAll(AppSectionIndex.sortByInitial(sorted));

        sectionIndex = new AppSectionIndex(context, appList, recent.size());
        alphabetView.setListView(listView, null);
        listAdapter.loadSections(sectionIndex);
        listView.setAdapter(listAdapter);
    }

    /**
     * Puts the app's icon on the row bubble or the search result, whichever is given.
     */
    public void bindIcon(AppSearchItem info, BubbleTextView bubble, AppMaskTextView icon) {
        if (info.launchInfo == null || info.launchInfo.icon == null) {
            return;
        }
        if (bubble != null) {
            Drawable drawable = info.getIcon();
            if (drawable == null) {
                drawable = new BitmapDrawable(getResources(), info.launchInfo.icon);
                info.setIcon(drawable);
            }
            bubble.setIcon(drawable);
        }
        if (icon != null) {
            icon.setIcon(info.launchInfo.icon);
        }
    }

    private void launch(AppSearchItem item) {
        if (item == null || item.launchIntent == null) {
            return;
        }
        Intent intent = new Intent(item.launchIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(context, intent);
    }
}
