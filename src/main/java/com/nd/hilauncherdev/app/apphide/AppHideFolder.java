/*
 * Shows the hidden-app folder as a full-screen child of the launcher windows, with hidden apps in
 * a sliding view of 3-by-3 pages, and acts as a drop target that passes drag events on to that
 * view. createFolder inflates it and attaches the launcher's drag controller. show reloads the
 * apps from AppListManager, registers for drops, hides the launcher content and scales the folder
 * in. While it is open, a click launches an app, a long press starts a drag, and setApps,
 * removeApp and removeAppsByPackage edit the shown list. hide compares the list loaded at show
 * with the current one and moves icons off or back onto the desktop, dock and folders on the
 * launcher handler. It then rewrites AppListManager from the sliding view and tears down at once
 * or after a scale-out animation.
 */
package com.nd.hilauncherdev.app.apphide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.AppHideSettings;
import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.app.apphide.view.AppHideSlidingView;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemLongClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.draggersliding.model.DraggerSlidingItem;
import com.nd.hilauncherdev.helper.StateDrawableFactory;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.launcher.LauncherWindows;
import com.nd.hilauncherdev.launcher.MoboDeleteZone;
import com.nd.hilauncherdev.launcher.ScreenController;
import com.nd.hilauncherdev.launcher.StatHelper;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.delayedtask.DragListener;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.settings.HiddenFolderSettingsActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class AppHideFolder extends FrameLayout implements View.OnClickListener,
        KeyEventListener, OnSlidingItemClickListener, OnSlidingItemLongClickListener,
        ScreenController, DragTarget, DropTarget {
    public static final String TAG = AppHideFolder.class.getSimpleName();
    DragController dragController;
    Launcher launcher;
    AppHideSlidingView slidingView;
    /**
     * Apps currently shown; initApps reloads it, setApps replaces it, and hide passes it to
     * updateItems as the new list.
     */
    List apps;
    /**
     * Baseline loaded by initApps that hide passes to updateItems as the old list; updateItems may
     * remove entries from it in place.
     */
    List allApps;
    /**
     * 3 columns by 3 rows give 9 apps per screen, so the lightbar is shown only from 10 apps up.
     */
    private final int columnCount = 3;
    private final int rowCount = 3;
    private WaterLightbar lightbar;
    Context context;
    LauncherBubbleView bubbleView;
    /**
     * Set while the close animation runs so startCloseAnimation refuses a second start; cleared
     * when it ends or on an immediate hide.
     */
    boolean animating = false;
    /**
     * True from show until teardown; onKeyEvent handles keys only while it is set.
     */
    boolean opened = false;
    TextView emptyView = null;
    private TextView headerView;

    /**
     * Used by inflation only; launcher and the drag controller are set afterwards by createFolder.
     */
    public AppHideFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Uses slidingView, so it can only run after onFinishInflate has looked it up.
     */
    private void setDragController(DragController dragController) {
        this.dragController = dragController;
        slidingView.setDragController(this.dragController);
    }

    /**
     * Inflation runs onFinishInflate, which finds the child views and loads the apps before
     * launcher is set; setDragController can therefore only come after inflate.
     */
    public static AppHideFolder createFolder(Launcher launcher) {
        AppHideFolder hideFolder = (AppHideFolder) LayoutInflater.from(launcher)
                .inflate(R.layout.app_hide_folder, null);
        hideFolder.launcher = launcher;
        hideFolder.setDragController((DragController) launcher.getDragController());
        return hideFolder;
    }

    /**
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lightbar = (WaterLightbar) findViewById(R.id.folderLightbar);

        View chooseApp = findViewById(R.id.choose_hidden_app);
        chooseApp.setOnClickListener(this);

        headerView = (TextView) findViewById(R.id.hide_box_header_text);
        // updateIcon uses headerView, so it must follow the lookup above.
        updateIcon();

        slidingView = (AppHideSlidingView) findViewById(R.id.app_hide_sliding_view);
        slidingView.setOnItemClickListener((OnSlidingItemClickListener) this);
        slidingView.setOnItemLongClickListener((OnSlidingItemLongClickListener) this);
        slidingView.setLoopScroll(false);
        slidingView.setLightbar(lightbar);
        emptyView = (TextView) findViewById(R.id.emptyView);

        // initApps uses slidingView, lightbar and emptyView, so it runs after all three are found.
        initApps();
    }

    /**
     * Chooses the header icon and click action from whether a password is stored. With one, it
     * shows the on-state drawable and a tap opens HiddenFolderSettingsActivity with
     * dont_need_checkvalidate set. With an empty one, it shows the off-state drawable and a tap
     * calls AppHideManager.startEncryptActivity. Each call replaces the previous click listener.
     */
    public void updateIcon() {
        if (!StringUtils.isEmpty(AppHideSettings.getInstance().getPassword())) {
            headerView.setCompoundDrawablesWithIntrinsicBounds(null,
                    StateDrawableFactory.getInstance(context).createStateDrawableFromResIds(
                            R.drawable.btn_toggle_private_folder_on_default,
                            R.drawable.btn_toggle_private_folder_on_selected),
                    null, null);
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("dont_need_checkvalidate", true);
                    intent.setClass(context, HiddenFolderSettingsActivity.class);
                    IntentUtils.startActivity(context, intent);
                }
            });
        } else {
            headerView.setCompoundDrawablesWithIntrinsicBounds(null,
                    StateDrawableFactory.getInstance(context).createStateDrawableFromResIds(
                            R.drawable.btn_toggle_private_folder_off_default,
                            R.drawable.btn_toggle_private_folder_off_selected),
                    null, null);
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHideManager.getInstance().startEncryptActivity(context, true);
                }
            });
        }
    }

    /**
     * Rebuilds the sliding view's data as a single DraggerSlidingItem and fills it from
     * AppListManager; each call discards the previous data, so every show starts from the stored
     * list.
     */
    private void initApps() {
        List datas = new ArrayList();
        int appIconSize = getResources().getDimensionPixelSize(R.dimen.app_item_icon_size);
        // Cell sizes derive from the icon size: with a 48 px icon each cell is 72 by 86 px, since
        // 86.4 is truncated by the int cast.
        DraggerSlidingItem item = new DraggerSlidingItem((int) (appIconSize * 1.5f),
                (int) (appIconSize * 1.8f), columnCount, rowCount, new ArrayList());
        item.setSelected(true);
        datas.add(item);

        slidingView.setList(datas);
        List currItems = item.getDataList();

        // apps is the list that later edits change, while allApps stays as the baseline that hide
        // compares against.
        apps = AppListManager.getInstance().getApps(true);
        allApps = AppListManager.getInstance().getApps(true);

        if (apps != null && apps.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Up to 9 apps fit the first 3x3 screen, so the lightbar is hidden; 10 or more need a
            // second screen.
            if (apps.size() < 10) {
                lightbar.setVisibility(View.GONE);
                HiAnalytics.submitEvent(context, AnalyticsConstant.APP_HIDE_SETTING_NOTNULL_PWD_EMAIL, "1");
            } else {
                lightbar.setVisibility(View.VISIBLE);
                HiAnalytics.submitEvent(context, AnalyticsConstant.APP_HIDE_SETTING_NOTNULL_PWD_EMAIL, "1");
            }

            currItems.addAll(apps);
            slidingView.reLayout();
            slidingView.refreshData();
        } else {
            lightbar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the shown apps with list and keeps list itself as apps; nothing happens before
     * inflation, while slidingView is still null. list must be non-null, since it is added and
     * sized.
     */
    public void setApps(List list) {
        if (slidingView != null) {
            List currItems = ((DraggerSlidingItem) slidingView.getList().get(0)).getDataList();
            currItems.clear();

            currItems.addAll(list);

            apps = list;

            slidingView.refreshData();
            int size = apps.size();

            if (size <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            if (size < 10) {
                lightbar.setVisibility(View.GONE);
            } else {
                lightbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares the old hidden list with the new one. Newly hidden apps on the desktop (-100) or
     * dock (-101) go to removedItems to be taken off screen, and other newly hidden apps go to
     * newApps for updateFolderItems. Apps no longer hidden are left in oldApps for
     * restoreToDesktop. Example: old [A,B,C] and new [B,C,D], with D on the desktop, give
     * removedItems [D], newApps [] and oldApps cut down to [A].
     */
    private void updateItems(final List oldApps, final List newItems) {
        List removeApps = new ArrayList();
        final List removedItems = new ArrayList();
        final List newApps = new ArrayList();
        // With either side null or empty no comparison is needed: every new item counts as newly
        // hidden and every old item is restored.
        if (oldApps == null || oldApps.size() == 0 || newItems == null
                || newItems.size() == 0) {
            if (oldApps != null && oldApps.size() > 0) {
                removeApps.addAll(oldApps);
            }
            if (newItems != null && newItems.size() > 0) {

                int newAppsSize = newItems.size();
                for (int i = 0; i < newAppsSize; i++) {
                    AppInfo appInfo = (AppInfo) newItems.get(i);
                    if (appInfo.container != -100L && appInfo.container != -101L) {
                        newApps.add(appInfo);
                    } else {
                        removedItems.add(appInfo);
                    }
                }
            }

        } else {

            // Copy of newItems used below to strip the still-hidden apps from oldApps.
            ArrayList allNewApps = new ArrayList();
            allNewApps.addAll(newItems);

            ArrayList addedApps = new ArrayList();
            addedApps.addAll(newItems);
            // removeAll compares by equals, so addedApps keeps only the apps that were not hidden
            // before.
            addedApps.removeAll(oldApps);

            int newAppsSize = addedApps.size();
            for (int i = 0; i < newAppsSize; i++) {
                AppInfo appInfo = (AppInfo) addedApps.get(i);
                if (appInfo.container != -100L && appInfo.container != -101L) {
                    newApps.add(appInfo);
                } else {
                    removedItems.add(appInfo);
                }
            }

            // removeApps is oldApps itself, so removeAll edits the caller's list in place, leaving
            // only the apps no longer hidden, which the posted task restores.
            removeApps = oldApps;
            removeApps.removeAll(allNewApps);
        }

        // Desktop, dock and folder changes run later on the launcher handler; without a launcher
        // nothing on screen changes.
        if (launcher != null) {
            launcher.handler.post(new Runnable() {
                public void run() {
                    removeFromDesktop(removedItems);
                    restoreToDesktop(oldApps);
                    launcher.getFolderHelper().updateFolderItems(newApps);
                }
            });
        }
    }

    /**
     * Newly hidden apps leave the desktop and the dock.
     */
    private void removeFromDesktop(List items) {
        Workspace workspace = launcher.getWorkspace2();
        for (Object item : items) {
            View view = workspace.findCellView((AppInfo) item);
            if (view != null) {
                workspace.getParentLayout(view).removeView(view);
            }
        }
        // The whole list goes to the dock, including apps that were found on the desktop.
        launcher.getDockbar().removeItems(items);
    }

    /**
     * Unhidden apps go back where their rows put them: a desktop cell, a dock slot or a folder.
     * One that is already shown (dragged out of the hidden folder) stays as it is.
     */
    private void restoreToDesktop(List items) {
        Workspace workspace = launcher.getWorkspace2();
        for (Object item : items) {
            AppInfo app = (AppInfo) item;
            if (app.container == -100L) {
                if (workspace.findCellView(app) == null) {
                    workspace.addInScreen(IconViewFactory.createIconView(launcher, app), app.screen,
                            app.cellX, app.cellY, 1, 1);
                }
            } else if (app.container == -101L) {
                // Dock icons are placed at cellX in row 0.
                launcher.getDockbar().addInDock(IconViewFactory.createIconView(launcher, app), app.screen,
                        app.cellX, 0, 1, 1, false);
            } else {
                for (Object folder : launcher.getFolderInfos()) {
                    FolderInfo folderInfo = (FolderInfo) folder;
                    // Folders are matched by itemId; the contains check keeps an app from being
                    // added twice, and invalidateIcon refreshes the folder's icon.
                    if (folderInfo.itemId == app.container && !folderInfo.contents.contains(app)) {
                        folderInfo.addItem(app);
                        folderInfo.invalidateIcon();
                    }
                }
            }
        }
    }

    /**
     * Drops one app from both the page data and apps, then lays out again and reapplies the 10-app
     * lightbar rule; the empty text is shown once none are left.
     */
    public void removeApp(AppInfo appInfo) {
        if (slidingView != null) {
            List currItems = ((DraggerSlidingItem) slidingView.getList().get(0)).getDataList();
            currItems.remove(appInfo);
            apps.remove(appInfo);
            if (apps.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

            slidingView.reLayout();
            slidingView.refreshData();
            if (apps.size() < 10) {
                lightbar.setVisibility(View.GONE);
            } else {
                lightbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, int screen, int index, SlidingItemBase slidingItem) {
        SlidingItem itemData = (SlidingItem) slidingItem.getDataList().get(position);
        if (itemData instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) itemData;
            Intent intent = appInfo.intent;
            if (intent != null) {
                IntentUtils.startActivity(context, appInfo.intent);
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, int position, int screen, int index, SlidingItemBase slidingItem) {
        slidingView.startDrag(view, position, screen, slidingItem.getDataList().get(position));
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any click first dismisses a bubble that is showing; only the choose button then opens
        // the chooser with the current apps.
        if (bubbleView != null) {
            bubbleView.dismiss();
        }
        if (view.getId() == R.id.choose_hidden_app) {
            AppHideManager.getInstance().chooseHiddenApps(launcher, apps);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Does nothing if the folder is already attached. Otherwise it reloads the apps, which also
     * resets allApps for the next hide, and registers this as a drop target and slidingView as a
     * drag listener. It then hides the launcher content and adds itself to the launcher windows.
     */
    public void show() {
        if (getParent() == null) {
            opened = true;
            initApps();
            dragController.addDropTarget((DropTarget) this);
            dragController.addDragListener((DragListener) slidingView);
            launcher.hideLauncherContent();
            launcher.getLauncherWindows().addChildView(this);
            Rect rect = new Rect();
            int[] location = new int[2];
            getHitRect(rect);
            getLocationOnScreen(location);
            requestFocus();
            // Posted so the scale from 0 to 1 over 250 ms starts on a later pass, after the view
            // has been added.
            post(new Runnable() {
                public void run() {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(AppHideFolder.this, "scaleX", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(AppHideFolder.this, "scaleY", new float[]{0.0F, 1.0F})});
                    animatorSet.setDuration(250L);
                    animatorSet.start();
                    LauncherAnimationHelp.animateOpen(AppHideFolder.this.launcher, true, false);
                }
            });
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (opened) {
            // Auto-repeats of BACK are ignored so one press closes once. MENU is consumed while
            // open.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                hide(true);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored hidden list is rebuilt on the calling thread from what the sliding view shows. With
     * animation, teardown waits for the animation to end; without it, teardown happens here at
     * once.
     */
    public void hide(boolean animation) {
        // Compares the baseline from show with the current apps; the screen changes it posts run
        // later on the launcher handler.
        updateItems(allApps, apps);
        // rebuild the stored hidden app list from the items shown in the sliding view
        AppListManager.getInstance().clearApps();
        int childCount = slidingView.getChildCount();
        // Data from every sliding item is copied, so apps on every page are kept; an item with a
        // null list counts as empty.
        if (childCount > 0) {
            int i = 0;
            while (i < childCount) {
                SlidingItemBase slidingItem = slidingView.getSlidingItemAt(i);
                if (slidingItem != null) {
                    List items = slidingItem.getDataList();
                    int size = items != null ? items.size() : 0;
                    int j = 0;
                    while (j < size) {
                        AppInfo appInfo = (AppInfo) items.get(j);
                        AppListManager.getInstance().addApp(appInfo);
                        j++;
                    }
                }
                i++;
            }
        }
        if (animation) {
            startCloseAnimation();
        } else {
            LauncherAnimationHelp.animateClose(launcher, true, false);
            opened = false;
            // show adds this to the launcher windows, so the parent is cast to LauncherWindows.
            if (getParent() != null) {
                ((LauncherWindows) getParent()).removeView(this);
            }
            dragController.removeDropTarget(AppHideFolder.this);
            launcher.showLauncherContent();
            clearFocus();
            animating = false;
            if (launcher != null) {
                // The stats event fires 200 ms later, as in the animated path.
                launcher.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatHelper.onEvent("7");
                    }
                }, 200);
            }
        }
    }

    /**
     * Returns false without animating if the folder is not attached or a close is already running.
     * Otherwise it scales from 1 to 0 over 250 ms, leaves teardown to animatorListener and returns
     * true.
     */
    public boolean startCloseAnimation() {

        if (((LauncherWindows) getParent()) == null || animating) {
            return false;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                new Animator[]{ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, 0.0F}), ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, 0.0F})});

        animatorSet.addListener(this.animatorListener);
        animatorSet.setDuration(250L);

        // Set before start so a call made during the animation returns false.
        animating = true;

        animatorSet.start();
        return true;
    }

    @Override
    public void onDropCompleted(View view, boolean success) {
        slidingView.onDropCompleted(view, success);
    }

    @Override
    public int getCurrentScreen() {
        return slidingView.getCurrentScreen();
    }

    /**
     * 0, as for the popup: LauncherWindows keeps a one-screen controller in place and never adds
     * it, while this folder is added on show and removed on close.
     */
    @Override
    public int getScreenCount() {
        return 0;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    @Override
    public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // The delete zone is refreshed on entry before the event reaches the sliding view.
        MoboDeleteZone zone = (MoboDeleteZone) launcher.getDeleteZone();
        zone.refreshZone();
        // y is shifted by slidingView's top into the sliding view's own space, while x passes
        // unchanged: with the view 120 px down, y 400 arrives as 280.
        y -= slidingView.getTop();
        slidingView.onDragEnter(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        y -= slidingView.getTop();
        slidingView.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        MoboDeleteZone zone = (MoboDeleteZone) launcher.getDeleteZone();
        // The delete zone gets the unshifted y less its own height, while the sliding view below
        // gets the shifted y.
        zone.updateHover(2, x, y - zone.getHeight());

        y -= slidingView.getTop();
        slidingView.onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        y -= slidingView.getTop();
        slidingView.onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        y -= slidingView.getTop();
        // Whether the drop is accepted is left entirely to slidingView.
        return slidingView.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    /**
     * Removes every shown app whose component belongs to packageName from both the page data and
     * apps; a null or empty name, or a call before inflation, does nothing. Matches are collected
     * first and removed afterwards, since removing inside the for-each loop could throw
     * ConcurrentModificationException.
     */
    public void removeAppsByPackage(String packageName) {
        if (slidingView != null && !StringUtils.isEmpty(packageName)) {
            List currItems = ((DraggerSlidingItem) slidingView.getList().get(0)).getDataList();
            List rmAppInfoList = new ArrayList();
            for (SlidingItem appInfo : (List<SlidingItem>) currItems) {
                AppInfo info = (AppInfo) appInfo;
                // Apps without a component name never match.
                if (info.componentName != null && packageName.equals(info.componentName.getPackageName())) {
                    rmAppInfoList.add(appInfo);
                }
            }
            currItems.removeAll(rmAppInfoList);
            apps.removeAll(rmAppInfoList);

            slidingView.reLayout();
            slidingView.refreshData();
            if (apps.size() < 10) {
                lightbar.setVisibility(View.GONE);
            } else {
                lightbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Teardown runs only if the folder is still attached; the launcher close animation,
            // the animating reset and the stats event happen either way.
            LauncherWindows launcherWindows = (LauncherWindows) getParent();

            if (launcherWindows != null) {
                opened = false;
                launcherWindows.removeView(AppHideFolder.this);

                dragController.removeDropTarget(AppHideFolder.this);
                launcher.showLauncherContent();
                clearFocus();
            }
            LauncherAnimationHelp.animateClose(launcher, true, false);
            animating = false;
            if (launcher != null) {
                launcher.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatHelper.onEvent("7");
                    }
                }, 200);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    @Override
    public void setDragEnabled(boolean dragEnabled) {
    }

    @Override
    public void refresh() {
        // Closes at once, without animation, after saving the hidden list as hide does.
        hide(false);
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
    }
}
