package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragListener;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * 删除区的放置目标：卸载、删除、移除、取消隐藏
 * <p>
 * The zone type picks the mode: 0 delete, 1 uninstall, 2 and 4 remove, 3 cancel hide. Delete and
 * remove take the item off the launcher and out of the database (the workspace takes desktop
 * shortcuts off their cell itself, through lastDraggedItem); uninstall asks the system to
 * uninstall the app and leaves the item until it is gone; cancel hide puts a hidden app back on
 * the desktop.
 */
public class DeleteZoneTextView extends BaseDeleteZoneTextView implements DragListener {

    public static final int MODE_UNINSTALL = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_REMOVE = 2;
    public static final int MODE_HIDE = 3;

    /**
     * The app last dropped on an uninstall zone; the launcher checks on resume whether it is gone.
     */
    public static AppInfo pendingUninstallApp;

    /**
     * The app shortcut deleted by the current drag, null when none; cleared as a drag starts.
     */
    public static AppInfo lastDraggedItem;

    private boolean highlighted = false;

    public DeleteZoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragController(DragInfo dragController) {
        super.setDragController(dragController);
        dragController.addDragListener(this);
    }

    public void setIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public int getDeleteMode() {
        switch (zoneType) {
            case ZONE_UNINSTALL:
                return MODE_UNINSTALL;
            case 2:
            case 4:
                return MODE_REMOVE;
            case 3:
                return MODE_HIDE;
            default:
                return MODE_DELETE;
        }
    }

    public boolean isUninstallMode() {
        return getDeleteMode() == MODE_UNINSTALL;
    }

    public boolean isDeleteMode() {
        return getDeleteMode() == MODE_DELETE;
    }

    public boolean isRemoveMode() {
        return getDeleteMode() == MODE_REMOVE;
    }

    public boolean isHideMode() {
        return getDeleteMode() == MODE_HIDE;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void clearHighlight() {
        highlighted = false;
        setTranslationX(0);
        setDragOver(false);
    }

    /**
     * The split delete zone slides this target sideways by offset pixels as the finger comes near;
     * fraction 1 is fully out, and the target is then highlighted.
     */
    public void setSlideOffset(int offset, float fraction) {
        setTranslationX(offset);
        highlighted = fraction >= 1f;
    }

    @Override
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (getDeleteMode() == MODE_UNINSTALL || getDeleteMode() == MODE_HIDE) {
            return dragInfo instanceof AppInfo && ((AppInfo) dragInfo).componentName != null;
        }
        return dragInfo instanceof ItemInfo;
    }

    @Override
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // The zone's ripple follows the finger, in the zone's coordinates.
        if (getParent() instanceof MoboDeleteZone) {
            ((MoboDeleteZone) getParent()).onDragOver(source, x + getLeft(), y + getTop(), xOffset, yOffset,
                    dragView, dragInfo);
        }
    }

    @Override
    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        super.onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
        if (getParent() instanceof MoboDeleteZone) {
            ((MoboDeleteZone) getParent()).refreshZone();
        }
    }

    @Override
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        switch (getDeleteMode()) {
            case MODE_UNINSTALL:
                uninstall((AppInfo) dragInfo);
                break;
            case MODE_HIDE:
                LauncherItemManager.getInstance().addItem((AppInfo) dragInfo);
                break;
            default:
                delete((ItemInfo) dragInfo, dragView == null ? null : dragView.getSourceView());
                break;
        }
    }

    private void uninstall(AppInfo app) {
        pendingUninstallApp = app;
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", app.componentName.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Takes the item and its view off the launcher and out of the database. A desktop shortcut's
     * view is left to the workspace, which clears its cell once the drag has finished, and an
     * item from a folder to the folder's view.
     */
    private void delete(ItemInfo item, View view) {
        if (item instanceof FolderInfo) {
            BaseLauncherModel.deleteFolderFromDatabase(getContext(), (FolderInfo) item);
        } else {
            BaseLauncherModel.deleteItemFromDatabase(getContext(), item);
        }
        if (item instanceof AppInfo && item.container == -100L) {
            lastDraggedItem = (AppInfo) item;
        } else if (view != null && item.container == -101L && launcher != null) {
            launcher.getDockbar().removeDockbarView(view);
        } else if (view != null && item.container == -100L && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDragStart(DragTarget source, Object dragInfo) {
        lastDraggedItem = null;
    }

    @Override
    public void onDragEnd() {
    }
}
