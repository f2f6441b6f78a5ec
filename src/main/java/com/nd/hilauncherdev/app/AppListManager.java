package com.nd.hilauncherdev.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.AppVisibility;
import com.nd.hilauncherdev.launcher.BaseLauncherApplication;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏应用列表，以及应用选择界面列出的应用。<br>
 * A hidden app is a desktop row marked ishidden = 1, ordered by hiddenpos. The desktop loader
 * skips those rows, so a hidden app keeps its row and place, and is back there once unmarked.
 */
public class AppListManager {

	private static AppListManager instance;

	/**
	 * The hidden apps, in their order in the hidden folder.
	 */
	private final List hiddenApps = new ArrayList();

	private boolean loaded = false;

	private AppListManager() {
	}

	public static synchronized AppListManager getInstance() {
		if (instance == null) {
			instance = new AppListManager();
		}
		return instance;
	}

	/**
	 * A new list of the hidden apps. With reload, or the first time, they are read from the
	 * desktop rows; otherwise the list known here is copied.
	 */
	public synchronized List getApps(boolean reload) {
		if (reload || !loaded) {
			hiddenApps.clear();
			hiddenApps.addAll(queryApps(AppContextProvider.getContext(),
					"(itemType = 0 or itemType = 1) and ishidden = 1", null, "hiddenpos"));
			loaded = true;
		}
		return new ArrayList(hiddenApps);
	}

	/**
	 * Unhides every app.
	 */
	public synchronized void clearApps() {
		ContentValues values = new ContentValues();
		values.put("ishidden", 0);
		resolver().update(ItemUris.getContentUri(), values, "ishidden = 1", null);
		hiddenApps.clear();
		loaded = true;
	}

	/**
	 * Hides app, after the apps hidden so far.
	 */
	public synchronized void addApp(AppInfo app) {
		getApps(false);
		ContentValues values = new ContentValues();
		values.put("ishidden", 1);
		values.put("hiddenpos", hiddenApps.size());
		resolver().update(ItemUris.getItemUri(app.itemId, false), values, null, null);
		hiddenApps.add(app);
		if (app.componentName != null) {
			AppVisibility.markHidden(app.componentName.getPackageName());
		}
	}

	/**
	 * Unhides app.
	 */
	public synchronized void removeApp(AppInfo app) {
		ContentValues values = new ContentValues();
		values.put("ishidden", 0);
		resolver().update(ItemUris.getItemUri(app.itemId, false), values, null, null);
		hiddenApps.remove(app);
	}

	/**
	 * The apps and shortcuts of the desktop rows by title; with hiddenOnly only the hidden ones,
	 * otherwise hidden or not. Null when there is none.
	 */
	public List getAppList(boolean hiddenOnly) {
		String selection = hiddenOnly ? "(itemType = 0 or itemType = 1) and ishidden = 1"
				: "(itemType = 0 or itemType = 1)";
		List apps = queryApps(AppContextProvider.getContext(), selection, null, "title");
		return apps.isEmpty() ? null : apps;
	}

	/**
	 * For the folder's app chooser: the items in the folder (its shortcuts too, which the folder
	 * keeps only if they come back chosen), in folder order, then the other apps that are not
	 * hidden, by title. Null when there is none.
	 */
	public List getFolderAppList(Context context, long folderId) {
		String[] args = new String[]{String.valueOf(folderId)};
		List apps = queryApps(context, "container = ?", args, "screen");
		apps.addAll(queryApps(context, "(itemType = 0 or itemType = 1) and container <> ?"
				+ " and (ishidden is null or ishidden <> 1)", args, "title"));
		return apps.isEmpty() ? null : apps;
	}

	private ContentResolver resolver() {
		return AppContextProvider.getContext().getContentResolver();
	}

	/**
	 * Builds an item, with its icon, from each matching desktop row. Rows whose intent can't be
	 * read are skipped.
	 */
	private List queryApps(Context context, String selection, String[] args, String order) {
		List apps = new ArrayList();
		Cursor c = context.getContentResolver().query(ItemUris.getContentUri(), null, selection, args, order);
		if (c == null) {
			return apps;
		}
		try {
			int idIndex = c.getColumnIndexOrThrow("_id");
			int intentIndex = c.getColumnIndexOrThrow("intent");
			int titleIndex = c.getColumnIndexOrThrow("title");
			int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
			int containerIndex = c.getColumnIndexOrThrow("container");
			int screenIndex = c.getColumnIndexOrThrow("screen");
			int cellXIndex = c.getColumnIndexOrThrow("cellX");
			int cellYIndex = c.getColumnIndexOrThrow("cellY");
			int spanXIndex = c.getColumnIndexOrThrow("spanX");
			int spanYIndex = c.getColumnIndexOrThrow("spanY");
			int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
			int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
			int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
			int iconIndex = c.getColumnIndexOrThrow("icon");
			while (c.moveToNext()) {
				Intent intent;
				try {
					intent = Intent.parseUri(c.getString(intentIndex), 0);
				} catch (Exception e) {
					continue;
				}
				// A row without a component (a shortcut) keeps its icon in the row, read as the desktop reads it.
				AppInfo info = intent.getComponent() != null ? new AppInfo(c.getInt(itemTypeIndex))
						: ((BaseLauncherApplication) context.getApplicationContext()).launcherModel.loadShortcutInfo(c, context,
								iconTypeIndex, iconPackageIndex, iconResourceIndex, iconIndex, titleIndex, c.getInt(itemTypeIndex));
				if (info.itemType == 0 && intent.getComponent() != null) {
					info.bindComponent(intent.getComponent());
				} else {
					info.intent = intent;
					info.componentName = intent.getComponent();
				}
				info.itemId = c.getLong(idIndex);
				String title = c.getString(titleIndex);
				if (title != null) {
					info.title = title;
				}
				info.container = c.getLong(containerIndex);
				info.screen = c.getInt(screenIndex);
				info.cellX = c.getInt(cellXIndex);
				info.cellY = c.getInt(cellYIndex);
				info.spanX = c.getInt(spanXIndex);
				info.spanY = c.getInt(spanYIndex);
				if (info.icon == null) {
					info.icon = LauncherConfig.getIconLoader().loadIcon(info);
				}
				apps.add(info);
			}
		} finally {
			c.close();
		}
		return apps;
	}
}
