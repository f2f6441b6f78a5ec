package com.nd.hilauncherdev.launcher.model;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.BaseLauncherApplication;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model.binding.DesktopItemsHolder;
import com.nd.hilauncherdev.launcher.model.binding.IdleTaskQueue;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.IconResourceInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.support.ModelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The desktop data: loads the items of the launcher provider on a loader thread, binds them to the
 * callbacks, and reads and writes single items.
 * <p>
 * Create it on the main thread: the handler and the idle queue run there.
 */
public abstract class BaseLauncherModel {

	protected BaseLauncherApplication application;

	protected ModelHelper modelHelper;

	/**
	 * Receives what the loader binds, and package changes. Set by the application when the
	 * launcher creates the model; without callbacks no load starts.
	 */
	public LauncherCallbacks callbacks;

	/**
	 * Posts to the main thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	public BaseLauncher launcher;

	final Object lock = new Object();

	/**
	 * Runs the binding steps one by one on the main thread.
	 */
	public IdleTaskQueue idleQueue = new IdleTaskQueue();

	/**
	 * Set once the model must stop reacting to package broadcasts.
	 */
	protected boolean stopped = false;

	/**
	 * The desktop items the last load read, shared by successive loaders.
	 */
	public DesktopItemsHolder workspace;

	boolean workspaceLoaded = false;

	private ModelLoader modelLoader;

	public BaseLauncherModel(BaseLauncherApplication app, ModelHelper helper) {
		application = app;
		modelHelper = helper;
		workspace = new DesktopItemsHolder(this, new ArrayList(), LauncherItemManager.getInstance(), app);
		modelLoader = new ModelLoader(this);
	}

	/**
	 * Called when the model has been changed.
	 */
	public abstract void onModelChanged();

	public void setLauncher(BaseLauncher launcher) {
		this.launcher = launcher;
	}

	public ModelLoader getModelLoader() {
		return modelLoader;
	}

	/**
	 * Loads the desktop on a new loader thread and binds it; see ModelLoader.startLoader.
	 */
	public void startLoader(Context context, boolean isLaunching, boolean refreshHost, boolean layoutChanged) {
		modelLoader.startLoader(context, isLaunching, refreshHost, layoutChanged);
	}

	/**
	 * Cancels a running load and forgets the loaded items, so the next load starts afresh.
	 */
	public void resetLoader(Context context) {
		synchronized (lock) {
			if (modelLoader.loaderThread != null) {
				modelLoader.loaderThread.cancelLoad();
			}
			workspace.getItems().clear();
			workspaceLoaded = false;
		}
	}

	/**
	 * Returns the folder stored under id in folders, creating and storing one if there is none.
	 */
	public FolderInfo getOrCreateItem(HashMap folders, long id) {
		FolderInfo folder = (FolderInfo) folders.get(id);
		if (folder == null) {
			folder = new FolderInfo();
			folders.put(id, folder);
		}
		return folder;
	}

	/**
	 * The folder with the given id in folders: a folder row and its children share one object,
	 * whichever is read first.
	 */
	public FolderInfo findOrMakeFolder(HashMap folders, long id) {
		return getOrCreateItem(folders, id);
	}

	/**
	 * Builds an application item from a desktop row. Null when the intent names no component or
	 * the activity is not installed any more.
	 */
	public AppInfo loadApplicationInfo(PackageManager manager, Intent intent, Context context,
			Cursor c, int iconIndex, int titleIndex) {
		ComponentName componentName = intent.getComponent();
		if (componentName == null) {
			return null;
		}
		ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
		if (resolveInfo == null) {
			return null;
		}
		AppInfo info = new AppInfo();
		info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
		info.componentName = componentName;
		info.title = c.getString(titleIndex);
		if (StringUtils.isEmpty(info.title)) {
			info.title = resolveInfo.loadLabel(manager);
		}
		info.icon = modelHelper.loadIcon(info);
		return info;
	}

	/**
	 * Builds a shortcut item from a desktop row: iconType 0 takes the icon from iconPackage's
	 * resource iconResource, iconType 1 from the icon column.
	 */
	public AppInfo loadShortcutInfo(Cursor c, Context context, int iconTypeIndex, int iconPackageIndex,
			int iconResourceIndex, int iconIndex, int titleIndex, int itemType) {
		AppInfo info = new AppInfo(itemType);
		info.title = c.getString(titleIndex);
		if (c.getInt(iconTypeIndex) == 1) {
			info.customIcon = true;
			info.icon = decodeIcon(c, iconIndex);
		} else {
			String packageName = c.getString(iconPackageIndex);
			String resourceName = c.getString(iconResourceIndex);
			if (packageName != null && resourceName != null) {
				info.iconResource = new Intent.ShortcutIconResource();
				info.iconResource.packageName = packageName;
				info.iconResource.resourceName = resourceName;
				try {
					Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
					int id = resources.getIdentifier(resourceName, null, null);
					info.icon = BitmapFactory.decodeResource(resources, id);
				} catch (Exception e) {
					// the icon is loaded later from the theme
				}
			}
		}
		return info;
	}

	/**
	 * Takes the row's stored icon, when it has one, as the item's icon.
	 */
	public void loadCustomIcon(Context context, AppInfo info, Cursor c, int iconIndex) {
		Bitmap icon = decodeIcon(c, iconIndex);
		if (icon != null) {
			info.icon = icon;
			info.iconPersisted = true;
		}
	}

	private static Bitmap decodeIcon(Cursor c, int iconIndex) {
		byte[] data = c.getBlob(iconIndex);
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Builds a widget item from a desktop row: 4 is a system widget, 1012 a dynamic icon and 10000
	 * a dynamic resource, the last two named by iconResource.
	 */
	public LauncherAppWidgetInfo loadWidgetInfo(int itemType, Cursor c, int appWidgetIdIndex,
			int iconPackageIndex, int iconResourceIndex, int iconTypeIndex, int titleIndex) {
		LauncherAppWidgetInfo info;
		if (itemType == 1012) {
			IconResourceInfo iconInfo = new IconResourceInfo();
			iconInfo.iconResource = c.getString(iconResourceIndex);
			iconInfo.iconType = c.getInt(iconTypeIndex);
			info = iconInfo;
		} else if (itemType == 10000) {
			CustomIconInfo resourceInfo = new CustomIconInfo();
			resourceInfo.iconResource = c.getString(iconResourceIndex);
			info = resourceInfo;
		} else {
			info = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex));
		}
		info.itemType = itemType;
		info.iconPackage = c.getString(iconPackageIndex);
		info.title = c.getString(titleIndex);
		return info;
	}

	//---------------------------------------------------------------------
	// Single items in the provider

	/**
	 * Inserts the item and sets its itemId to the new row's id. notify tells the provider's
	 * observers.
	 */
	public static void addItemToDatabase(Context context, ItemInfo item, boolean notify) {
		final ContentValues values = new ContentValues();
		item.toContentValues(values);
		Uri result = context.getContentResolver().insert(
				notify ? LauncherSettings.getContentUri() : LauncherSettings.getContentUriNoNotify(), values);
		if (result != null) {
			item.itemId = ContentUris.parseId(result);
		}
	}

	/**
	 * Inserts the item into the given container, e.g. a folder's id.
	 */
	public static void addItemToDatabase(Context context, ItemInfo item, long container) {
		item.container = container;
		addItemToDatabase(context, item, false);
	}

	public static void addItemsToDatabase(Context context, List items) {
		for (int i = 0; i < items.size(); i++) {
			addItemToDatabase(context, (ItemInfo) items.get(i), false);
		}
	}

	public static void addAppWidgetItem(Context context, LauncherAppWidgetInfo item, boolean notify) {
		addItemToDatabase(context, item, notify);
	}

	/**
	 * Inserts an item that has no row yet (itemId -1), otherwise updates its row.
	 */
	public static void saveItem(Context context, ItemInfo item, boolean notify) {
		if (item.itemId == -1L) {
			addItemToDatabase(context, item, notify);
		} else {
			updateItemInDatabase(context, item);
		}
	}

	public static void saveFolderInfo(Context context, FolderInfo folder) {
		saveItem(context, folder, false);
	}

	/**
	 * Writes all the item's fields to its row.
	 */
	public static void updateItemInDatabase(Context context, ItemInfo item) {
		final ContentValues values = new ContentValues();
		item.toContentValues(values);
		context.getContentResolver().update(LauncherSettings.getItemUri(item.itemId, false), values, null, null);
	}

	public static void updateItem(Context context, ItemInfo item) {
		updateItemInDatabase(context, item);
	}

	public static void updateItemIntent(Context context, long itemId, String intentUri) {
		final ContentValues values = new ContentValues();
		values.put("intent", intentUri);
		context.getContentResolver().update(LauncherSettings.getItemUri(itemId, false), values, null, null);
	}

	/**
	 * Writes the item's container, screen and cell to its row.
	 */
	public static void moveItemInDatabase(Context context, ItemInfo item) {
		final ContentValues values = new ContentValues();
		values.put("container", item.container);
		values.put("screen", item.screen);
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		context.getContentResolver().update(LauncherSettings.getItemUri(item.itemId, false), values, null, null);
	}

	public static void moveItemInDatabase(Context context, ItemInfo item, long container) {
		item.container = container;
		moveItemInDatabase(context, item);
	}

	public static void deleteItemFromDatabase(Context context, ItemInfo item) {
		context.getContentResolver().delete(LauncherSettings.getItemUri(item.itemId, false), null, null);
	}

	/**
	 * Deletes the rows of the items inside the folder; the folder's own row stays.
	 */
	public static void deleteFolderContentsFromDatabase(Context context, FolderInfo folder) {
		context.getContentResolver().delete(LauncherSettings.getContentUriNoNotify(), "container=?",
				new String[] {String.valueOf(folder.itemId)});
	}

	/**
	 * Deletes the folder's row and the rows of the items inside it.
	 */
	public static void deleteFolderFromDatabase(Context context, FolderInfo folder) {
		final ContentResolver cr = context.getContentResolver();
		cr.delete(LauncherSettings.getItemUri(folder.itemId, false), null, null);
		deleteFolderContentsFromDatabase(context, folder);
	}
}
