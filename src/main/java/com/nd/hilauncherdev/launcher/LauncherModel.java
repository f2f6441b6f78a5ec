/*
 * Keeps the launcher's desktop model in step with package broadcasts, and reads and updates rows
 * of the launcher items table. handleAppsBroadcast runs under a private lock and ignores
 * broadcasts once the model is stopped. For package broadcasts it posts one of three Runnable
 * callbacks to the handler, and for external storage broadcasts it restarts the loader. The static
 * helpers query the item content URI or open the database through AppDatabaseHelper, close cursors
 * and databases in finally blocks, and turn exceptions into null, false, empty lists or
 * Integer.MAX_VALUE. bindSortedItems sorts folders by position into the launcher's folder list.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherModel extends BaseLauncherModel {

	/**
	 * Held for the whole body of handleAppsBroadcast, so two broadcasts cannot interleave their
	 * loader restarts or callback posts.
	 */
	private Object mLock = new Object();

	public LauncherModel(LauncherApplication app,
			ModelHelper helper) {
		super(app, helper);
	}

	/**
	 * Called when the model has been changed.
	 */
	@Override
	public void onModelChanged() {
	}

	
	@Override
	public FolderInfo getOrCreateItem(HashMap items, long id) {
		// Returns the folder cached under id, or creates and stores an empty FolderInfo, so later
		// calls with the same id get the same object; the long id is boxed to Long, so only Long
		// keys match.
		FolderInfo item = (FolderInfo) items.get(id);
		if (item == null || !(item instanceof FolderInfo)) {
			item = new FolderInfo();
			items.put(id, item);
		}
		return item;
 	}

	/**
	 * Handles package and external storage broadcasts.
	 */
	public void handleAppsBroadcast(Context context,Intent intent, List installedList) {
		BaseLauncherApplication app = application;
		// Checked before taking the lock, so a stopped model drops every broadcast without
		// waiting.
		if (stopped) {
			return;
		}

		synchronized (mLock) {
			final String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
					|| Intent.ACTION_PACKAGE_REMOVED.equals(action)
					|| Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// Takes the package name from the data URI, e.g. "package:com.example.app" gives
				// "com.example.app".
				final String packageName = intent.getData().getSchemeSpecificPart();
				// The branch taken depends on this extra, not on which of the three actions
				// arrived; a missing or unknown actionType posts nothing.
				String actionType = intent.getStringExtra("actionType");
				// Copied to a local so the posted Runnable keeps this listener even if the field
				// changes before the handler runs it.
				final LauncherCallbacks callbacks = this.callbacks;
				if (callbacks == null) {
					Log.w("LauncherModel","Nobody to tell about the new app.  Launcher is probably loading.");
					return;
				}

				if ("added".equals(actionType)) {
					// Listener methods run later on the handler's thread, outside the lock;
					// "added" posts ModelCallbacks, which calls removeItemsForPackage with the
					// installed list.
					handler.post(new ModelCallbacks(this, callbacks, installedList, packageName));
				} else if ("removed".equals(actionType)) {
					handler.post(new PackageRemovedNotifier(this, callbacks, packageName));
				} else if ("modified".equals(actionType)) {
					handler.post(new PackageItemsBinder(this, callbacks, installedList, packageName));
				}
			} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE .equals(action)) {
				String availablePkg[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
				if (availablePkg != null && availablePkg.length != 0) {
					// When storage becomes available, the loader is reset and restarted; the
					// reload is forced only when theming is enabled, onModelChanged is called only
					// when it is not, and the toast appears only for a non-empty package list.
					resetLoader(app);
					if (ThemeManager.getInstance(LauncherConfig.getApplicationContext()).isEnabled()) {
						launcher.setForceReload(true);
					}
					startLoader(app, false, false, false);
					if (!ThemeManager.getInstance(LauncherConfig.getApplicationContext()).isEnabled()
							&& LauncherConfig.getLauncher() != null) {
						onModelChanged();
					}
					ToastNotifier.showToast(app, R.string.hint_sdcard_available);
				}
			} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
				String unavailablePkg[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
				if (unavailablePkg != null && unavailablePkg.length != 0) {
					// When storage becomes unavailable, the reload is always forced, but the
					// loader is not reset and no toast is shown.
					launcher.setForceReload(true);
					startLoader(app, false, false, false);
				}
			}
		}
	}

	//---------------------------------------------------------------------

	/**
	 * Loads the item with the given id.
	 * 
	 * @return the {@link ItemInfo} for the id, else null
	 */
	public static ItemInfo loadItemById(Context context,
			long favoriteId) {
		
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		ItemInfo info = null;
		try {
			// The selection is built from the numeric id and only the first matching row is read;
			// a missing column or a null cursor raises an exception that is caught, and null is
			// returned.
			c = cr.query(ItemUris.getContentUri(), null, "_id"
					+ "=" + favoriteId, null, null);
			final int idIndex = c.getColumnIndexOrThrow("_id");
			final int screenIndex = c.getColumnIndexOrThrow("screen");
			final int cellXIndex = c.getColumnIndexOrThrow("cellX");
			final int cellYIndex = c.getColumnIndexOrThrow("cellY");
			final int spanXIndex = c.getColumnIndexOrThrow("spanX");
			final int spanYIndex = c.getColumnIndexOrThrow("spanY");
			final int containerIndex = c.getColumnIndexOrThrow("container");

			if (c.moveToNext()) {
				info = new ItemInfo();
				info.itemId = c.getLong(idIndex);
				info.screen = c.getInt(screenIndex);
				info.cellX = c.getInt(cellXIndex);
				info.cellY = c.getInt(cellYIndex);
				info.spanX = c.getInt(spanXIndex);
				info.spanY = c.getInt(spanYIndex);
				info.container = c.getLong(containerIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return info;
	}
	
	/**
	 * Same lookup as loadItemById, but it also reads the title and builds a FolderInfo; on a fresh
	 * cursor, moveToFirst and moveToNext both land on the first row.
	 */
	public static FolderInfo loadWorkspaceItemById(Context context,
			long favoriteId) {
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		FolderInfo info = null;
		try {
			c = cr.query(ItemUris.getContentUri(), null, "_id"
					+ "=" + favoriteId, null, null);
			final int idIndex = c.getColumnIndexOrThrow("_id");
			final int titleIndex = c.getColumnIndexOrThrow("title");
			final int screenIndex = c.getColumnIndexOrThrow("screen");
			final int cellXIndex = c.getColumnIndexOrThrow("cellX");
			final int cellYIndex = c.getColumnIndexOrThrow("cellY");
			final int spanXIndex = c.getColumnIndexOrThrow("spanX");
			final int spanYIndex = c.getColumnIndexOrThrow("spanY");
			final int containerIndex = c.getColumnIndexOrThrow("container");

			if (c.moveToFirst()) {
				{
					info = new FolderInfo();
					info.itemId = c.getLong(idIndex);
					info.title = c.getString(titleIndex);
					info.screen = c.getInt(screenIndex);
					info.cellX = c.getInt(cellXIndex);
					info.cellY = c.getInt(cellYIndex);
					info.spanX = c.getInt(spanXIndex);
					info.spanY = c.getInt(spanYIndex);
					info.container = c.getLong(containerIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return info;
	}
	
	/**
	 * Increments the launch count of the item with the given id.
	 */
	public static boolean incrementLaunchCount(Context context, long id) {
		SQLiteDatabase openHelper = null;
		try {
			// Opens a new helper on every call and closes the database in finally; it still
			// returns true when no row has the id or when getWritableDatabase returned null, e.g.
			// "update <table> set launchcount = launchcount + 1 where _id = 42".
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			openHelper = dbHelper.getWritableDatabase();
			if(openHelper != null) {
				StringBuffer sb = new StringBuffer("update ");
				sb.append(LauncherProvider.TABLE_NAME).append(" set ");
				sb.append("launchcount").append(" = ");
				sb.append("launchcount").append(" + 1");
				sb.append(" where ").append("_id").append(" = ");
				sb.append(id);
				openHelper.execSQL(sb.toString());
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(openHelper != null && openHelper.isOpen()) {
				openHelper.close();
			}
		}
		
		return true;
	}
	
	/**
	 * Increments the launch count of the items whose intent contains the
	 * intent's component, or its action if it has no component.
	 */
	public static boolean incrementLaunchCountForIntent(Context context, Intent intent) {
		if(intent == null) {
			return false;
		}
		SQLiteDatabase openHelper = null;
		// The source bounds are saved here, cleared during the update and restored in finally, so
		// the caller gets its intent back with its bounds, even when the update fails.
		Rect sourceBounds = intent.getSourceBounds();
		String key = intent.getAction();
		// The key is the short component string, e.g. "com.example/.Main", encoded with "/" left
		// as is; without a component the action is used, and an empty key returns false without
		// touching the database.
		if(intent.getComponent() != null)
			key = Uri.encode(intent.getComponent().flattenToShortString(), "/");
		if(StringUtils.isEmpty(key)) {
			return false;
		}
		
		try {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			openHelper = dbHelper.getWritableDatabase();
			if(openHelper != null) {
				intent.setSourceBounds(null);
				StringBuffer sb = new StringBuffer("update ");
				sb.append(LauncherProvider.TABLE_NAME).append(" set ");
				sb.append("launchcount").append(" = ");
				sb.append("launchcount").append(" + 1");
				sb.append(" where ").append("intent").append(" like ?");
				// The key is bound inside "%...%", so every row whose intent text contains the key
				// is incremented, which can be several rows at once.
				openHelper.execSQL(sb.toString(), new Object[] {"%" + key + "%"});
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			intent.setSourceBounds(sourceBounds);
			if(openHelper != null && openHelper.isOpen()) {
				openHelper.close();
			}
		}
		
		return true;
	}

	/**
	 * Counts the shortcut items whose package is installed, or returns
	 * Integer.MAX_VALUE if the database cannot be read.
	 */
	public static int countInstalledShortcuts(Context context) {
		Cursor c = null;
		SQLiteDatabase openHelper = null;
		int count = 0;
		try {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
			// Scans the intents of rows with itemType 0 and counts each one whose component
			// package is installed; rows with a null or unparsable intent are skipped, and a null
			// database or any outer failure returns Integer.MAX_VALUE instead of a count.
			openHelper = dbHelper.getReadableDatabase();
			if(openHelper != null) {
				StringBuffer sb = new StringBuffer("SELECT ");
				sb.append("intent").append(
						" from ").append(LauncherProvider.TABLE_NAME).append(
						" where ").append("itemType");
				sb.append(" = ").append(0);
				c = openHelper.rawQuery(sb.toString(), null);
				while (c.moveToNext()) {
					String intentVal = c.getString(0);
					if (intentVal == null) {
						continue;
					}
					Intent i;
					try {
						i = Intent.parseUri(intentVal, 0);
						if (i.getComponent() != null
								&& AppInstallChecker.isInstalled(context, i.getComponent().getPackageName())) {
							count += 1;
						}
					} catch (URISyntaxException e) {
						continue;
					} catch (Exception e) {
						continue;
					}
				}
			} else {
				return Integer.MAX_VALUE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Integer.MAX_VALUE;
		} finally {
			if (c != null) {
				c.close();
			}
			if(openHelper != null && openHelper.isOpen()) {
				openHelper.close();
			}
		}
		return count;
	}

	public static void deleteShortcutsForComponent(Context context, String packageName) {
		if(!StringUtils.isEmpty(packageName)) {
			// The pattern "%component=<package>%" deletes every row whose intent text contains it,
			// whatever its item type; an empty or null package deletes nothing.
			StringBuffer sb = new StringBuffer("%").append("component=");
			sb.append(packageName).append("%");
			String[] selArgs = {sb.toString()};
			ContentResolver cr = context.getContentResolver();
			cr.delete(ItemUris.getContentUriNoNotify(), "intent" + " like ?", selArgs);
		}
	}

	public static List loadShortcutsForComponent(Context context, String packageName) {
		Cursor c = null;
		List apps = new ArrayList();
		ContentResolver cr = context.getContentResolver();
		try {
			String[] selArgs = {"%component=" + packageName + "%"};
			// Only rows with itemType 0 are read; each becomes an AppInfo with its component,
			// parsed intent and row id, unparsable rows are skipped, and on an error the apps
			// gathered so far are returned.
			c = cr.query(ItemUris.getContentUri(), null, "itemType=0 and intent like ?", selArgs, null);
			final int idIndex = c.getColumnIndexOrThrow("_id");
			final int intentIndex = c.getColumnIndexOrThrow("intent");
			while(c.moveToNext()) {
				Intent intent = null;
				String appIntentStr = c.getString(intentIndex);
				try {
					intent = Intent.parseUri(appIntentStr, 0);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					continue;
				}
				AppInfo appInfo = new AppInfo();
				appInfo.bindComponent(intent.getComponent());
				appInfo.intent = intent;
				appInfo.itemId = c.getLong(idIndex);
				apps.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		return apps;
	}
	
    public static List loadFrequentApps(Context context, int maxItems) {
    	List apps = new ArrayList();
    	// Uses the application context from AppContextProvider rather than the context argument,
    	// and returns an empty list when it is null.
    	Context appContext = AppContextProvider.getContext();
    	if(appContext == null) {
    		return apps;
    	}
    	ContentResolver cr = appContext.getContentResolver();
    	Cursor c = null;
		try {
			// Selects shortcuts with a positive launch count that are not hidden (ishidden null or
			// not 1), most launched first; the limit is appended to the sort order, e.g. maxItems
			// 8 gives "launchCount desc limit 8".
			c = cr.query(ItemUris.getContentUri(), null, 
					"itemType=0 and launchCount  > 0 and (ishidden is null or ishidden <> 1)", null,
					"launchCount desc limit " + maxItems);
		} catch (Exception e) {
			e.printStackTrace();
			return apps;
		}
		if(c == null) {
			return apps;
		}
		// The desktop model lives in the application, whose context this is.
		BaseLauncherModel model = ((BaseLauncherApplication) appContext).launcherModel;
		PackageManager mPackageManager = appContext.getPackageManager();
		try {
			final int titleIndex = c.getColumnIndexOrThrow("title");
			final int intentIndex = c.getColumnIndexOrThrow("intent");
			final int iconIndex = c.getColumnIndexOrThrow("icon");
			while (c.moveToNext()) {
				Intent mIntent;
				try {
					String appIntentStr = c.getString(intentIndex);
					mIntent = Intent.parseUri(appIntentStr, 0);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					continue;
				}
				// Builds the app from the current row's icon and title columns; a null result
				// skips the row.
				AppInfo mAppInfo = model.loadApplicationInfo(mPackageManager, mIntent, appContext, c, iconIndex, titleIndex);
				if (mAppInfo == null)
					continue;
				mAppInfo.intent = mIntent;
				// Each app goes through the shared updater before it is added to the result.
				LauncherConfig.getAppInfoUpdater().update(mAppInfo);
				apps.add(mAppInfo);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			// The cursor is closed even when the loop fails, and the apps gathered before the
			// failure are returned.
			c.close();
		}
		
		return apps;
    }

	/**
	 * Collects the folders of the map, sorts them by screen, row and column
	 * and stores them in the launcher's folder list.
	 */
	public void bindSortedItems(final HashMap appInfos) {
		final Launcher launcher = (Launcher)this.launcher;

		List smallList = new ArrayList();

		for (Iterator appInfoItr = appInfos.entrySet().iterator(); appInfoItr.hasNext();) {
			Map.Entry mapData = (Map.Entry) appInfoItr.next();
			FolderInfo value = (FolderInfo)mapData.getValue();
			// Null map values are skipped, so the sorted list holds only real folders.
			if(value != null) {
				smallList.add(value);
			}
		}

		Collections.sort(smallList, new FolderPositionComparator(this));
		
		// The launcher's folder list is cleared and then refilled, so afterwards it holds only the
		// folders of this map, in position order.
		launcher.getFolderInfos().clear();
		launcher.getFolderInfos().addAll(smallList);
	}

	/**
	 * Posted for "removed" broadcasts; when run it passes the package name to onPackageRemoved,
	 * and the owner argument is not kept.
	 */
	static class PackageRemovedNotifier implements Runnable {
	    private final LauncherCallbacks listener;
	    private final String packageName;
    
	    PackageRemovedNotifier(final LauncherModel owner, LauncherCallbacks listener,
	            String packageName) {
	        this.listener = listener;
	        this.packageName = packageName;
	    }

	    public void run() {
	        listener.onPackageRemoved(packageName);
	    }
	}

	/**
	 * Posted for "modified" broadcasts; when run it passes the installed list and package name to
	 * bindPackageItems.
	 */
	static class PackageItemsBinder implements Runnable {
	    private final LauncherCallbacks listener;
	    private final String packageName;
	    private final List changedPackages;

	    PackageItemsBinder(final LauncherModel owner, LauncherCallbacks listener,
	            final List changedPackages, String packageName) {
	        this.listener = listener;
	        this.changedPackages = changedPackages;
	        this.packageName = packageName;
	    }
    
	    public void run() {
	        listener.bindPackageItems(changedPackages, packageName);
	    }
	}

	/**
	 * Orders items by screen, then row, then column.
	 */
	static class FolderPositionComparator implements Comparator<com.nd.hilauncherdev.launcher.model2.FolderInfo> {
		FolderPositionComparator(LauncherModel owner) {
		
		}
	    public int compare(com.nd.hilauncherdev.launcher.model2.FolderInfo lhs, com.nd.hilauncherdev.launcher.model2.FolderInfo rhs) {
	        return compareItems(lhs, rhs);
	    }

	    /**
	     * Only the first differing key is compared: screen, then cellY, then cellX. E.g. (screen
	     * 0, row 1, column 3) against (0, 2, 0) compares rows 1 and 2, gives a negative result and
	     * sorts first; the same screen, row and column gives 0.
	     */
	    public int compareItems(com.nd.hilauncherdev.launcher.model2.FolderInfo lhs, com.nd.hilauncherdev.launcher.model2.FolderInfo rhs) {
	        int l;
	        int r;
	        if (lhs.screen == rhs.screen) {
	            if (lhs.cellY == rhs.cellY) {
	                l = lhs.cellX;
	                r = rhs.cellX;
	            } else {
	                l = lhs.cellY;
	                r = rhs.cellY;
	            }
	        } else {
	            l = lhs.screen;
	            r = rhs.screen;
	        }
	        return (new Integer(l)).compareTo(new Integer(r));
	    }
	}
}
