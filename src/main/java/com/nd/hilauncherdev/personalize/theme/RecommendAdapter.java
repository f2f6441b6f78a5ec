/*
 * Feeds a ListView in which each row is one RecommendSection showing up to six theme items, and
 * loads the next page when scrolling stops at the end of the list. The constructor installs
 * scrollListener on the list. onScroll keeps lastVisible current, and onScrollStateChanged
 * compares it with getCount() to decide whether to ask the owner for another page. New rows arrive
 * through addRow, which drops any section whose title is already present, and getView binds items
 * through owner.bindItem using the shared AsyncImageLoader.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.personalize.theme.shop.shop3.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    /**
     * Screen that supplies the inflater, context, loadingMore flag, page index, and the loadData
     * and bindItem calls this adapter relies on.
     */
    final ThemeShopNewDailyRecomment owner;
    private ListView listView;
    private AsyncImageLoader imageLoader;
    int lastVisible = 0;
    private boolean loading = false;
    /**
     * True from the moment a next-page load is requested until that load's thread ends; volatile
     * because the worker thread clears it while the UI thread reads it.
     */
    private volatile boolean pageRequested = false;
    /**
     * Pixel height given to each item image; 0 means it is not yet known, and getView then leaves
     * the inflated heights as they are.
     */
    private int itemHeight = 0;

    /**
     * RecommendSection objects in display order, one per list row; addRow keeps their titles
     * unique.
     */
    private List rows = new ArrayList();
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // State 0 is AbsListView.SCROLL_STATE_IDLE, so a page is requested only once scrolling
            // settles and only when neither the owner (loadingMore) nor this adapter already has a
            // load running.
            if ((state == 0) && (!owner.loadingMore) && (!RecommendAdapter.this.pageRequested)) {
                int count = RecommendAdapter.this.getCount() - 1;
                // With 10 rows, count is 9: a lastVisible of 9 means the last row is on screen and
                // triggers the load, while 8 does not.
                if (RecommendAdapter.this.lastVisible >= count) {
                    // Reached the end of the list: load the next page in the background
                    RecommendAdapter.this.pageRequested = true;
                    // loadData runs on this new thread, not the UI thread, and pageIndex is
                    // advanced first so it fetches the following page.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                owner.useFallback = false;
                                ThemeShopNewDailyRecomment recomment = owner;
                                recomment.pageIndex += 1;
                                owner.loadData();
                            } finally {
                                // Cleared in finally so that a load which throws still lets a
                                // later scroll request another page.
                                RecommendAdapter.this.pageRequested = false;
                            }
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Position of the bottom visible row; for example, firstVisibleItem 7 with 3 visible
            // items gives 9.
            RecommendAdapter.this.lastVisible = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * Returns true when any existing row's title equals the section's title; the loop runs over
     * every row and returns only after passing the end.
     */
    private boolean containsRow(RecommendSection section) {
        boolean b = false;
        for (int i = 0; ; i++) {
            if (i >= this.rows.size()) return b;
            if (!((RecommendSection) this.rows.get(i)).title.equals(section.title)) continue;
            b = true;
        }
    }

    public RecommendAdapter(ThemeShopNewDailyRecomment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
        this.imageLoader = new AsyncImageLoader();
        this.listView.setOnScrollListener(this.scrollListener);
    }

    /**
     * Appends the section unless a row with the same title exists, so a page delivered twice does
     * not duplicate rows. The first row accepted also fills itemHeight from the owner's item
     * width.
     */
    public void addRow(RecommendSection section) {
        if (!containsRow(section)) {
            this.rows.add(section);
            if (itemHeight == 0) {
                itemHeight = ThemeShopNewDailyRecomment.getItemWidth(this.owner.context);
            }
        }
    }

    /**
     * Gives all six image slots the height held in itemHeight, so each image is as tall as the
     * width getItemWidth returns.
     */
    private void setRowHeights(ThemeShopDailyItemHolder view, int itemWidth) {
        ViewGroup.LayoutParams params = view.image1.getLayoutParams();
        params.height = itemHeight;
        view.image1.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = view.image2.getLayoutParams();
        params2.height = itemHeight;
        view.image2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = view.image3.getLayoutParams();
        params3.height = itemHeight;
        view.image3.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = view.image4.getLayoutParams();
        params4.height = itemHeight;
        view.image4.setLayoutParams(params4);

        ViewGroup.LayoutParams params5 = view.image5.getLayoutParams();
        params5.height = itemHeight;
        view.image5.setLayoutParams(params5);

        ViewGroup.LayoutParams params6 = view.image6.getLayoutParams();
        params6.height = itemHeight;
        view.image6.setLayoutParams(params6);
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.currentTimeMillis();
        ThemeShopDailyItemHolder holder;
        // Only a freshly inflated view gets a new holder and image heights; a recycled view reuses
        // both from its tag.
        if (convertView == null) {
            convertView = this.owner.inflater.inflate(R.layout.theme_shop_new_theme_daily_recommended_item, null);
            holder = new ThemeShopDailyItemHolder(owner,convertView);

            itemHeight = ThemeShopNewDailyRecomment.getItemWidth(this.owner.context);
            if (itemHeight != 0)
                setRowHeights(holder, itemHeight);
            convertView.setTag(holder);
        } else {
            holder = (ThemeShopDailyItemHolder) convertView.getTag();
        }
        RecommendSection section = (RecommendSection) this.rows.get(position);
        holder.setDate(section.title);

        // Each slot is bound only if the section has that many items, and is otherwise set
        // INVISIBLE so the row keeps its layout; for example, 2 items show slots 1 and 2 and hide
        // slots 3 to 6.
        if (section.items.size() > 0) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(0);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image1, this.listView, this.imageLoader, info, holder.text1);
            holder.layout1.setVisibility(View.VISIBLE);
        } else {
            holder.layout1.setVisibility(View.INVISIBLE);
        }
        if (section.items.size() > 1) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(1);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image2, this.listView, this.imageLoader, info, holder.text2);
            holder.layout2.setVisibility(View.VISIBLE);
        } else {
            holder.layout2.setVisibility(View.INVISIBLE);
        }
        if (section.items.size() > 2) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(2);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image3, this.listView, this.imageLoader, info, holder.text3);
            holder.layout3.setVisibility(View.VISIBLE);
        } else {
            holder.layout3.setVisibility(View.INVISIBLE);
        }

        // The divider is shown only when a fourth item exists and is GONE otherwise, so a row of
        // three or fewer items takes no space for it.
        if (section.items.size() > 3) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(3);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image4, this.listView, this.imageLoader, info, holder.text4);
            holder.layout4.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.layout4.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.GONE);
        }
        if (section.items.size() > 4) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(4);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image5, this.listView, this.imageLoader, info, holder.text5);
            holder.layout5.setVisibility(View.VISIBLE);
        } else {
            holder.layout5.setVisibility(View.INVISIBLE);
        }

        if (section.items.size() > 5) {
            ThemeInfoWithItems info = (ThemeInfoWithItems) section.items.get(5);
            this.owner.bindItem(this.loading, info.getImageUrl(), holder.image6, this.listView, this.imageLoader, info, holder.text6);
            holder.layout6.setVisibility(View.VISIBLE);
        } else {
            holder.layout6.setVisibility(View.INVISIBLE);
        }
        System.currentTimeMillis();
        return convertView;
    }
}
