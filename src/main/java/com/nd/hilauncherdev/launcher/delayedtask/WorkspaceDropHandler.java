package com.nd.hilauncherdev.launcher.delayedtask;

import android.content.Context;
import android.view.View;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.screens.CellInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

/**
 * 工作区的放置处理：项目落在图标或文件夹上时做什么
 * <p>
 * The workspace asks it when a dragged item is dropped on a cell that holds a view. Cells are
 * {cellX, cellY}; x and y are screen coordinates.
 */
public abstract class WorkspaceDropHandler {

    protected final ScreenViewGroup workspace;
    protected final BaseLauncher launcher;
    protected final Context context;

    /** Cell the drag started from, or null for a drag from elsewhere. */
    public CellInfo cellInfo;

    /** Cell the last drop went to. */
    protected int[] targetCell = new int[2];

    /** Vacant cell under the drop, or null; see {@link #computeDropCell}. */
    protected int[] dropCell;

    public WorkspaceDropHandler(ScreenViewGroup workspace, CellInfo cellInfo) {
        this.workspace = workspace;
        this.cellInfo = cellInfo;
        this.launcher = workspace.getLauncher();
        this.context = workspace.getContext();
    }

    /**
     * Makes a folder of the dragged item and the icon targetView at targetCell. sameScreen false
     * means the dragged view came from this workspace and leaves its cell. multiInfo holds the
     * items of a drag of several, or is null.
     *
     * @return true if a folder was made
     */
    public abstract boolean createFolderOnDrop(Object dragInfo, CellLayout layout, View targetView,
            DragView dragView, int[] targetCell, boolean sameScreen, ArrayList multiInfo);

    /**
     * Puts the dragged item into the folder at targetCell.
     *
     * @return true if the folder took it
     */
    public abstract boolean addToFolderOnDrop(DragView dragView, Object dragInfo, CellLayout layout,
            int[] targetCell, boolean sameScreen, ArrayList multiInfo);

    /**
     * Drop at the screen point (x, y) of items from elsewhere (multiInfo, or the dragged item).
     */
    public abstract void handleDrop(int x, int y, Object dragInfo, CellLayout layout, DragView dragView,
            ArrayList multiInfo);

    /**
     * Puts the item in the cell of layout.
     */
    public abstract void dropToCell(CellLayout layout, Object dragInfo, int[] cell);

    /**
     * Items were dragged out of the folder sourceInfo and dropped on folderIcon (an icon, or the
     * workspace itself).
     */
    public abstract void onDropFromFolder(View folderIcon, FolderInfo sourceInfo, ArrayList list);

    /**
     * Sets {@link #dropCell} to the cell under the drag view's drop point if info fits there, null
     * otherwise.
     */
    protected void computeDropCell(CellLayout layout, AppInfo info) {
        dropCell = null;
        DragView dragView = launcher.getDragController().getDragView();
        if (layout == null || dragView == null) {
            return;
        }
        int[] point = dragView.getDropPosition();
        int[] cell = workspace.findNearestCell(point[0], point[1], info.spanX, info.spanY, layout, null);
        if (layout.isVacant(cell[0], cell[1], info.spanX, info.spanY, null)) {
            dropCell = cell;
        }
    }
}
