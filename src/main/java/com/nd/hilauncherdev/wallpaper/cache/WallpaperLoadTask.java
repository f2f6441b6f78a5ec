/*
 * Loads wallpaper records from WallpaperDao into the shared WallpaperSwapper and starts applying
 * the first unused one. The type ids in preferences choose the filter. Records and cache files are
 * trimmed when the last trim is over a minute old, or when a delete flag is set. If no unused
 * record is left and the network is up, a list is fetched from ThemeServerApi and only new entries
 * are inserted. On any dead end it calls showRandomWallpaper and clears
 * WallpaperSwapper.downloading.
 */
package com.nd.hilauncherdev.wallpaper.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.domain.WallpaperKeyItem;
import com.nd.hilauncherdev.personalize.imageloader.ThumbnailHelper;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.personalize.wallpaper.db.WallpaperDao;
import com.nd.hilauncherdev.wallpaper.swap.WallpaperSelection;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Run through call(); results go into the repository's fields (items, wallpapers, cachedFiles,
 * currentItem) rather than the return value, which only reports success.
 */
class WallpaperLoadTask implements Callable {
    final WallpaperSwapper repository;
    Context context;
    Handler handler;
    int typeIndex;
    SharedPreferences preferences;

    @Override
    public Object call() {
        return loadWallpapers();
    }

    public WallpaperLoadTask(WallpaperSwapper cache, SharedPreferences pre, Context context, Handler handler, int typeIndex) {
        repository = cache;
        this.context = context;
        this.handler = handler;
        this.typeIndex = typeIndex;
        preferences = pre;
    }

    public Boolean loadWallpapers() {
        try {
            String[] typeParams = null;
            // "0" selects every type; otherwise a list such as "3,7" is split into ["3","7"], and
            // buildPlaceholders fills the in() list to match.
            String typeIds = preferences.getString("wallpaper_type_id", "0");
            String unusedSql;
            String[] unusedParams;
            String allSql;
            String[] allParams;
            if (typeIds.equals("0")) {
                unusedSql = "select * from Wallpaper where isUsed=? order by id";
                unusedParams = new String[]{"0"};
                allSql = "select * from Wallpaper where 1=1 order by id";
                allParams = new String[]{};
            } else {
                String tagParam = "&Tagid=" + typeIds.replace(",", "|");
                allParams = typeIds.split(",");
                unusedSql = "select * from Wallpaper where isUsed='0' and typeId in(" + repository.buildPlaceholders(allParams) + ")order by id";
                allSql = "select * from Wallpaper where typeId in(" + repository.buildPlaceholders(allParams) + ")";
                unusedParams = allParams;
                // typeParams stays null in the all-types case; the later query at the fetch step
                // then uses SQL with no placeholders.
                typeParams = allParams;
            }
            // items holds only unused records (isUsed 0) and wallpapers holds every record of the
            // selected types; the second list is later used to skip entries already stored.
            repository.items = WallpaperDao.query(context, unusedSql, unusedParams);
            repository.wallpapers = WallpaperDao.query(context, allSql, allParams);

            // A true delete flag forces a trim even inside the one-minute window; it is cleared
            // only after the background trim finishes.
            repository.busy = preferences.getBoolean("delete_one_key_wpaper", false);
            long time = repository.prefs.getLong("limit_cache_sp_time", -1);
            // 缓存壁纸没超过1分钟不要检查
            if (time == -1 || (System.currentTimeMillis() - time) > 1 * 60 * 1000 || repository.busy) {
                //删除多余的
                final int cacheSize = Integer.parseInt(preferences.getString("wallpaper_cache_size", "50"));
                //获取全部
                List all = WallpaperDao.query(context, "select * from Wallpaper where 1=1 order by id", new String[]{});
                // Example: 60 rows and a cache size of 50 give limit '10', so the ids of the first
                // 10 rows the subquery returns are deleted.
                if (all != null && (all.size() - cacheSize) > 0) {
                    WallpaperDao.execute(context, String.format("delete from Wallpaper where id in(select id from Wallpaper limit '%s')", all.size() - cacheSize));
                }
                // File trimming runs on the cached pool, so the load does not wait for it; the
                // timestamp and cleared flag are saved only once trimming ends.
                ThreadPools.executeCached(new Runnable() {
                    @Override
                    public void run() {
                        // 删除多余的缓存文件
                        repository.trimOldFiles(context, repository.listCachedPaths(), cacheSize);
                        repository.prefs.saveLong("limit_cache_sp_time", System.currentTimeMillis());
                        repository.busy = false;
                        preferences.edit().putBoolean("delete_one_key_wpaper", repository.busy).commit();
                    }
                });
            }
            // The server is asked only when no unused record matched and the network is available;
            // otherwise the current items are kept.
            if ((repository.items == null || repository.items.size() < 1) && ThumbnailHelper.isNetworkAvailable(context)) {
                WallpaperSelection res = ThemeServerApi.getWallpaperList(context);
                // A null reply is given index -1 so that it takes the same fallback path as a
                // failed request.
                if (res == null) {
                    res = new WallpaperSelection();
                    res.setIndex(-1);
                }
                if (res.getIndex() == 0) {
                    repository.cachedFiles = res.getItems();
                    if (repository.cachedFiles != null && repository.cachedFiles.size() > 0) {
                        String sql;
                        if (typeIds.equals("0")) {
                            sql = String.format("select * from Wallpaper where isUsed='%s' order by id", 0);
                        } else {
                            sql = "select * from Wallpaper where isUsed='0' and typeId in(" + repository.buildPlaceholders(typeParams) + ")";
                        }
                        // Only fetched entries not already in wallpapers are inserted, then unused
                        // records are read again with the same type filter.
                        WallpaperDao.insertAll(context, repository.excludeItems(repository.cachedFiles, repository.wallpapers), WallpaperSwapper.getWallpaperDir());
                        //获取全部
                        repository.items = WallpaperDao.query(context, sql, typeParams);
                    } else {
                        repository.showRandomWallpaper(context, handler, typeIndex);
                        WallpaperSwapper.downloading = false;
                        return true;
                    }
                } else {
                    repository.showRandomWallpaper(context, handler, typeIndex);
                    WallpaperSwapper.downloading = false;
                    return true;
                }
            }
            // Still empty here when the network was down or nothing new was inserted.
            if (repository.items == null || repository.items.size() < 1) {
                repository.showRandomWallpaper(context, handler, typeIndex);
                WallpaperSwapper.downloading = false;
                return true;
            }
            // The first unused record from the query becomes currentItem.
            repository.currentItem = (WallpaperKeyItem) repository.items.get(0);
            repository.downloadAndApply(context, handler, typeIndex, repository.currentItem);
            // Thread.interrupted also clears the flag; the result is false when the thread was
            // interrupted during download.
            return Thread.interrupted() ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            // Clears downloading as the other exit paths do.
            WallpaperSwapper.downloading = false;
            return false;
        }
    }
}
