/*
 * Shows one paged grid of online icon themes on top of ThemeShopModuleList's paging and status
 * views. onRefresh runs the base hook, then fetches a page on a cached worker thread through
 * ThemeServerApi and passes the result to handleResult. getItemView binds each cell through a
 * ViewHolder. Clicking the icon opens the detail screen. Clicking the overlay either installs a
 * file recorded in DownloadDatabase or starts a ThemeDownloader. The icon comes from the adapter's
 * async cache, or only from its stored entries while the grid scrolls.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ImageLoadCallback;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadTask;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.nd.hilauncherdev.personalize.util.ThemeNavigator;

import java.lang.ref.WeakReference;

public class NewestIconView extends ThemeShopModuleList {

    /**
     * Copied into item.state before each download starts. Nothing in this class changes it from
     * -1.
     */
    int currentCategory = -1;

    public NewestIconView(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The network call runs off the UI thread. nextPage is read when the task runs, after
        // handleResult has advanced it from the previous response.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                loadIcons(nextPage, pageSize);
            }
        });

    }

    private void loadIcons(int start, int pageSize) {
        PersonalizeInfo info = null;

        // The fixed arguments are passed through unchanged. start receives nextPage, a page number
        // that begins at 1.
        info = ThemeServerApi.getThemeListByType(context.getApplicationContext(),
                50002, -1, start, pageSize);


        // A null info still reaches handleResult, which then sends a message that hides the
        // loading views and shows an empty page.
        handleResult(info);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // A new cell inflates module_item and keeps its holder in the view tag. A recycled cell
        // takes its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_item, null);
            vh = new ViewHolder(this, convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final OnlineThemeInfo item = (OnlineThemeInfo) adapter.getItem(position);
        vh.item = item;
        // The URL tag lets the async callback find this ImageView with findViewWithTag. A recycled
        // cell carries the new URL, so a late callback for the old URL no longer finds this cell.
        vh.iconImage.setTag(item.iconUrl);
        vh.iconImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ThemeNavigator.openIconDetail(context, item.themeId, true);

            }
        });

        if (vh.overlay != null) {
            vh.overlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // State 3 installs the file path and package name stored for this themeId. Any
                    // exception from the lookup or the install is printed, and the click then does
                    // nothing more.
                    if (item.downloadState == 3) {
                        try {
                            DownloadDatabase downDb = DownloadDatabase.getInstance(context);
                            DownloadTask task = downDb.getTask(String
                                    .valueOf(item.themeId));
                            ThemeFileHelper.install(context, task.filePath,
                                    task.packageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ThemeDownloader mTD = new ThemeDownloader();
                        // The current category value is stored on the item before it is handed to
                        // the downloader.
                        item.state = currentCategory;
                        mTD.startDownload(context, item);
                    }

                }
            });
        }

        Drawable icon = null;
        // While scrolling, only icons already in the cache map are used and no new loads start.
        // ModuleAdapter's idle rebind fills in the rest.
        if (!adapter.isScrolling) {
            icon = adapter.iconCache.loadAsync(item.iconUrl, new ImageLoadCallback() {

                @Override
                public void onImageLoaded(Drawable drawable, String imageUrl) {
                    if (gridView != null) {
                        ImageView imageView = (ImageView) gridView.findViewWithTag(imageUrl);
                        if (imageView != null && drawable != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }
            });
        } else {
            if (!adapter.iconCache.cache.containsKey(item.iconUrl)) {
                icon = null;
            } else {
                // The cache holds weak references, so get() can return null after the drawable is
                // collected. That falls back to the default icon below.
                WeakReference<Drawable> drawableRef = (WeakReference<Drawable>) adapter.iconCache.cache.get(item.iconUrl);
                icon = drawableRef.get();
            }
        }

        if (icon == null) {
            vh.iconImage.setImageResource(R.drawable.theme_list_icon_default);
        } else {
            vh.iconImage.setImageDrawable(icon);
        }

        // Status text depends on downloadState first, then on downloadProgress. For example, state
        // 0 with progress 42 shows "42%", progress 0 shows the wait text, and progress 100 shows
        // the install text.
        if (vh.item.downloadState == 3) {
            vh.statusText.setText(context.getString(R.string.download_state_download_running));
            vh.installedBadge.setVisibility(View.GONE);
            vh.downloadIcon.setVisibility(View.VISIBLE);
        } else if (vh.item.downloadState == 6
                || vh.item.downloadState == 1
                || vh.item.downloadState == 7
                || vh.item.downloadState == 2) {
            // States 6, 1, 7 and 2 all show the installed badge and the success text.
            vh.installedBadge.setVisibility(View.VISIBLE);
            vh.downloadIcon.setVisibility(View.GONE);
            vh.statusText.setText(context.getString(R.string.download_state_download_success));
        } else {
            if (vh.item.downloadProgress == 0) {
                vh.statusText.setText(context.getString(R.string.download_state_download_wait));
            } else if (vh.item.downloadProgress == 100) {
                vh.statusText.setText(context.getString(R.string.download_state_download_install));
            } else {
                vh.statusText.setText(vh.item.downloadProgress + "%");
            }
        }
        vh.nameText.setText(item.title);
        return convertView;
    }

    /**
     * Delegates to the base release, which unregisters the broadcast receivers, frees the icon
     * cache and empties the adapter's list.
     */
    @Override
    public void release() {
        super.release();
    }

}
