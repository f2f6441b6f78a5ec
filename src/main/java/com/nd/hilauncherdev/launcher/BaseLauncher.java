/*
 * Base activity of the launcher's home screen. onCreate runs a fixed chain of init steps: install
 * detection and core setup, the model and drag controller, the optional quick-start helper, the
 * widget host, the layout, and the wiring of drag layer, workspace, dockbar, light bar and
 * wallpaper scroller into one another. The chain ends in restoreState, which starts the model
 * loader. onResume then applies pending grid, search, blank-screen, dockbar and status-bar work.
 * The loading, bound and first-load flags are each guarded by their own lock. Many methods here
 * are empty hooks or return null.
 */
package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastHelper;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.core.InstallCallback;
import com.nd.hilauncherdev.launcher.core.InstallChecker;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.core.settings.LauncherStatus;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragScrollListener;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.ModelLoader;
import com.nd.hilauncherdev.launcher.model.binding.DefaultLauncherCallbacks;
import com.nd.hilauncherdev.launcher.model.loader.StartupHelper;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.screens.DragLayer;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.SingleViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayoutConfig;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellListener;
import com.nd.hilauncherdev.launcher.screens.dockbar.MagicDockbarRelativeLayout;
import com.nd.hilauncherdev.launcher.screens.preview.PreviewController;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.support.LauncherAppWidgetHost;
import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.launcher.support.ScreenBarOverlay;
import com.nd.hilauncherdev.launcher.support.WallpaperScroller;
import com.nd.hilauncherdev.launcher.support.WidgetResizeHelper;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.PandaWidgetViewContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The raw List fields (pandaWidgetViews, keyListeners) and their add/remove calls are unchecked,
 * so the warning is silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class BaseLauncher extends FragmentActivity implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Static, so it is shared by every launcher instance in the process. acceptFolder returns it
     * for any folder, whatever folder is passed in.
     */
    public static boolean acceptFolderDrops = true;

    public static boolean flagEnabled = true;

    /** Edit mode decides alone whether the delete zone hides uninstall (shouldHideUninstall). */
    public static boolean inEditMode = false;

    /** Whether the screen preview may delete a screen that holds items. */
    public static boolean allowDeleteNonEmptyScreen = false;

    /** Icon titles are drawn with a shadow. */
    public static boolean textShadowEnabled = true;

    /** Icons take the custom-style layout bounds. */
    public static boolean customLayoutEnabled = false;

    /** Lite mode leaves icons without their item state. */
    public static boolean isLiteMode = false;

    /** Set when the wallpaper is dark (its average gray below 156). */
    public static boolean lightStatusFlag = false;

    /**
     * Holds the Bundle that onCreate received, stored by restoreState. It is null on a fresh start
     * with nothing saved.
     */
    private Bundle savedState;

    public DragLayer dragLayer;

    public ScreenViewGroup workspace;

    public BaseLauncherModel model;

    /**
     * Both fields are filled only in initWidgets, so they are null before that step of onCreate.
     */
    private AppWidgetManager widgetManager;
    public LauncherAppWidgetHost appWidgetHost;

    /**
     * isFastPanelShowing reads its isResizing flag, and closeFastPanel resets it. Both tolerate
     * null.
     */
    public WidgetResizeHelper fastPanel;

    public boolean active;

    public WorkspaceLayer workspaceLayer;
    public BaseLineLightBar lightBar;
    private boolean workspaceEnabled = true;

    public BaseMagicDockbar dockbar;
    /**
     * Gate for checkDockbarPosition. It stays false until setCheckDockbar(true), and until then
     * the position check returns false at once.
     */
    private boolean checkDockbar = false;
    /**
     * When true at restoreState, the model loader is not started. onResume then applies the stored
     * grid and clears the flag.
     */
    private boolean needsRelayout;
    /**
     * Set true by scrollToScreen and cleared by a runnable posted on the workspace.
     * handleBackPress reads it to swallow Back while editing.
     */
    boolean isScrolling;

    /**
     * bound is only read or written while holding boundLock, so loader threads and the UI thread
     * see a consistent value.
     */
    private boolean bound = false;
    private final Object boundLock = new Object();

    /**
     * loadingData is guarded by loadingLock. claimFirstLoad reads it while already holding
     * claimLock, so the lock order is claimLock then loadingLock. No method here takes them the
     * other way round.
     */
    private boolean loadingData = false;
    private final Object loadingLock = new Object();
    /**
     * Set once by claimFirstLoad and never reset here, so at most one caller per activity instance
     * wins the first-load claim.
     */
    private boolean firstLoadClaimed = false;
    private final Object claimLock = new Object();
    private boolean forceReload = false;
    private boolean finishedBinding = false;

    /**
     * Typed-text buffer, created in restoreState with the cursor at 0. It is null before that, so
     * onSearchRequested must not run earlier.
     */
    private SpannableStringBuilder inputText = null;
    /**
     * A search requested while away. The next onResume runs it through the callbacks and clears
     * it, so each request runs at most once.
     */
    private String pendingSearch = null;

    public PreviewController previewPanel;

    public DeleteZone deleteZone;
    public ViewGroup placeholderGroup;

    public DragInfo dragController;

    DefaultLauncherCallbacks launcherHelper;

    protected WallpaperScroller wallpaperHelper;

    protected MagicDockbarRelativeLayout dockbarContainer;

    /**
     * Panda widget containers tracked by attachPandaWidget and removed by ifNeedClearCache. This
     * is a raw list that allows duplicates.
     */
    public List pandaWidgetViews = new ArrayList();

    /**
     * Set by the install callbacks during initLauncherCore. shouldUseStartupHelper reads both
     * flags, and newInstall is also passed to LauncherItemManager.init.
     */
    protected boolean newInstall = false;
    protected boolean updateInstall = false;
    private StartupHelper startupHelper;

    /**
     * Consumed on the next onResume, which calls relayoutDockbar once and clears it.
     */
    protected boolean pendingRelayout = false;
    /**
     * Computed only when the translucent status bar setting is on; otherwise it stays false.
     */
    protected boolean statusBarInset = false;
    /**
     * When true, initViews adds a status-bar mask behind the drag layer and turns on
     * fitsSystemWindows for the drag layer by reflection. addOverlayView also does nothing unless
     * it is true.
     */
    protected boolean fitsSystemWindows = false;

    /**
     * Quick start applies only to a plain relaunch. For example, with quick start enabled but
     * newInstall true, the result is false. initStartupHelper and restoreState both call this, so
     * the loader's flag matches whether a helper was made, as long as nothing changes in between.
     */
    private boolean shouldUseStartupHelper() {
        return LauncherSettings.getInstance().isQuickStartEnabled() && !newInstall && !updateInstall;
    }

    public void onPreCreate() {
    }

    public void onPostCreate() {
    }

    public void onNewInstall() {
    }

    public void onUpdateInstall() {
    }

    /**
     * The install check runs first, so if its callbacks run during check, newInstall is already
     * set when passed to LauncherItemManager.init.
     */
    protected void initLauncherCore() {
        initInstallCallbacks();
        LauncherConfig.init(this);
        LauncherItemManager.init(this, newInstall);
    }

    /**
     * Registers two callbacks: the first handles a new install and returns true, the second an
     * update and returns false. The new-install callback stores install time, install id and
     * version codes. It then calls onNewInstall, and only after that records the last version code
     * and the default screen.
     */
    protected void initInstallCallbacks() {
        InstallChecker.check(this, new InstallCallback() {
            @Override
            public boolean handle() {
                newInstall = true;
                Log.w("Launcher", "isNewInstall");
                LauncherStatus.getInstance().setInstallTime(System.currentTimeMillis());
                String installId = DeviceInfo.getInstallId(BaseLauncher.this);
                LauncherStatus.getInstance().setInstallId(installId, true);
                int versionCode = DeviceInfo.getVersionCode(BaseLauncher.this);
                LauncherStatus.getInstance().setVersionCode(versionCode, true);
                LauncherStatus.getInstance().setInstallVersionCode(versionCode);

                onNewInstall();

                LauncherStatus.getInstance().setLastVersionCode(versionCode);
                LauncherStatus.getInstance().setDefaultScreen(ScreenViewGroup.defaultScreen);
                return true;
            }
        }, new InstallCallback() {

            @Override
            public boolean handle() {
                // Acts only when the stored version differs from the running one. For example,
                // stored 5 and running 6 sets updateInstall, stores id and version, calls
                // onUpdateInstall, then records 6 as the last version code.
                int versionCode = DeviceInfo.getVersionCode(BaseLauncher.this);
                if (!LauncherStatus.getInstance().isCurrentVersion(versionCode)) {
                    updateInstall = true;

                    Log.w("Launcher", "isUpdateInstall");
                    String installId = DeviceInfo.getInstallId(BaseLauncher.this);
                    LauncherStatus.getInstance().setInstallId(installId, true);
                    LauncherStatus.getInstance().setVersionCode(versionCode, true);

                    onUpdateInstall();

                    LauncherStatus.getInstance().setLastVersionCode(versionCode);
                }
                return false;
            }

        });
    }

    /**
     * The model comes from the application and is bound to a fresh DefaultLauncherCallbacks and to
     * this activity. The drag controller comes from createDragController, which returns null in
     * this class.
     */
    protected void initModel() {
        BaseLauncherApplication app = (BaseLauncherApplication) getApplication();
        launcherHelper = new DefaultLauncherCallbacks(this);
        model = app.createModel(launcherHelper);
        model.setLauncher(this);
        appSupport = app.getModelHelper();

        // initViews dereferences this controller straight away, so whatever createDragController
        // returns must be non-null by then.
        dragController = createDragController();

        LauncherConfig.loadSettings();

        // Registers this activity with the broadcast manager. The soft-input mode that follows
        // pans rather than resizes the window, so the layout and wallpaper are not squeezed by the
        // keyboard.
        BroadcastManager.getInstance().register(BaseLauncher.this);

        // 不压缩布局，不改变背景图位置
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 壁纸助手
        WallpaperScroller.getInstance().init(BaseLauncher.this);
    }

    void initData() {

    }

    ModelHelper appSupport;

    /**
     * startListening is called as soon as the host exists, before any views are built.
     */
    void initWidgets() {
        widgetManager = AppWidgetManager.getInstance(this);
        // The host is created with the id 1024.
        appWidgetHost = new LauncherAppWidgetHost(this, 1024);
        appWidgetHost.startListening();
        fastPanel = new WidgetResizeHelper(this);
    }

    void initContentView() {
        setContentView(R.layout.launcher);
    }

    /**
     * Must run after initContentView, which supplies the views found here, and after initModel,
     * which supplies the drag controller. The drag layer and controller are linked in both
     * directions.
     */
    void initViews() {
        DragInfo dragController = this.dragController;
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        DragLayer dragLayer = this.dragLayer;
        dragController.setDragLayer(dragLayer);
        dragLayer.setDragController(dragController);

        // 装饰器
        ScreenBarOverlay decorator = new ScreenBarOverlay();
        decorator.setDragLayer(dragLayer);
        dragLayer.setDecorator(decorator);

        workspaceLayer = (WorkspaceLayer) dragLayer.findViewById(R.id.workspace_layer);
        workspaceLayer.setLauncher(this);

        workspace = (ScreenViewGroup) dragLayer.findViewById(R.id.workspace);

        workspace.setHapticFeedbackEnabled(false);

        wallpaperHelper = WallpaperScroller.getInstance();
        wallpaperHelper.setWorkspaceLayer(workspaceLayer);
        wallpaperHelper.setScreenGroup(workspace);
        wallpaperHelper.setDragLayer(this.dragLayer);

        workspace.setWallpaperHelper(wallpaperHelper);
        workspaceLayer.setWorkspaceHelper(wallpaperHelper);
        decorator.setListener(wallpaperHelper);

        dockbar = (BaseMagicDockbar) dragLayer.findViewById(R.id.quick_start_bar);
        dockbarContainer = (MagicDockbarRelativeLayout) dragLayer.findViewById(R.id.lightbar_container);

        workspace.setOnLongClickListener(this);

        workspace.setDragController(dragController);
        workspace.setLauncher(this);

        // The workspace must implement DragScrollListener and DragTarget, and the dockbar must
        // implement DragTarget; otherwise these casts throw.
        dragController.setScrollListener((DragScrollListener) workspace);
        dragController.setWorkspace(workspace);
        dragController.setScrollView((View) workspace);
        dragController.addDragSource((DragTarget) workspace);

        // The light bar is also cast to DockbarCellListener, so its class must implement that
        // interface or this cast throws.
        lightBar = (BaseLineLightBar) dragLayer.findViewById(R.id.lightbar);
        lightBar.setWorkspace(workspace);
        lightBar.setLauncher(this);
        workspace.setDockbarListener((DockbarCellListener) lightBar);

        dockbarContainer.setLauncher(this);

        dockbar.setDragController(this.dragController);
        dockbar.setLauncher(this);
        dragController.addDragSource((DragTarget) dockbar);

        previewPanel = new PreviewController(this);
        previewPanel.setDragController(this.dragController);

        // Adds the placeholder group at most once, since initPlaceholder checks for null.
        this.initPlaceholder();

        // Only with a translucent status bar is the inset queried; the dockbar margins are applied
        // right after.
        if (LauncherSettings.getInstance().isTranslucentStatusBar()) {
            statusBarInset = StatusBarUtils.isStatusBarInset(this);
        }
        applyDockbarMargins();

        // The mask is added at index 0 of the drag layer's parent, so it sits behind the drag
        // layer, and it starts invisible.
        if (fitsSystemWindows) {
            statusBarMask = new View(this);
            addOverlayView(statusBarMask, 0);
            hideStatusMask();
            // setFitsSystemWindows is invoked through reflection
            try
            {
                // setFitsSystemWindows is looked up on View and invoked on the drag layer. Any
                // failure is printed and ignored, leaving the drag layer as it was.
                Method method;
                Class viewGroupClass = View.class;
                method = viewGroupClass.getMethod("setFitsSystemWindows", new Class[]
                        { Boolean.TYPE });
                method.invoke(this.dragLayer, new Object[]
                        { true });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    void initListeners() {

    }

    void initExtra() {

    }

    /**
     * Builds the placeholder only once. It is inserted at index 0 and the layer enters preview
     * only when the workspace layer has at most one child. onPlaceholderCreated runs either way.
     */
    private void initPlaceholder() {
        if (placeholderGroup == null) {
            placeholderGroup = new SingleViewGroup(this);
            if (workspaceLayer.getChildCount() <= 1) {
                workspaceLayer.addView(placeholderGroup, 0);
                workspaceLayer.updateVisibility();
                workspaceLayer.enterPreview(true);
            }
            onPlaceholderCreated();
        }
    }

    public DeleteZone createDeleteZone() {
        return null;
    }

    /**
     * Lazily creates the delete zone. If createDeleteZone returns null, as it does here,
     * deleteZone stays null and each later call tries again. An existing zone is only reset and
     * brought to the front.
     */
    public void showDeleteZone() {
        if (deleteZone == null) {
            deleteZone = createDeleteZone();

            if (deleteZone != null) {
                deleteZone.bindLauncher(this);
                deleteZone.bindDragController(dragController);
            }
        } else {
            deleteZone.resetState();
            deleteZone.bringToFront();
        }
    }

    public DeleteZone getDeleteZone() {
        return this.deleteZone;
    }

    public ViewGroup getPlaceholderGroup() {
        return this.placeholderGroup;
    }

    public void onPlaceholderCreated() {

    }

    private void recordLaunchTime() {
        LauncherStatus.getInstance().setLastLaunchTime(System.currentTimeMillis());
    }

    /**
     * The order matters: initViews needs the drag controller from initModel and the layout from
     * initContentView, and restoreState needs the model to start loading. The launch time is
     * recorded after everything is set up, just before onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 核心初始化
        initLauncherCore();
        // 预处理
        onPreCreate();
        // 加载数据
        initModel();
        // 加载数据
        initData();
        // 快速启动管理
        initStartupHelper();
        // 初始化widget
        initWidgets();
        // 设置页面加载
        initContentView();
        // 初始化页面
        initViews();
        // 初始化监听器
        initListeners();
        // 恢复保存的数据
        restoreState(savedInstanceState);
        // 初始化附加项
        initExtra();

        ActivityHelper.setup(this);
        DeviceInfo.init();
        recordLaunchTime();
        this.onPostCreate();
    }

    /**
     * When quick start does not apply, startupHelper stays null.
     */
    private void initStartupHelper() {
        if (shouldUseStartupHelper()) {
            startupHelper = new StartupHelper(launcherHelper, model, this);
            startupHelper.start();
        }
    }

    /**
     * Marks the activity bound before the loader starts, so load callbacks arriving early see
     * bound true.
     */
    private void restoreState(Bundle savedInstanceState) {
        setSavedState(savedInstanceState);
        setBound(true);

        // For example, if needsRelayout was set before onCreate reached here, loading waits and
        // onResume applies the grid first.
        if (!this.needsRelayout) {
            model.startLoader(this, true, false, this.shouldUseStartupHelper());
        }

        inputText = new SpannableStringBuilder();
        Selection.setSelection(inputText, 0);
    }

    public void enterWorkspaceMode() {
        getWorkspaceLayer().showChild();
    }

    public void exitWorkspaceMode() {
        getWorkspaceLayer().hideChild();
    }

    public void showDockbarContainer() {
        dockbarContainer.setVisibility(View.VISIBLE);
    }

    public void hideDockbarContainer() {
        dockbarContainer.setVisibility(View.INVISIBLE);
    }

    public ScreenViewGroup getWorkspace() {
        return workspace;
    }

    public ViewGroup getDockbarContainer() {
        return dockbarContainer;
    }

    public boolean hasFeature() {
        return false;
    }

    /**
     * Hides the workspace, dockbar and any delete zone, and removes focus so keys do not reach
     * hidden views.
     */
    public void hideLauncherContent() {
        workspaceLayer.setVisibility(View.INVISIBLE);
        workspace.setVisibility(View.INVISIBLE);
        hideDockbarContainer();
        if (deleteZone != null) {
            deleteZone.setVisibility(View.INVISIBLE);
        }

        workspace.setFocusable(false);
        dockbarContainer.setFocusable(false);
        workspace.onHidden();
    }

    /**
     * The dockbar is shown again only outside edit mode, and a hidden delete zone is not made
     * visible again here.
     */
    public void showLauncherContent() {
        workspaceLayer.setVisibility(View.VISIBLE);
        workspace.setVisibility(View.VISIBLE);
        if (!workspace.isEditMode()) {
            showDockbarContainer();
        }
        workspace.setFocusable(true);
        dockbarContainer.setFocusable(true);
        workspace.onShown();
    }

    public void onGroupAttached(ViewGroup group) {
    }

    public PreviewController getPreviewPanel() {
        return previewPanel;
    }

    public boolean isDeleteZoneVisible() {
        return (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE);
    }

    public void closeFastPanel() {
        if (fastPanel != null) {
            fastPanel.reset();
        }
    }

    /**
     * Returns false when there is no resize helper.
     */
    public boolean isFastPanelShowing() {
        return fastPanel == null ? false : fastPanel.isResizing;
    }

    /**
     * Runs its steps in order on every resume. It refreshes screens and the dockbar, leaves edit
     * mode, applies a pending grid change, runs a pending search, hides the preview, drops an
     * empty trailing blank screen, and sets the small-screen flag. It then runs a pending dockbar
     * relayout and finally checks the dockbar position.
     */
    @Override
    protected void onResume() {
        super.onResume();

        workspace.onLauncherResume();
        workspace.refreshScreens();

        if (dockbar != null) {
            dockbar.refresh();
        }

        // Edit mode never survives a resume.
        exitEditMode();

        // For example, stored grid 5x4 against current 4x4 calls setGrid(5, 4) and applyGridSize.
        // Equal grids only clear the flag.
        if (isNeedsRelayout()) {
            int[] screenGrid = LauncherSettings.getInstance().getScreenGrid();
            if (screenGrid[0] != CellMetrics.getColumnCount() || screenGrid[1] != CellMetrics.getRowCount()) {
                CellMetrics.setGrid(screenGrid[0], screenGrid[1]);
                workspace.applyGridSize();
            }

            setNeedsRelayout(false);
        }

        if (pendingSearch != null) {
            launcherHelper.runSearch(pendingSearch);

            pendingSearch = null;
        }

        if (previewPanel != null && previewPanel.isShowing()) {
            previewPanel.hidePreview();
        }

        // 启动器不在编辑状态的话，隐藏空白屏
        if (!isEditing() && LauncherStatus.getInstance().hasBlankScreen()) {
            // Only the last screen is removed, and only if it has no children. Otherwise
            // hasBlankScreen stays set and is tried again on the next resume.
            int lastIndex = workspace.getChildCount() - 1;
            if (workspace.getCellLayoutAt(lastIndex).getChildCount() == 0) {
                LauncherStatus.getInstance().setHasBlankScreen(false);
                workspace.removeScreen(lastIndex);
            }
        }
        int[] resolution = DisplayUtils.getResolution();

        // Only an exact 320x480 resolution sets smallScreen, and it is cleared again when the
        // wallpaper manager reports wallpaper info. Other resolutions leave the flag untouched.
        if (resolution[0] == 320 && resolution[1] == 480) {
            LauncherConfig.smallScreen = true;
            if (wallpaperHelper.getWallpaperManager().getWallpaperInfo() != null) {
                LauncherConfig.smallScreen = false;
            }
        }

        if (this.pendingRelayout) {
            this.relayoutDockbar();
            this.pendingRelayout = false;
        }

        // The status bar is forced visible whenever the position check did not start its own
        // status-bar toggle, including when the check is switched off.
        if (!this.checkDockbarPosition()) {
            StatusBarUtils.setStatusBarVisible(this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LauncherItemManager.getInstance().attach(this);
        BroadcastHelper.onLauncherStart(this);
    }

    /**
     * Both accessors take loadingLock, so a loader thread and the UI thread read and write the
     * flag atomically.
     */
    public boolean isLoadingData() {
        synchronized (loadingLock) {
            return loadingData;
        }
    }

    public void setLoadingData(boolean v) {
        synchronized (loadingLock) {
            loadingData = v;
        }
    }

    public boolean isBound() {
        synchronized (boundLock) {
            return bound;
        }
    }

    public void setBound(boolean v) {
        synchronized (boundLock) {
            bound = v;
        }
    }

    public void setCheckDockbar(boolean checkDockbar) {
        this.checkDockbar = checkDockbar;
    }

    public void setWorkspaceEnabled(boolean workspaceEnabled) {
        this.workspaceEnabled = workspaceEnabled;
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
    }

    /**
     * Succeeds only once, and only while data is loading. For example, a call with loading false
     * returns false and leaves the claim open; with loading true, the first call returns true and
     * every later call returns false.
     */
    public boolean claimFirstLoad() {
        synchronized (claimLock) {
            if (isLoadingData() && !firstLoadClaimed) {
                firstLoadClaimed = true;
                return true;
            }

            return false;
        }
    }

    public Bundle getSavedState() {
        return this.savedState;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    public DragInfo getDragController() {
        return dragController;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    // LauncherModel Access
    public BaseLauncherModel getModel() {
        return model;
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public ModelLoader getModelLoader() {
        return model.getModelLoader();
    }

    /**
     * Set before a load that must read the desktop again.
     */
    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    /**
     * Binding the desktop began or ended; the data counts as loading meanwhile.
     */
    public void setBindingWorkspace(boolean binding) {
        setLoadingData(binding);
    }

    public void setFinishedBinding(boolean finishedBinding) {
        this.finishedBinding = finishedBinding;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * Default duration is 500 ms.
     */
    public void scrollToDefault() {
        scrollToScreen(500);
    }

    /**
     * Does not move the workspace. It marks scrolling and locks workspace-layer input for duration
     * ms, and posted runnables undo both. With overlapping calls, the earlier runnable can clear
     * the flag and lock before the later duration ends.
     */
    public void scrollToScreen(int duration) {
        if (workspace != null) {
            isScrolling = true;
            workspace.postDelayed(new Runnable() {
                public void run() {
                    isScrolling = false;
                }

            }, duration);
        }
        if (workspaceLayer != null) {
            workspaceLayer.setInputLocked(true);
            workspaceLayer.postDelayed(new Runnable() {

                @Override
                public void run() {
                    workspaceLayer.setInputLocked(false);
                }
            }, duration);
        }
    }

    /**
     * Outside edit mode this does nothing.
     */
    public void snapToScreen(int screen) {
        if (workspace.isEditMode()) {
            workspace.snapToScreen(screen);
        }
    }

    public void closeSearch() {
    }

    /**
     * Hooks of the workspace layer: it starts scrolling to the workspace or to the navigation page
     * on its left, selects the navigation page, settles on it, or ends a scroll.
     */
    public void onScrollToWorkspace() {
        onLeaveNavigation();
    }

    public void onScrollToNavigation() {
    }

    public void onNavigationScreenSelected() {
        onEnterNavigation();
    }

    public void onShowNavigation(WorkspaceLayer layer) {
    }

    public void onWorkspaceLayerScrollFinished() {
    }

    public void onEnterNavigation() {
    }

    public void onLeaveNavigation() {
    }

    public void onHideMenus() {
    }

    public void dismissFolderView() {
    }

    public boolean isFolderOpened() {
        return false;
    }

    public WorkspaceLayer getWorkspaceLayer() {
        return workspaceLayer;
    }

    public BaseMagicDockbar getDockbar() {
        return dockbar;
    }

    public LauncherAppWidgetHost getWidgetHost() {
        return appWidgetHost;
    }

    public DefaultLauncherCallbacks getLauncherHelper() {
        return launcherHelper;
    }

    /**
     * Passes the flag to the callbacks' progress display.
     */
    public void setHelperEnabled(boolean enabled) {
        launcherHelper.setShowProgress(enabled);
    }

    public AppWidgetManager getWidgetManager() {
        return widgetManager;
    }

    public SpannableStringBuilder getPendingText() {
        return inputText;
    }

    public void onPendingText(String text) {
    }

    /**
     * Typing on the desktop searches for the typed text, which then starts afresh.
     */
    @Override
    public boolean onSearchRequested() {
        launcherHelper.runSearch(inputText.toString());
        inputText.clear();
        return true;
    }

    public boolean isNeedsRelayout() {
        return needsRelayout;
    }

    public void setNeedsRelayout(boolean needsRelayout) {
        this.needsRelayout = needsRelayout;
    }

    public void setPendingSearch(String search) {
        pendingSearch = search;
    }

    /**
     * Workspace edit mode is left only if it is active, so a second call does nothing.
     */
    public void exitEditMode() {
        if (workspace.isEditMode())
            workspace.exitEditMode();
    }

    public boolean isEditing() {
        return workspace.isEditMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item titled "menu". Whether the menu shows is left to the superclass's return
        // value.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public boolean isWorkspaceVisible() {
        return workspace.getVisibility() == View.VISIBLE;
    }

    public boolean isPreviewShowing() {
        return getPreviewPanel().isShowing();
    }

    /**
     * The system Back key does nothing in this activity. Back handling goes through
     * handleBackPress instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns true when it handled Back: in search mode it closes the search, and while editing
     * and scrolling it swallows the press. For example, editing but not scrolling returns false.
     */
    public boolean handleBackPress() {
        boolean handled = true;
        if (isSearchMode())
            closeSearch();
        else if (isEditing() && isScrolling())
            ;
        else
            handled = false;

        return handled;
    }

    public boolean isSearchMode() {
        return false;
    }

    /**
     * The desktop layout is locked; then nothing is dropped on the delete zone.
     */
    public boolean isLocked() {
        return LauncherConfig.isLocked();
    }

    /**
     * In edit mode the delete zone offers no uninstall.
     */
    public boolean shouldHideUninstall() {
        // Returns true in every state here.
        return true;
    }

    /**
     * A folder the launcher keeps (a fixed item); the delete zone then offers no uninstall.
     */
    public boolean isSpecialFolder(FolderInfo folderInfo) {
        return LauncherItemManager.getInstance().isFixedItem(folderInfo);
    }

    /**
     * getListeners returns this live list, not a copy. Duplicates are allowed, and
     * removeKeyListener removes one occurrence.
     */
    private List keyListeners = new ArrayList();

    public void addKeyListener(KeyEventListener ke) {
        keyListeners.add(ke);
    }

    public void removeKeyListener(KeyEventListener ke) {
        keyListeners.remove(ke);
    }

    public List getListeners() {
        return keyListeners;
    }

    /**
     * Based only on fullscreen mode: it returns true whenever the input method is not in
     * fullscreen mode.
     */
    public boolean isSoftInputHidden() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return !imm.isFullscreenMode();
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void onScreenChanged() {
    }

    public void onDragStarted() {
    }

    public void onDragEnded() {
    }

    public void onLoadFinished() {
    }

    /**
     * Casts to AppInfo, so any other ItemInfo type throws ClassCastException. createCustomIconView
     * goes through this method, so overriding it changes both.
     */
    public View createItemView(ItemInfo itemInfo) {
        return IconViewFactory.createIconView(this, (AppInfo) itemInfo);
    }

    public View createFolderView(ViewGroup cellLayout, ItemInfo itemInfo) {
        return IconViewFactory.createFolderView(this, cellLayout, (FolderInfo) itemInfo);
    }

    public View createWidgetView(ItemInfo itemInfo) {
        return null;
    }

    /**
     * createShortcut delegates here, so an override changes desktop shortcuts too.
     */
    public View createAppIconView(AppInfo app) {
        return IconViewFactory.createIconView(this, app);
    }

    /**
     * The desktop shortcut of an app, as the loader binds it.
     */
    public View createShortcut(AppInfo app) {
        return createAppIconView(app);
    }

    /**
     * A built-in widget's view, as createItemView makes it.
     */
    public View createCustomIconView(CustomIconInfo info) {
        return createItemView(info);
    }

    /**
     * The view on the workspace that shows item (the same object or the same row), or null.
     */
    public View findItemView(ItemInfo item) {
        return workspace.findCellView(item);
    }

    /**
     * A view kept over a reload now stands for the reloaded item.
     */
    public void updateView(ItemInfo item, View view) {
        // Re-tags the existing view, so click and drag code reading the tag sees the reloaded
        // item.
        view.setTag(item);
    }

    public boolean acceptFolder(FolderInfo folderInfo) {
        return acceptFolderDrops;
    }

    @Override
    public void onClick(View v) {
    }

    public BaseDeleteZoneTextView getDeleteZoneText() {
        return null;
    }

    public BaseDeleteZoneTextView getDeleteZoneTextAlt() {
        return null;
    }

    public void onSearchStart(String query) {
    }

    public void onSearchEnd(String query) {
    }

    /**
     * The items of a newly added package (LauncherModel's "added" callback) are put on the desktop.
     */
    public void removeItemsForPackage(List removedComponents, String pkgName) {
        // Binds the whole list, from index 0 to its size, into the workspace and dockbar. The
        // package name does not take part.
        LauncherItemManager.getInstance().bindItemsAt(removedComponents, 0, removedComponents.size(), this,
                workspace, dockbar);
    }

    public void bindPackageItems(List removedComponents, String pkgName) {
    }

    public void addItemsToWorkspace(List appInfos, String packageName) {
    }

    public void onItemsBound(List cellInfos, String pageId) {
    }

    public void onPackageChanged(String packageName) {
    }

    /**
     * A package was removed: the launcher drops what it keeps for it (onPackageRemoved).
     */
    public void clearPackage(String packageName) {
        onPackageRemoved(packageName);
    }

    public void onPackageRemoved(String packageName) {
    }

    /**
     * The desktop icons of a removed package go.
     */
    public void removeAppInfo(String packageName) {
        // Collects matches first and removes them in one call afterwards, so the cell layouts'
        // child lists are not changed while they are being scanned. Only workspace screens are
        // scanned.
        List<AppInfo> gone = new ArrayList<AppInfo>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup layout = workspace.getCellLayoutAt(i);
            for (int j = 0; layout != null && j < layout.getChildCount(); j++) {
                Object tag = layout.getChildAt(j).getTag();
                // Null layouts and items without a component are skipped. A null packageName would
                // throw here.
                if (tag instanceof AppInfo && ((AppInfo) tag).componentName != null
                        && packageName.equals(((AppInfo) tag).componentName.getPackageName())) {
                    gone.add((AppInfo) tag);
                }
            }
        }
        LauncherItemManager.getInstance().removeItems(gone);
    }

    public DragInfo createDragController() {
        return null;
    }

    /**
     * Does nothing when the dockbar is fixed, or when icons are shown and the bottom padding is 0.
     * Otherwise h removes the title height if icons are hidden and bottomMargin takes the padding.
     * For example, icons hidden, title 30 and padding 0 shrink both dockbar and container by 30.
     * Icons shown with padding 12 leave the dockbar height alone and grow the container by 12.
     */
    protected void applyDockbarMargins() {
        if (LauncherConfig.isDockbarFixed())
            return;

        int mb = DockbarCellLayoutConfig.getBottomPadding();
        if (!LauncherItemManager.getInstance().isDockbarIconShown() || mb != 0) {
            int h = LauncherItemManager.getInstance().isDockbarIconShown()
                    ? 0
                    : -DockbarCellLayoutConfig.getTitleHeight(this);
            ViewGroup.MarginLayoutParams lpNormal = (ViewGroup.MarginLayoutParams) (dockbar.getLayoutParams());
            // The dockbar's height changes by h only, but the container grows by h plus the
            // margin, because the margin sits inside the container.
            lpNormal.height += h;
            lpNormal.bottomMargin = mb;
            dockbar.requestLayout();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dockbarContainer.getLayoutParams();
            lp.height = h + mb + lp.height;
            dockbarContainer.requestLayout();
        }
    }

    /**
     * Adjusts layout only when the wanted icon state differs from the dockbar's current one.
     * Because dockbar and container heights change by relative amounts, this check keeps repeated
     * calls from adding the offset twice.
     */
    public void relayoutDockbar() {
        if (dockbar == null || dockbarContainer == null || workspace == null || LauncherConfig.isDockbarFixed())
            return;

        boolean showIcons = LauncherItemManager.getInstance().isDockbarIconShown();
        ViewGroup.LayoutParams lp = dockbar.getLayoutParams();
        if (showIcons != dockbar.isShowingIcons()) {
            dockbar.setShowingIcons(showIcons);
            // For example, showing icons with title height 30 gives h = 30. Dockbar and container
            // grow by 30 and the top padding becomes getTopPadding() - 30.
            int h = showIcons
                    ? DockbarCellLayoutConfig.getTitleHeight(this)
                    : -DockbarCellLayoutConfig.getTitleHeight(this);
            // 调整快速启动条
            lp.height += h;
            dockbar.setTopPadding(DockbarCellLayoutConfig.getTopPadding() - h);
            dockbar.requestLayout();

            lp = dockbarContainer.getLayoutParams();
            lp.height += h;
            dockbarContainer.requestLayout();
            // 调整工作区的尺寸
            workspace.setWorkspaceHeight(CellMetrics.getWorkspaceHeight() + h);
            workspace.requestLayout();
            if (isEditing()) {
                workspace.offsetEditLayout(h);
            }
        }
    }

    /**
     * Returns true only when it starts a status-bar toggle. It returns false when the container or
     * drag layer is missing or the check is off.
     */
    public boolean checkDockbarPosition() {
        if (dockbarContainer == null)
            return false;

        if (!checkDockbar)
            return false;

        if (dragLayer != null) {
            int[] location = new int[2];
            dockbarContainer.getLocationOnScreen(location);
            // For example, container top 1700 and height 150 against a drag layer of 1920 gives
            // 1850 < 1920, so a relayout is forced.
            if (location[1] + dockbarContainer.getHeight() < dragLayer.getHeight()) {
                Log.e("fix dockbar", "relayout");
                // The bar is first set to the opposite of the user's setting; the delayed runnable
                // restores the setting.
                boolean showstatus = !LauncherSettings.getInstance().isStatusBarHidden();
                StatusBarUtils.setStatusBarVisible(LauncherConfig.getContext(), !showstatus);
                final boolean showstatus1 = showstatus;
                // After 700 ms the status bar is set back to the user setting. The two
                // visibility changes force the window to lay out again.
                dockbarContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtils.setStatusBarVisible(LauncherConfig.getContext(), showstatus1);
                    }

                }, 700);
                return true;
            }
        }
        return false;
    }

    private View statusBarMask;

    /**
     * Mask view made in initViews only when fitsSystemWindows is true; the show, hide and color
     * methods ignore a null mask.
     */
    public boolean isFitsSystemWindows() {
        return this.fitsSystemWindows;
    }

    /**
     * Adds v full-size to the drag layer's parent, which must be a ViewGroup. Index 0 places it
     * behind the drag layer. When fitsSystemWindows is false, the view is not added.
     */
    public void addOverlayView(View v, int index) {
        if (fitsSystemWindows) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) dragLayer.getParent()).addView(v, index, lp);
        }
    }

    public void showStatusMask() {
        if (statusBarMask != null) {
            statusBarMask.setVisibility(View.VISIBLE);
        }
    }

    public void hideStatusMask() {
        if (statusBarMask != null) {
            statusBarMask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The background drawable is cleared before the color is applied, so only the plain color
     * shows. Setting a color also makes the mask visible.
     */
    public void setStatusMaskColor(int color) {
        if (statusBarMask != null) {
            statusBarMask.setVisibility(View.VISIBLE);
            statusBarMask.setBackgroundDrawable(null);
            statusBarMask.setBackgroundColor(color);
        }
    }

    /**
     * Stops tracking a panda widget container, removing one occurrence. Other views are ignored.
     */
    public void ifNeedClearCache(View view) {
        if (view != null && view instanceof PandaWidgetViewContainer) {
            pandaWidgetViews.remove(view);
        }
    }

    /**
     * Tracks a host view only when the item type equals 10000, the view is a
     * PandaWidgetViewContainer, and its widget package differs from this app's package. The
     * tracked container is then given the workspace.
     */
    public void attachPandaWidget(
            final LauncherAppWidgetInfo launcherInfo, final View hostView) {
        if (launcherInfo.itemType == 10000
                && hostView instanceof PandaWidgetViewContainer) {
            final PandaWidgetViewContainer pwvc = (PandaWidgetViewContainer) hostView;
            if (!getPackageName().equals(pwvc.getWidgetPackage())) {
                pandaWidgetViews.add(pwvc);
                pwvc.setWorkspace(workspace);
            }
        }
    }

}
