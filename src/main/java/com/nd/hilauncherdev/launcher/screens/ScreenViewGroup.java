package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nd.hilauncherdev.framework.DragLifecycleListener;
import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingListener;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.core.settings.LauncherStatus;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragScrollListener;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.delayedtask.WorkspaceDropHandler;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellListener;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.support.WallpaperScroller;
import com.nd.hilauncherdev.launcher.support.WorkspaceScreenListener;
import com.nd.hilauncherdev.launcher.view.BaseDeleteZoneTextView;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面屏幕容器：横向分页的 CellLayout
 * <p>
 * Screens sit side by side and the view scrolls by whole screens: a swipe flings to the next or
 * previous screen, a slow drag snaps to the nearest one. Past the last screen it goes on to the
 * first when looping is on and the rolling setting allows it. Vertical swipes, a two finger spread
 * and a double tap are passed to the gesture hooks. Items are dragged from here and dropped here;
 * the subclass decides what a drop on an icon does through its drop handler.
 */
public abstract class ScreenViewGroup extends ViewGroup implements DragTarget, DropTarget, DragScrollListener {

    /** Preference key of the home screen index. */
    public static final String KEY_DEFAULT_SCREEN = "key_default_screen";

    /** Most screens the workspace holds. */
    public static final int MAX_SCREEN = 12;

    /** Index of the home screen. */
    public static int defaultScreen = 0;

    /** Number of screens, kept as screens come and go. */
    public static int screenCount = 5;

    /** Most screens the workspace holds; screens are added only below it. */
    public static int maxScreenCount = MAX_SCREEN;

    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /** A fling faster than this, in pixels per second, turns the page. */
    private static final int SNAP_VELOCITY = 600;
    /** Two taps closer in time than this, in ms, are a double tap. */
    private static final int DOUBLE_TAP_TIMEOUT = 300;

    protected BaseLauncher mLauncher;
    protected int currentScreen;
    /** Screen a running scroll ends on, or -1. */
    protected int nextScreen = INVALID_SCREEN;
    protected Scroller scroller;
    protected DragInfo dragController;
    protected WorkspaceDropHandler dropHandler;

    /** Starts the drag of a long pressed item view. */
    protected final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return startDrag(v);
        }
    };

    private OnLongClickListener screenLongClickListener;
    private DockbarCellListener dockbarListener;
    private WallpaperScroller wallpaperHelper;
    private final List<SlidingListener> slidingListeners = new ArrayList<SlidingListener>();
    private final SparseArray<List<WorkspaceScreenListener>> screenListeners = new SparseArray<List<WorkspaceScreenListener>>();

    private boolean loopEnabled;
    private boolean editMode;
    private boolean allowLongPress = true;
    private boolean firstLayout = true;
    private int workspaceHeight;
    private int editOffset;
    private float cellRatioX;
    private float cellRatioY;

    private int touchState = TOUCH_STATE_REST;
    private final int touchSlop;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float downX;
    private float downY;
    private long lastDownTime;
    private boolean gestureHandled;
    private float pointerDistance;
    private int scrollStartScreen;

    /** Cell the current drag started from, when it started here. */
    private CellInfo dragCellInfo;
    /** Item view under the drag. */
    private View dragOverView;

    public ScreenViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setHapticFeedbackEnabled(false);
    }

    // ------------------------------------------------------------------
    // Wiring

    public void setLauncher(BaseLauncher launcher) {
        bindLauncher(launcher);
        initLightbar();
    }

    /**
     * Keeps the launcher; subclasses set up what needs it.
     */
    public void bindLauncher(BaseLauncher launcher) {
        mLauncher = launcher;
    }

    public BaseLauncher getLauncher() {
        return mLauncher;
    }

    /**
     * The drag manager; widget views that take drops are registered with it as they are added.
     */
    public void setDragController(DragInfo dragController) {
        this.dragController = dragController;
    }

    public DragInfo getDragController() {
        return dragController;
    }

    public void setWallpaperHelper(WallpaperScroller wallpaperHelper) {
        this.wallpaperHelper = wallpaperHelper;
    }

    /**
     * The page indicator, told of screens added and removed.
     */
    public void setDockbarListener(DockbarCellListener listener) {
        dockbarListener = listener;
        applyLightbarStyle(listener);
    }

    /** The page indicator set by {@link #setDockbarListener}, or null. */
    public BaseLineLightBar getIndicator() {
        return dockbarListener instanceof BaseLineLightBar ? (BaseLineLightBar) dockbarListener : null;
    }

    /**
     * Reads the indicator's look and page count again.
     */
    public void applyLightbarStyle(DockbarCellListener indicator) {
        if (indicator instanceof BaseLineLightBar) {
            ((BaseLineLightBar) indicator).reset();
        }
    }

    /**
     * Brings the indicator in line with the scroll position.
     */
    public void updateIndicatorScroll() {
        if (getIndicator() != null) {
            getIndicator().invalidate();
        }
    }

    public void setLightbarVisible(boolean visible) {
        if (getIndicator() != null) {
            getIndicator().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Called once the launcher is set; a subclass adds its own page indicator here.
     */
    public void initLightbar() {
    }

    public void addSlidingListener(SlidingListener listener) {
        if (!slidingListeners.contains(listener)) {
            slidingListeners.add(listener);
        }
    }

    /**
     * listener is told when screen becomes the current one and when it stops being it.
     */
    public void registerScreenListener(int screen, WorkspaceScreenListener listener) {
        List<WorkspaceScreenListener> listeners = screenListeners.get(screen);
        if (listeners == null) {
            listeners = new ArrayList<WorkspaceScreenListener>();
            screenListeners.put(screen, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyScreenListeners(int screen, boolean current) {
        List<WorkspaceScreenListener> listeners = screenListeners.get(screen);
        if (listeners == null) {
            return;
        }
        for (WorkspaceScreenListener listener : new ArrayList<WorkspaceScreenListener>(listeners)) {
            if (current) {
                listener.onWorkspaceCurrentScreen();
            } else {
                listener.offWorkspaceCurrentScreen();
            }
        }
    }

    /**
     * Long clicks on the screens' empty cells go to l; long clicks on items start their drag.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        screenLongClickListener = l;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    /** The listener of long clicks on the screens' empty cells. */
    public OnLongClickListener getLongClickListener() {
        return screenLongClickListener;
    }

    public boolean isLongClickAllowed() {
        return allowLongPress && touchState == TOUCH_STATE_REST;
    }

    public void setAllowLongPress(boolean allowLongPress) {
        this.allowLongPress = allowLongPress;
    }

    // ------------------------------------------------------------------
    // Screens

    public int getScreenCount() {
        return getChildCount();
    }

    public CellLayout getCellLayoutAt(int index) {
        View child = getChildAt(index);
        return child instanceof CellLayout ? (CellLayout) child : null;
    }

    /** Same as {@link #getCellLayoutAt(int)}. */
    public CellLayout getCellLayout(int index) {
        return getCellLayoutAt(index);
    }

    /** Same as {@link #getCellLayoutAt(int)}. */
    public CellLayout getScreenLayout(int index) {
        return getCellLayoutAt(index);
    }

    public CellLayout getCurrentCellLayout() {
        return getCellLayoutAt(currentScreen);
    }

    /** Same as {@link #getCurrentCellLayout()}. */
    public CellLayout getCellLayout() {
        return getCurrentCellLayout();
    }

    /** Same as {@link #getCurrentCellLayout()}: the current screen gives the cell size. */
    public CellLayout getScreenConfig() {
        return getCurrentCellLayout();
    }

    /** The layout holding child. */
    public ViewGroup getParentLayout(View child) {
        return (ViewGroup) child.getParent();
    }

    /**
     * Appends an empty screen and stores the new screen count.
     */
    public CellLayout addScreen() {
        CellLayout cellLayout = new CellLayout(getContext());
        addView(cellLayout);
        cellLayout.setScreenIndex(getChildCount() - 1);
        LauncherPrefs.setScreenCount(getContext(), getChildCount());
        return cellLayout;
    }

    /**
     * Removes the screen at index through {@link #onScreenChanged(int)}.
     */
    public void removeScreen(int index) {
        onScreenChanged(index);
    }

    /**
     * The screen at index goes: the current and the home screen indices after it move down by one.
     * The subclass takes the screen and its items away.
     */
    public void onScreenChanged(int index) {
        int count = getChildCount();
        if (currentScreen > index || (currentScreen == index && currentScreen == count - 1)) {
            currentScreen = Math.max(0, currentScreen - 1);
        }
        if (defaultScreen > index || (defaultScreen == index && defaultScreen == count - 1)) {
            setDefaultScreen(Math.max(0, defaultScreen - 1));
        }
    }

    /**
     * An extra screen is being appended for a drag; it is marked blank so it goes again once
     * editing ends.
     */
    public void initExtra() {
        LauncherStatus.getInstance().setHasBlankScreen(true);
    }

    /**
     * Moves the screen at from to the place to; the screens between shift by one.
     */
    public void moveScreen(int from, int to) {
        View screen = getChildAt(from);
        if (screen == null || to < 0 || to >= getChildCount() || from == to) {
            return;
        }
        removeViewInLayout(screen);
        addView(screen, to);
        updateScreenOrder();
    }

    /**
     * Gives the items their screen numbers after the screen at from moved to to, and stores them.
     */
    public void moveScreenItems(int from, int to) {
        final int low = Math.min(from, to);
        final int high = Math.max(from, to);
        for (int i = low; i <= high; i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout == null) {
                continue;
            }
            int newScreen = i == from ? to : (from < to ? i - 1 : i + 1);
            for (int j = 0; j < layout.getChildCount(); j++) {
                Object tag = layout.getChildAt(j).getTag();
                if (tag instanceof ItemInfo) {
                    ItemInfo item = (ItemInfo) tag;
                    item.screen = newScreen;
                    BaseLauncherModel.moveItemInDatabase(getContext(), item);
                }
            }
        }
    }

    /**
     * Numbers the screens again in their order.
     */
    public void updateScreenOrder() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout != null) {
                layout.setScreenIndex(i);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Reads the grid size again into every screen.
     */
    public void applyGridSize() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout != null) {
                layout.setupCells();
            }
        }
    }

    public void refreshScreens() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
        if (getIndicator() != null) {
            getIndicator().setPageCount(getChildCount());
        }
    }

    /**
     * Redraws the screens after the theme changed.
     */
    public void refreshTheme() {
        applyLightbarStyle(dockbarListener);
        refreshScreens();
    }

    /**
     * Screens may be added while fewer than maxScreenCount exist.
     */
    public boolean isAddPageAllowed() {
        return getChildCount() < maxScreenCount;
    }

    /**
     * In edit mode, whether a screen other than the last is empty.
     */
    public boolean needRemoveScreen() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout != null && layout.getChildCount() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the last screen is empty.
     */
    public boolean needRemoveLastScreen() {
        CellLayout last = getCellLayoutAt(getChildCount() - 1);
        return getChildCount() > 1 && last != null && last.getChildCount() == 0;
    }

    /**
     * Keeps the screens' cell sizes in the screen height the workspace leaves; 0 uses the height
     * it is given.
     */
    public void setWorkspaceHeight(int height) {
        workspaceHeight = height;
    }

    /**
     * Share of a screen's width and of its height kept free around its grid, half on each side.
     */
    public void setCellRatio(float ratioX, float ratioY) {
        cellRatioX = ratioX;
        cellRatioY = ratioY;
        requestLayout();
    }

    // ------------------------------------------------------------------
    // Items

    /**
     * Puts child in the cells of the given screen; a child that takes drops is registered with the
     * drag manager. Nothing happens for a screen that does not exist.
     */
    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY) {
        addInScreen(child, screen, cellX, cellY, spanX, spanY, false, false);
    }

    /**
     * As {@link #addInScreen(View, int, int, int, int, int)}; insert puts child first among the
     * screen's children, animate fades it in.
     */
    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY,
            boolean insert, boolean animate) {
        CellLayout layout = getCellLayoutAt(screen);
        if (layout == null) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        CellLayout.LayoutParams lp = child.getLayoutParams() != null
                ? new CellLayout.LayoutParams(child.getLayoutParams())
                : new CellLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lp.cellX = cellX;
        lp.cellY = cellY;
        lp.spanX = spanX;
        lp.spanY = spanY;
        lp.fixed = false;
        layout.addView(child, insert ? 0 : -1, lp);
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(longClickListener);
        if (child instanceof DragController && dragController != null) {
            dragController.addDropTarget((DragController) child);
        }
        if (animate) {
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** Same as {@link #addInScreen(View, int, int, int, int, int, boolean, boolean)}. */
    public void addViewToScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY,
            boolean insert, boolean animate) {
        addInScreen(child, screen, cellX, cellY, spanX, spanY, insert, animate);
    }

    /**
     * The item's view: makes it through the launcher.
     */
    public View createItemView(ItemInfo itemInfo) {
        return mLauncher.createItemView(itemInfo);
    }

    /**
     * The view on the workspace whose item is info (same object or same row), or null.
     */
    public View findCellView(ItemInfo info) {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout == null) {
                continue;
            }
            for (int j = 0; j < layout.getChildCount(); j++) {
                View child = layout.getChildAt(j);
                Object tag = child.getTag();
                if (tag == info || (tag instanceof ItemInfo && info.itemId != -1L
                        && ((ItemInfo) tag).itemId == info.itemId)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Items the launcher keeps (fixed items) cannot be deleted.
     */
    public boolean isProtectedItem(ItemInfo info) {
        return info != null && LauncherItemManager.getInstance().isFixedItem(info);
    }

    /** Whether the view shows a protected item. */
    public boolean isProtectedView(View view) {
        return view != null && view.getTag() instanceof ItemInfo && isProtectedItem((ItemInfo) view.getTag());
    }

    /**
     * Only application items that are not protected go into folders.
     */
    public boolean isUndroppableToFolder(ItemInfo info) {
        return !(info instanceof AppInfo) || isProtectedItem(info);
    }

    /** Whether the dragged item can not be merged with an icon into a folder. */
    public boolean cannotMerge(ItemInfo info) {
        return isUndroppableToFolder(info);
    }

    /** Whether the view can not take a dropped item to make a folder with it. */
    public boolean cannotMergeInto(View target) {
        return target == null || !(target.getTag() instanceof ItemInfo)
                || isUndroppableToFolder((ItemInfo) target.getTag());
    }

    /**
     * Whether cell on layout is where the current drag started.
     */
    public boolean isDragSourceCell(CellLayout layout, int[] cell) {
        return dragCellInfo != null && dragCellInfo.view != null && dragCellInfo.view.getParent() == layout
                && dragCellInfo.cellX == cell[0] && dragCellInfo.cellY == cell[1];
    }

    /**
     * Whether the item, dragged out of a folder, may go to the folder on screen: only application
     * items and only if the folder is on that screen. Its view leaves the workspace.
     */
    public boolean dropItemOnScreen(int screen, FolderInfo folder, Object item) {
        if (!(item instanceof AppInfo) || isUndroppableToFolder((ItemInfo) item)
                || folder.container != -100L || folder.screen != screen) {
            return false;
        }
        View view = findCellView((AppInfo) item);
        if (view != null) {
            getParentLayout(view).removeView(view);
        }
        return true;
    }

    /**
     * Cell (the top left one of a spanX by spanY area) of layout nearest the screen point (x, y),
     * whether vacant or not. out is filled if given.
     */
    public int[] findNearestCell(int x, int y, int spanX, int spanY, CellLayout layout, int[] out) {
        int[] location = new int[2];
        layout.getLocationOnScreen(location);
        int[] cell = layout.pointToCell(x - location[0], y - location[1], spanX, spanY);
        if (out == null) {
            return cell;
        }
        out[0] = cell[0];
        out[1] = cell[1];
        return out;
    }

    /**
     * Vacant spanX by spanY area of layout nearest the screen point (x, y), or null if the span
     * fits nowhere. out is filled if given.
     */
    public int[] findVacantCell(int x, int y, int spanX, int spanY, View ignoreView, CellLayout layout, int[] out) {
        int[] nearest = findNearestCell(x, y, spanX, spanY, layout, null);
        int[] vacant = layout.findVacantCell(nearest[0], nearest[1], spanX, spanY, ignoreView);
        if (vacant == null) {
            return null;
        }
        if (out == null) {
            return vacant;
        }
        out[0] = vacant[0];
        out[1] = vacant[1];
        return out;
    }

    /**
     * Keeps the cell the drag started from.
     */
    public void setCellInfo(CellInfo cellInfo) {
        dragCellInfo = cellInfo;
        if (dropHandler != null) {
            dropHandler.cellInfo = cellInfo;
        }
    }

    /**
     * Makes the handler of drops on icons, for a drag from cellInfo (null for drags from
     * elsewhere).
     */
    public abstract void initDropHandler(CellInfo cellInfo);

    // ------------------------------------------------------------------
    // Drops coming from the screen preview

    /**
     * Moves the item dragged from here to cells on screen.
     */
    public void moveItemToScreen(int screen, int[] cells) {
        CellLayout target = getCellLayoutAt(screen);
        if (target == null || cells == null || dragCellInfo == null || dragCellInfo.view == null) {
            return;
        }
        View view = dragCellInfo.view;
        ItemInfo item = (ItemInfo) view.getTag();
        getParentLayout(view).removeView(view);
        addInScreen(view, screen, cells[0], cells[1], item.spanX, item.spanY);
        item.container = -100L;
        item.screen = screen;
        item.cellX = cells[0];
        item.cellY = cells[1];
        BaseLauncherModel.moveItemInDatabase(getContext(), item);
    }

    /**
     * Puts a dock item on target at cells; it becomes a desktop item.
     */
    public void dropDockbarItem(CellLayout target, Object dragInfo, int[] cells) {
        if (target == null || cells == null || !(dragInfo instanceof ItemInfo)) {
            return;
        }
        placeNewItem((ItemInfo) dragInfo, target.getScreenIndex(), cells);
    }

    /**
     * Puts an item dragged from a list (a folder, the hidden apps) on screen, at cells or, if null,
     * at the first vacant cell.
     */
    public void dropDrawerItemToScreen(int screen, int[] cells, Object dragInfo) {
        CellLayout target = getCellLayoutAt(screen);
        if (target == null || !(dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) dragInfo;
        if (cells == null) {
            cells = target.findVacantCell(item.spanX, item.spanY, null, true);
        }
        if (cells != null) {
            placeNewItem(item, screen, cells);
        }
    }

    /**
     * Puts the items of the dragged views on screen, each in the next vacant cell; those that find
     * none stay where they were.
     */
    public void dropBatchItemsToScreen(int screen, Object dragInfo, ArrayList<View> items) {
        CellLayout target = getCellLayoutAt(screen);
        if (target == null || items == null) {
            return;
        }
        for (View view : items) {
            if (!(view.getTag() instanceof ItemInfo)) {
                continue;
            }
            ItemInfo item = (ItemInfo) view.getTag();
            int[] cells = target.findVacantCell(item.spanX, item.spanY, null, true);
            if (cells == null) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addInScreen(view, screen, cells[0], cells[1], item.spanX, item.spanY);
            item.container = -100L;
            item.screen = screen;
            item.cellX = cells[0];
            item.cellY = cells[1];
            BaseLauncherModel.moveItemInDatabase(getContext(), item);
        }
    }

    /**
     * Makes a view for an item coming from elsewhere and stores it as a desktop item at cells.
     */
    private View placeNewItem(ItemInfo item, int screen, int[] cells) {
        if (item.container == -1L) {
            item = item.copy();
        }
        item.container = -100L;
        item.screen = screen;
        item.cellX = cells[0];
        item.cellY = cells[1];
        View view = createItemView(item);
        if (view == null) {
            return null;
        }
        addInScreen(view, screen, cells[0], cells[1], item.spanX, item.spanY);
        BaseLauncherModel.saveItem(getContext(), item, false);
        return view;
    }

    // ------------------------------------------------------------------
    // Drag source

    /**
     * Whether the view may be dragged; subclasses restrict it.
     */
    public boolean canDragView(View v) {
        return true;
    }

    /**
     * Starts dragging the item view v from its cell.
     */
    protected boolean startDrag(View v) {
        if (dragController == null || !(v.getParent() instanceof CellLayout) || !isLongClickAllowed()
                || !canDragView(v)) {
            return false;
        }
        CellLayout layout = (CellLayout) v.getParent();
        CellInfo info = new CellInfo();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        info.view = v;
        info.cellX = lp.cellX;
        info.cellY = lp.cellY;
        info.spanX = lp.spanX;
        info.spanY = lp.spanY;
        info.screenIndex = layout.getScreenIndex();
        info.occupied = true;
        initDropHandler(info);
        setCellInfo(info);
        onDragStart(v);
        dragController.startDrag(v, this, v.getTag(), null);
        return true;
    }

    /**
     * A drag of v from here starts.
     */
    public void onDragStart(View v) {
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        // A drop elsewhere takes the item away, unless the target moved its view itself or it is the
        // delete zone, which decides itself.
        if (success && target != this && !(target instanceof BaseDeleteZoneTextView) && isAtDragSource()) {
            getParentLayout(dragCellInfo.view).removeView(dragCellInfo.view);
        }
    }

    /** Whether the dragged view still sits in the cell the drag started from. */
    private boolean isAtDragSource() {
        if (dragCellInfo == null || dragCellInfo.view == null || !(dragCellInfo.view.getParent() instanceof CellLayout)) {
            return false;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragCellInfo.view.getLayoutParams();
        return ((CellLayout) dragCellInfo.view.getParent()).getScreenIndex() == dragCellInfo.screenIndex
                && lp.cellX == dragCellInfo.cellX && lp.cellY == dragCellInfo.cellY;
    }

    /**
     * A drag through the drag manager ended.
     */
    public void onDropCompleted() {
        dragOverView = null;
        setCellInfo(null);
        setAllowLongPress(true);
    }

    // ------------------------------------------------------------------
    // Drop target

    /** The screen point the drag view's centre is at, from a point in this view. */
    private int[] dropPoint(int x, int y, int xOffset, int yOffset, DragView dragView) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int width = dragView != null ? dragView.getWidth() : 0;
        int height = dragView != null ? dragView.getHeight() : 0;
        return new int[] { location[0] + x - xOffset + width / 2, location[1] + y - yOffset + height / 2 };
    }

    private View draggedView() {
        return dragCellInfo != null ? dragCellInfo.view : null;
    }

    @Override
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        CellLayout layout = getCurrentCellLayout();
        if (layout == null || !(dragInfo instanceof ItemInfo)) {
            return false;
        }
        ItemInfo item = (ItemInfo) dragInfo;
        int[] point = dropPoint(x, y, xOffset, yOffset, dragView);
        int[] cell = findNearestCell(point[0], point[1], item.spanX, item.spanY, layout, null);
        View target = layout.getViewAt(cell[0], cell[1]);
        if (target != null && target != draggedView() && !cannotMerge(item) && dropHandler != null
                && (target.getTag() instanceof FolderInfo || !cannotMergeInto(target))) {
            return true;
        }
        return layout.hasVacantCell(item.spanX, item.spanY, draggedView(), false);
    }

    @Override
    public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        dragOverView = null;
        if (source != this) {
            initDropHandler(null);
        }
    }

    /**
     * Tells the icon under the drag that the drag came over it, and the icon it left that it left.
     */
    @Override
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        CellLayout layout = getCurrentCellLayout();
        if (layout == null || !(dragInfo instanceof ItemInfo)) {
            return;
        }
        int[] point = dropPoint(x, y, xOffset, yOffset, dragView);
        int[] cell = findNearestCell(point[0], point[1], 1, 1, layout, null);
        View over = layout.getViewAt(cell[0], cell[1]);
        if (over == draggedView()) {
            over = null;
        }
        if (over != dragOverView) {
            if (dragOverView != null) {
                onDragLeave(dragOverView);
            }
            dragOverView = over;
            if (over instanceof DragLifecycleListener && dragView != null) {
                ((DragLifecycleListener) over).onDragStart(dragView);
            }
        }
    }

    /**
     * The drag left the view v.
     */
    public void onDragLeave(View v) {
        DragView dragView = dragController != null ? dragController.getDragView() : null;
        if (v instanceof DragLifecycleListener && dragView != null) {
            ((DragLifecycleListener) v).onDragEnd(dragView);
        }
    }

    @Override
    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        if (dragOverView instanceof DragLifecycleListener && dragView != null) {
            ((DragLifecycleListener) dragOverView).onDragEnd(dragView);
        }
        dragOverView = null;
    }

    /**
     * On an icon the drop handler may make a folder or fill one; otherwise the item goes to the
     * vacant cells nearest the drop, moved if it came from here, new if it came from elsewhere.
     */
    @Override
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        CellLayout layout = getCurrentCellLayout();
        if (layout == null || !(dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) dragInfo;
        final View moved = source == this ? draggedView() : null;
        int[] point = dropPoint(x, y, xOffset, yOffset, dragView);
        int[] cell = findNearestCell(point[0], point[1], item.spanX, item.spanY, layout, null);
        View target = layout.getViewAt(cell[0], cell[1]);
        if (target != null && target != moved && dropHandler != null) {
            if (dropHandler.createFolderOnDrop(dragInfo, layout, target, dragView, cell, moved == null, null)
                    || dropHandler.addToFolderOnDrop(dragView, dragInfo, layout, cell, moved == null, null)) {
                return;
            }
        }
        int[] vacant = findVacantCell(point[0], point[1], item.spanX, item.spanY, moved, layout, null);
        if (vacant == null) {
            return;
        }
        if (moved != null) {
            if (moved.getParent() != layout) {
                getParentLayout(moved).removeView(moved);
                addInScreen(moved, currentScreen, vacant[0], vacant[1], item.spanX, item.spanY);
            } else {
                layout.placeView(moved, vacant, new int[] { item.spanX, item.spanY }, null);
            }
            item.container = -100L;
            item.screen = currentScreen;
            item.cellX = vacant[0];
            item.cellY = vacant[1];
            BaseLauncherModel.moveItemInDatabase(getContext(), item);
        } else {
            placeNewItem(item, currentScreen, vacant);
        }
    }

    /** The drag rests at the left edge: turns to the screen on the left. */
    @Override
    public void deleteToLeft() {
        scrollLeft();
    }

    /** The drag rests at the right edge: turns to the screen on the right. */
    @Override
    public void deleteToRight() {
        scrollRight();
    }

    @Override
    public void scrollLeft() {
        if (scroller.isFinished() && (currentScreen > 0 || isLooping())) {
            snapToScreen(currentScreen - 1);
        }
    }

    @Override
    public void scrollRight() {
        if (scroller.isFinished() && (currentScreen < getChildCount() - 1 || isLooping())) {
            snapToScreen(currentScreen + 1);
        }
    }

    /**
     * Screen of the recommended apps' area; this workspace shows none, so null.
     */
    public Rect getRecommendRect() {
        return null;
    }

    // ------------------------------------------------------------------
    // Edit mode

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering edit mode sets up the page indicator and the edit panel.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        if (editMode) {
            initLightbar();
            initEditView();
        } else {
            editOffset = 0;
        }
        requestLayout();
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    /**
     * Shows the edit panel, a third of the workspace high and with no title, under the screens.
     */
    public void initEditView() {
        applyEditViewHeight(getHeight() / 3f, "");
    }

    /**
     * Refreshes the edit panel after the screens changed.
     */
    public void refreshEditView() {
    }

    /**
     * Gives the edit panel its height and its title; the subclass owns the panel.
     */
    public void applyEditViewHeight(float height, String appSize) {
    }

    /**
     * Moves the screens by dy while editing, e.g. when the dock's titles are switched.
     */
    public void offsetEditLayout(int dy) {
        editOffset += dy;
        requestLayout();
    }

    /**
     * A long press on an empty cell while editing shows the edit panel again.
     */
    public void onEditModeLongClick() {
        refreshEditView();
    }

    /**
     * A long press went to a tip bubble, which the launcher hides; the cell under it gets no long
     * press from this touch.
     */
    public void onBubbleLongClick(CellInfo cellInfo) {
        setAllowLongPress(false);
    }

    /**
     * Takes a tip bubble off the screen.
     */
    public void dismissBubble(View bubble) {
        if (bubble instanceof LauncherBubbleView) {
            ((LauncherBubbleView) bubble).dismiss();
        }
    }

    // ------------------------------------------------------------------
    // Preview and visibility

    /**
     * Lets the screens keep their drawings for the screen preview.
     */
    public void prepareForPreview() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = getCellLayoutAt(i);
            if (layout != null) {
                layout.preparePreview();
            }
        }
    }

    public void setShowing(boolean showing) {
        if (showing) {
            onShown();
        } else {
            onHidden();
        }
    }

    /** The launcher hid the workspace: the current screen's listeners are told. */
    public void onHidden() {
        notifyScreenListeners(currentScreen, false);
    }

    /** The launcher showed the workspace again. */
    public void onShown() {
        notifyScreenListeners(currentScreen, true);
    }

    /** The workspace layer moved the workspace out of sight. */
    public void onMovedOffScreen() {
        notifyScreenListeners(currentScreen, false);
    }

    /** The workspace layer brought the workspace back. */
    public void onMovedOnScreen() {
        notifyScreenListeners(currentScreen, true);
    }

    /**
     * The launcher came to the front: a scroll left half done is finished.
     */
    public void onLauncherResume() {
        if (!scroller.isFinished()) {
            cancelAnimation();
        }
        setAllowLongPress(true);
    }

    /**
     * Forgets the cell of a drag or a drop that did not finish.
     */
    public void clearPendingState() {
        setCellInfo(null);
        dragOverView = null;
    }

    // ------------------------------------------------------------------
    // Paging

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Shows screen at once, without scrolling to it.
     */
    public void setCurrentScreen(int screen) {
        if (getChildCount() == 0) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int old = currentScreen;
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        nextScreen = INVALID_SCREEN;
        scrollTo(currentScreen * getPageWidth(), 0);
        onPageChanged(old, currentScreen);
        invalidate();
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    /**
     * Makes screen the home screen and stores it.
     */
    public void setDefaultScreen(int screen) {
        defaultScreen = screen;
        LauncherStatus.getInstance().setDefaultScreen(screen);
    }

    public boolean isOnDefaultScreen() {
        return currentScreen == defaultScreen;
    }

    /**
     * Goes to the home screen, scrolling if animate.
     */
    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToScreen(defaultScreen);
        } else {
            setCurrentScreen(defaultScreen);
        }
    }

    /**
     * Scale the screens are shown at; below 1 while they are shrunk.
     */
    public float getScale() {
        return getScaleX();
    }

    public int getPageWidth() {
        return getWidth();
    }

    public Scroller getScroller() {
        return scroller;
    }

    /** Screen the running scroll heads for, or the current one. */
    public int getScrollTargetScreen() {
        return nextScreen != INVALID_SCREEN ? nextScreen : currentScreen;
    }

    /** Whether the screens move, by the finger or by a scroll animation. */
    public boolean isScrolling() {
        return touchState == TOUCH_STATE_SCROLLING || !scroller.isFinished();
    }

    /** Whether a scroll animation runs. */
    public boolean isAnimating() {
        return !scroller.isFinished();
    }

    /**
     * Stops the running scroll animation on the screen it was going to.
     */
    public void cancelAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (nextScreen != INVALID_SCREEN) {
            setCurrentScreen(wrapScreen(nextScreen));
        }
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    /** Looping is on and the rolling setting allows it. */
    private boolean isLooping() {
        return loopEnabled && getChildCount() > 1 && LauncherSettings.getInstance().isRollingCycle();
    }

    private int wrapScreen(int screen) {
        final int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        if (isLooping()) {
            return (screen % count + count) % count;
        }
        return Math.max(0, Math.min(screen, count - 1));
    }

    public void snapToScreen(int whichScreen) {
        snapToScreen(whichScreen, 0, false, false, true);
    }

    /**
     * Scrolls to whichScreen; velocity (pixels per second) shortens the scroll, fast halves it,
     * immediate jumps there without scrolling, notify tells the listeners of the scroll.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean fast, boolean immediate, boolean notify) {
        int duration = Math.abs(velocity) > SNAP_VELOCITY ? 250 : 400;
        scrollToScreen(whichScreen, fast ? duration / 2 : duration, false, immediate, notify);
    }

    /**
     * Scrolls to whichScreen in duration ms; fast halves it, immediate jumps there, notify tells
     * the listeners of the scroll.
     */
    public void scrollToScreen(int whichScreen, int duration, boolean fast, boolean immediate, boolean notify) {
        if (getChildCount() == 0) {
            return;
        }
        whichScreen = wrapScreen(whichScreen);
        if (immediate || getPageWidth() == 0) {
            int old = currentScreen;
            setCurrentScreen(whichScreen);
            if (notify && old != currentScreen) {
                notifySlidingListeners();
            }
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextScreen = whichScreen;
        scrollStartScreen = currentScreen;
        final int newX = whichScreen * getPageWidth();
        final int delta = newX - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, fast ? duration / 2 : duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            int old = currentScreen;
            currentScreen = wrapScreen(nextScreen);
            nextScreen = INVALID_SCREEN;
            onPageChanged(old, currentScreen);
            if (wallpaperHelper != null) {
                wallpaperHelper.onWorkspaceIdle();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (getPageWidth() > 0 && getChildCount() > 0) {
            int shown = x / getPageWidth();
            int maxX = (getChildCount() - 1) * getPageWidth();
            onPageScrolled(scrollStartScreen, shown, getScrollTargetScreen() != scrollStartScreen,
                    shown == currentScreen, x <= 0 || x >= maxX);
        }
        if (wallpaperHelper != null && mLauncher != null) {
            wallpaperHelper.updateWallpaperScroll(getContext(), x, false);
        }
        updateIndicatorScroll();
    }

    /**
     * The screens scrolled: from is the screen the scroll started on, to the one at the left edge
     * now; changing tells whether the scroll will change the current screen, isCurrentPage whether
     * to is the current one, endIsShown whether the first or the last screen's edge shows.
     */
    public void onPageScrolled(int from, int to, boolean changing, boolean isCurrentPage, boolean endIsShown) {
        for (SlidingListener listener : slidingListeners) {
            listener.onScrollUpdate(0, getScrollX());
        }
    }

    private void notifySlidingListeners() {
        for (SlidingListener listener : slidingListeners) {
            listener.onPageChanged(0, currentScreen);
        }
    }

    private void onPageChanged(int oldScreen, int newScreen) {
        if (oldScreen != newScreen) {
            notifyScreenListeners(oldScreen, false);
            notifyScreenListeners(newScreen, true);
        }
        for (SlidingListener listener : slidingListeners) {
            listener.onPageChanged(0, newScreen);
            listener.stopScroll(newScreen);
        }
        if (mLauncher != null) {
            mLauncher.onScreenChanged();
        }
    }

    /**
     * The finger started moving the screens: tip bubbles on the current screen go.
     */
    public void onScrollStart() {
        CellLayout layout = getCurrentCellLayout();
        if (layout == null) {
            return;
        }
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (layout.getChildAt(i) instanceof LauncherBubbleView) {
                dismissBubble(layout.getChildAt(i));
            }
        }
    }

    // ------------------------------------------------------------------
    // Gestures

    /** Swipe up. */
    public void openSearch() {
    }

    /** Swipe down on page curPage. */
    public void onPageSwitched(int curPage) {
    }

    /**
     * Two fingers spread apart while the screens stand still; true if it was used.
     */
    public boolean onScrollIdle() {
        return false;
    }

    /** Double tap; true if it was used. */
    public boolean onLockScreenTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        trackTouch(ev);
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return true;
    }

    private void trackTouch(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getEventTime() - lastDownTime < DOUBLE_TAP_TIMEOUT
                        && Math.abs(x - downX) < touchSlop * 2 && Math.abs(y - downY) < touchSlop * 2) {
                    onLockScreenTouch(ev);
                }
                lastDownTime = ev.getEventTime();
                downX = x;
                downY = y;
                lastMotionX = x;
                gestureHandled = false;
                pointerDistance = 0;
                allowLongPress = true;
                scrollStartScreen = currentScreen;
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    pointerDistance = pointerDistance(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 2 && pointerDistance > 0) {
                    if (!gestureHandled && touchState == TOUCH_STATE_REST
                            && pointerDistance(ev) - pointerDistance > touchSlop * 4) {
                        gestureHandled = true;
                        onScrollIdle();
                    } else if (!gestureHandled && touchState == TOUCH_STATE_REST
                            && pointerDistance - pointerDistance(ev) > touchSlop * 4 && !isEditMode()) {
                        // Two fingers pinching in show the screen preview, in its editing mode 0 (mode 1
                        // takes a dragged item onto a screen and hides the home and delete buttons).
                        gestureHandled = true;
                        mLauncher.getPreviewPanel().showPreview(0);
                    }
                    break;
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    float delta = lastMotionX - x;
                    lastMotionX = x;
                    int newX = getScrollX() + (int) delta;
                    if (!isLooping()) {
                        newX = Math.max(0, Math.min(newX, (getChildCount() - 1) * getPageWidth()));
                    }
                    scrollTo(newX, 0);
                } else if (!gestureHandled) {
                    final float dx = Math.abs(x - downX);
                    final float dy = y - downY;
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        touchState = TOUCH_STATE_SCROLLING;
                        lastMotionX = x;
                        setAllowLongPress(false);
                        cancelLongPressOnScreen();
                        onScrollStart();
                    } else if (Math.abs(dy) > touchSlop * 2 && Math.abs(dy) > dx) {
                        gestureHandled = true;
                        setAllowLongPress(false);
                        cancelLongPressOnScreen();
                        if (dy < 0) {
                            openSearch();
                        } else {
                            onPageSwitched(currentScreen);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    final int velocityX = (int) velocityTracker.getXVelocity();
                    final int width = Math.max(1, getPageWidth());
                    final int nearest = (int) Math.floor((getScrollX() + width / 2f) / width);
                    int whichScreen = nearest;
                    if (velocityX > SNAP_VELOCITY) {
                        whichScreen = currentScreen - 1;
                    } else if (velocityX < -SNAP_VELOCITY) {
                        whichScreen = currentScreen + 1;
                    }
                    snapToScreen(whichScreen, velocityX, false, false, true);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToScreen((int) Math.floor((getScrollX() + getPageWidth() / 2f) / Math.max(1, getPageWidth())));
                }
                endTouch();
                break;
            default:
                break;
        }
    }

    private void endTouch() {
        touchState = TOUCH_STATE_REST;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private static float pointerDistance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void cancelLongPressOnScreen() {
        CellLayout layout = getCurrentCellLayout();
        if (layout != null) {
            layout.cancelLongPress();
        }
    }

    // ------------------------------------------------------------------
    // Measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int pageHeight = workspaceHeight > 0 ? Math.min(workspaceHeight, height) : height;
        final int paddingX = (int) (width * cellRatioX / 2);
        final int paddingY = (int) (pageHeight * cellRatioY / 2);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof CellLayout) {
                child.setPadding(paddingX, paddingY, paddingX, paddingY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        if (firstLayout && width > 0) {
            super.scrollTo(currentScreen * width, 0);
            firstLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, editOffset, childLeft + childWidth, editOffset + child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        if (changed && scroller.isFinished() && nextScreen == INVALID_SCREEN) {
            super.scrollTo(currentScreen * (r - l), 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        screenCount = getChildCount();
        if (child instanceof CellLayout) {
            ((CellLayout) child).setWorkspace(this);
            if (screenLongClickListener != null) {
                child.setOnLongClickListener(screenLongClickListener);
            }
        }
        if (dockbarListener != null) {
            dockbarListener.onCellInserted(indexOfChild(child));
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        screenCount = getChildCount();
        if (dockbarListener != null) {
            dockbarListener.onCellRemoved(getChildCount());
        }
    }

}
