/*
 * Sorts launcher apps into category folders and places newly installed apps into them.
 * classifyApps assigns each resolved activity to one category in a fixed order of checks:
 * excluded, hidden, system, cached package, label keyword, then the fallback "other" category.
 * After that it sorts every category by the pinyin of its labels. Cached package categories and
 * label keywords come from the apps database; the keyword list is kept in a field that
 * fillAppLabels also reads. fillAppLabels gives each new shortcut a folder container, saves the
 * shortcuts, records them as new installs and reloads the launcher when it is on top.
 */
package com.nd.hilauncherdev.launcher.category;

import com.bd.android.mobolauncher.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.integratefoler.ad.PromotionManager;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.AppFilter;
import com.nd.hilauncherdev.kitset.util.Md5Digest;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.AppDatabaseHelper;
import com.nd.hilauncherdev.launcher.AppVisibility;
import com.nd.hilauncherdev.launcher.LauncherUtils;
import com.nd.hilauncherdev.launcher.appsdb.AppCategory;
import com.nd.hilauncherdev.launcher.appsdb.AppRecord;
import com.nd.hilauncherdev.launcher.appsdb.AppsDbHelper;
import com.nd.hilauncherdev.launcher.appsdb.CategoryQuery;
import com.nd.hilauncherdev.launcher.appsdb.ResolvedApp;
import com.nd.hilauncherdev.launcher.appslist.model.PinyinHelper;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.recommend.RecommendManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <p>Title: 程序分类管理者</p>
 * <p>Description: 程序分类管理者</p>
 */
public class AppCategoryManager {
	/**
	 * Single shared instance; the Context passed on the first getInstance call is the one kept for
	 * the manager's whole life.
	 */
	private static AppCategoryManager instance;
	Context context;
	private PackageManager packageManager;

	private final String allAppsTitle;//全部应用文件夹名称
	/**
	 * These two fixed ids share categoryMap with the resource ids, so a resource id of -1 or -2
	 * would be replaced by these built-in entries.
	 */
	private final int uncategorizedId = -1;//未分类序号
	private final int otherCategoryId = -2;//其他应用文件夹

	private final String[] categoryNames;
	private final int[] categoryIds;
	/**
	 * Holds only the "other" id, which is never added to categoryOrder; getCategories therefore
	 * leaves it out, and only getPinnedCategories returns it.
	 */
	private int[] pinnedCategoryIds;

	/**
	 * Replaced on every classifyApps run; fillAppLabels passes it on, and matchKeywordCategory
	 * fills it in place when it is still empty.
	 */
	private ArrayList<AppRecord> labelKeywords = new ArrayList<AppRecord>();
	private HashMap<Integer, AppCategory> categoryMap;
	/**
	 * Raw list of Integer ids; it fixes the order getCategories returns and the categories
	 * sortCategories walks first.
	 */
	private ArrayList categoryOrder;

	private AppCategoryManager(Context context) {
		categoryMap = new HashMap<Integer, AppCategory>();
		categoryOrder = new ArrayList();

		this.context = context;
		this.packageManager = this.context.getPackageManager();

		this.allAppsTitle = this.context.getResources().getString(R.string.all_apps_folder_title);
		this.categoryNames = this.context.getResources().getStringArray(R.array.appset_category_titles);
		this.categoryIds = this.context.getResources().getIntArray(R.array.appset_category_ids);

		// Names and ids are parallel arrays indexed together, so the id array needs at least as
		// many entries as the name array.
		for (int i = 0; i < this.categoryNames.length; i++) {
			categoryMap.put(this.categoryIds[i], new AppCategory(this.categoryIds[i], this.categoryNames[i]));
		}
		categoryMap.put(uncategorizedId, new AppCategory(uncategorizedId, allAppsTitle, true));
		categoryMap.put(otherCategoryId, new AppCategory(otherCategoryId, this.context.getResources().getString(R.string.other_apps_folder_title), false));

		for (int i = 0; i < categoryIds.length; i++) {
			categoryOrder.add(categoryIds[i]);
		}
		categoryOrder.add(uncategorizedId);

		pinnedCategoryIds = new int[]{otherCategoryId};
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public static synchronized AppCategoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppCategoryManager(context);
		}
		return instance;
	}

	/**
	 * Returns the resource categories in resource order, followed by the uncategorized one.
	 */
	public List getCategories() {
		ArrayList<AppCategory> result = new ArrayList<AppCategory>();
		for (int i = 0; i < categoryOrder.size(); i++) {
			result.add(categoryMap.get(categoryOrder.get(i)));
		}
		return result;
	}

	public List getPinnedCategories() {
		ArrayList<AppCategory> result = new ArrayList<AppCategory>();
		for (int i = 0; i < this.pinnedCategoryIds.length; i++) {
			result.add(categoryMap.get(pinnedCategoryIds[i]));
		}
		return result;
	}

	public AppCategory getCategory(int categoryId) {
		return categoryMap.get(categoryId);
	}

	/**
	 * 加载程序分类
	 * @param resolvedApps
	 * @param excludeApps 不需要处理的程序
	 * @return
	 */
	public boolean classifyApps(List resolvedApps, List<ComponentName> excludeApps) {
		HashMap<String, Integer> cachedCategories = new HashMap<String, Integer>();
		ArrayList<AppRecord> labelKeywords = new ArrayList<AppRecord>();
		loadCachedCategories(cachedCategories, labelKeywords);
		this.labelKeywords = labelKeywords;
		// Each run classifies the apps anew, so the lists the last run filled are emptied first.
		for (AppCategory category : categoryMap.values()) {
			category.getItems().clear();
		}
		// Apps are kept in a category's list in the order they are resolved, until sortCategories
		// reorders them at the end.
		for (Iterator i = resolvedApps.iterator(); i.hasNext(); ) {
			ResolveInfo info = (ResolveInfo) i.next();
			String packageName = info.activityInfo.packageName;
			// Cached rows are keyed by the MD5 digest of the package name, so this key matches
			// only rows stored in that form.
			String packageLabel = Md5Digest.md5String(packageName);

			String className = info.activityInfo.name;
			ComponentName componentName = new ComponentName(packageName, className);

			if (excludeApps != null && excludeApps.size() > 0) {
				if (excludeApps.contains(componentName)) {
					continue;
				}
			}

			//检查是否隐藏程序，如果程序被隐藏了则不显示
			if (AppVisibility.isHidden(packageName, className)) {
				AppVisibility.markHidden(packageName);
				continue;
			}

			//使用默认规则排列系统程序
			if (isSystemApp(info)) {
				addAppTo(uncategorizedId, new ResolvedApp(info));
				continue;
			}

			//检查缓存规则存储在相关范围
			Integer categoryId = cachedCategories.get(packageLabel);
			// A cached id with no entry in categoryMap does not place the app; classification then
			// falls through to keyword matching.
			if (categoryId != null) {
				AppCategory category = categoryMap.get(categoryId);
				if (category != null) {
					category.getItems().add(new ResolvedApp(info));
					continue;
				}
			}

			//使用缓存规则匹配程序标题，如果有相关范围则程序相关的范围
			categoryId = matchLabelKeyword(info, labelKeywords);
			// A keyword match always ends the app's handling, so an id missing from categoryMap
			// leaves the app in no category at all.
			if (categoryId != -1) {
				AppCategory category = categoryMap.get(categoryId);
				if (category != null) {
					category.getItems().add(new ResolvedApp(info));
				}
				continue;
			}

			//无规则匹配到的程序全部放在‘其他’中
			addAppTo(otherCategoryId, new ResolvedApp(info));
		}
		//重新排序程序
		sortCategories();
		return true;
	}

	/**
	 *  查询程序所属分类ID
	 * @param shortcuts
	 * @return
	 */
	public int queryCategoryOf(List shortcuts) {
		Cursor cur = null;
		AppsDbHelper db = null;
		try {
			db = new AppsDbHelper(context);
			// Returns the category of the first shortcut whose package has a database row; the
			// shortcuts after it are not checked. Returns -1 if none match or on any exception.
			for (Iterator i = shortcuts.iterator(); i.hasNext(); ) {
				AppInfo appItem = (AppInfo) i.next();
				String query = CategoryQuery.buildCategoryQuery(appItem.componentName.getPackageName());
				// Each pass opens a new cursor, so the previous one is closed first; the finally
				// block closes the last.
				if (cur != null) {
					cur.close();
				}
				cur = db.query(query);
				//Cursor下的第一条数据为相关的取值范围
				if (cur != null && cur.moveToFirst()) {
					return cur.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return -1;
	}

	/**
	 *  按程序标题匹配关键字查询所属分类ID
	 * @param shortcuts
	 * @return
	 */
	public int matchCategoryId(List shortcuts) {
		AppsDbHelper db = null;
		Cursor cur = null;
		try {
			db = new AppsDbHelper(context);
			ArrayList<AppRecord> labelKeywords = new ArrayList<AppRecord>();
			loadLabelKeywords(db, labelKeywords);
			// Returns the first shortcut title that contains a keyword; with titles ["Notes",
			// "Photo Editor"] and keyword "photo" it returns that keyword's category.
			for (Iterator i = shortcuts.iterator(); i.hasNext(); ) {
				AppInfo appItem = (AppInfo) i.next();

				String appTitle = appItem.title.toString();
				int categoryId = matchKeywordCategory(db, appTitle, labelKeywords);
				if (categoryId == -1) {
					continue;
				} else {
					return categoryId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return -1;
	}

	/**
	 * 确定程序所属容器
	 * @param shortcuts
	 * @param pm
	 * @return
	 */
	public boolean fillAppLabels(ArrayList<AppInfo> shortcuts, PackageManager pm) {
		Cursor cur = null;
		SQLiteDatabase db = null;
		AppsDbHelper helper = null;
		boolean findnewInstallApp = false;  //是否全部处理完成
		try {
			db = new AppDatabaseHelper(context).getReadableDatabase();
			helper = new AppsDbHelper(context);
			for (Iterator i = shortcuts.iterator(); i.hasNext(); ) {
				AppInfo appItem = (AppInfo) i.next();

				//存在推荐记录则直接返回
				if (RecommendManager.getInstance().getRecommend(context, appItem.componentName.getPackageName()) != null) {
					return true;
				}

				String packageName = appItem.componentName.getPackageName();
				// A value other than -1 is used directly as the container, with no database lookup
				// and no folder-id mapping.
				long categoryId = PromotionManager.getInstance().removeMaybeInstall(context, packageName);

				//如果该程序非软安装程序，则按照原有方式处理
				if (-1 == categoryId) {
					String query = CategoryQuery.buildCategoryQuery(packageName);
					if (cur != null) {
						cur.close();
					}
					cur = helper.query(query);

					//Cursor下的第一条数据为相关的取值范围
					//确定程序所属容器
					if (cur != null && cur.moveToFirst()) {
						// A category the folder mapping cannot resolve aborts the whole call with
						// false; the finally block still closes every handle.
						categoryId = AppVisibility.getCategoryFolderId(context, cur.getInt(0));
						if (-1 == categoryId) {
							return false;
						}
					} else {
						//如果没有确定相关容器，则在尝试解析其标签则再确定所属容器
						if (pm == null) pm = context.getPackageManager();
						PackageInfo pi = pm.getPackageInfo(appItem.componentName.getPackageName(), 0);
						String appTitle = pi.applicationInfo.loadLabel(pm).toString();
						// Passes the keyword field, which is filled in place when it is empty, so
						// later calls reuse the loaded list.
						int labelCategoryId = matchKeywordCategory(helper, appTitle, labelKeywords);
						categoryId = AppVisibility.getCategoryFolderId(context, labelCategoryId);
						if (-1 == categoryId) {
							return false;
						}
					}
				}

				//若没有在缓存中点确定程序标签，则尝试解析程序名称进行重命名
				if (StringUtils.isEmpty(appItem.title)) {
					try {
						if (pm == null) pm = context.getPackageManager();

						PackageInfo pi = pm.getPackageInfo(appItem.componentName.getPackageName(), 0);
						String appTitle = pi.applicationInfo.loadLabel(pm).toString();
						appItem.title = appTitle;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}

				// Each shortcut goes to the top-left cell of its folder's screen as a 1x1 item.
				appItem.container = categoryId;
				appItem.screen = AppVisibility.getFolderScreen(db, categoryId);
				appItem.cellX = 0;
				appItem.cellY = 0;
				appItem.spanX = 1;
				appItem.spanY = 1;
			}
			// Set only after every shortcut has been processed; any exception returns false before
			// this line, so nothing is saved.
			findnewInstallApp = true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (helper != null) {
				helper.close();
			}
			if (cur != null) {
				cur.close();
			}
		}

		//处理完成后保存程序并重新加载
		if (findnewInstallApp) {
			BaseLauncherModel.addItemsToDatabase(context, shortcuts);
			// The new shortcuts' string comes first, and the pending value already stored is
			// appended after it; the result replaces the stored value.
			String action = LauncherUtils.toNewInstallString(shortcuts);

			//将需要恢复的数据保存到最新安装的程序缓存中
			String newInstallApp = AppPrefs.getInstance().getNewInstallApp();
			if (!StringUtils.isEmpty(newInstallApp)) {
				action = action + newInstallApp;
			}
			AppPrefs.getInstance().setNewInstallApp(action);
			//当前需要恢复的组件名称信息
			ComponentName componentName = new ComponentName(context.getPackageName(), Launcher.class.getName());
			// Reloads only when the launcher activity is in the foreground; otherwise the stored
			// new-install value is all that changes.
			if (AppActions.isTopActivity(context, componentName.toString())) {
				LauncherUtils.getInstance().reload();
			}
		}

		return true;
	}

	/**
	 * 排序程序
	 */
	private void sortCategories() {
		// Each comparison loads both labels and converts them to pinyin, so the cost grows with
		// the number of comparisons, not the number of apps.
		for (int i = 0; i < categoryOrder.size(); i++) {
			Collections.sort(getCategory((Integer) categoryOrder.get(i)).getItems(), new Comparator() {
				public int compareLabels(ResolvedApp f1, ResolvedApp f2) {
					String appname1 = (String) f1.info.loadLabel(context.getPackageManager());
					String appname2 = (String) f2.info.loadLabel(context.getPackageManager());

					//允许中英混合排序
					String p1 = PinyinHelper.toPinyin(appname1);
					String p2 = PinyinHelper.toPinyin(appname2);
					return collate(p1, p2);
				}

				private int collate(Object o1, Object o2) {
					return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
				}

				public int compare(Object o1, Object o2) {
					return compareLabels((ResolvedApp) o1, (ResolvedApp) o2);
				}
			});
		}
		// The "other" category is not in categoryOrder, so it is sorted only by this loop.
		for (int i = 0; i < pinnedCategoryIds.length; i++) {
			Collections.sort(getCategory(pinnedCategoryIds[i]).getItems(), new Comparator() {
				public int compareLabels(ResolvedApp f1, ResolvedApp f2) {
					String appname1 = (String) f1.info.loadLabel(context.getPackageManager());
					String appname2 = (String) f2.info.loadLabel(context.getPackageManager());

					//允许中英混合排序
					String p1 = PinyinHelper.toPinyin(appname1);
					String p2 = PinyinHelper.toPinyin(appname2);
					return collate(p1, p2);
				}

				private int collate(Object o1, Object o2) {
					return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
				}

				public int compare(Object o1, Object o2) {
					return compareLabels((ResolvedApp) o1, (ResolvedApp) o2);
				}
			});
		}
	}

	/**
	 * 加载资料库中所有分类资料
	 * 
	 * @param packageCategories, packageLabel - >分类的Id
	 * @param labelKeywords 关键字的程序文件夹描述
	 * 添加程序后，，程序标题与本地设备数据库近似匹配同，该程序是指该缓存文件夹
	 */
	private void loadCachedCategories(HashMap<String, Integer> packageCategories, ArrayList<AppRecord> labelKeywords) {
		Cursor cur = null;
		AppsDbHelper helper = null;
		try {
			helper = new AppsDbHelper(context);
			// Reads every row, mapping the package column to the category column; if the same key
			// appears twice, the later row wins.
			cur = helper.query("select * from app_items");
			if (cur != null) {
				int packageIndexer = cur.getColumnIndexOrThrow("package");
				int categoryIndexer = cur.getColumnIndexOrThrow("category");
				while (cur.moveToNext()) {
					String label = cur.getString(packageIndexer);
					int category = cur.getInt(categoryIndexer);
					packageCategories.put(label, category);
				}
			}
			// Keywords load through the same helper before the finally block closes it.
			loadLabelKeywords(helper, labelKeywords);
			// Put after the rows, so the launcher's own package always maps to id 10, whatever the
			// table holds for it.
			if (context != null)
				packageCategories.put(Md5Digest.md5String(context.getPackageName()), 10);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (helper != null) {
				helper.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * 标签名称加载关键资料库
	 * @param helper
	 * @param labelKeywords
	 */
	private void loadLabelKeywords(AppsDbHelper helper, ArrayList<AppRecord> labelKeywords) {
		// The cursor is closed here and not by the caller; the caller's helper stays open.
		Cursor cur = helper.query("select * from app_label_items");

		if (cur != null) {
			int labelIndexer = cur.getColumnIndexOrThrow("title");
			int categoryIndexer = cur.getColumnIndexOrThrow("category");
			while (cur.moveToNext()) {
				AppRecord item = new AppRecord();
				String label = cur.getString(labelIndexer);
				int category = cur.getInt(categoryIndexer);
				// The count field carries the category id, and the keyword is lower-cased so that
				// matching is case-insensitive.
				item.count = category;
				item.title = label.toLowerCase();
				labelKeywords.add(item);
			}
			cur.close();
		}
	}

	/**
	 * 新增程序
	 * @param categoryId 文件夹ID
	 * @param app 新增的程序
	 * @return
	 */
	private boolean addAppTo(int categoryId, ResolvedApp app) {
		// Returns false and adds nothing when the id is not in categoryMap or app is null.
		AppCategory category = categoryMap.get(categoryId);
		if (category != null && app != null) {
			category.getItems().add(app);
			return true;
		}
		return false;
	}

	/**
	 * 是否是系统程序，系统应用程序预安装的隐藏路径
	 * @param info
	 * @return
	 */
	private boolean isSystemApp(ResolveInfo info) {
		// A missing activityInfo counts as not a system app, so the app continues to the cached
		// and keyword checks.
		if (info == null || info.activityInfo == null) {
			return false;
		}
		ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
		return AppFilter.isSystemApp(applicationInfo);
	}

	/**
	 * 返回匹配文件夹ID
	 * @param info 程序信息
	 * @param labelKeywords 关键字库
	 * @return
	 */
	private int matchLabelKeyword(ResolveInfo info, ArrayList<AppRecord> labelKeywords) {
		// The first keyword contained in the lower-cased label wins, in table order: keyword
		// "camera" with category 5 and label "HD Camera" give "hd camera", which contains
		// "camera", so the result is 5.
		int unmatchedId = -1;
		if (labelKeywords == null || labelKeywords.size() <= 0)
			return unmatchedId;
		String title = info.activityInfo.loadLabel(this.packageManager).toString().toLowerCase();
		if (title == null || title.length() == 0)
			return unmatchedId;
		for (AppRecord record : labelKeywords) {
			if (title.contains(record.title)) {
				return record.count;
			}
		}
		return unmatchedId;
	}

	/**
	 * 从关键词存储的相关资料，程序名称是在相关范围内返回successful文件夹ID
	 * @param helper
	 * @param title    程序名称信息
	 * @param labelKeywords  关键字库
	 * @return
	 */
	private int matchKeywordCategory(AppsDbHelper helper, String title, ArrayList<AppRecord> labelKeywords) {
		int unmatchedId = -1;
		if (title == null || title.length() == 0) {
			return unmatchedId;
		}
		if (labelKeywords == null || labelKeywords.size() == 0) {
			// A list created here for a null argument is discarded after the call; only a non-null
			// empty list passed in is filled for later use.
			if (labelKeywords == null) labelKeywords = new ArrayList<AppRecord>();
			loadLabelKeywords(helper, labelKeywords);
		}
		for (AppRecord record : labelKeywords) {
			// Lower-cases the title before the substring test, to match the lower-cased keywords;
			// an empty keyword would match any title.
			title = title.toLowerCase();
			if (title.contains(record.title)) {
				return record.count;
			}
		}
		return unmatchedId;
	}
}
