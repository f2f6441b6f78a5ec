package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;

/**
 * 删除区中的一个放置目标（删除、卸载等），拖动经过时高亮
 * <p>
 * The delete zone sets its zone type, launcher and drag manager, then calls init. Subclasses say
 * which items they take and what a drop does.
 */
public abstract class BaseDeleteZoneTextView extends TextView implements DragController {

    /**
     * Zone types: 0 delete, 1 uninstall; the extended delete zone adds 2 to 4.
     */
    public static final int ZONE_DELETE = 0;
    public static final int ZONE_UNINSTALL = 1;

    protected BaseLauncher launcher;
    protected DragInfo dragController;
    protected int zoneType;
    protected boolean dragOver = false;

    public BaseDeleteZoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    /**
     * Takes the label of the zone type (delete or uninstall).
     */
    public void init() {
        if (zoneType == ZONE_DELETE) {
            setText(R.string.common_button_delete);
        } else if (zoneType == ZONE_UNINSTALL) {
            setText(R.string.common_button_uninstall);
        }
    }

    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragInfo dragController) {
        this.dragController = dragController;
    }

    /**
     * A new drag starts: no item is over this target.
     */
    public void reset() {
        setDragOver(false);
    }

    /**
     * The delete zone is about to appear: back to the normal look.
     */
    public void prepareShow() {
        setTranslationX(0);
        setDragOver(false);
    }

    public boolean isDragOver() {
        return dragOver;
    }

    protected void setDragOver(boolean dragOver) {
        this.dragOver = dragOver;
        setSelected(dragOver);
    }

    @Override
    public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        setDragOver(true);
    }

    @Override
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        setDragOver(false);
    }
}
