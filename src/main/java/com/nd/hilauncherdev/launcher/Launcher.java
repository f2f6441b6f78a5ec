/*
 * The home-screen activity extends BaseLauncher, filling in its setup hooks (initWidgets,
 * initViews, initListeners, initExtra, onPreCreate, onPostCreate) and routing clicks, long
 * presses, keys and new intents on the desktop to apps, folders, the home menu and the navigation
 * page. Folder state lives in two places: the folderIcons list, which getFolderInfos prunes of
 * emptied folders, and a lazily built IntegrateFolderManager that shows an open folder. The add
 * and remove paths update both. Background services and start listeners are posted on the shared
 * handler 10 to 26 seconds after start. Receivers, settings listeners and the provider observer
 * registered in initListeners are released in onDestroy.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.baidu.batsdk.BatSDK;
import com.baidu.hilivewallpaper.core.LiveWallPaperService;
import com.baidu.hilivewallpaper.ui.WeatherView;
import com.felink.location.LocationHelper;
import com.felink.location.LocationInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.nd.hilauncherdev.analysis.distribute.AnalysisRecorder;
import com.nd.hilauncherdev.app.IntentSwitcherController;
import com.nd.hilauncherdev.app.SwitchActionCommand;
import com.nd.hilauncherdev.app.apphide.AppHideFolder;
import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.app.iconcache.SpecialIconProvider;
import com.nd.hilauncherdev.battery.service.BatteryService;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.folder.FolderIconLoaderFactory;
import com.nd.hilauncherdev.folder.controller.FolderView;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.framework.effect.finger.FingerEffectManager;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.helper.AppLauncher;
import com.nd.hilauncherdev.helper.StatsReporter;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderManager;
import com.nd.hilauncherdev.integratefoler.startup.WeatherManager;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.FlurryUtil;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppActions;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.BrightnessUtils;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.launcher.edit.LauncherEditView;
import com.nd.hilauncherdev.launcher.exceptioncfg.ExceptionConfig;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.BindTask;
import com.nd.hilauncherdev.launcher.navigation.NavigationLoader;
import com.nd.hilauncherdev.launcher.navigation.NavigationView;
import com.nd.hilauncherdev.launcher.navigation.helper.DuADHandlerHelper;
import com.nd.hilauncherdev.launcher.navigation.helper.NavigationUpgradeHelper;
import com.nd.hilauncherdev.launcher.readme.ReadmeActivity;
import com.nd.hilauncherdev.launcher.readme.ReadmeState;
import com.nd.hilauncherdev.launcher.screens.CellInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.search.helper.SearchWidgetHandleHelper;
import com.nd.hilauncherdev.launcher.search.utils.DuRecommendRequestUtils;
import com.nd.hilauncherdev.launcher.search.utils.PopularWordsRequestUtils;
import com.nd.hilauncherdev.launcher.search.view.PopularDuADView;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.launcher.support.LauncherStartManager;
import com.nd.hilauncherdev.launcher.support.NavigationSnapTracker;
import com.nd.hilauncherdev.launcher.support.UserStateService;
import com.nd.hilauncherdev.launcher.support.WallpaperScroller;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.ProviderHub;
import com.nd.hilauncherdev.launcher.weatherlocation.LauncherWeatherBridge;
import com.nd.hilauncherdev.autowake.AutoWakeManager;
import com.nd.hilauncherdev.menu.home.LauncherHomeMenu;
import com.nd.hilauncherdev.menu.share.SharePopViewLayout;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.push.PushHandler;
import com.nd.hilauncherdev.push.PushManager;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.settings.PrefChangeListener;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;
import com.nd.hilauncherdev.weather.provider.service.WeatherUpdateService;
import com.nd.hilauncherdev.webconnect.versionupdate.SoftUpdateService;
import com.nd.hilauncherdev.webconnect.versionupdate.VersionInfoStore;
import com.nd.hilauncherdev.widget.wallpaper.SwitchOverWallPaperAnimation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Default launcher application.
 */
public class Launcher extends BaseLauncher implements PrefChangeListener, LauncherStartListener {

	
    /**
     * Assigned only in initWidgets. initListeners and releaseObservers call it without a null
     * check, so initWidgets has to run before either of them.
     */
    private ReceiverRegistry stateManager;

    /**
     * Null until ensureEditView inflates the edit layout into dragLayer and wires it to this
     * activity, the dockbar and the lightbar.
     */
    public LauncherEditView editView;

    /**
     * Looked up in initViews. showHomeMenu inflates the home menu layout into this container.
     */
    private LauncherWindows launcherWindows;
    
    /**
     * Created lazily by ensureFolderView. onNewIntent reads the field directly, so a folder view
     * that was never requested stays null there instead of being built.
     */
    private FolderView folderView;

    /**
     * There are two creation paths. initFolderHelperForLoad calls initForLoad during model
     * binding, and ensureFolderHelper calls init on first use. Both check for null, so whichever
     * runs first decides how the helper was set up. Several callers test this field instead of
     * calling getFolderHelper, so they don't create a helper just to ask whether a folder is open.
     */
    private IntegrateFolderManager integrateFolderHelper;

    /**
     * Built in initViews over dragLayer. It is resumed in onResume and paused in onPause, so both
     * of those rely on initViews having run.
     */
    private FingerEffectManager fingerEffect;

    /**
     * Set only by initWeather, which onPostCreate calls only when a model loader exists. Otherwise
     * getWeatherView returns null.
     */
    private WeatherView weatherView;

    /**
     * Set only by addWallPaperAnimation, under the same model-loader condition as weatherView, so
     * getWallPaperAnimation can return null.
     */
    private SwitchOverWallPaperAnimation wallPaperAnimation;

    /**
     * Inflated once by onPlaceholderCreated. It may stay null if inflation throws, which is why
     * every use below is guarded.
     */
    private NavigationView navigationView;

    /**
     * Holds the LauncherItemManager singleton. onPostCreate binds it to this activity, and
     * getItemManager returns it.
     */
    private LauncherItemManager pushManager;

    /**
     * Inflated on first showHomeMenu and kept for later toggles. hideHomeMenu and onNewIntent do
     * nothing while it is still null.
     */
    private LauncherHomeMenu homeMenu;
    
    /**
     * Singleton from initWidgets. onClick uses it for the item types 2015 and 2026, which bypass
     * the normal intent launch.
     */
    public IntentSwitcherController appManager;

    /**
     * The last view that was clicked or long-pressed. setSearchText uses it to find the folder
     * icon whose title should change.
     */
    public View clickedView;
    
	private AppHideFolder appHideFolder;
    
    /**
     * Registered in registerProviderObserver and unregistered in releaseObservers, so it observes
     * the provider only between initListeners and onDestroy.
     */
    private final ContentObserver providerObserver = new LauncherSettingsObserver(this);
    
    /**
     * Built while the activity is constructed, so it is bound to the main looper. Every delayed
     * runnable posted on it runs on the UI thread.
     */
    public Handler handler = new Handler();
    
    /**
     * Starts true. onPreCreate clears it when the launching intent carries a non-empty "from"
     * extra. onNewInstall copies and sets the default wallpaper only while it is still true.
     */
    boolean firstLaunch = true;
    
    /**
     * Raw list of integrate-folder FolderInfo objects. Read it through getFolderInfos, which drops
     * folders whose contents have become empty.
     */
    private List folderIcons = new ArrayList();

    @Override
    public void onNewInstall() {
        // copyDefaultWallpaper checks the flag again only around setResource. The file copies
        // inside it would run on any call, so this outer check keeps the whole wallpaper step to
        // first launches.
        if (firstLaunch) {
            copyDefaultWallpaper();
        }
        showReadme();
        applyWeatherUnit();
        // 默认卡片数据填充，如果已安装对应的拓展插件则填充，没有安装填充到sp等待。
        NavigationUpgradeHelper.handleZeroCardDefaultData(this, false);
        DuADHandlerHelper.fillDuADData(this); // 广告数据填充
        PopularDuADView.fillDuADData(this); // 广告数据填充
    }

    /**
     * Sets the system wallpaper from the bundled drawable, then saves two copies to storage:
     * default_wallpaper.jpg in the wallpaper directory and share.jpg in the share directory. One
     * catch covers all steps, so an exception stops every step after it. For example, if
     * setResource throws, neither file is written.
     */
    private void copyDefaultWallpaper() {
        try {
            if (firstLaunch) {
                WallpaperManager.getInstance(this).setResource(R.drawable.default_wallpaper2_down);
            }

            final File file = new File(PathUtils.getWallpaperDir());
            if (file == null || !file.exists()) {
                file.mkdirs();
            }

            // The directory path is joined with an explicit "/", so PathUtils.getWallpaperDir may
            // or may not end in a separator.
            DrawableConverter.saveToFile(getResources().openRawResource(R.drawable.default_wallpaper2_down),
                    file.getAbsolutePath() + "/default_wallpaper.jpg");

            File shareFile = new File(DataConstants.shareDir);

            if (!shareFile.exists()) {
                shareFile.mkdirs();
            }

            // The file name is appended to DataConstants.shareDir with no separator, so the file
            // lands inside that directory only if shareDir ends with one.
            DrawableConverter
                    .saveToFile(getResources().openRawResource(R.drawable.share_dock_edit_wallpaper_bg),
                            DataConstants.shareDir + "share.jpg");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is started with FLAG_ACTIVITY_NEW_TASK.
     */
    private void showReadme() {
        Intent intent = new Intent(this, ReadmeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    void initListeners() {
        // super runs first, so base listeners are in place before the receivers and observers
        // added here.
        super.initListeners();

        // Registers every receiver held by the registry built in initWidgets. releaseObservers
        // undoes this with unregisterAll.
        stateManager.registerAll();
        // 屏幕关闭时把桌面带回前台 (BootReceiver gets only BOOT_COMPLETED from the manifest)
        new AutoWakeManager().register(getApplicationContext());

        registerSettingsListeners();
        registerProviderObserver();
    }

    /**
     * When long click is disabled in the config, the event is consumed and nothing happens. The
     * method returns false only while the workspace is scrolling, which leaves the press
     * unconsumed. Every other path returns true, including when the workspace disallows long
     * clicks.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!LauncherConfig.isLongClickEnabled(getBaseContext())) {
            return true;
        }
        clickedView = v;
        if (isScrolling()) {
            return false;
        }
        View srcView;
        // A long press on an item reaches the item view, so the cell layout that holds it is its
        // parent. A press on empty space reaches the CellLayout itself. In both cases the CellInfo
        // tag is read from the layout.
        if (!(v instanceof CellLayout)) {
            srcView = (View) v.getParent();
        } else {
            srcView = v;
        }

        CellInfo cellInfo = (CellInfo) srcView.getTag();
        if (cellInfo == null)
            return true;

        if (workspace.isLongClickAllowed()) {
            // A press on a bubble hides that bubble and hands the cell to the workspace. A press
            // elsewhere opens the home menu outside edit mode, or goes to the workspace's
            // edit-mode handler inside it.
            if (cellInfo.bubble == null) { //没有点在泡泡上
                if (!workspace.isEditMode()) {
                    // Long press is turned off before the menu opens, and any drag the press may
                    // have started is cancelled.
                    workspace.setAllowLongPress(false);
                    workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_MENU_OPEN, "1");
                    showHomeMenu();
                    if (dragController != null) {
                        dragController.cancelDrag();
                    }
                } else {
                    workspace.onEditModeLongClick();
                }
            } else {
                BubbleManager.getInstance().hideBubble(cellInfo.bubble);
                workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                workspace.onBubbleLongClick(cellInfo);
            }
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The location may be null before a fix is available, so the channel is attached only when
        // one exists.
        LocationInfo location = LocationHelper.getInstance(getApplication()).getLocation();
        if (location != null) {
            location.setChannel(HiAnalytics.getChannel(getApplication()));//统计渠道号
        }
        // 统计日活
        StatsReporter.getInstance().onLauncherStart(getApplicationContext());

        // Registers ten start listeners, the last of them this activity, 26 seconds after start.
        // This runs later than every service posted in initExtra (10 to 25 seconds). Each onStart
        // posts the runnable again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LauncherStartManager.getInstance().addListener(PushManager.getInstance());
                LauncherStartManager.getInstance().addListener(WeatherManager.getInstance());
                LauncherStartManager.getInstance().addListener(DynamicResourceManager.getInstance());
                LauncherStartManager.getInstance().addListener(DuRecommendRequestUtils.getInstance());
                LauncherStartManager.getInstance().addListener(PopularWordsRequestUtils.getInstance());
                LauncherStartManager.getInstance().addListener(PluginUiAdapter.getInstance());
                LauncherStartManager.getInstance().addListener(UsageStatistics.getInstance());
                LauncherStartManager.getInstance().addListener(NavigationLoader.getInstance());
                LauncherStartManager.getInstance().addListener(ExceptionConfig.getInstance());
                LauncherStartManager.getInstance().addListener(Launcher.this);
            }
        }, 26*1000);
        // Channel type 3 skips the tracker. onStop applies the same test, so start and stop calls
        // stay paired.
        if (ChannelLoader.channelType != 3) {
            EasyTracker.getInstance().activityStart(this);
        }
        
        String extra = getIntent().getStringExtra("extra_launcher_open_or_enterhideapp");
        // The extra may be absent, in which case a null string is passed on.
        AppHideManager.getInstance().handleLaunchRequest(this, extra);
        
        // On the very first start the flag is only marked done. The readme, brightness flag,
        // analytics session and navigation start-up all run on later starts.
        if (ReadmeState.isFirstStart(this)) {
            ReadmeState.markFirstStartDone(this);
        } else {
            if (ReadmeState.shouldShowReadme(this)) {
                Intent i = new Intent(Launcher.this, ReadmeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

            BrightnessUtils.updateLightFlag(getApplicationContext());
            // flurry 数据统计
            FlurryUtil.onStartSession(this);

            if (navigationView != null) {
                // Placed after the readme launch because navigation start-up has to follow
                // ReadmeActivity.
                navigationView.onLauncherOnStart();  // 需在 ReadmeActivity 后面调用
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The brightness flag is refreshed on restart as well as in onStart, once the first start
        // has passed.
        BrightnessUtils.updateLightFlag(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ChannelLoader.channelType != 3) {
            EasyTracker.getInstance().activityStop(this);
        }
        // The session end is called on every stop, while onStart opens a session only after the
        // first start.
        FlurryUtil.onEndSession(this);
    }

    /**
     * Adds a full-size overlay as the last child of the root frame. A FrameLayout draws children
     * in order, so the overlay draws above the existing layers.
     */
    private void addWallPaperAnimation() {
        FrameLayout layer = (FrameLayout) findViewById(R.id.relativeLayout1);
        wallPaperAnimation = new SwitchOverWallPaperAnimation(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wallPaperAnimation.setLayoutParams(params);
        layer.addView(wallPaperAnimation);
    }

    /**
     * The controller gets the application context before the weather view is built. If a dynamic
     * resource is present, it is applied as a live wallpaper straight away.
     */
    private void initWeather() {
        WeatherController.initContext(getApplicationContext());
        weatherView = new WeatherView(this);

        if (DynamicResourceManager.getInstance().hasDynamicResource()) {
            LiveWallPaperService.applyWallpaper(this, DynamicResourceManager.getInstance().getDynamicResource());
        }
    }

    public WeatherView getWeatherView() {
        return weatherView;
    }

    public SwitchOverWallPaperAnimation getWallPaperAnimation() {
        return wallPaperAnimation;
    }

    /**
     * Starts four services at staggered delays (10, 15, 20 and 25 seconds) so they don't all start
     * at once while the launcher is starting.
     */
    @Override
    void initExtra() {
        // PandaLauncher的service
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(Launcher.this, BatteryService.class));
            }
        }, 10 * 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(Launcher.this, WeatherUpdateService.class));
            }
        }, 15 * 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(Launcher.this, UserStateService.class));
            }
        }, 20 * 1000);
        // 64,800,000 ms is 18 hours. If the last check was 20 hours ago, the difference is
        // 72,000,000, which is over the limit, so the update service is posted. At 10 hours
        // (36,000,000) nothing is posted.
        if (System.currentTimeMillis() - VersionInfoStore.getInstance().getLastCheckTime()
                > 64800000L) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startService(new Intent(Launcher.this, SoftUpdateService.class));
                }
            }, 25 * 1000);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is shown or hidden on every resume according to the shared state, since
        // another activity may have changed it while this one was paused.
        if (StatusBarState.getInstance().isHidden()) {
            StatusBarUtils.setStatusBarVisible(this,false);
        } else {
            StatusBarUtils.setStatusBarVisible(this, true);
        }

        fingerEffect.resume();

        // The navigation page is told it is visible only when the layer is actually on it. Like
        // onStart, this has to follow ReadmeActivity.
        if (workspaceLayer.isOnNavigation() && navigationView != null) {
            navigationView.onShow();  // 需在 ReadmeActivity 后面调用
        }

        // 强制刷新泡泡小蓝点
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BubbleManager.getInstance().refresh();
            }
        }, 2000);

        WallpaperScroller.refresh(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DynamicResourceManager.getInstance().hasDynamicResource()) {
                    StatHelper.report("3");
                }

                StatHelper.reportDefault();
            }
        }, 2000);

        // Set when the delete zone starts an uninstall. On return, if the package is really gone,
        // the lightbar is hidden and the app is removed from any open folder. The field is cleared
        // either way, so each pending uninstall is checked once.
        if (DeleteZoneTextView.pendingUninstallApp != null) {
            if (!AppInstallChecker.isInstalled(this,
                    DeleteZoneTextView.pendingUninstallApp.componentName.getPackageName())) {
                this.getWorkspace2().setLightbarVisible(false);

                if (integrateFolderHelper != null && integrateFolderHelper.isOpen()) {
                    integrateFolderHelper.removeApp(
                            DeleteZoneTextView.pendingUninstallApp.componentName.getPackageName());
                }
            }
            DeleteZoneTextView.pendingUninstallApp = null;
        }
        
        StatusBarState.getInstance().refresh();

        SearchWidgetHandleHelper.getInstance().actionToUpdateHotKey(this, "search_hot_key_update_action");
        /*****百度战报统计*****/
        BatSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        /*****百度战报统计*****/
        BatSDK.onPause(this);
        // The analytics pause call is made before super.onPause, and the finger effect is paused
        // after it.
        super.onPause();

        fingerEffect.pause();
    }

    /**
     * Packs x and y into the two-element cell array that addFolder expects.
     */
    public FolderIconTextView addFolderAt(CellLayout layout, long container, final int screen,
                                          int x, int y, String iconName, int iconType) {
        return addFolder(layout, container, screen, new int[]{x, y}, iconName, iconType);
    }

    /**
     * Builds an integrate-folder record at the given cell. It uses the default name when iconName
     * is null or empty, and sizes the folder from a 1x1 span fitted to the cell grid. The record
     * is added to the folder list and saved to the model before its icon view is created and
     * placed on the given screen.
     */
    public FolderIconTextView addFolder(CellLayout layout, long container, final int screen,
                                        final int[] xy, String iconName, int iconType) {
    	
        com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo folderInfo = new com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo();

        // 标记是否自建
        folderInfo.setFolderType(iconType);
        if (StringUtils.isEmpty(iconName)) {
            folderInfo.title = getText(R.string.integrate_folder_default_name);
        } else {
            folderInfo.title = iconName;
        }

        // Update the model
        folderInfo.container = container;
        folderInfo.screen = screen;
        folderInfo.cellX = xy[0];
        folderInfo.cellY = xy[1];
        int spanXY[] = CellMetrics.fitSpanToCells(1, 1, null);
        folderInfo.spanX = spanXY[0];
        folderInfo.spanY = spanXY[1];
        // getFolderInfos prunes empty folders first, so the new folder, which has no contents yet,
        // is added after the pruning.
        getFolderInfos().add(folderInfo);

        BaseLauncherModel.saveItem(this, folderInfo, false);
        final FolderIconTextView view = (FolderIconTextView) createFolderView(layout, folderInfo);

        // Add the Views
        workspace.addViewToScreen(view, screen, folderInfo.cellX, folderInfo.cellY, folderInfo.spanX,
                folderInfo.spanY, isScrolling(), false);
        return view;
    }

    /**
     * 空间内点击
     */
    @Override
    public void onClick(View v) {
        // Bubbles get first look at every click, before the item's own action runs.
        BubbleManager.getInstance().handleClick(v);
        clickedView = v;
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            // Open shortcuts
            AppInfo info = (AppInfo) tag;
            long container = info.container;
            Intent intent = info.intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            int itemType = info.itemType;
            // Types 2015 and 2026 go through the intent switcher's command dispatch. Every other
            // type launches its intent directly and reports statistics.
            if (itemType == 2015 || itemType == 2026) {
                appManager.registerCommand(new SwitchActionCommand(info));
                appManager.dispatchAction(this, info, 1, v);
            } else {
                if (intent != null && intent.getComponent() != null) {
                    AnalysisRecorder.reportPackage(getBaseContext(), intent.getComponent().getPackageName());
                }
                // Source bounds are the view's on-screen rectangle. A view at (100, 200) sized
                // 80x90 gives Rect(100, 200, 180, 290). Theme URIs are left without bounds.
                if (intent != null && !ThemeComponentResolver.isThemeUri(intent.toUri(0))) {
                    intent.setSourceBounds(
                            new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                }
                if (intent != null) {
                    AppLauncher.launch(v, this, intent);
                }

                // Containers -100 and -101 report position "2". A positive container, which is a
                // folder id, reports "3". Any other container reports nothing.
                if (container == -100L || container == -101L) {
                    HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_POSITION_FOR_OPENNING_APP, "2");
                } else if (container > 0) {
                    HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_POSITION_FOR_OPENNING_APP, "3");
                }
            }

            // After launching an app that is still installed, any open integrate folder is closed.
            if (info.componentName != null && AppInstallChecker.isInstalled(this, info.componentName.getPackageName())) {
                if (integrateFolderHelper != null && integrateFolderHelper.isOpen()) {
                    integrateFolderHelper.close();
                }
            }

        } else if (tag instanceof FolderInfo) {
        	// Opening a folder hides its hint marker first.
        	if( v instanceof FolderIconTextView){
        		((FolderIconTextView)v).setHintVisible(false);
        	}
            openFolderFromTag((FolderInfo) tag, v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super handles the key first, and only its result and the search and menu cases below set
        // the return value. hasConsumed only decides whether the default back action runs.
        boolean handled = super.onKeyDown(keyCode, event);
        boolean hasConsumed = false;

        // Repeated back events are ignored. On the first back event, edit mode, the fast panel and
        // the navigation page are each closed if active, in that order, and each one marks the key
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shouldHandleBack(event)) {

                if (workspace.isEditMode()) {
                    workspace.exitEditMode();
                    hasConsumed = true;
                }

                if (!event.isCanceled() && isFastPanelShowing()) {
                    closeFastPanel();
                    hasConsumed = true;
                }

                if (!event.isCanceled() && workspaceLayer.isOnNavigation()) {
                    if (SettingsManager.getInstance2().isNavigationEnabled()) {
                        getWorkspaceLayer().goHome();
                    }
                    if (navigationView != null) {
                        navigationView.onBackKeyDown();
                    }
                    hasConsumed = true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // For the search key the first listener that returns true ends the method with true. A
            // search key nobody took is offered to the listeners again in the loop below.
            for (KeyEventListener listener : (List<KeyEventListener>) getListeners()) {
                if (listener == null) {
                    continue;
                }

                if (listener.onKeyEvent(keyCode, event)) {
                    return true;
                }
            }
        }
        
        // Outside edit mode, listeners see the key in list order until one consumes it. Because of
        // the short-circuit OR, later listeners aren't called once hasConsumed is true, including
        // when the back block above already set it.
        if (!workspace.isEditMode()) {
            for (KeyEventListener listener : (List<KeyEventListener>) getListeners()) {
                if (listener == null) {
                    continue;
                }
                hasConsumed = hasConsumed || listener.onKeyEvent(keyCode, event);
            }
        }
        
        // An unconsumed back on the default screen, with the navigation page loaded and not
        // showing, snaps to navigation when the setting allows it. Otherwise the workspace snaps
        // back to its current screen and the dockbar is reset to screen 1.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasConsumed == false) {
            if (!workspaceLayer.isOnNavigation() && workspace.getCurrentScreen() == workspace.getDefaultScreen()
                    && navigationView != null && navigationView.isLoaded()) {
                NavigationSnapTracker.beforeSnap();

                if (SettingsManager.getInstance2().isNavigationEnabled()) {
                    workspaceLayer.snapToNavigation();
                    HiAnalytics.submitEvent(this, AnalyticsConstant.NAVIGATION_ENTER, "1");
                }
            } else {
                workspace.requestFocus();
                workspace.snapToScreen(workspace.getCurrentScreen());
                dockbar.setCurrentScreen(1);
            }
        }

        // Type-to-search: when super didn't handle the key, the soft keyboard is hidden and the
        // key isn't Enter, the key is fed into the pending text. If that leaves non-empty text,
        // the search UI opens.
        if (!handled && isSoftInputHidden() && keyCode != KeyEvent.KEYCODE_ENTER
                && TextKeyListener.getInstance().onKeyDown(workspace, getPendingText(), keyCode, event)
                && getPendingText() != null && getPendingText().length() > 0) {
            handled = onSearchRequested();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && (event.isLongPress() || isFastPanelShowing())) {
            // Consume long press menu
            handled = true;
        }

        return handled;
    }

    /**
     * A preview panel that is showing passes this gate, though the block above has no branch for
     * it. Canceled events pass only through edit mode or the preview panel.
     */
    private boolean shouldHandleBack(KeyEvent event) {
        return workspace.isEditMode() || previewPanel.isShowing()
                || (!event.isCanceled() && isFastPanelShowing())
                || (!event.isCanceled() && workspaceLayer.isOnNavigation());
    }

    /**
     * Opening an already opened folder does nothing. Otherwise any open folder is closed before
     * this one opens, so at most one is open at a time.
     */
    void openFolderFromTag(FolderInfo folderInfo, View v) {
        ensureFolderHelper();

        if (!folderInfo.isOpened) {
            hideFolder();
            openFolderForInfo(folderInfo, v);
        }
    }

    /**
     * The model FolderInfo must really be an integrate-folder FolderInfo, or the cast throws.
     * Folder type 1000 also reports a statistics event.
     */
    public void openFolderForInfo(FolderInfo folder, View v) {
        if (getFolderHelper() != null) {
            com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo folderInfo = (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) folder;
            getFolderHelper().open(v, folderInfo);
            if (folderInfo != null && folderInfo.getFolderType() == 1000) {
                HiAnalytics.submitEvent(this, AnalyticsConstant.MOBO_TOOLS, "1");
            }
        }
    }

    public void hideFolder() {
        if (getFolderHelper() != null) {
            getFolderHelper().close();
        }
    }

    /**
     * Returns the live list, not a copy, after removing folders whose contents list exists but is
     * empty. With folders holding 2, 0 and null items, only the one with 0 is dropped. Folders
     * with null contents are kept.
     */
    public List getFolderInfos() {
        List folderLoss = new ArrayList();
        for (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo folderInfo : (List<com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo>) folderIcons) {
            if (folderInfo.contents != null && folderInfo.contents.size() == 0) {
                folderLoss.add(folderInfo);
            }
        }
        if (folderLoss.size() > 0) {
            folderIcons.removeAll(folderLoss);
        }
        return folderIcons;
    }

    /**
     * Duplicates are detected by itemId, not by object identity, so a fresh record for a folder
     * already in the list is ignored.
     */
    public void addFolderIfAbsent(com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo folder) {
        if (folder == null) {
            return;
        }
        List addedFolders = getFolderInfos();
        boolean isExisted = false;
        if (addedFolders != null) {
            for (Iterator iterator = addedFolders.iterator(); iterator.hasNext(); ) {
                com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo enumFolderInfo = (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) iterator
                        .next();
                if (enumFolderInfo.itemId == folder.itemId) {
                    isExisted = true;
                    break;
                }
            }
            if (isExisted == false) {
                addedFolders.add(folder);
            }
        }
    }

    /**
     * Used by the bind task queued in onPostCreate. It runs initForLoad rather than init, and only
     * if no helper exists yet.
     */
    final void initFolderHelperForLoad() {
        if (integrateFolderHelper == null) {
            integrateFolderHelper = new IntegrateFolderManager(this);
            integrateFolderHelper.initForLoad();
        }
    }

    /**
     * Creates the helper with the plain init when nothing has created it yet. getFolderHelper and
     * openFolderFromTag go through here.
     */
    private void ensureFolderHelper() {
        if (integrateFolderHelper == null) {
            integrateFolderHelper = new IntegrateFolderManager(this);
            integrateFolderHelper.init();
        }
    }

    public FolderView getFolderView() {
        ensureFolderView();
        return folderView;
    }

    public IntegrateFolderManager getFolderHelper() {
        ensureFolderHelper();
        return integrateFolderHelper;
    }

    @Override
    void initWidgets() {
        super.initWidgets();

        // The receiver registry needs this activity, and initListeners uses it later, so it is
        // built here during widget setup.
        appManager = IntentSwitcherController.getInstance();
        stateManager = new ReceiverRegistry(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();

        // A NullPointerException from stopping the widget host is logged rather than thrown, so
        // the cleanup after it still runs.
        try {
            getWidgetHost().stopListening();
        } catch (NullPointerException ex) {
            Log.w("problem while stopping AppWidgetHost during Launcher destruction", ex);
        }
        
        TextKeyListener.getInstance().release();

        releaseObservers();
    }

    private void releaseObservers() {
        stateManager.unregisterAll();
        BroadcastManager.getInstance().unregisterAll();
        getContentResolver().unregisterContentObserver(providerObserver);
    }

    /**
     * Inflates the folder layout into dragLayer on first use. The new view is made a drop target
     * of the drag controller and a key listener, so it receives keys in onKeyDown.
     */
    public void ensureFolderView() {
        if (folderView == null) {
            View.inflate(this, R.layout.folder_view, dragLayer);
            folderView = new FolderView(this);
            folderView.setDragController((DragController) dragController);
            ((DragController) dragController).addDropTarget(folderView);
            addKeyListener(folderView);
        }
    }

    @Override
    public void dismissFolderView() {
        // getFolderView creates the view if it is missing, so this can build a folder view just to
        // dismiss it.
        if (getFolderView() != null) {
            getFolderView().dismiss();
        }
    }

    @Override
    public boolean isFolderOpened() {
        // Reads the field instead of the getter, so asking whether a folder is open never creates
        // the helper.
        return integrateFolderHelper != null && integrateFolderHelper.isOpen();
    }

    /**
     * Renames a folder when the text is non-empty or the id is not -1, but only if the last
     * clicked view is a folder icon with that itemId. With id 7 and empty text, folder 7 gets an
     * empty title. The new title is written to the model and then shown on the icon.
     */
    public void setSearchText(long searchId, String searchText) {
        if (!TextUtils.isEmpty(searchText) || searchId != -1) {
            if (clickedView != null && clickedView instanceof FolderIconTextView) {
                FolderIconTextView folderIcon = (FolderIconTextView) clickedView;
                FolderInfo folder = (FolderInfo) folderIcon.getTag();
                if (folder != null && folder.itemId == searchId) {
                    folder.title = searchText;
                    BaseLauncherModel.updateItem(this, folder);
                    folderIcon.setTitle(searchText);
                    folderIcon.invalidate();
                }
            }
        }
    }

    public Workspace getWorkspace2() {
        return (Workspace) workspace;
    }

    @Override
    public void onEnterNavigation() {
        // The page-start event is sent only when a navigation view exists, but onLeaveNavigation
        // sends the page-end event either way.
        super.onEnterNavigation();

        if (navigationView != null) {
            navigationView.onSnapToNavigation();
            HiAnalytics.submitEvent(this, AnalyticsConstant.NAVIGATION_ENTER, "0");
            HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_SEARCH_AND_NAVI_TEST_COMPARATION_ANALYTICS, "1");
            BussinessAnalytics.submitPageStartEvent(this, BussinessAnalyticsConstant.NAVIGATION_PAGE_ID);
        }
    }

    @Override
    public void onLeaveNavigation() {
        if (navigationView != null) {
            navigationView.onSnapToWorkspace();
        }
        BussinessAnalytics.submitPageEndEvent(this, BussinessAnalyticsConstant.NAVIGATION_PAGE_ID);
    }

    /**
     * ensureFolderView casts dragController back to DragController, so this factory has to keep
     * returning that type.
     */
    @Override
    public DragInfo createDragController() {
        return new DragController(this);
    }

    /**
     * Inflates the edit layout into dragLayer only once, then hands it the dockbar and lightbar
     * that already exist from initViews.
     */
    public void ensureEditView() {
        if (editView == null) {
            View.inflate(this, R.layout.editview, dragLayer);
            editView = (LauncherEditView) dragLayer.findViewById(R.id.edit_view);
            editView.setLauncher(this);
            editView.setDockbar(dockbar);
            editView.setLightbar(lightBar);
        }
    }

    /**
     * The scrolling flag is reset on both the normal and the exception path.
     */
    void closeAllPanels2() {
        try {
            getWindow().closeAllPanels();
            setScrolling(false);
        } catch (Exception e) {
            e.printStackTrace();
            setScrolling(false);
        }
    }

    @Override
    public DeleteZone createDeleteZone() {
        // The delete zone is inflated into dragLayer and then looked up there by id.
        View.inflate(this, R.layout.delete_zone, dragLayer);
        return (DeleteZone) dragLayer.findViewById(R.id.delete_zone);
    }

    @Override
    public BaseDeleteZoneTextView getDeleteZoneText() {
        return (BaseDeleteZoneTextView) findViewById(R.id.delete_zone_text);
    }

    @Override
    public BaseDeleteZoneTextView getDeleteZoneTextAlt() {
        return (BaseDeleteZoneTextView) findViewById(R.id.delete_zone_text_alt);
    }

    public BaseDeleteZoneTextView getDeleteZoneTextView1() {
        return (BaseDeleteZoneTextView) findViewById(R.id.delete_zone_textview1);
    }

    public BaseDeleteZoneTextView getDeleteZoneTextView2() {
        return (BaseDeleteZoneTextView) findViewById(R.id.delete_zone_textview2);
    }

    public BaseDeleteZoneTextView getDeleteZoneTextView3() {
        return (BaseDeleteZoneTextView) findViewById(R.id.delete_zone_textview3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Other Launcher instances in this process are finished before super.onCreate builds this
        // one. The weather callback is registered before super as well.
        closeOtherLauncherActivities();
        LauncherWeatherBridge.registerWeatherCallback(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onPreCreate(){
        // 初始化首次启动的判断规则
        if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))) {
            // 如果框架是从某个地方启动"Launcher"来的，则不是第一次启动。
            firstLaunch = false;
        }
    }
    
    @Override
    public void onPostCreate(){
        // The drag controller and preview panel are added as key listeners, so they take part in
        // the listener loops in onKeyDown.
        addKeyListener(dragController);
        addKeyListener(previewPanel);
        PushManager.getInstance().setHandler(new PushHandler());
        // Without a model loader, none of the icon providers, the folder bind task, the weather
        // layers or the item manager are set up.
        if(this.getModelLoader()!=null){
            //注册提供默认图标和提供自定义图标读取的类
            ProviderHub.getInstance().setResolver(new SpecialIconProvider());
            BindTask initFolderTask = new BindTask() {
                @Override
                public void execute() {
                    initFolderHelperForLoad();
                }
            };
            // initFolderHelperForLoad then runs during model binding, so the folder helper exists
            // before folder icons need it.
            this.getModelLoader().addBindTask(initFolderTask);

            // 添加天气动画层
            addWallPaperAnimation();
            initWeather();

            ProviderHub.getInstance().setFactory(new FolderIconLoaderFactory());
            pushManager = LauncherItemManager.getInstance();
            pushManager.setLauncher(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results are handed to the helper, and super.onActivityResult is not called.
        ActivityResultHandler.onActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * The menu opens only when both the workspace and the workspace layer sit exactly on a page
     * boundary. With a 1080-pixel-wide screen, scrollX 2160 leaves 0 and passes, while 2000 leaves
     * 920 and the call is ignored.
     */
    public void showHomeMenu() {
        if ((workspace == null || workspace.getScrollX() % DisplayUtils.getScreenSize()[0] == 0)
                && (workspaceLayer == null || workspaceLayer.getScrollX() % DisplayUtils.getScreenSize()[0] == 0)) {
            // make sure the page is snap to center
            hideDockbarContainer();

            if (homeMenu == null) {
                View.inflate(this, R.layout.launcher_home_menu, launcherWindows);
                homeMenu = (LauncherHomeMenu) launcherWindows.findViewById(R.id.home_menu);
            }
            // toggle means a second call while the menu is showing closes it.
            homeMenu.toggle();
        }
    }

    public void hideHomeMenu() {
        if (homeMenu != null) {
            homeMenu.hide();
        }
    }

    @Override
    public void onHideMenus() {
        hideHomeMenu();
    }

    /**
     * 菜单
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The home menu opens only when no folder, edit mode, preview, navigation page or share
        // pop-up is active. Returning false keeps the system menu panel from showing.
        if (!isFolderOpened() && !workspace.isEditMode() && !previewPanel.isShowing()
                && !workspaceLayer.isOnNavigation() && !hasSharePopView()) {
            HiAnalytics.submitEvent(this, AnalyticsConstant.LAUNCHER_MENU_OPEN, "2");
            showHomeMenu();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A null intent returns before super, so nothing else runs.
        if (intent == null) {
            return;
        }
        super.onNewIntent(intent);

        ThemeFileHelper.handlePandaThemeIntent(this, intent);

        final String action = intent.getAction();
        // The check is false when the intent only brought an existing task to the front, such as
        // from recents. In that case the screen position is left alone.
        boolean notFromRecent = ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // On the home action, the launcher backs out of navigation or returns to the default
        // screen, then closes folders, the app-hide folder, edit mode, the home menu and the share
        // pop-up, and hides the soft keyboard.
        if (Intent.ACTION_MAIN.equals(action)) {
            // Close panels
            closeAllPanels2();
            
            final boolean isInSearchMode = isSearchMode();
            if(navigationView != null 
					&& workspaceLayer.isOnNavigation() 
					&& notFromRecent && !isInSearchMode){
				navigationView.onBackKeyDown();
            }else if (workspace != null && !workspace.isOnDefaultScreen() && notFromRecent && !isInSearchMode) {
                workspace.moveToDefaultScreen(notFromRecent && !isInSearchMode);
            }
            // Close any open folder、
            if (folderView != null && folderView.isOpen()) {
                // Of an open folder view, only one in state 2 is closed. Other states are left
                // untouched.
                if (folderView.getState() == 2) {
                    folderView.close(false);
                }
            }
            
            if(integrateFolderHelper != null && integrateFolderHelper.isOpen()) {
            	integrateFolderHelper.close();
            }
            
            //应用隐藏文件夹
            if(AppHideManager.getInstance().isFolderOpen()) {
            	AppHideManager.getInstance().closeFolder();
            }

            if (workspace != null && workspace.isEditMode()) {
                ((Workspace) workspace).exitEditMode();
            }
            if (homeMenu != null && homeMenu.isShowing()) {
                homeMenu.toggle();
            }

            // 收起分享浮层
            if (hasSharePopView()) {
                // Only the first share pop-up found among the key listeners is dismissed.
                for (KeyEventListener listener : (List<KeyEventListener>) getListeners()) {
                    if (listener instanceof SharePopViewLayout) {
                        ((SharePopViewLayout) listener).dismiss();
                        break;
                    }
                }
            }

            // 收起软键盘
            View peekDecorView = getWindow().peekDecorView();
            // The decor view may not exist yet, and the keyboard can be hidden only through a
            // window token.
            if(peekDecorView != null){
                if (peekDecorView != null && peekDecorView.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void addItemsToWorkspace(List appInfos, String packageName) {
        // Returns at once on a null or empty list.
        if (appInfos == null || appInfos.isEmpty())
            return;

        ArrayList otherAppInfos = null;
        for (Object object : appInfos) {
            AppInfo info = (AppInfo) object;
            long itemContainer = info.container;
            // Desktop items (container -100) reuse their existing cell view and are placed again
            // at their stored cell and span.
            if (itemContainer == -100L) {
                View view = workspace.findCellView(info);
                if (view != null) {
                    workspace.addInScreen(view, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
                }
            } else {
                boolean isFind = false;
                List folders = getFolderInfos();
                for (int j = 0; folders != null && j < folders.size(); j++) {
                    com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo enumFolderInfo = (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) folders
                            .get(j);
                    // An app whose container matches a known folder is added to that folder, gets
                    // an icon loaded if it has none, redraws the folder icon and is added to the
                    // folder view if it is open.
                    if (enumFolderInfo.itemId == itemContainer) {
                        isFind = true;
                        if (info.icon == null) {
                            info.icon = LauncherConfig.getIconLoader().loadIcon(info);
                        }

                        enumFolderInfo.addItem(info);
                        if (enumFolderInfo.iconView != null) {
                            enumFolderInfo.iconView.invalidate();
                        }

                        if (integrateFolderHelper != null && integrateFolderHelper.isOpen()) {
                            integrateFolderHelper.addApp(enumFolderInfo, info);
                        }
                        break;
                    }
                }

                // Apps whose container matches no known folder are collected. Their folders are
                // rebuilt below from the stored model.
                if (!isFind) {
                    if (otherAppInfos == null) {
                        otherAppInfos = new ArrayList();
                    }
                    otherAppInfos.add(info);
                }
            }
        }

        if (otherAppInfos == null || otherAppInfos.isEmpty())
            return;


        List allNeedFolders = otherAppInfos;
        FolderInfo folder = null;
        View folderView = null;
        AppInfo firstAppInfo = null;

        for (Object objApp : allNeedFolders) {
            AppInfo app = (AppInfo) objApp;
            if (app.icon == null) {
                app.icon = LauncherConfig.getIconLoader().loadIcon(app);
            }

            // The folder record is loaded from the first collected app's container. Once found, it
            // is not looked up again, so every later collected app is added to that same folder.
            if (folder == null) {
                folder = LauncherModel.loadWorkspaceItemById(this, app.container);
            }

            if (folder != null) {
                CellLayout currentPage = workspace.getScreenLayout(folder.screen);
                if (currentPage != null) {
                    folderView = currentPage.getViewAt(folder.cellX, folder.cellY);
                    if(folderView!=null){
                        // If a plain app icon occupies the folder's cell, its AppInfo is kept as
                        // firstAppInfo and the icon is removed, so a folder icon can take the
                        // cell.
                        if(!(folderView instanceof FolderIconTextView)){
                            if(folderView.getTag() instanceof AppInfo){
                                firstAppInfo = (AppInfo)folderView.getTag();
                            }
                            currentPage.removeViewInLayout(folderView);
                            folderView = null;
                        }
                    }
                    
                    if(folderView==null){
                        folderView = IconViewFactory.createFolderView(this, currentPage, folder);
                        workspace.addInScreen(folderView, folder.screen, folder.cellX, folder.cellY, folder.spanX, folder.spanY);
                    }
                    // After a folder icon is created or found, the record is swapped for the
                    // icon's own tag, so items go into the object the view draws from.
                    if(folderView instanceof FolderIconTextView){
                        folder = (FolderInfo)folderView.getTag();
                    }
                }
                
                com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo enumFolderInfo = (com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) folder;
                enumFolderInfo.addItem(app);
            }
        }
        
        if(folder!=null){
            // The app that was displaced from the cell becomes the folder's first item, and the
            // folder is marked dirty.
            if(firstAppInfo!=null){
                //文件夹中的第一个应用
                folder.contents.add(0,firstAppInfo);
                ((com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo)folder).dirty = true;
            }
            addFolderIfAbsent((com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo) folder);
        }
        
        if(folderView!=null){
            folderView.invalidate();
        }
        // Clears the local list of collected apps. appInfos itself is not modified.
        allNeedFolders.clear();

    }

    public void setClickView(View view) {
        clickedView = view;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Runs after super.initViews, because lightBar and dragLayer have to exist before they are
        // themed or wrapped.
        lightBar.setTheme(SettingsManager.getInstance2().getLightbarTheme());
        launcherWindows = (LauncherWindows) findViewById(R.id.launcher_windows);
        fingerEffect = new FingerEffectManager(dragLayer);
        fingerEffect.init();
        LauncherAnimationHelp.initAnimations();
    }

    @Override
    public View createItemView(ItemInfo itemInfo) {
    	// Every item passed in must be a LauncherAppWidgetInfo, or the cast throws.
    	return LauncherViewFactory.createIconView(this, (LauncherAppWidgetInfo) itemInfo);
    }

    /**
     * 重启Launcher
     */
    public void restartLauncher() {
        // Starts the launching intent again and then kills this process, so the new launch runs in
        // a fresh process. With no intent, nothing happens.
        Intent intent = this.getIntent();
        if(intent != null) {
            this.startActivity(intent);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    @Override
    void initData() {
        // A theme intent that launched the activity is handled during data setup. onNewIntent
        // handles later ones.
        ThemeFileHelper.handlePandaThemeIntent(this, this.getIntent());
    }

    /**
     * @param launcherAppWidgetInfo
     * @param view
     * @param screen      widget所属的屏
     * @return the placed view, or null if the placement failed.
     */
    public View placeWidget(LauncherAppWidgetInfo launcherAppWidgetInfo, View view, int screen) {
        // Spans are fitted to the grid before placement, and container -100 puts the widget on the
        // desktop. If anything throws, a dialog offers a restart and null is returned, but the
        // span and screen changes to the info object remain.
        int spanXY[] = CellMetrics.fitSpanToCells(launcherAppWidgetInfo.spanX, launcherAppWidgetInfo.spanY, launcherAppWidgetInfo);
        launcherAppWidgetInfo.spanX = spanXY[0];
        launcherAppWidgetInfo.spanY = spanXY[1];
        try {
            launcherAppWidgetInfo.container = -100L;
            launcherAppWidgetInfo.screen = screen;
            workspace.addViewToScreen(view, screen, launcherAppWidgetInfo.cellX, launcherAppWidgetInfo.cellY,
                    launcherAppWidgetInfo.spanX, launcherAppWidgetInfo.spanY,
                    false, false);
            LauncherModel.saveItem(this, launcherAppWidgetInfo, false);

            attachPandaWidget(launcherAppWidgetInfo, view);
        } catch (Exception e) {
            e.printStackTrace();

            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppActions.restartApp(Launcher.this);
                }
            };
            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            String msg = getString(R.string.app_global_content_tip_appwidget_exception);
            String title = getString(R.string.app_global_title_app_exception);
            String btnOk = getString(R.string.app_global_resume_restart);
            String btnNo = getString(R.string.app_global_title_dialog_button_later);
            CommonDialog dlg = CommonDialog.create(this, -1, title, msg, btnOk, btnNo, ok, cancel);
            dlg.show();
            view = null;
        }

        return view;
    }

    public AppHideFolder getAppHideFolder() {
		return appHideFolder;
	}

	public void setAppHideFolder(AppHideFolder appHideFolder) {
		this.appHideFolder = appHideFolder;
	}

	/**
     * 初始化导航页
     */
    @Override
    public void onPlaceholderCreated() {
        // Built only once. If the plugin returns no view, the navigation view is kept but never
        // attached or marked loaded, so onKeyDown's isLoaded test keeps back from snapping to it.
        if (navigationView == null) {
            try {
                navigationView = (NavigationView) getLayoutInflater().inflate(R.layout.navigation_layout, null);
                View view = NavigationView.getViewFromPlugin(this); //从插件中取到"导航"的相关View
                if (view != null) {
                    navigationView.addView(view);
                    navigationView.pluginView = view;
                    navigationView.setActivity(this);
                    getDockbarContainer().addView(navigationView);
                    navigationView.setIsLoaded(); //标记导航已经被插入
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LauncherItemManager getItemManager() {
        return pushManager;
    }

    /**
     * 升级版本的处理，包括zerolauncher 插件升级
     */
    @Override
    public void onUpdateInstall() {
        // The stored last version code drives the upgrade steps. The readme step runs in its own
        // try, so its failure doesn't undo the steps before it.
        int version = getWeatherVersion();
        // 升级后天气单位默认值
        handleVersionUpgrade(version);
        try {
            markReadmeAfterUpgrade(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置初始的天气单位
     */
    private void applyWeatherUnit() {
        // Opened with MODE_MULTI_PROCESS so other processes that read these preferences see the
        // write.
        SharedPreferences preferences = getSharedPreferences("weatherconfigSp", MODE_MULTI_PROCESS);

        int versionCode = getWeatherVersion();
        int whithoutWeather = 1060;
        // The unit is set only when the last version code is at most 1060. With 1050, channel type
        // 3 gets unit 2 and all others get unit 1. With 1100, the stored unit is left as it is.
        // commit writes synchronously.
        if (versionCode <= whithoutWeather) {
            if (ChannelLoader.channelType == 3)
                preferences.edit().putInt("key_weather_unit", 2).commit();
            else {
                preferences.edit().putInt("key_weather_unit", 1).commit();
            }
        }

    }

    private int getWeatherVersion() {
        return AppPrefs.getInstance().getLastVersionCode();
    }

    private void handleVersionUpgrade(int versionCode) {
        applyWeatherUnit();

        NavigationUpgradeHelper.handleZeroPluginUpgrade(this);
        NavigationUpgradeHelper.handleZeroCardDefaultData(this, true);

        // The reclassify runs while the database version is below 3 and the last version is
        // neither 1300 nor 1301. After it runs, the version is set to 3 so it runs once. With
        // database version 2 and last version 1300, it is skipped and the version stays 2.
        if (AppPrefs.getInstance().getSmartClassifyDatabaseVersion() < 3
                && versionCode != 1301 && versionCode != 1300){
            SmartClassifyUpgrader.upgrade(getApplicationContext());
            AppPrefs.getInstance().setSmartClassifyDatabaseVersion(3);
        }
    }

    private void markReadmeAfterUpgrade(int versionCode) {
        ReadmeState.markReadmeDone(this);
    }

    @Override
    public void onItemsBound(List cellInfos, String pageId) {
        super.onItemsBound(cellInfos, pageId);
        // The helper is refreshed only if it already exists, so binding items never creates one.
        if (integrateFolderHelper != null) {
            integrateFolderHelper.refresh();
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {

        // Makes the lightbar visible again, undoing the hide onResume applies when a pending
        // uninstall completes.
        getWorkspace2().setLightbarVisible(true);

        // Single quotes are doubled before the name goes into the SQL literal, so a'b becomes
        // 'a''b'. A null name is formatted as the text null. The database is closed in finally,
        // and the recommend cache is invalidated whether or not the delete succeeded.
        if (RecommendManager.getInstance().getRecommend(this, packageName) != null) {
            // 单引号转义，避免拼接SQL出错
            String sql = String.format("delete from recommend  where packageName  = '%s'",
                    packageName == null ? null : packageName.replace("'", "''"));
            ConfigDatabase helper = null;
            try {
                helper = ConfigDatabase.open(this);
                helper.execSQL(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }

            RecommendManager.getInstance().invalidate();
        }

        // An open folder drops the removed package at once. A closed one is left alone.
        if (integrateFolderHelper != null && integrateFolderHelper.isOpen()) {
            integrateFolderHelper.removeApp(packageName);
        }

        AppHideManager.getInstance().setFolderTitle(packageName);

    }

    /**
     * 注册设置相关监听器
     */
    private void registerSettingsListeners() {
        // These two keys are the only ones onPreferenceValueChanged acts on.
        SettingsManager.getInstance2().registerListener("settings_screen_navigation_view", this);
        SettingsManager.getInstance2().registerListener("wallpaper_gray_black", this);
    }

    /**
     * 注册LauncherProvider 监听器
     */
    private void registerProviderObserver() {
        // notifyForDescendants is true, so a change under any child URI of the provider also
        // reaches the observer.
        getContentResolver().registerContentObserver(LauncherProvider.getContentUri(), true,
                providerObserver);
    }



    @Override
    public void onPreferenceValueChanged(SharedPreferences sp, String key) {
        // key must not be null, since equals is called on it.
        if (key.equals("settings_screen_navigation_view")) {
            // Toggling navigation rebuilds the navigation layer and resets the lightbar.
            workspaceLayer.refreshNavigation();
			lightBar.reset();
        } else if (key.equals("wallpaper_gray_black")) {
            // 收发广播，各天气数据模块响应相关的天气资源参数调整
            sendBroadcast(new Intent("wallpaper_gray_changed"));
            // Text colour follows the wallpaper only when custom colour is off: white on a dark
            // wallpaper, black otherwise. A broadcast then refreshes the app name labels.
            if (!SettingsManager.getInstance2().isCustomTextColorEnabled()) {
                if (SettingsManager.getInstance2().isDarkWallpaper()) {
                    SettingsManager.getInstance2().setTextColor(Color.WHITE);
                } else {
                    SettingsManager.getInstance2().setTextColor(Color.BLACK);
                }
                sendBroadcast(new Intent("nd.panda.action.internal.refresh.app.name"));
            }
            // This local lightBar shadows the field. The style is 0 for a dark wallpaper and 2
            // otherwise.
            WaterLightbar lightBar = getWorkspace2().getLightbar();
            if(SettingsManager.getInstance2().isDarkWallpaper()){
                lightBar.setStyle(0);
            } else {
                lightBar.setStyle(2);
            }
            lightBar.invalidate();
        } 
    }

    public LauncherWindows getLauncherWindows() {
        return launcherWindows;
    }

    /**
     * Reads ActivityThread's private activity map by reflection and finishes every Launcher
     * instance in this process except this one. Keys are activity tokens. Any failure, including a
     * token that resolves to no activity, ends the loop in the catch, and the remaining instances
     * are not finished.
     */
    public void closeOtherLauncherActivities() {
        try {
            Class mActivityThreadClass = Class.forName("android.app.ActivityThread");
            if (mActivityThreadClass != null) {
                Field mActivitiesField = mActivityThreadClass.getDeclaredField("mActivities");
                if (mActivitiesField != null) {
                    mActivitiesField.setAccessible(true);
                    ActivityThread activityThread = ActivityThread.currentActivityThread();
                    Map activityList = (Map) mActivitiesField.get(activityThread);
                    
                    int num = 0;
                    for (Object object : activityList.entrySet()) {
                        Map.Entry entry = (Map.Entry) object;
                        IBinder iBinder = (IBinder) entry.getKey();
                        Activity activity = activityThread.getActivity(iBinder);
                        if (activity.getClass().getName().equals(Launcher.class.getName())) {
                        	num++;
                        	if (activity != this) {
                        		activity.finish();
                        	}
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean hasSharePopView() {
        // True if any key listener is a share pop-up. onMenuOpened and onNewIntent use this.
        for (KeyEventListener listener : (List<KeyEventListener>) getListeners()) {
            if (listener instanceof SharePopViewLayout) {
                return true;
            }
        }
        return false;
    }

    public LauncherHomeMenu getHomeMenu() {
        return homeMenu;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * The page indicator under the workspace.
     */
    public View getBrightnessBar() {
        return lightBar;
    }

    /**
     * The launcher is a start listener too, run on every start; it has no start job of its own.
     */
    @Override
    public void onLauncherStart(Context context) {
    }

    @Override
    public int getType() {
        return 0;
    }

}
