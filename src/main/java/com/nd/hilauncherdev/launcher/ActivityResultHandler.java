/*
 * Routes the activity results the launcher receives. Request codes 14 and 13 are handled first;
 * then dispatchResult may consume the result, and only unconsumed RESULT_OK results reach the
 * widget and app-hide handlers. Adding a widget goes from startWidgetConfigure (request 1),
 * through an optional configure activity, to addWidgetFromIntent (request 2). Folder results and
 * addItemsFromTag move apps onto the workspace in two steps: findFreeScreenIndex first checks
 * there is room, then placeItemsOnScreen fills the last screen and appends new screens.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.choosedialog.ExpandedAppInfo;
import com.nd.hilauncherdev.framework.choosedialog.SerializableExpandAppInfo;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderManager;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.crop.CropResult;
import com.nd.hilauncherdev.kitset.crop.CropResultHelper;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * Activity返回结果处理流程:
 * 1、进行一次分发，分发的结果为true则后续流程不再执行；为false，则继续执行后面的流程
 * 2、根据requestCode和resultCode的不同，进行不同的操作处理
 *
 */
public class ActivityResultHandler {

    /**
     * 处理Launcher收到的Activity返回结果
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Launcher launcher) {
        // This runs for every result, including the early-return codes below and the re-entry from
        // startWidgetConfigure.
        launcher.setScrolling(false);
        if (requestCode == 14) {
            if (resultCode == 1) {
                // Code 14 is acted on only when resultCode is 1, not RESULT_OK (-1); any other
                // result just returns.
                AppHideManager.getInstance().scheduleFolderCheck(launcher);
            }
            return;
        } else if (requestCode == 13) {//自定义图片，需要切割图片
            // The picked image is not used directly: its path is handed to CropImageActivity in
            // edit mode. Nothing happens when parseResult returns null.
            CropResult result = CropResultHelper.parseResult(launcher, requestCode, resultCode, data, false);
            if (result != null) {
                Intent intent = new Intent();
                intent.setClass(launcher, CropImageActivity.class);
                intent.putExtra("image_path", result.imagePath);
                intent.putExtra("pick_pic_from_album", true);
                intent.putExtra("enter_editMode", true);
                launcher.startActivity(intent);
            }
            return;
        }

        // A true return stops here. This covers a cancelled result for codes 1 or 2 and any
        // non-cancelled result for codes 15 or 16.
        if (dispatchResult(launcher, data, requestCode, resultCode)) {
            return;
        }

        Workspace workspace = launcher.getWorkspace2();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startWidgetConfigure(data, launcher);
                    break;
                case 2:
                    // While the workspace is animating, the animation is cancelled and the add is
                    // posted 500 ms later on the workspace instead of running now.
                    if (workspace.isAnimating()) {
                        workspace.cancelAnimation();
                        workspace.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                addWidgetFromIntent(data, launcher);
                            }
                        }, 500);
                    } else {
                        addWidgetFromIntent(data, launcher);
                    }
                    break;
                case 3: {
                    addExpandAppsToWorkspace(launcher, data);
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * 将扩展选择应用列表添加至应用分类文件夹中
     */
    @SuppressWarnings("unchecked")
    private static boolean addExpandAppsToWorkspace(Launcher launcher, Intent data) {
        // The "result" extra is the list chosen in the picker. Each entry is wrapped in an
        // ExpandedAppInfo, and setApps replaces the app-hide folder's apps with the whole list.
        List<SerializableExpandAppInfo> saveList = (List<SerializableExpandAppInfo>) data.getSerializableExtra("result");
        List<ExpandedAppInfo> expandAppItemList = new ArrayList<ExpandedAppInfo>();
        for (SerializableExpandAppInfo app : saveList) {
            expandAppItemList.add(new ExpandedAppInfo(app));
        }
        launcher.getAppHideFolder().setApps(expandAppItemList);
        // The caller in onActivityResult ignores this return value.
        return true;
    }

    public static boolean dispatchResult(Launcher launcher, Intent data, int requestCode, int resultCode) {
        // RESULT_CANCELED is routed to dispatchOkResult, which handles only the widget codes 1 and
        // 2. Every other resultCode, RESULT_OK included, goes to dispatchWidgetResult, which
        // handles only 15 and 16.
        if (resultCode == Activity.RESULT_CANCELED) {
            return dispatchOkResult(launcher, data, requestCode);
        } else {
            return dispatchWidgetResult(launcher, data, requestCode);
        }
    }

    private static boolean dispatchOkResult(Launcher launcher, Intent data, int requestCode) {
        boolean result = false;
        switch (requestCode) {
            case 1:
            case 2:
                // Deletes the widget id allocated for the cancelled pick or configure step; the
                // true result ends onActivityResult.
                result = removeAppWidget(launcher, data);
                break;
            default:
                break;
        }
        return result;
    }

    private static boolean dispatchWidgetResult(Launcher launcher, Intent data, int requestCode) {
        boolean result = false;
        switch (requestCode) {
            case 15:
                result = processFolderResult(launcher, data);
                break;
            case 16:
                result = clearAppHideCache(launcher, data);
                break;
            default:
                break;
        }
        return result;
    }

    public static boolean clearAppHideCache(Launcher launcher, Intent data) {
        // Uses the launcher from AppContextProvider rather than the argument. The data is not
        // read, and the result is always consumed.
        AppContextProvider.getLauncher().getModelLoader().clearCache();
        return true;
    }

    private static boolean processFolderResult(Launcher launcher, Intent data) {
        boolean result = false;
        try {
            // addAppsFromResult can throw the workspace_full message through @SneakyThrows. In
            // that case the folder refresh is skipped, the message is shown as a toast and false
            // is returned. onActivityResult then continues, but code 15 matches no case there.
            result = addAppsFromResult(launcher, data);
            IntegrateFolderManager folderHelper = launcher.getFolderHelper();
            // The folder view is refreshed only when it is open.
            if (folderHelper.isOpen()) {
                folderHelper.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(launcher, e.getMessage(), Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    /**
     * 根据返回的应用列表更新当前文件夹，并将筛选出的应用放到桌面上
     */
    @SuppressWarnings("unchecked")
    @SneakyThrows
    protected static boolean addAppsFromResult(Launcher launcher, Intent data) {
        boolean result = false;
        // The "result" extra is the app list the folder should hold. A missing extra, or no
        // current folder, returns false without any change.
        ArrayList<SerializableAppInfo> saveList = (ArrayList<SerializableAppInfo>) data.getSerializableExtra("result");
        if (saveList != null) {
            FolderInfo folderInfo = launcher.getFolderHelper().getCurrentItem();
            if (folderInfo != null) {
                Workspace workspace = launcher.getWorkspace2();
                ArrayList<AppInfo> allApps = null;
                // Both branches filter the same way. An empty list additionally refreshes the
                // folder when it already holds no items.
                if (saveList.size() == 0) {
                    allApps = filterAppsToAdd(launcher, folderInfo, saveList);
                    if (folderInfo.itemCount() < 1) {
                        folderInfo.refresh();
                    }
                } else {
                    allApps = filterAppsToAdd(launcher, folderInfo, saveList);
                }
                if (allApps != null) {
                    // Room is checked before anything is changed, so a full workspace throws with
                    // the folder contents still intact.
                    int direction = findFreeScreenIndex(launcher, allApps);
                    if (direction == -1) {
                        throw new Exception(launcher.getString(R.string.workspace_full));
                    }
                    // Apps leaving the folder are taken out of contents. The remaining ones have
                    // their screen field renumbered 0, 1, 2 and so on as their position inside the
                    // folder, and each is saved.
                    folderInfo.contents.removeAll(allApps);
                    // 更新所有应用的screen位置
                    for (int i = 0; i < folderInfo.contents.size(); i++) {
                        AppInfo info = (AppInfo) folderInfo.contents.get(i);
                        info.screen = i;
                        LauncherModel.updateItem(launcher, info);
                    }
                    // allApps lists the apps leaving the folder. After filterAppsToAdd, saveList
                    // holds only the chosen entries that matched no folder item, and those are
                    // passed to moveAppsToFolder.
                    placeItemsOnScreen(launcher, allApps, workspace);
                    workspace.moveAppsToFolder(saveList, folderInfo);

                    folderInfo.refreshIfEmpty();

                    // direction is the screen that was last before placing, where filling starts;
                    // it is shown only when at least one app was placed.
                    if (allApps.size() > 0) {
                        workspace.setCurrentScreen(direction);
                    }
                    workspace.refreshIndicator();
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 将文件夹内的元素加出来
     */
    @SneakyThrows
    public static boolean addItemsFromTag(Launcher launcher) {
        boolean result = false;
        // clickedView's tag is cast to FolderInfo; a missing view or a missing tag returns false.
        if (launcher.clickedView == null) {
            return result;
        }
        FolderInfo info = (FolderInfo) launcher.clickedView.getTag();
        if (info == null) {
            return result;
        }
        ArrayList<AppInfo> saveList = new ArrayList<AppInfo>();
        // The items are copied into a separate list, so the apps being placed do not depend on
        // info.contents after clearItems.
        saveList.addAll(info.contents);
        Workspace workspace = launcher.getWorkspace2();
        if (saveList != null && saveList.size() > 0) {
            // The room check runs before clearItems, so a full workspace throws and leaves the
            // folder untouched.
            int direction = findFreeScreenIndex(launcher, saveList);
            if (direction == -1) {
                throw new Exception(launcher.getString(R.string.workspace_full));
            }
            info.clearItems();
            if (info.itemCount() < 1) {
                info.refresh();
            }
            placeItemsOnScreen(launcher, saveList, workspace);
            launcher.getWorkspace2().setCurrentScreen(direction);
            result = true;
        }
        return result;
    }

    @SneakyThrows
    private static int findFreeScreenIndex(Launcher launcher, ArrayList<AppInfo> saveList) {
        // Returns the last screen's index if the items fit into its vacancies plus new screens
        // within Workspace.maxScreenCount, otherwise -1. Throws if the last screen has no layout.
        if (launcher == null || saveList == null) {
            return -1;
        }
        Workspace workspace = launcher.getWorkspace2();
        int direction = AppVisibility.getLastScreen(launcher);
        CellLayout cellLayout = workspace.getCellLayout(direction);
        if (cellLayout == null) {
            Log.e("应用", "最后一个屏幕空：" + direction);
            throw new Exception(launcher.getString(R.string.workspace_full));
        }
        // Vacant 1x1 cells on the last screen, the same list placeItemsOnScreen fills first.
        ArrayList<int[]> emptyCells = cellLayout.findVacantCells(1, 1, null);
        // 空格不足时需要新建屏幕，超出屏幕上限则返回-1
        if (emptyCells.size() < saveList.size()) {
            int moreAppSize = saveList.size() - emptyCells.size();
            int gridCount = CellMetrics.getColumnCount() * CellMetrics.getRowCount();
            // This is a ceiling division of the overflow by the cells per screen. With 3 vacant
            // cells, 25 apps and a 4x5 grid, moreAppSize is 22 and newScreenCount is (21 / 20) + 1
            // = 2. A grid count of 0 divides by Integer.MAX_VALUE, which gives 1.
            int newScreenCount = ((moreAppSize - 1) / (gridCount == 0 ? Integer.MAX_VALUE : gridCount)) + 1;
            // direction + 1 is the screen count up to the last screen. With the last index 3, two
            // new screens need maxScreenCount of at least 6.
            if (newScreenCount + direction + 1 > Workspace.maxScreenCount) {
                direction = -1;
            }
        }
        return direction;
    }

    /**
     * No screen limit is checked here; callers run findFreeScreenIndex first to keep within
     * maxScreenCount. Returns without placing anything when the last screen has no CellLayout.
     */
    private static void placeItemsOnScreen(Launcher launcher, ArrayList<AppInfo> itemGroup,
                                           Workspace workspace) {
        if (itemGroup != null && itemGroup.size() > 0) {
            int lastScreen = AppVisibility.getLastScreen(launcher);
            WorkspaceScreenManager indicator = workspace.getDockIndicator();
            CellLayout cellLayout = workspace.getCellLayout(lastScreen);
            if (cellLayout == null) {
                return;
            }
            ArrayList<int[]> emptyCells = cellLayout.findVacantCells(1, 1, null);
            int appSize = itemGroup.size();
            if (emptyCells.size() < appSize) {
                // 先填满最后一屏的空格
                int i = 0;
                for (i = 0; i < emptyCells.size(); i++) {
                    int[] emptyCell = emptyCells.get(i);
                    placeAppOnScreen(launcher, itemGroup.get(i), lastScreen, emptyCell[0], emptyCell[1]);
                }

                // 剩余的应用放到新建的屏幕上
                int maxCellCount = CellMetrics.getColumnCount() * CellMetrics.getRowCount();
                maxCellCount = maxCellCount == 0 ? Integer.MAX_VALUE : maxCellCount;
                boolean isFinish = false;
                // Here i equals emptyCells.size(). With 25 apps and 3 filled cells on a 4x5 grid,
                // (25 - 3 - 1) / 20 + 1 = 2 new screens; the first takes 20 apps and the second
                // takes 2.
                int newScreenCount = (itemGroup.size() - i - 1) / maxCellCount + 1;
                for (int j = 0; j < newScreenCount; j++) {
                    int newScreenIndex = lastScreen + 1 + j;
                    // Each new screen is added at the next index before it is filled.
                    indicator.addScreen(newScreenIndex);
                    indicator.incrementScreensInDb(newScreenIndex,
                            workspace.getChildCount() - 1);
                    // 填充中
                    for (int y = 0; y < CellMetrics.getRowCount(); y++) {
                        // New screens are filled row by row from cell (0, 0). isFinish breaks out
                        // of all three loops once every app is placed; if the last screen ends
                        // exactly full, the loops simply run out.
                        for (int x = 0; x < CellMetrics.getColumnCount(); x++) {
                            if (i >= itemGroup.size()) {
                                isFinish = true;
                                break;
                            }
                            placeAppOnScreen(launcher, itemGroup.get(i++), newScreenIndex, x, y);

                        }
                        if (isFinish) {
                            break;
                        }
                    }
                    if (isFinish) {
                        break;
                    }
                }
            } else {
                // 最后一屏空格足够
                for (int i = 0; i < appSize; i++) {
                    // With enough room, the apps take the vacant cells in the order
                    // findVacantCells returned them.
                    int[] emptyCell = emptyCells.get(i);
                    placeAppOnScreen(launcher, itemGroup.get(i), lastScreen, emptyCell[0], emptyCell[1]);
                }
            }
        }
    }

    /**
     * 从文件夹中筛选出不在返回列表中的应用<br>
     * 未安装的应用被跳过，返回列表中已有的项会从返回列表中移除
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<AppInfo> filterAppsToAdd(Launcher launcher, FolderInfo folderInfo,
                                                      ArrayList<SerializableAppInfo> saveList) {
        ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
        if (saveList == null) {
            // A null list counts as empty, so every installed folder app is returned.
            saveList = new ArrayList<SerializableAppInfo>(0);
        }
        for (AppInfo info : (List<AppInfo>) folderInfo.contents) {
            // Only itemType 0 items with an intent component are checked for installation. A
            // skipped app is neither returned nor matched, so it stays in the folder's contents.
            if (info.itemType == 0) {
                // 忽略已卸载的应用
                if (info.intent != null && info.intent.getComponent() != null &&
                        !AppInstallChecker.isInstalled(launcher, info.intent.getComponent().getPackageName())) {
                    continue;
                }
            }
            SerializableAppInfo appInfo = new SerializableAppInfo(info);
            // Matching uses SerializableAppInfo equality. A matched entry is removed from the
            // caller's list, and addAppsFromResult later passes what is left to moveAppsToFolder.
            if (saveList.contains(appInfo)) {
                saveList.remove(appInfo);
            } else {
                allApps.add(info);
            }
        }
        return allApps;
    }

    /**
     * Sets the position, a 1x1 span, container -100L and the screen on the app. For item types 0,
     * 1 and 2015 it then builds an icon view, adds it to the workspace and saves the item. Any
     * other type has its fields changed but is neither shown nor saved.
     */
    protected static void placeAppOnScreen(Launcher launcher, AppInfo app, int screen, int x, int y) {
        Workspace workspace = launcher.getWorkspace2();
        app.cellX = x;
        app.cellY = y;
        app.spanX = 1;
        app.spanY = 1;
        app.container = -100L;
        app.screen = screen;
        View view = null;
        switch (app.itemType) {
            case 0:
                view = IconViewFactory.createIconView(launcher, app);
                break;
            case 1:
            case 2015:
                view = IconViewFactory.createIconView(launcher, app);
                break;
            default:
                break;
        }
        if (view != null) {
            workspace.addViewToScreen(view, screen, app.cellX, app.cellY, app.spanX, app.spanY,
                    false, false);
            LauncherModel.saveItem(launcher, app, false);
        }
    }

    private static void startWidgetConfigure(Intent data, Launcher launcher) {
        // -1 is the default when the extra is missing, the same value removeAppWidget and
        // addWidgetFromIntent check for.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = launcher.getWidgetManager().getAppWidgetInfo(appWidgetId);
        // A widget with a configure activity is configured first, and its result comes back as
        // request 2. Without one, request 2 is replayed directly with the same data.
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            IntentUtils.startActivityForResult(launcher, intent, 2);
        } else {
            onActivityResult(2, Activity.RESULT_OK, data, launcher);
        }
    }

    private static boolean removeAppWidget(Launcher launcher, Intent data) {
        // Returns true even without data or an id, so a cancelled code 1 or 2 always ends
        // onActivityResult.
        if (data != null) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                launcher.getWidgetHost().deleteAppWidgetId(appWidgetId);
            }
        }
        return true;
    }

    /**
     * Reads the first single-digit WxH pattern in the label, taking the characters at offsets 1
     * and 3 of the match. For example, "Clock (4x2)" matches "(4x2)" and gives {4, 2}. A match
     * with no leading parenthesis, such as "4x2", throws inside the try, as does a null label, and
     * the method then returns null.
     */
    public static int[] parseSpanSize(String sizeLabel) {
        Pattern p = null;
        Matcher m = null;
        try {
            p = Pattern.compile("\\(*[0-9]x[0-9]\\)*");
            m = p.matcher(sizeLabel);

            if (m.find()) {
                String cellX_String = m.group().substring(1, 2);
                String cellY_String = m.group().substring(3, 4);

                int cellX = Integer.parseInt(cellX_String);
                int cellY = Integer.parseInt(cellY_String);
                return new int[]{cellX, cellY};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void addWidgetFromIntent(Intent data, Launcher launcher) {
        Workspace workspace = launcher.getWorkspace2();
        workspace.clearPendingState();
        final Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = launcher.getWidgetManager().getAppWidgetInfo(appWidgetId);

        // 先从label中解析形如(2x2)的尺寸，解析不到时根据Widget的最小宽高计算
        int[] fitSpanXY = parseSpanSize(appWidgetInfo.label);
        if (fitSpanXY == null) {
            fitSpanXY = new int[2];
            int[] rmin = CellMetrics.getSpanByWidth(launcher, appWidgetInfo);
            int[] rminH = CellMetrics.getSpanByHeight(launcher, appWidgetInfo);
            // Each axis takes the smaller of the width-based and the height-based span.
            fitSpanXY[0] = Math.min(rmin[0], rminH[0]);
            fitSpanXY[1] = Math.min(rmin[1], rminH[1]);
        } else {
            // Parsed sizes are turned to follow the widget's minimum size. A label of (2x4) on a
            // widget whose minWidth is greater than its minHeight becomes {4, 2}; otherwise the
            // smaller number becomes spanX.
            if (appWidgetInfo.minWidth > appWidgetInfo.minHeight) {
                int width = Math.max(fitSpanXY[0], fitSpanXY[1]);
                int height = Math.min(fitSpanXY[0], fitSpanXY[1]);
                fitSpanXY[0] = width;
                fitSpanXY[1] = height;
            } else {
                int height = Math.min(fitSpanXY[0], fitSpanXY[1]);
                int width = Math.max(fitSpanXY[0], fitSpanXY[1]);
                fitSpanXY[0] = height;
                fitSpanXY[1] = width;
            }

        }

        // Spans are clamped so a large label cannot exceed the grid's columns or rows.
        if (fitSpanXY[0] > CellMetrics.getColumnCount()) {
            fitSpanXY[0] = CellMetrics.getColumnCount();

        }
        if (fitSpanXY[1] > CellMetrics.getRowCount()) {
            fitSpanXY[1] = CellMetrics.getRowCount();
        }

        int[] cellXY = CellFinder.findFreeCellAt(launcher, fitSpanXY[0], fitSpanXY[1], null);
        // When no free cell is found, the allocated widget id is deleted and nothing is added.
        if (cellXY == null) {
            if (appWidgetId != -1)
                launcher.getWidgetHost().deleteAppWidgetId(appWidgetId);
            return;
        }
        // Add the item to DB:
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId);
        launcherInfo.cellX = cellXY[0];
        launcherInfo.cellY = cellXY[1];
        // The free cell was searched with the clamped span, but the span stored is the one
        // fitSpanToCells returns.
        fitSpanXY = CellMetrics.fitSpanToCells(fitSpanXY[0], fitSpanXY[1], null);
        launcherInfo.spanX = fitSpanXY[0];
        launcherInfo.spanY = fitSpanXY[1];
        launcherInfo.container = -100L;
        // The widget is recorded on the current screen.
        launcherInfo.screen = workspace.getCurrentScreen();
        BaseLauncherModel.addAppWidgetItem(launcher, launcherInfo, false);
        // The item is saved to the database in either case. The host view is created and added
        // only when no relayout is needed.
        if (!launcher.isNeedsRelayout()) {
            launcherInfo.hostView = launcher.getWidgetHost().createView(launcher, appWidgetId, appWidgetInfo);
            launcherInfo.hostView.setAppWidget(appWidgetId, appWidgetInfo);
            launcherInfo.hostView.setTag(launcherInfo);

            workspace.addViewToScreen(launcherInfo.hostView, launcherInfo.screen, cellXY[0], cellXY[1],
                    launcherInfo.spanX, launcherInfo.spanY, launcher.isScrolling(), false);
        }
        launcher.snapToScreen(500);
    }
}
