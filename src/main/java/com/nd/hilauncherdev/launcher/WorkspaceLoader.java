/*
 * Supplies workspace behaviour to the launcher as a LauncherDelegate singleton: it reads item rows
 * from a content provider into a DesktopItemsHolder, binds loaded items as views onto workspace
 * screens or the dock, and strips a package's views before re-adding shortcuts for it. Loading
 * fills the holder's workspace, dock, extra-dock and folder collections, and bindItems then turns
 * a slice of a list of such items into views. Most other overrides return fixed settings or
 * forward to analytics and preference helpers. Screen 0 of a workspace layer is drawn through a
 * cyclic path that fades it by its scroll offset, using the shared static Matrix.
 */
package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.datamodel.DataStatus;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.framework.effect.IndexTable;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.DesktopItemsHolder;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.model.binding.IdleTaskQueue;
import com.nd.hilauncherdev.launcher.model.binding.LauncherDelegate;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.support.ItemViewFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class WorkspaceLoader extends LauncherDelegate{

    /**
     * Created lazily by getInstance; the static camera and matrix are created in the same step, so
     * they stay null until the first getInstance call.
     */
    private static WorkspaceLoader instance;

    private static Camera camera = null;

    /**
     * Shared by every drawCyclicScreen call; it is reset before each use, so no state carries
     * between frames.
     */
    private static Matrix matrix = null;

    private WorkspaceLoader() {
	}

    /**
     * The first call creates the instance together with the Camera and Matrix, so drawing code
     * that reads the matrix depends on this having run.
     */
    public static WorkspaceLoader getInstance() {
        if (instance == null) {
        	instance = new WorkspaceLoader();
        	camera = new Camera();
        	matrix = new Matrix();
        }
        return instance;
    }

	@Override
	public boolean isOverlayEnabled() {
		return false;
	}	
	

    /**
     * Returns false only when the query throws or yields no cursor; once a cursor exists it
     * returns true, even if rows failed or the holder was cancelled part-way, leaving the holder
     * partly filled.
     */
    @Override
	public boolean loadWorkspace(Context context,
		DesktopItemsHolder desktopItems, BaseLauncherModel model) {
		final ContentResolver contentResolver = context.getContentResolver();
        final PackageManager manager = context.getPackageManager();

        Cursor c = null;
        try {
        	// The explicit "is null" test is needed because in SQL a NULL ishidden makes "ishidden
        	// <> 1" NULL rather than true, so rows with no flag would otherwise be dropped; only
        	// rows flagged 1 are excluded.
        	c = contentResolver.query(ItemUris.getContentUri(), null, "ishidden is null or ishidden <> 1", null, null);
        	if(c != null){
        		;
        	}else{
        		return false;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
		}

        final ArrayList<Long> allDeletedAppWidgets = new ArrayList<Long>();

        try {
            // A missing column throws here; this try has no catch, so the exception leaves
            // loadWorkspace after the finally block closes the cursor.
            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");
            final int launchCountIndex = c.getColumnIndexOrThrow("launchcount");
            
            String intentDescription;
            AppInfo itemInfo = null;
            LauncherAppWidgetInfo widgetInfo;
            long id;
            Intent intent;
            int itemType;
            
            FolderInfo folderInfo;
            com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo integrateFolderInfo;
            int container;
            // container -100 is the desktop, -101 the dock
            while (!desktopItems.isCancelled() && c.moveToNext()) {
                // Any exception inside one row, including a failed cast or a null returned by a
                // model loader, is logged and the loop moves to the next row.
                try {
                    itemType = c.getInt(itemTypeIndex);

                    switch (itemType) {
                    case 0:
                    case 1:
                    case 2012:
                    case 2015:
                    case 2026:
                        id = c.getLong(idIndex);
                        intentDescription = c.getString(intentIndex);
                        // A row with no intent is deleted from the provider and not loaded.
                        if(intentDescription == null) {
                        	contentResolver.delete(ItemUris.getItemUri(id, false), null, null);
                        }else {
                        	try {
                        		intent = Intent.parseUri(intentDescription, 0);
                        		// Types 1, 2015 and 2026 build their info from the icon and title
                        		// stored in the row; types 0 and 2012 resolve it through the
                        		// PackageManager and the parsed intent.
                        		if(itemType == 1 || itemType == 2015 || itemType == 2026){
	                                itemInfo = model.loadShortcutInfo(c, context, iconTypeIndex, iconPackageIndex, iconResourceIndex,
	                                		iconIndex, titleIndex, itemType);
	                            }else{
	                                itemInfo = model.loadApplicationInfo(manager, intent, context, c, iconIndex, titleIndex);
	                            }

	                            // A null info means the item could not be loaded, so its row is
	                            // deleted instead of being placed.
	                            if(itemInfo != null){
	                            	model.loadCustomIcon(context,itemInfo, c, iconIndex);
	                                itemInfo.intent = intent;
	                                itemInfo.itemId = c.getLong(idIndex);
	                                // The container decides placement: -100 goes to the workspace,
	                                // -101 to the dock (or the extra dock when screen equals
	                                // EXTRA_SCREEN), and any other value is taken as a folder's
	                                // id.
	                                container = c.getInt(containerIndex);
	                                itemInfo.container = container;
	                                itemInfo.screen = c.getInt(screenIndex);
	                                itemInfo.cellX = c.getInt(cellXIndex);
	                                itemInfo.cellY = c.getInt(cellYIndex);
	                                itemInfo.spanX = c.getInt(spanXIndex);
	                                itemInfo.spanY = c.getInt(spanYIndex);
	                                itemInfo.usageCount = c.getInt(launchCountIndex);

	                                switch (container) {
	                                case -100:
	                                	desktopItems.addWorkspaceItem(itemInfo);
	                                    break;
	                                case -101:
	                                	if(itemInfo.screen == BaseMagicDockbar.EXTRA_SCREEN){
	                                		desktopItems.getExtraDockItems().add(itemInfo);
	                                	} else {
	                                		desktopItems.getDockItems().add(itemInfo);
	                                	}
	                                    break;
	                                default:
	                                	// findOrMakeFolder creates the folder if needed, so a
	                                	// child row can be read before its folder's own row; the
	                                	// folder row later retrieves the same entry by id.
	                                	folderInfo = model.findOrMakeFolder(desktopItems.getFolders(), container);
	                                	folderInfo.addItem(itemInfo);
	                                    break;
	                                }
	                            }else{
	                                Log.e("Loader", "Error loading shortcut " + id + ", removing it");
	                                contentResolver.delete(ItemUris.getItemUri(id, false), null, null);
	                            }
                        	}catch(URISyntaxException e) {
                        		// entries with an invalid intent are skipped
                        	}
                        }
                        break;
                    case 2:
                    case 2029:
                    case 2030:
                        id = c.getLong(idIndex);
                        
                        // Looks the folder up by its own row id, so items already added by earlier
                        // child rows are kept; if the model returns a different FolderInfo type
                        // the cast fails and the per-row catch skips the row.
                        integrateFolderInfo = (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) model.findOrMakeFolder(desktopItems.getFolders(), id);
                        int sortIndex;
                        try {
                        	// The sort index is stored as text in the iconResource column; e.g.
                        	// "3" gives 3, while null or non-numeric text makes parseInt throw and
                        	// the index becomes -1.
                        	sortIndex = Integer.parseInt(c.getString(iconResourceIndex));
						} catch (Exception e) {
							e.printStackTrace();
							sortIndex = -1;
						}
                        integrateFolderInfo.setSortIndex(sortIndex);
                        
                        integrateFolderInfo.itemType = itemType;
                        integrateFolderInfo.title = c.getString(titleIndex);
                        integrateFolderInfo.itemId = id;
                        container = c.getInt(containerIndex);
                        integrateFolderInfo.container = container;
                        integrateFolderInfo.screen = c.getInt(screenIndex);
                        integrateFolderInfo.cellX = c.getInt(cellXIndex);
                        integrateFolderInfo.cellY = c.getInt(cellYIndex);
                        integrateFolderInfo.spanX= c.getInt(spanXIndex);
                        integrateFolderInfo.spanY = c.getInt(spanYIndex);

                        // Folders in any other container are placed in neither list but are still
                        // registered in the folder map below.
                        switch (container) {
                        case -100:
                        	desktopItems.addWorkspaceItem(integrateFolderInfo);
                            break;
                        case -101:
                        	if(integrateFolderInfo.screen == BaseMagicDockbar.EXTRA_SCREEN){
                        		desktopItems.getExtraDockItems().add(integrateFolderInfo);
                        	} else {
                        		desktopItems.getDockItems().add(integrateFolderInfo);
                        	}
                            break;
                        }

                        // Registered after all fields are set, keyed by the row id, so later
                        // lookups by that id return this folder.
                        desktopItems.getFolders().put(integrateFolderInfo.itemId, integrateFolderInfo);
                        break;
                    case 4:
                    case 1012:
                    case 10000:
                    	// Types 4, 1012 and 10000 are built by the model from the row's widget and
                    	// icon columns, then positioned from the row.
                    	widgetInfo = model.loadWidgetInfo(itemType,c, appWidgetIdIndex,
                                iconPackageIndex, iconResourceIndex,
                                iconTypeIndex, titleIndex);

                        widgetInfo.itemId = c.getLong(idIndex);
                        widgetInfo.screen = c.getInt(screenIndex);
                        widgetInfo.cellX = c.getInt(cellXIndex);
                        widgetInfo.cellY = c.getInt(cellYIndex);
                        widgetInfo.spanX = c.getInt(spanXIndex);
                        widgetInfo.spanY = c.getInt(spanYIndex);

                         container = c.getInt(containerIndex);
                        // Widgets are only kept on the desktop; continue skips to the next cursor
                        // row without adding anything.
                        if (container != -100) {
                        	Log.e("loadData", "Widget found where container != " +
                                    "CONTAINER_DESKTOP -- ignoring!");
                            continue;
                        }
                        widgetInfo.container = c.getInt(containerIndex);
                        desktopItems.addWorkspaceItem(widgetInfo);
                        break;

                    default:
                    	// Every other item type becomes a plain LauncherAppWidgetInfo carrying its
                    	// stored appWidgetId, again kept only when the container is -100.
                    	LauncherAppWidgetInfo appWidgetInfo =  new LauncherAppWidgetInfo();
                    	appWidgetInfo.itemType = itemType;
                        container = c.getInt(containerIndex);
                        
                        if (container != -100) {
                            Log.e("loadData", "Widget found where container != " +
                                    "CONTAINER_DESKTOP  ignoring!");
                            continue;
                        }

                        appWidgetInfo.itemId = c.getLong(idIndex);
                        appWidgetInfo.screen = c.getInt(screenIndex);
                        appWidgetInfo.container = container;                       
                        appWidgetInfo.cellX = c.getInt(cellXIndex);
                        appWidgetInfo.cellY = c.getInt(cellYIndex);
                        appWidgetInfo.spanX = c.getInt(spanXIndex);
                        appWidgetInfo.spanY = c.getInt(spanYIndex);
                        appWidgetInfo.appWidgetId = c.getInt(appWidgetIdIndex);

                        desktopItems.addWorkspaceItem(appWidgetInfo);
                        break;
                    }
                } catch (Exception e) {
                	Log.w("loadData", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
           c.close();
        }

        // Rows collected in allDeletedAppWidgets are deleted through one provider client; a failed
        // delete is logged and the remaining ids are still tried.
        if (allDeletedAppWidgets.size() > 0) {
            ContentProviderClient client = contentResolver.acquireContentProviderClient(ItemUris.getContentUri());
            for (long id : allDeletedAppWidgets) {
                try {
                    client.delete(ItemUris.getItemUri(id, false), null, null);
                } catch (RemoteException e) {
                	Log.w("loadData", "Could not remove id = " + id);
                }
            }
        }

		// Only a LauncherModel with a launcher receives the loaded folder map (it fills the
		// launcher's folder list).
		if (model instanceof LauncherModel && model.launcher != null) {
			((LauncherModel) model).bindSortedItems(desktopItems.getFolders());
		}

		// Reached after a cursor was obtained, whatever happened to individual rows.
		return true;
	}

	/**
	 * Binds list items from index start up to but not including end, stopping early at the list's
	 * size; e.g. start 10, end 20 and a list of 15 binds items 10 to 14. Types not in either case
	 * are skipped but still counted.
	 */
	@Override
	public void bindItems(final List itemInfoList, int start, final int end,
		BaseLauncher launcher, ScreenViewGroup workspaceViewGroup, BaseMagicDockbar baseDock) {
		final BaseLauncher activity = launcher;
		final ScreenViewGroup workspace = workspaceViewGroup;
		ItemInfo item;
		FolderInfo folder;
		AppInfo appInfo;
		while (start<end && start < itemInfoList.size() ) {
			item = (ItemInfo)itemInfoList.get(start);
			switch (item.itemType) {
			case 0:
			case 1:
			case 2012:
			case 2015:
			case 2026:
                appInfo = (AppInfo) item;
                // Shortcuts with a container other than -100 or -101 (folder contents) create no
                // view here.
                if(appInfo.container == -100) {
                	workspace.addInScreen(activity.createShortcut(appInfo), item.screen, item.cellX,
                            item.cellY, item.spanX, item.spanY);
                }else if(appInfo.container == -101) {
                	baseDock.addInDock(ItemViewFactory.createDockShortcutView(activity, appInfo), item.screen, item.cellX,
                			item.cellY, item.spanX, item.spanY, false);
                }
                break;
			case 2:
			case 2029:
			case 2030:
				folder = (FolderInfo)item;
				// Unlike shortcuts, any folder not on the desktop is sent to the dock.
				if(folder.container == -100) {
					workspace.addInScreen(ItemViewFactory.createFolderView(activity, folder), folder.screen,
                            folder.cellX, folder.cellY, folder.spanX, folder.spanY);
				}else{
					baseDock.addInDock(ItemViewFactory.createDockFolderView(activity, folder), folder.screen,
                            folder.cellX, folder.cellY, folder.spanX, folder.spanY, false);
				}
				break;
			}
			start++;
		}
	}

	/**
	 * Expects every list entry to be an AppInfo of one package; the package is taken from the
	 * first entry. Stale views of that package are removed from each screen, then shortcuts for
	 * the list entries are added at their stored positions.
	 */
	@Override
	public void removePackageItems(List list, final BaseLauncher launcher) {
		if (list == null || list.isEmpty()) {
			return;
		}
		
		for (final Object obj : list) {
			final AppInfo info = (AppInfo)obj;
			// If any entry has screen, cellX and cellY all -1, the method returns before touching
			// any screen.
			if (info.screen == -1 && info.cellX == -1 && info.cellY == -1) {
				return;
			}
		}
		
		final String packageName = ((AppInfo)list.get(0)).componentName.getPackageName();
		final ScreenViewGroup workspace = launcher.getWorkspace();
		final int N = workspace.getChildCount();
		final AppWidgetManager widgets = AppWidgetManager.getInstance(launcher);
		
		// One Runnable is posted per screen, so each CellLayout is scanned later on the UI thread
		// rather than during this call.
		for (int i = 0; i < N; i++) {
			final CellLayout childAt = (CellLayout)workspace.getChildAt(i);
			workspace.post(new Runnable() {
				@Override
				public void run() {
					// Matching views are gathered first and removed after the scan, because
					// removing children while looping by index would shift later children and skip
					// some.
					ArrayList<View> views = new ArrayList<View>();
					views.clear();
					int childCount = childAt.getChildCount();
					for (int j = 0; j < childCount; j++) {
						View view = childAt.getChildAt(j);
						Object tag = view.getTag();
						if(tag instanceof AppInfo) {
							Intent intent = ((AppInfo)tag).intent;
							ComponentName name = intent.getComponent();
							// Only ACTION_MAIN intents with an explicit component are matched;
							// other shortcuts from the same package stay.
							if(Intent.ACTION_MAIN.equals(intent.getAction()) && name != null){
								final String packageName2 = name.getPackageName();
								if (packageName.equals(packageName2)) views.add(view);
							}
						}else if(tag instanceof FolderInfo){
							FolderInfo info = (FolderInfo)tag;
							List contents = info.contents;
							ArrayList<AppInfo> toRemove = new ArrayList<AppInfo>(1);
							int count = contents.size();
							for (int k = 0; k < count; k++) {
								AppInfo itemInfo = (AppInfo)contents.get(k);
								Intent intent = itemInfo.intent;
								ComponentName name = intent.getComponent();
								if(Intent.ACTION_MAIN.equals(intent.getAction()) && name != null){
									final String packageName3 = name.getPackageName();
									if(packageName.equals(packageName3)) toRemove.add(itemInfo);
								}
							}
							// Folder contents are pruned in place; the folder view is redrawn if
							// anything left, and a folder left with no items is removed as a whole
							// view.
							contents.removeAll(toRemove);
							if(toRemove.size() > 0) view.invalidate();
							if (info.itemCount() <= 0) views.add(view);
						}else if(tag instanceof LauncherAppWidgetInfo){
							LauncherAppWidgetInfo itemInfo = (LauncherAppWidgetInfo)tag;
							// getAppWidgetInfo returns null for an id with no bound provider, and
							// such widgets are kept.
							AppWidgetProviderInfo provider = widgets.getAppWidgetInfo(itemInfo.appWidgetId);
							if (provider != null) {
								String pk = provider.provider.getPackageName();
								if (packageName.equals(pk)) views.add(view);
							}
						}
					}
					
					int N = views.size();
					for (int j = 0; j < N; j++) {
						View view = views.get(j);
						// removeViewInLayout does not request a layout itself, so one
						// requestLayout and invalidate follow once at least one view was removed.
						childAt.removeViewInLayout(view);
						if (view instanceof DragController) {
							// Removed views that act as drop targets are unregistered so the drag
							// controller no longer holds them.
							workspace.getDragController().removeDropTarget((DragController)view);
						}
					}					
					if(N > 0){
						childAt.requestLayout();
						childAt.invalidate();
					}
				}
			});
		}
		
		// Posted on the same view's queue after the per-screen removals and delayed 50 ms, so the
		// new shortcuts are added after those removals run.
		workspace.postDelayed(new Runnable(){
			public void run() {				
				for (Object obj : list) {
					AppInfo info = (AppInfo)obj;
					View view = ItemViewFactory.createShortcutView(launcher, info);
					workspace.addInScreen(view, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
				}
			}
		}, 50);
	}
	
	@Override
	public CellLayout.LayoutParams createLayoutParams(ViewGroup.MarginLayoutParams source) {
		// Wraps the source's size and margins in CellLayout's own params type.
		return new CellLayout.LayoutParams(source);
	}

	@Override
	public boolean isDataReady() {
		return DataStatus.isReady();
	}
	
	@Override
	public void initAnalytics(Context context) {
		HiAnalytics.init(context);
		BussinessAnalytics.init(context);
	}
	
	@Override
	public void startAnalytics(Context context) {
		HiAnalytics.startUp(context);
	}

	@Override
	public void runPendingTask(LauncherCallbacks callbacks,
			IdleTaskQueue idleTaskQueue, Context context) {
		// The flag is set only after addDefaultShortcuts returns, so if that call throws the
		// default shortcuts are tried again on the next call.
		if (!LauncherPrefs.isDefaultShortcutsLoaded(context)) {
			new DefaultShortcutsLoader(callbacks, idleTaskQueue).addDefaultShortcuts(context);
			LauncherPrefs.setDefaultShortcutsLoaded(context);
		}
	}
	
	@Override
	public boolean isRemovable(AppInfo info) {
		// No item is reported as removable.
		return false;
	}
	
	@Override
	public Rect getCellPadding(Context context) {
		// Each cell gets 10 dp of horizontal and 3 dp of vertical padding, converted to pixels for
		// the current display.
		int left = DisplayUtils.dipToPx(context, 10.0f);
		int top = DisplayUtils.dipToPx(context, 3.0f);
		int right = DisplayUtils.dipToPx(context, 10.0f);
		int bottom = DisplayUtils.dipToPx(context, 3.0f);

		return new Rect(left, top, right, bottom);
	}
	
	@Override
	public Rect getWidgetPadding(Context context) {
		// Widgets keep the 10 dp side padding but have no vertical padding.
		int left = DisplayUtils.dipToPx(context, 10.0f);
		int top = 0;
		int right = DisplayUtils.dipToPx(context, 10.0f);
		int bottom = 0;

		return new Rect(left, top, right, bottom);
	}
	
	@Override
	public int[] getEffectValues() {
		return IndexTable.indexMap;
	}
	
	@Override
	public int[] getGridSize(Context context) {
		// Defaults to {4, 4} and becomes {4, 5} on large, tall or wide screens; the tall/wide
		// check runs second, so a screen that is both large and tall ends with drawer count 2.
		int[] size = {4, 4};
		if (DisplayUtils.isLargeScreen()) {
			size[0] = 4;
			size[1] = 5;
			LauncherSettings.getInstance().setDrawerCountXy(1);
		}
		if (DisplayUtils.isTallScreen() || DisplayUtils.isWideScreen()) {
			size[0] = 4;
			size[1] = 5;
			LauncherSettings.getInstance().setDrawerCountXy(2);
		}
		
		return size;
	}

	@Override
	public void drawLayer(WorkspaceLayer layer, Canvas canvas, int index,
			long drawingTime, boolean isDefaultScreenShowing) {
		// Screen 0 always takes the cyclic path; drawLayer passes isLeft true and drawLayerOverlay
		// passes false, so the two differ only in offset direction.
		if(index == 0){
			// CYCLIC SCREEN
			drawCyclicScreen(canvas, index, drawingTime, layer, true);
		} else {
			super.drawLayer(layer, canvas, index, drawingTime, isDefaultScreenShowing);
		}
	}

	@Override
	public void drawLayerOverlay(WorkspaceLayer layer, Canvas canvas,
			int index, long drawingTime, boolean isDefaultScreenShowing) {
		if(index == 0){
			// CYCLIC SCREEN
			drawCyclicScreen(canvas, index, drawingTime, layer, false);
		} else {
			super.drawLayerOverlay(layer, canvas, index, drawingTime, isDefaultScreenShowing);
		}
	}
	
	/**
	 * Fades screen index by how far it lies from the current scroll: alpha is 1 - |offset| /
	 * width, e.g. width 720 and offset -360 give 0.5, offset 0 gives 1. The matrix is set to a
	 * zero translation, so the screen draws at its normal place.
	 */
	private void drawCyclicScreen(Canvas canvas, int index,long drawingTime, 
			WorkspaceLayer layer, boolean isLeft){
		View childAt2 = layer.getChildAt(index);
		int offsetX = computeCyclicOffset(layer, index, isLeft);
		// save and restore keep the concatenated matrix from affecting later drawing on the same
		// canvas.
		canvas.save();
		matrix.setTranslate(0, 0);
		canvas.concat(matrix);	
		childAt2.setAlpha(-Math.abs(offsetX)*1.0f/layer.getWidth() + 1);
		layer.drawScreen(canvas, index, drawingTime);
		canvas.restore();
	}
	
	/**
	 * sceneWidth spans all screens; Java's % keeps the sign of the left operand. E.g. width 720
	 * and 3 screens give 2160; for index 0 and scrollX 360, isLeft gives (-360 - 2160) % 2160 =
	 * -360, and the other branch gives (-360 + 2160) % 2160 = 1800.
	 */
	private int computeCyclicOffset(WorkspaceLayer layer, int index, boolean isLeft){
		final int sceneWidth = layer.getWidth() * layer.getChildCount();
		return isLeft? 
		       (layer.getWidth() * index - layer.getScrollX() - sceneWidth) % sceneWidth:
		       (layer.getWidth() * index - layer.getScrollX() + sceneWidth) % sceneWidth;
	}
}
