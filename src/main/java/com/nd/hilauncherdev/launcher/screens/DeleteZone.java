/*
 * Shows a bar holding two drop targets, an uninstall text and a delete text, while a launcher item
 * is dragged, and hides it afterwards. bindLauncher must run before bindDragController, because
 * bindDragController uses the text views that bindLauncher fetches. Through show, handleDrop uses
 * isDraggable to decide whether the uninstall text appears and isDeleteBlocked to decide whether
 * the delete text appears. It also registers the zone's screen rectangle as the controller's
 * delete region and re-registers both texts; hide clears that region.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.IconUtils;

public class DeleteZone extends LinearLayout {

    protected BaseLauncher launcher;

    /**
     * Set true only in show and back to false in hide; hide does nothing unless this is true and
     * the view is visible.
     */
    protected boolean active;
    protected DragInfo dragController;
    /**
     * Reused buffers: show fills locationOnScreen and builds dragBounds from it instead of
     * allocating new objects on each call.
     */
    protected final int[] locationOnScreen = new int[2];
    protected final RectF dragBounds = new RectF();
    public BaseDeleteZoneTextView uninstallText;

    public BaseDeleteZoneTextView deleteText;
    protected AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    /**
     * dropDisabled forces isDeleteBlocked to return false, and dragDisabled forces isDraggable to
     * return false. Both stay set until the setters or resetState clear them.
     */
    private boolean dropDisabled = false;
    private boolean dragDisabled = false;

    public DeleteZone(Context context) {
        super(context);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDisabled(boolean dropDisabled) {
        this.dropDisabled = dropDisabled;
    }

    public void setDragDisabled(boolean dragDisabled) {
        this.dragDisabled = dragDisabled;
    }

    public void resetState() {
        this.dropDisabled = false;
        this.dragDisabled = false;
    }

    /**
     * 显示删除区并重新注册删除区的两个文字控件
     *
     * @param dragInfo
     */
    public void handleDrop(Object dragInfo) {
        ItemInfo info = (ItemInfo) dragInfo;
        if (!launcher.getWorkspace().isProtectedItem(info) && info != null && !launcher.isLocked()) {
            deleteText.reset();
            uninstallText.reset();
            show(info);
            // Removing both targets before adding them back leaves them registered in a fixed
            // order, deleteText first and then uninstallText.
            dragController.removeDropTarget(uninstallText);
            dragController.removeDropTarget(deleteText);
            dragController.addDropTarget(deleteText);
            dragController.addDropTarget(uninstallText);
        }

    }

    /**
     * 隐藏删除区
     */
    public void hide() {
        if (getVisibility() == View.VISIBLE && active) {
            active = false;
            // Passing null clears the delete region that show registered.
            dragController.setDeleteRegion((RectF) null);
            // hideAnimation is non-null here, because active becomes true only in show, and that
            // same call builds the animations.
            startAnimation(hideAnimation);
            setVisibility(View.GONE);

        }
        // Runs even when the zone was already hidden, so the status bar is asked to show again on
        // every call.
        StatusBarUtils.setStatusBarShown(launcher, true);
    }

    /**
     * isDraggable:(判断是否隐藏卸载按钮). <p>
     *
     * @param info
     * @return boolean
     */
    protected boolean isDraggable(ItemInfo info) {
        // A true result makes show hide the uninstall text. Outside edit mode the result is true
        // for a folder that is not special, or for an AppInfo that is not fixed or reserved,
        // resolves to an installed activity, and is either not item type 1 or a theme shortcut.
        boolean draggable = false;
        if (!dragDisabled) {
            if (BaseLauncher.inEditMode) {
                draggable = launcher.shouldHideUninstall();
            } else {
                if (info instanceof FolderInfo) {
                    if (!launcher.isSpecialFolder((FolderInfo) info)) {
                        draggable = true;
                    }
                } else if (info instanceof AppInfo
                        && !LauncherItemManager.getInstance().isFixedItem(info)
                        && !LauncherItemManager.getInstance().isReservedItem(info)
                        && !isMissingApp(info)
                        && (info.itemType != 1 || IconUtils.isThemeShortcut((AppInfo) info))) {
                    draggable = true;
                }

            }
        }

        return draggable;
    }

    /**
     * isDeleteBlocked:(item能否被删除). <p>
     *
     * @param info
     * @return boolean
     */
    protected boolean isDeleteBlocked(ItemInfo info) {
        // A true result hides the delete text in show. With dropDisabled set the result is false
        // for every item, so the delete text stays visible.
        if (dropDisabled) {
            return false;
        } else {
            return isProtectedItem(info);
        }
    }

    /**
     * isProtectedItem:(判断item是否是受保护的应用，不可以被删除所有情况). <p>
     *
     * @param info
     * @return boolean
     */
    public boolean isProtectedItem(ItemInfo info) {
        // Also true for every item that is not an AppInfo, such as a folder, because isMissingApp
        // and isSystemApp both start from true and only an AppInfo can clear them.
        return LauncherItemManager.getInstance().isFixedItem(info) || isMissingApp(info) || isSystemApp(info) || isOwnPackage(info)
                || hasNoTarget(info);
    }

    /**
     * isMissingApp:(判断目标应用是否存在). <p>
     *
     * @param info
     * @return boolean
     */
    private boolean isMissingApp(ItemInfo info) {
        // Starts as missing. Any item that is not an AppInfo, an AppInfo with no intent, or an
        // intent that resolves to no activity with application info all count as missing.
        boolean missing = true;
        if (info instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) info;
            if (appInfo.intent != null) {
                ResolveInfo ride = AppInstallChecker.resolveActivity(appInfo.intent,
                        getContext().getPackageManager());
                if (ride != null && ride.activityInfo != null
                        && ride.activityInfo.applicationInfo != null) {
                    missing = false;
                }
            }
        }
        return missing;
    }

    /**
     * isOwnPackage:(判断是否属于本应用包名，本应用不能被删除). <p>
     *
     * @param info
     * @return boolean
     */
    private boolean isOwnPackage(ItemInfo info) {
        boolean isOwn = false;
        if (info instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) info;
            if (appInfo.intent != null && appInfo.componentName != null) {
                // Own means that the item's componentName, or its intent's explicit component,
                // belongs to this app's package. Both intent and componentName must be non-null
                // for either test to run.
                isOwn = getContext().getPackageName().equals(appInfo.componentName.getPackageName())
                        || (appInfo.intent.getComponent() != null && getContext()
                        .getPackageName().equals(appInfo.intent.getComponent().getPackageName()));
            }
        }
        return isOwn;
    }

    private boolean hasNoTarget(ItemInfo info) {
        return (info instanceof AppInfo && ((AppInfo) info).componentName == null);
    }

    /**
     * isSystemApp:(判断是否是系统应用). <p>
     *
     * @param info
     * @return boolean
     */
    private boolean isSystemApp(ItemInfo info) {
        // Three outcomes: an item that is not an AppInfo, or an AppInfo without an intent, counts
        // as system (true). A resolved activity is judged by its application flags. An intent that
        // resolves to nothing gives false.
        boolean protectedItem = true;
        if (info instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) info;
            if (appInfo.intent != null) {
                ResolveInfo ride = AppInstallChecker.resolveActivity(appInfo.intent,
                        getContext().getPackageManager());
                if (ride != null && ride.activityInfo != null
                        && ride.activityInfo.applicationInfo != null) {
                    return IntentUtils.isSystemAppFlags(ride.activityInfo.applicationInfo.flags);
                }
                protectedItem = false;
            }
        }
        return protectedItem;
    }

    /**
     * show:(显示出删除区). <p>
     *
     * @param dragInfo
     */
    protected void show(Object dragInfo) {
        if (getVisibility() != VISIBLE) {
            ItemInfo info = (ItemInfo) dragInfo;

            // When both tests are true, both texts would be hidden, so the zone stays out of view
            // and active stays false.
            if (isDraggable(info) && isDeleteBlocked(info)) {
                return;
            }

            active = true;

            final int[] pos = this.locationOnScreen;
            getLocationOnScreen(pos);
            // Screen rectangle of this view: with pos (0, 50) and a view 720 wide and 100 high,
            // the bounds become (0, 50, 720, 150).
            dragBounds.set(pos[0], pos[1], pos[0] + getRight() - getLeft(),
                    pos[1] + getBottom() - getTop());

            dragController.setDeleteRegion(dragBounds);

            if (showAnimation == null) {
                initAnimations();
            }

            uninstallText.prepareShow();
            deleteText.prepareShow();

            startAnimation(showAnimation);
            setVisibility(View.VISIBLE);

            if (isDeleteBlocked(info)) {
                deleteText.setVisibility(GONE);
            } else {
                deleteText.setVisibility(VISIBLE);
            }

            if (isDraggable(info)) {
                uninstallText.setVisibility(GONE);
            } else {
                uninstallText.setVisibility(VISIBLE);
            }
            StatusBarUtils.setStatusBarShown(launcher, false);
        }
    }

    /**
     * initAnimations:(初始化动画). <p>
     */
    protected void initAnimations() {
        // All four animations last 200 ms, and each is built only once, so later calls keep the
        // existing instances. The show set fades in while sliding down from one own height above
        // its place (-1.0 relative to self); the hide set does the reverse.
        int duration = 200;
        if (showAnimation == null) {
            showAnimation = new ZoneAnimationSet();

            AnimationSet set = showAnimation;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            set.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                    -1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
            set.setDuration(duration);
        }

        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(duration);
        }

        if (hideAnimation == null) {
            hideAnimation = new ZoneAnimationSet();

            AnimationSet set = hideAnimation;
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            set.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f));
            set.setDuration(duration);
        }

        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setDuration(duration);
        }
    }

    /**
     * bindLauncher:(绑定Launcher设置文字). <p>
     */
    public void bindLauncher(BaseLauncher launcher) {
        // The two texts come from the launcher: uninstallText is its main delete-zone text and
        // deleteText its alternate text. Each gets its zone type before init.
        this.launcher = launcher;
        uninstallText = this.launcher.getDeleteZoneText();
        deleteText = this.launcher.getDeleteZoneTextAlt();
        uninstallText.setZoneType(BaseDeleteZoneTextView.ZONE_UNINSTALL);
        deleteText.setZoneType(BaseDeleteZoneTextView.ZONE_DELETE);
        uninstallText.init();
        deleteText.init();
        uninstallText.setLauncher(launcher);
        deleteText.setLauncher(launcher);
    }

    /**
     * bindDragController:(绑定DragController). <p>
     */
    public void bindDragController(DragInfo dragController) {
        this.dragController = dragController;
        deleteText.setDragController(this.dragController);
        // Uses deleteText and uninstallText, so bindLauncher must have run first. Afterwards only
        // uninstallText is registered as a drop target; handleDrop later re-registers both.
        this.dragController.removeDropTarget(deleteText);
        uninstallText.setDragController(this.dragController);
        this.dragController.addDropTarget(uninstallText);
    }
}
