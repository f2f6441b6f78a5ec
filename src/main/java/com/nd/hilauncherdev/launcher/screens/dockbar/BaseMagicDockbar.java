package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.List;

/**
 * 快速启动栏：几页 DockbarCellLayout，一次显示一页
 * <p>
 * Dock items are stored with container -101, screen = page and cellX = slot. A horizontal swipe
 * turns the page. Items are dragged from here by a long press and dropped here into the slot
 * under the finger; when that page is full, the item in the slot moves to the workspace.
 */
public class BaseMagicDockbar extends ViewGroup implements DragTarget, DragController, View.OnLongClickListener {

    /** Screen number of a dock item that is on none of the pages. */
    public static final int EXTRA_SCREEN = -1;

    private static final int SCREEN_COUNT = 3;
    private static final int DEFAULT_SCREEN = 1;

    protected BaseLauncher launcher;
    protected DragInfo dragController;

    private int currentScreen = DEFAULT_SCREEN;
    private boolean showingIcons = true;

    /** View the current drag started from, when it started here. */
    private View draggingView;

    private final int touchSlop;
    private float downX;
    private boolean swiped;

    public BaseMagicDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < SCREEN_COUNT; i++) {
            addView(new DockbarCellLayout(context));
        }
        setCurrentScreen(DEFAULT_SCREEN);
    }

    public void setLauncher(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragInfo dragController) {
        this.dragController = dragController;
    }

    // ------------------------------------------------------------------
    // Pages

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Shows the page screen, kept among the pages.
     */
    public void setCurrentScreen(int screen) {
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentScreen ? View.VISIBLE : View.GONE);
        }
    }

    private DockbarCellLayout getPage(int screen) {
        View page = getChildAt(screen);
        return page instanceof DockbarCellLayout ? (DockbarCellLayout) page : null;
    }

    /**
     * Whether the dock shows the icons' titles.
     */
    public boolean isShowingIcons() {
        return showingIcons;
    }

    public void setShowingIcons(boolean showingIcons) {
        this.showingIcons = showingIcons;
        requestLayout();
    }

    public void setTopPadding(int topPadding) {
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Lays the pages out and draws them again.
     */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
    }

    // ------------------------------------------------------------------
    // Items

    /**
     * Puts child in slot cellX of page screen; nothing happens for a page that does not exist.
     */
    public void addInDock(View child, int screen, int cellX, int cellY, int spanX, int spanY, boolean insert) {
        DockbarCellLayout page = getPage(screen);
        if (page == null) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        page.addView(child, insert ? 0 : -1, new DockbarCellLayout.LayoutParams(cellX));
        onAttachView(child);
    }

    /**
     * Puts child in slot cellX of page screen; insert puts it first among the page's children.
     */
    public void addItemView(View child, int screen, int cellX, boolean insert) {
        addInDock(child, screen, cellX, 0, 1, 1, insert);
    }

    /**
     * A view joined the dock: it starts drags on a long press, and takes drops if it can.
     */
    public void onAttachView(View v) {
        v.setHapticFeedbackEnabled(false);
        v.setOnLongClickListener(this);
        if (v instanceof DragController && dragController != null) {
            dragController.addDropTarget((DragController) v);
        }
    }

    /**
     * The view in slot cellX of page screen, or null.
     */
    public View getViewAt(int cellX, int screen) {
        DockbarCellLayout page = getPage(screen);
        return page == null ? null : page.getViewAt(cellX);
    }

    /** Same as {@link #getViewAt(int, int)}. */
    public View findViewByCell(int cellX, int screen) {
        return getViewAt(cellX, screen);
    }

    public void removeDockbarView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup page = (ViewGroup) view.getParent();
            page.removeView(view);
            onItemRemoved(indexOfChild(page));
        }
    }

    /**
     * A view left page screen: the page is laid out again.
     */
    public void onItemRemoved(int screen) {
        View page = getChildAt(screen);
        if (page != null) {
            page.requestLayout();
            page.invalidate();
        }
    }

    /**
     * Takes off the dock the views of the given items.
     */
    public void removeItems(List items) {
        for (int i = 0; i < getChildCount(); i++) {
            DockbarCellLayout page = getPage(i);
            for (int j = page.getChildCount() - 1; j >= 0; j--) {
                View child = page.getChildAt(j);
                if (items.contains(child.getTag())) {
                    page.removeViewInLayout(child);
                }
            }
            page.requestLayout();
        }
    }

    /**
     * Takes off the dock the application icons of packageName.
     */
    public void removePackage(String packageName) {
        for (int i = 0; i < getChildCount(); i++) {
            DockbarCellLayout page = getPage(i);
            for (int j = page.getChildCount() - 1; j >= 0; j--) {
                View child = page.getChildAt(j);
                Object tag = child.getTag();
                if (tag instanceof AppInfo && ((AppInfo) tag).componentName != null
                        && packageName.equals(((AppInfo) tag).componentName.getPackageName())) {
                    page.removeViewInLayout(child);
                }
            }
            page.requestLayout();
        }
    }

    /**
     * A vacant workspace cell an item pushed off the dock goes to, or null.
     */
    public int[] getDropCoordinates() {
        return null;
    }

    // ------------------------------------------------------------------
    // Drag source

    /** Whether dock items may be dragged. */
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        if (dragController == null || !isDragEnabled() || !(v.getParent() instanceof DockbarCellLayout)) {
            return false;
        }
        draggingView = v;
        dragController.startDrag(v, this, v.getTag(), null);
        return true;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        // A drop elsewhere takes the icon off the dock, except on the delete zone, which decides
        // itself.
        if (success && target != this && !(target instanceof BaseDeleteZoneTextView)
                && draggingView != null && draggingView.getParent() != null) {
            removeDockbarView(draggingView);
        }
        draggingView = null;
        onDragCleanup();
    }

    /**
     * Called once a drag from the dock ended.
     */
    public void onDragCleanup() {
    }

    // ------------------------------------------------------------------
    // Drop target

    /**
     * Takes its own items and application items, if a slot is free on the current page or the
     * item in the slot can go to the workspace.
     */
    @Override
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        DockbarCellLayout page = getPage(currentScreen);
        if (page == null || !(source == this || dragInfo instanceof AppInfo)) {
            return false;
        }
        View occupant = page.getViewAt(page.positionAt(x - page.getLeft()));
        return occupant == null || occupant == draggingView || page.findVacantPosition() >= 0
                || getDropCoordinates() != null;
    }

    @Override
    public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    /**
     * Puts the dropped item in the slot under the finger. A taken slot is freed by moving its item
     * to the dragged icon's old slot or the first free one, or, on a full page, to the workspace.
     */
    @Override
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        DockbarCellLayout page = getPage(currentScreen);
        if (page == null || !(dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) dragInfo;
        int position = page.positionAt(x - page.getLeft());
        View occupant = page.getViewAt(position);
        if (occupant != null && occupant != draggingView) {
            // An icon moved within the page swaps places with the one in its new slot.
            int free = draggingView != null && draggingView.getParent() == page
                    ? ((DockbarCellLayout.LayoutParams) draggingView.getLayoutParams()).position
                    : page.findVacantPosition();
            ItemInfo occupantInfo = (ItemInfo) occupant.getTag();
            if (free >= 0) {
                ((DockbarCellLayout.LayoutParams) occupant.getLayoutParams()).position = free;
                occupantInfo.cellX = free;
                BaseLauncherModel.moveItemInDatabase(getContext(), occupantInfo);
                page.requestLayout();
            } else {
                int[] cell = getDropCoordinates();
                if (cell == null) {
                    return;
                }
                page.removeView(occupant);
                occupantInfo.container = -100L;
                occupantInfo.screen = launcher.workspace.getCurrentScreen();
                occupantInfo.cellX = cell[0];
                occupantInfo.cellY = cell[1];
                launcher.workspace.addInScreen(launcher.workspace.createItemView(occupantInfo),
                        occupantInfo.screen, cell[0], cell[1], 1, 1);
                BaseLauncherModel.moveItemInDatabase(getContext(), occupantInfo);
            }
        }
        if (draggingView != null && source == this) {
            ((DockbarCellLayout.LayoutParams) draggingView.getLayoutParams()).position = position;
            if (draggingView.getParent() != page) {
                addInDock(draggingView, currentScreen, position, 0, 1, 1, false);
            }
            page.requestLayout();
        } else {
            if (item.container == -1L) {
                item = item.copy();
            }
            addInDock(IconViewFactory.createDockbarIconView(launcher, (AppInfo) item), currentScreen, position, 0, 1, 1, false);
        }
        item.container = -101L;
        item.screen = currentScreen;
        item.cellX = position;
        item.cellY = 0;
        BaseLauncherModel.saveItem(getContext(), item, false);
    }

    // ------------------------------------------------------------------
    // Touch: a horizontal swipe turns the page

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                swiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiped && Math.abs(ev.getX() - downX) > touchSlop * 3) {
                    swiped = true;
                    getChildAt(currentScreen).cancelLongPress();
                    setCurrentScreen(currentScreen + (ev.getX() < downX ? 1 : -1));
                    return true;
                }
                break;
            default:
                break;
        }
        return swiped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onInterceptTouchEvent(ev);
        return swiped || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    // ------------------------------------------------------------------
    // Measure and layout: every page takes the whole dock

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        final int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
