/*
 * Stores promotion entries and install markers in a private SharedPreferences file and serves them
 * back. initPromotionData fetches page 1 for each configured type through PromotionFetcher and
 * hands each result to savePromotionResult, which records a page count and appends the entries to
 * a per-type string trimmed to the newest 16. getRandomPromotions later draws up to 4 uninstalled
 * entries from that string. A second string holds timestamp;package markers that addMaybeInstall
 * adds, capped at 20, and removeMaybeInstall takes out; the static prefs is assigned only in the
 * constructor that getInstance runs.
 */
package com.nd.hilauncherdev.integratefoler.ad;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 负责广告数据的存储与管理的类。<br>
 * 以分隔字符串的形式来存放从服务端获取的数据，每种类型默认保存最新的16条数据。<br>
 */
public class PromotionManager {

    /**
     * Cap on stored install markers; serializeMaybeInstall drops the oldest beyond it.
     */
    private static final int MAX_MAYBE_INSTALL_COUNT = 20;

    private final String promotionPrefName = "mobo_promotion";
    private final String typePrefixKey = "prom_type_prefix_";
    private final String typeCountKeyPrefix = "prom_type_count_prefix_";
    private final String typeBeginPageKeyPrefix = "prom_type_begin_page_prefix_";
    private final String maybeInstallKey = "prom_maybe_install";
    private final String dataInitKey = "prom_data_init";

    private final String countryCodeKey = "loc_country_code";

    /**
     * Number of distinct entries getRandomPromotions aims to return; three times this bounds its
     * draws.
     */
    private final int randomPickCount = 4;
    /**
     * Per-type cap on stored entries, applied by trimEntries.
     */
    private final int maxTypeItems = 16;

    /**
     * Static but assigned in the constructor, so it is null until getInstance has run once.
     */
    private static SharedPreferences prefs;
    private static PromotionManager instance;

    private PackageManager packageManager;

    private PromotionManager() {
        prefs = AppContextProvider.getContext().getSharedPreferences("mobo_promotion", Context.MODE_PRIVATE);
        packageManager = AppContextProvider.getContext().getPackageManager();
    }

    /**
     * Synchronized so concurrent first calls build only one instance and assign prefs once.
     */
    public static synchronized PromotionManager getInstance() {
        if (instance == null)
            instance = new PromotionManager();
        return instance;
    }

    /**
     * 初始化广告区数据
     */
    public void initPromotionData(Context applicationContext) {
        String countryCode = PromotionManager.getInstance().getCountryCode();
        // 获取不到国家码不请求
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        boolean isFirstLaunch = false;
        // Entries equal to -1 are placeholders that are neither requested nor saved.
        int[] ids = applicationContext.getResources().getIntArray(R.array.admob_protion_type);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != -1) {
                // Requests run one after another on the calling thread, each for page 1 with 16
                // items; the requested type goes through AdHelper.offsetId while the result is
                // stored under the raw id.
                PersonalizeInfo textList = PromotionFetcher.requestPromotions(applicationContext, AdHelper.offsetId(ids[i]), 1, 16);
                savePromotionResult(ids[i], textList);
                // If any type's result has index 0, the data-init flag is set once after the loop.
                if (textList.getIndex() == 0) {
                    isFirstLaunch = true;
                }
            }
        }
        if (isFirstLaunch) {
            setDataInit(true);
        }
    }

    public void savePromotionResult(int type, PersonalizeInfo textList) {
        if (type == -1)
            return;

        // The count is written even when the request failed, while items are written only for a
        // non-empty list.
        saveTypeCount(type, textList.getInfo().totalRecordNums);
        saveTypeItems(type, textList.items);
    }

    private void saveTypeCount(int type, int count) {
        // Converts a record count to pages of 8, rounding up: 16 gives 2, 17 gives 3, 0 gives 0.
        int pageCount = count % 8 == 0 ? count / 8 : count / 8 + 1;
        prefs.edit().putInt(typeCountKeyPrefix + type, pageCount).commit();
    }

    public void setDataInit(boolean isInit) {
        // Skips the write when the stored flag already matches.
        if (isDataInit() != isInit) {
            prefs.edit().putBoolean(dataInitKey, isInit).commit();
        }
    }

    public boolean isDataInit() {
        return prefs.getBoolean(dataInitKey, false);
    }

    /**
     * 保存提示条请求返回的数据；<br>
     * 默认保留最新的16条数据。
     */
    public synchronized void saveTypeItems(int type, List list) {
        // An empty result leaves the stored entries for this type untouched.
        if (list == null || list.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            AdInfo info = (AdInfo) list.get(i);
            // Each entry becomes nine fields joined by "|" in the order getRandomPromotions reads
            // them back; a field that itself contains "|" makes the entry split into more than
            // nine parts, and it is skipped on read.
            builder.append(info.jumpType).append("|");
            builder.append(info.resId).append("|");
            builder.append(info.title).append("|");
            builder.append(info.packageName).append("|");
            builder.append(info.imageUrl).append("|");
            builder.append(info.url).append("|");
            builder.append(info.positionId).append("|");
            builder.append(info.subtitle).append("|");
            builder.append(info.description);
            if (i != list.size() - 1) {
                builder.append(";;");
            }
        }

        // New entries go after the stored ones, so the newest sit at the end where trimEntries
        // keeps them.
        String str = prefs.getString(typePrefixKey + type, "");
        if ("".equals(str)) {
            str = builder.toString();
        } else {
            str = str + ";;" + builder.toString();
        }
        str = trimEntries(builder, str);
        prefs.edit().putString(typePrefixKey + type, str).commit();
        // The returned list is not used here.
        getRandomPromotions(AppContextProvider.getAppContext(), type);
    }

    /**
     * Clears and reuses the caller's builder, then keeps only the last maxTypeItems entries; for
     * example 10 stored plus 10 new gives 20, and entries 4 through 19 are kept.
     */
    private String trimEntries(StringBuilder builder, String str) {
        if (builder != null) {
            builder.delete(0, builder.length());
        } else {
            builder = new StringBuilder();
        }
        // The -1 limit keeps trailing empty pieces, so the count equals the number of separators
        // plus one.
        String[] strArr = str.split(";;", -1);
        if (strArr.length > maxTypeItems) {//保留最新的数据
            for (int i = strArr.length - maxTypeItems; i < strArr.length; i++) {
                builder.append(strArr[i]);
                if (i != strArr.length - 1) {
                    builder.append(";;");
                }
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * 从某一种提示条中随机选取4条返回，已经安装的应用不取出来。
     */
    public synchronized List getRandomPromotions(Context cxt, int type) {
        List list = new ArrayList<AdInfo>();
        if (type == -1) {
            return list;
        }
        String str = prefs.getString(typePrefixKey + type, "");
        String[] strArr = str.split(";;", -1);
        if (!TextUtils.isEmpty(str)) {
            Set set = new HashSet<AdInfo>();//避免重复
            int count = 0;
            // Every draw counts toward the limit of 12 even when it is skipped, so fewer than 4
            // items can come back although more uninstalled entries are stored.
            int limit = randomPickCount * 3;
            do {
                if (count >= limit || set.size() >= randomPickCount) {
                    break;
                }
                // Draws with replacement, so the same entry may be picked more than once.
                int index = (int) (strArr.length * Math.random());
                count++;
                String[] detailArr = strArr[index].split("\\|", -1);

                // Entries without exactly nine fields are skipped.
                if (detailArr.length != 9)
                    continue;
                AdInfo info = new AdInfo();
                try {
                    // A non-numeric jumpType or positionId falls back to -1 instead of dropping
                    // the entry.
                    info.jumpType = Integer.parseInt(detailArr[0]);
                } catch (Exception e) {
                    info.jumpType = -1;
                }
                info.resId = detailArr[1];
                info.title = detailArr[2];
                info.packageName = detailArr[3];
                info.imageUrl = detailArr[4];
                info.url = detailArr[5];
                try {
                    info.positionId = Integer.parseInt(detailArr[6]);
                } catch (Exception e) {
                    info.positionId = -1;
                }
                info.subtitle = detailArr[7];
                info.description = detailArr[8];
                String packName = info.packageName;
                if (!AppInstallChecker.isAppInstalled(cxt, packName)) {
                    set.add(info);
                }
            } while (true);
            // Items come out in set iteration order, not in draw order.
            Object[] objArr = set.toArray();
            for (Object obj : objArr) {
                list.add((AdInfo) obj);
            }
        }
        return list;
    }

    public void setCountryCode(String countryCode) {
        // Codes are stored lower-cased; null or empty stores an empty string, which makes
        // initPromotionData return without requesting.
        if (!TextUtils.isEmpty(countryCode))
            prefs.edit().putString(countryCodeKey, countryCode.toLowerCase()).commit();
        else
            prefs.edit().putString(countryCodeKey, "").commit();
    }

    public String getCountryCode() {
        return prefs.getString(countryCodeKey, "");
    }

    /**
     * 移除疑似安装标记，返回广告点击时的时间标记timestamp
     */
    public synchronized long removeMaybeInstall(Context cxt, String apkPath) {
        long timestamp = -1;
        try {
            if (apkPath == null || apkPath.length() <= 0) {
                return timestamp;
            }
            String str = prefs.getString(maybeInstallKey, "");
            if (StringUtils.isEmpty(str)) {
                return timestamp;
            }

            // Markers are stored as timestamp;key joined by "|", the format serializeMaybeInstall
            // writes; addMaybeInstall uses the package name as key, so apkPath is compared against
            // that text.
            String[] strArr = str.split("\\|");
            List<String> list = Arrays.asList(strArr);
            String rule = "";
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                str = it.next();
                strArr = str.split(";");
                // Malformed markers are skipped while searching.
                if (strArr.length != 2) {
                    continue;
                }
                // The first marker whose key matches wins, and its timestamp becomes the result.
                if (apkPath.equals(strArr[1])) {
                    rule = str;
                    try {
                        timestamp = Long.parseLong(strArr[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            // Nothing is rewritten when no marker matched or its timestamp did not parse.
            if (timestamp != -1) {
                List<String> ls = new ArrayList<String>();
                it = list.iterator();
                while (it.hasNext()) {
                    str = it.next();
                    // Drops every marker identical to the matched text, so exact duplicates all
                    // go.
                    if (!str.equals(rule)) {
                        ls.add(str);
                    }
                }

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < ls.size(); i++) {
                    String st = ls.get(i);
                    builder.append(st);
                    if (i != ls.size() - 1) {
                        builder.append("|");
                    }
                }
                // If the last marker was removed, the stored string becomes empty.
                prefs.edit().putString(maybeInstallKey, builder.toString()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 添加安装标记
     */
    public synchronized void addMaybeInstall(long timestamp, AdInfo info) {
        // Negative timestamps and null info are ignored.
        if (timestamp < 0 || info == null) {
            return;
        }
        AdKey newElemt = new AdKey();
        newElemt.timestamp = timestamp;
        newElemt.key = info.packageName;
        String str = prefs.getString(maybeInstallKey, "");
        // An empty stored string splits into one empty piece, which the length check below skips.
        String[] strArr = str.split("\\|");
        List<String> list = Arrays.asList(strArr);
        List<AdKey> ls = new ArrayList<AdKey>();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            str = it.next();
            strArr = str.split(";");
            if (strArr.length != 2) {
                continue;
            }
            AdKey b = new AdKey();
            try {
                b.timestamp = Long.parseLong(strArr[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // Markers with unparsable timestamps are kept with -1 and written back that way.
                b.timestamp = -1;
            }
            b.key = strArr[1];
            ls.add(b);
        }
        // A marker that contains reports as equal is removed and re-added at the end, so it counts
        // as newest when older ones are trimmed.
        if (!ls.contains(newElemt)) {
            ls.add(newElemt);
        } else {
            ls.remove(newElemt);
            ls.add(newElemt);
        }
        StringBuilder builder = new StringBuilder();
        serializeMaybeInstall(ls, builder);
        prefs.edit().putString(maybeInstallKey, builder.toString()).commit();
    }

    /**
     * 将安装标记序列化成字符串
     */
    private void serializeMaybeInstall(List<AdKey> list, StringBuilder builder) {
        if (builder == null) {
            builder = new StringBuilder();
        }
        // Keeps the last 20 markers; with 21, index 0 is dropped and 1 through 20 are written.
        if (list.size() > MAX_MAYBE_INSTALL_COUNT) {//保留最新的数据
            for (int i = list.size() - MAX_MAYBE_INSTALL_COUNT; i < list.size(); i++) {
                builder.append(list.get(i).timestamp + ";" + list.get(i).key);
                if (i != list.size() - 1) {
                    builder.append("|");
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).timestamp + ";" + list.get(i).key);
                if (i != list.size() - 1) {
                    builder.append("|");
                }
            }
        }
    }

}
