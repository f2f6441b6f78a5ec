/*
 * Paged, draggable grid of a folder's apps that can move a group of items together. createItemView
 * builds each icon and ties it to its drag holder; onDrop and reorderOnDrop move a single item or
 * a whole group and renumber pages; onDropCompleted decides what happens when items land
 * elsewhere: closing the folder, removing items, or putting them back when the drop model rejects
 * them. groupDragging is set in onDrop and cleared after the next layout pass. launcher,
 * folderInfo and dropModel come from setters and are used by onDropCompleted, so they must be set
 * before drops arrive.
 */
package com.nd.hilauncherdev.folder.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.folder.controller.FolderItemHelper;
import com.nd.hilauncherdev.framework.DropHandler;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingItemTag;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItemHolder;
import com.nd.hilauncherdev.launcher.DeleteZoneTextView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FolderSlidingView extends DraggerSlidingView {

    /**
     * Index of the item to show as selected; -1 means none. onLayoutFinished scrolls to the page
     * that holds it.
     */
    private int selectedIndex;

    private View selectedView;

    private boolean groupDragging;

    /**
     * Holders of the items dragged together; findDragItem treats one holder or fewer as no group.
     */
    private ArrayList dragItems;

    private ArrayList selectedItems;

    private FolderInfo folderInfo;

    private Launcher launcher;

    private boolean dropEnabled = false;

    /**
     * When true, onDropCompleted skips all handling for drops on targets outside this view.
     */
    boolean suppressDrop = false;

    private DropHandler dropModel;

    /**
     * Tracked apart from the scrolled screen: setVisibility sets it to 0 when shown and 1 when
     * hidden, and scrollToPage leaves it unchanged.
     */
    private int currentPage;

    private View extraView;

    private boolean expanded;

    public FolderSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentPage = 0;
        selectedIndex = -1;
        dragItems = new ArrayList();
        selectedItems = new ArrayList();
        groupDragging = false;
        expanded = false;
    }

    public View createItemView(SlidingItemBase pane, int i) {

        AppMaskTextView i_view = new AppMaskTextView(mContext);
        AppInfo item = (AppInfo) pane.getDataList().get(i);
        i_view.setTitle(item.title);
        i_view.setTag(item);
        i_view.setIcon(item.icon);
        i_view.setMaskEnabled(item.fromSerialized);

        // Rebuilt views pick up the selection, and the view built for selectedIndex becomes
        // selectedView for clearSelection.
        if (i == selectedIndex) {
            i_view.setSelected(true);
            selectedView = i_view;

        }

        // During a group drag each group member is hidden but keeps its cell (INVISIBLE, not
        // GONE), and its holder now points at this new view; outside a group drag the holder is
        // updated while the view stays visible.
        if (groupDragging) {
            DragItemHolder dragItemHolder = findDragItem(item);
            if (dragItemHolder != null) {
                dragItemHolder.setView(i_view);
                i_view.setVisibility(View.INVISIBLE);
            }

        } else if (dragItems != null && dragItems.size() > 0) {
            DragItemHolder dragItemHolder = findDragItem(item);
            if (dragItemHolder != null) {
                dragItemHolder.setView(i_view);
            }
        }
        return i_view;
    }

    @Override
    public View onGetItemView(SlidingItemBase panel, int i) {
        return createItemView(panel, i);
    }

    @Override
    public void onDrop(DragTarget dragObject, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {

        // Group handling needs an AppInfo that is one of more than one drag holder.
        if ((dragInfo instanceof AppInfo) && dragItems != null && dragItems.size() > 1
                && findDragItem((AppInfo) dragInfo) != null) {
            groupDragging = true;

        } else {
            groupDragging = false;
        }

        // A group drop bypasses the base drop; if the dragged view's tag index still equals its
        // item's place in the data list, nothing moved and the group state ends here.
        if (groupDragging) {
            SlidingItemTag dragtag = (SlidingItemTag) draggingView.getTag(R.id.slidingview_item_tag_id);
            if (dragtag.index == dragData.getDataList().indexOf(dragtag.item)) {
                groupDragging = false;
            }
        } else {
            super.onDrop(dragObject, x, y, xOffset, yOffset, dragView, dragInfo);
        }
    }

    @Override
    public void reorderOnDrop(SlidingItemBase oldPane, SlidingItemTag tag) {

        // A single item that kept its index needs no reorder.
        if (!groupDragging && tag.index == dragData.getDataList().indexOf(tag.item)) {
            return;
        }

        // Sorting by page first makes list order match on-screen order before the group is spliced
        // in.
        Collections.sort(oldPane.getDataList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((SlidingItem) o1).getPage() - ((SlidingItem) o2).getPage();
            }
        });

        List items = oldPane.getDataList();
        if (items.indexOf(tag.item) != -1) {

            if (tag.item instanceof AppInfo) {
                AppInfo info = (AppInfo) tag.item;
                DragItemHolder dragItemHolder = findDragItem(info);
                if (dragItemHolder != null) {
                    // Holders from index 1 on are taken out and reinserted one by one right after
                    // tag.item, then every page is renumbered 0 to n-1. E.g. list A B C D E,
                    // tag.item C, holders C A E: removal leaves B C D, A goes to index 2, E to
                    // index 3, giving B C A E D with pages 0 to 4.
                    for (int i = 1; i < dragItems.size(); i++) {
                        AppInfo item = ((DragItemHolder) dragItems.get(i)).getInfo();
                        items.remove(item);
                    }

                    for (int i = 1; i < dragItems.size(); i++) {
                        AppInfo item = ((DragItemHolder) dragItems.get(i)).getInfo();
                        items.add(items.indexOf(tag.item) + i, item);
                    }

                    for (int i = 0; i < items.size(); i++) {
                        SlidingItem item = (SlidingItem) items.get(i);
                        item.setPage(i);
                    }
                }

            }
        }

        // A group reorder relayouts after refreshDelay on the handler rather than at once.
        if (groupDragging) {
            handler.postDelayed(new Runnable() {

                public void run() {
                    reLayout();
                }
            }, refreshDelay);

        }
    }

    public void refreshFolder() {

    }

    /**
     * Back to screen 0 at scroll origin, and cached and child views are dropped so the next layout
     * builds every item view fresh.
     */
    public void reset() {
        setCurrentScreen(0);
        scrollTo(0, 0);

        cachedViews.clear();
        removeAllViews();
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    void scrollToPage(int page) {
        setCurrentScreen(page);
        // Scroll offset is page times pageWidth, e.g. page 2 with pageWidth 480 scrolls to x 960.
        scrollTo(pageWidth * page, 0);

        if (pageIndicator != null) {
            pageIndicator.setCurrent(page);
        }
    }

    public int setCurrentPage(int page) {
        currentPage = page;
        return currentPage;
    }

    @Override
    public void onDropCompleted(View dragTarget, boolean success) {
        clearBackground();

        // In folder style 2, extraView goes back on the last page; canDropInto here always returns
        // false, so this happens whenever extraView exists.
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            if (!canDropInto(folderInfo) && extraView != null) {
                getPageLayout(getPageCount() - 1).addView(extraView);
            }
        }

        // A finished drop cancels any pending delayed task posted by onDragExit.
        if (autoCloseTask != null) {
            handler.removeCallbacks(autoCloseTask);
        }

        Object dragInfo = draggingInfo;
        // draggingInfo is cast to AppInfo before any branch, so drags from this view are expected
        // to carry an AppInfo.
        AppInfo info = (AppInfo) dragInfo;
        // A drop back onto this view is only a reorder.
        if (success && dragTarget == this) {
            SlidingItemTag dragtag = (SlidingItemTag) draggingView.getTag(R.id.slidingview_item_tag_id);
            reorderOnDrop(dragData, dragtag);
        } else if (!suppressDrop && success && !(dragTarget instanceof FolderSlidingView)) {
            // A delete zone in mode 0 only closes the open folder; other delete modes fall through
            // to the last branch below.
            if (dragTarget instanceof DeleteZoneTextView
                    && ((DeleteZoneTextView) dragTarget).getDeleteMode() == 0) {
                if (launcher.isFolderOpen()) {
                    launcher.closeFolder();
                }
            } else if (dragTarget instanceof BaseMagicDockbar) {
                // Dropping on the dockbar closes the folder and removes just the single dragged
                // item; the folder icon is redrawn only while more than one item remains.
                BaseMagicDockbar registerDock = (BaseMagicDockbar) dragTarget;
                launcher.closeFolder();
                FolderItemHelper.removeFromFolder(folderInfo, info);
                folderInfo.refresh();
                if(folderInfo.getCount() > 1){
                    folderInfo.iconView.invalidate();
                }
            } else {
                // selectedItems becomes every group member when the dragged item is in the group,
                // else just that item.
                selectedItems.clear();
                if (findDragItem(info) != null) {
                    ArrayList<DragItemHolder> dragitems = dragItems;
                    for (DragItemHolder dragitem : dragitems) {
                        AppInfo item = dragitem.getInfo();
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.add(info);
                }

                // While this view is hidden, the drop model handles the items instead.
                if (getVisibility() != VISIBLE) {
                    dropModel.onDropOutside(dragTarget, folderInfo, selectedItems);

                } else if (this.draggingInfo != null && (this.draggingInfo instanceof AppInfo)) {

                    // The folder closes when it had two items or fewer, or when the group covers
                    // all but at most one item: with 5 items a group of 4 closes it (4 >= 4), a
                    // group of 3 does not.
                    if (folderInfo.contents.size() <= 2
                            || (findDragItem(info) != null && dragItems.size() >= folderInfo.contents
                                    .size() - 1)) {
                        launcher.closeFolder();
                    } else {
                            refreshFolder();
                    }

                    if (dragTarget instanceof DeleteZoneTextView) {
                        if (folderInfo.getCount() > 0 && selectedItems != null) {
                            // Only the first selected item is removed from the folder here.
                            AppInfo item = (AppInfo)selectedItems.get(0);
                            FolderItemHelper.removeFromFolder(folderInfo, item);
                            //拖动按住若为最后一个不删减
                            if (folderInfo.contents.size() > 1)
                                folderInfo.rearrange();
                            folderInfo.refresh();
                        }
                        // The dragging view then loses its tag, and the selected items are added
                        // back to the shown list before a relayout.
                        List items = dragData.getDataList();
                        if (draggingView != null) {
                            draggingView.setTag(R.id.slidingview_item_tag_id, null);
                        }

                        ArrayList<AppInfo> selectedItems = this.selectedItems;
                        for (AppInfo item : selectedItems) {
                            FolderItemHelper.addToList(items, item);
                        }
                        reLayout();

                    } else if (dropModel.isDropRejected(folderInfo, selectedItems)) {
                        // A rejected drop puts the selected items back into the shown list the
                        // same way.
                        List items = dragData.getDataList();

                        if (draggingView != null) {
                            draggingView.setTag(R.id.slidingview_item_tag_id, null);
                        }

                        ArrayList<AppInfo> selectedItems = this.selectedItems;
                        for (AppInfo item : selectedItems) {
                            FolderItemHelper.addToList(items, item);
                        }

                        reLayout();
                    }
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the view resets currentPage to 0; hiding it clears the background and sets it to
        // 1.
        if (visibility == View.VISIBLE) {
            setCurrentPage(0);
        } else {
            clearBackground();
            setCurrentPage(1);
        }
    }

    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    public boolean canDropInto(FolderInfo info) {
        return false;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public void setDropModel(DropHandler dropModel) {
        this.dropModel = dropModel;
    }

    final void selectPage(int index) {
        setCurrentPage(index);
        launcher.getFolderHelper().getPageIndicator().setCurrent(index);
    }

    /**
     * Collects the whole group or the single dragged item, then has the drop model remove them
     * from the folder before adding them again, in that order.
     */
    final void applyItems() {
        selectedItems.clear();
        AppInfo item = (AppInfo) draggingInfo;
        if (findDragItem(item) != null) {
            ArrayList<DragItemHolder> dragitems = dragItems;
            for (DragItemHolder dragitem : dragitems) {
                AppInfo tmp = dragitem.getInfo();
                selectedItems.add(tmp);
            }
        } else {
            selectedItems.add(item);
        }

        dropModel.removeItems(folderInfo, selectedItems);
        dropModel.addItems(folderInfo, selectedItems);

    }

    @Override
    public void onDragEnter(DragTarget dragObject, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        super.onDragEnter(dragObject, x, y, xOffset, yOffset, dragView, dragInfo);
        if (autoCloseTask != null) {
            handler.removeCallbacks(autoCloseTask);
        }
    }

    /**
     * Posted 700 ms after a drag leaves this view; onDragEnter and onDropCompleted remove it, so
     * it runs only if the drag stays away that long.
     */
    private Runnable autoCloseTask = new FolderSlidingRunnable(this);;

    @Override
    public void onDragExit(final DragTarget dragObject, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        super.onDragExit(dragObject, x, y, xOffset, yOffset, dragView, dragInfo);
        handler.postDelayed(autoCloseTask, 700);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch reaching this view clears the highlighted selection before normal
        // interception.
        clearSelection();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayoutFinished() {
        // The selection's page uses the first pane's grid: with 4 columns and 4 rows, index 17
        // gives page 17 / 16 = 1.
        if (selectedIndex != -1) {
            SlidingItemBase pane = getData(0);
            final int columns = pane.getColumnNum();
            final int rows = pane.getRowNum();
            final int perPage = columns * rows;
            final int page = selectedIndex / perPage;
            scrollToPage(page);
        }
        super.onLayoutFinished();
        // Group state ends after layout, so views built later are shown normally.
        if (groupDragging) {
            groupDragging = false;
        }
    }

    public DragItemHolder findDragItem(AppInfo info) {
        // One holder or fewer never counts as a group. Matching is by reference, not equals.
        if (dragItems == null || dragItems.size() <= 1) {
            return null;
        }

        for (Iterator i = dragItems.iterator(); i.hasNext();) {
            DragItemHolder dragitem = (DragItemHolder) i.next();
            if (dragitem.getInfo() == info) {
                return dragitem;
            }
        }

        return null;
    }

    public ArrayList getDragItems() {
        return dragItems;
    }

    public boolean isGroupDragging() {
        return groupDragging;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setFolderBackground() {
    	setBackgroundResource(2130837751);
    }

    public void clearBackground() {
    	// Resource 0 removes the background.
    	setBackgroundResource(0);
    }

    public int getPageCount() {
        return getScreenCount();
    }

    public View getExtraView() {
        return extraView;
    }

}
