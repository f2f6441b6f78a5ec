package com.nd.hilauncherdev.launcher.delayedtask;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayoutParams;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.screens.DragLayer;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

/**
 * 拖动管理器
 * <p>
 * A subclass's startDrag makes the drag view and calls onStartDrag, notifyDragStart and
 * updateDragTargets. From then on the drag layer hands the touch events here: the drag view
 * follows the finger, the drop target under the finger is told of the drag entering, moving over
 * and leaving it, and on release the item goes to that target if it accepts it; the source hears
 * how it ended. A drag resting at the left or right edge turns the screens. While the item is
 * dragged the delete zone shows. Touch points are screen coordinates; targets get them relative
 * to their own top left corner.
 */
public abstract class DragInfo implements DragEventController, KeyEventListener {

    /** A drag this long at an edge turns the screen, in ms. */
    private static final int SCROLL_DELAY = 600;
    private static final int SCROLL_LEFT = 0;
    private static final int SCROLL_RIGHT = 1;

    protected final Context context;
    protected final Handler handler = new Handler();

    /** Shows the delete zone for the dragged item, shortly after the drag started. */
    protected final Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dragging || !(context instanceof BaseLauncher) || !(dragObject instanceof ItemInfo)
                    || isIgnoredDragInfo(dragObject)) {
                return;
            }
            DeleteZone deleteZone = ((BaseLauncher) context).getDeleteZone();
            if (deleteZone != null) {
                deleteZone.handleDrop(dragObject);
            }
        }
    };

    protected final int[] coordinatesTemp = new int[2];

    /** The view the item was dragged from. */
    protected View originView;
    protected DragView currentDragView;
    protected DragLayer dragLayer;
    protected DragScrollListener dragScroller;

    /** Last touch point, on the screen. */
    protected float touchX;
    protected float touchY;

    /** Where the finger holds the dragged view, from its top left corner. */
    protected float offsetX;
    protected float offsetY;

    /**
     * Whether the item was dropped on the recommended apps' area; the workspace shows none
     * (getRecommendRect is null), so it stays false.
     */
    protected boolean dropOnRecommend;

    /** Whether starting a drag gives haptic feedback. */
    protected boolean enableDragFeedback = true;

    private final ArrayList<DragController> dropTargets = new ArrayList<DragController>();
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    private DragController priorityTarget;
    private DragController lastDropTarget;
    private ScreenViewGroup workspace;
    private View scrollView;
    private RectF deleteRegion;

    private boolean dragging;
    private boolean dropped;
    private DragTarget dragSource;
    private Object dragObject;
    /** Items of a drag of several at once; this manager's drags carry one item, so null. */
    private ArrayList batchItems;

    private int scrollDirection = -1;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dragging || scrollDirection < 0) {
                return;
            }
            if (!(lastDropTarget instanceof DropTarget) || !onDeleteScreen((DropTarget) lastDropTarget, scrollDirection)) {
                if (dragScroller != null) {
                    if (scrollDirection == SCROLL_LEFT) {
                        dragScroller.scrollLeft();
                    } else {
                        dragScroller.scrollRight();
                    }
                }
            }
            handler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public DragInfo(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------
    // Set up

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    /** Turns the screens when a drag rests at an edge. */
    public void setScrollListener(DragScrollListener scrollListener) {
        dragScroller = scrollListener;
    }

    /** The workspace, told when a drag ended. */
    public void setWorkspace(ScreenViewGroup workspace) {
        this.workspace = workspace;
    }

    /**
     * The view whose left and right edges turn the screens, and that takes focus moves no one else
     * used.
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * A view items are dragged from; if it takes drops it becomes a drop target.
     */
    public void addDragSource(DragTarget source) {
        if (source instanceof DragController) {
            addDropTarget((DragController) source);
        }
    }

    public void addDropTarget(DragController target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DragController target) {
        dropTargets.remove(target);
    }

    /**
     * A drop target looked at before all others while it is shown, e.g. the screen preview.
     */
    public void setDragTarget(DragController target) {
        priorityTarget = target;
    }

    public void addDragListener(DragListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Screen area of the delete zone, or null; edges do not turn the screens inside it.
     */
    public void setDeleteRegion(RectF region) {
        deleteRegion = region;
    }

    // ------------------------------------------------------------------
    // Starting a drag

    /**
     * Starts dragging v from source; dragInfo is the item, compData the items of a drag of several
     * at once, or null.
     */
    public abstract void startDrag(View v, DragTarget source, Object dragInfo, ArrayList compData);

    /** Starts dragging v, whose tag is the item, from source. */
    public void startDrag(View v, DragTarget source) {
        startDrag(v, source, v.getTag(), null);
    }

    /** Whether a drag can start: none runs and the drag layer is set. */
    public boolean isDragEnabled() {
        return !dragging && dragLayer != null;
    }

    protected void setDragInfo(Object dragInfo) {
        dragObject = dragInfo;
    }

    /**
     * Records the start of a drag of the view at (x, y) on the screen, w by h, from source: the
     * finger's place in the view is taken from the last touch.
     */
    protected void onStartDrag(View v, int x, int y, int w, int h, DragTarget source, Object dragInfo) {
        dragging = true;
        dropped = false;
        dragSource = source;
        dragObject = dragInfo;
        lastDropTarget = null;
        offsetX = touchX - x;
        offsetY = touchY - y;
        if (enableDragFeedback) {
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * Tells the listeners and the launcher that a drag started; the launcher readies its delete
     * zone, which shows once pendingRunnable runs.
     */
    protected void notifyDragStart() {
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            listener.onDragStart(dragSource, dragObject);
        }
        if (context instanceof BaseLauncher) {
            ((BaseLauncher) context).showDeleteZone();
            ((BaseLauncher) context).onDragStarted();
        }
    }

    /**
     * Drops targets no longer on a window and tells the target under the finger that the drag is
     * over it.
     */
    protected void updateDragTargets() {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DragController target = dropTargets.get(i);
            if (target instanceof View && ((View) target).getWindowToken() == null) {
                dropTargets.remove(i);
            }
        }
        handleMove((int) touchX, (int) touchY);
    }

    // ------------------------------------------------------------------
    // State

    @Override
    public boolean isDragging() {
        return dragging;
    }

    public DragView getDragView() {
        return currentDragView;
    }

    /** Whether source drags several items at once. */
    public boolean isBatchDrag(DragTarget source) {
        return source == dragSource && batchItems != null && !batchItems.isEmpty();
    }

    /** The items of a drag of several at once, or null. */
    public ArrayList getBatchDragItems() {
        return batchItems;
    }

    /** Whether source is an item list (a folder, the hidden apps), neither the workspace nor the dock. */
    public boolean isDrawerDrag(DragTarget source) {
        return source != null && !(source instanceof ScreenViewGroup) && !(source instanceof BaseMagicDockbar);
    }

    /**
     * Whether the item gets no delete zone; none by default.
     */
    public boolean isIgnoredDragInfo(Object dragInfo) {
        return false;
    }

    // ------------------------------------------------------------------
    // Touch

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!dragging) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancelDrag();
        }
        return true;
    }

    /**
     * As a key listener of the launcher (which hands it key-downs only), a key goes to
     * dispatchKeyEvent.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = ev.getRawX();
        touchY = ev.getRawY();
        if (!dragging) {
            return false;
        }
        // A drag that started in this gesture ends with it; the drag layer then takes the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        touchX = ev.getRawX();
        touchY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleMove((int) touchX, (int) touchY);
                break;
            case MotionEvent.ACTION_UP:
                handleMove((int) touchX, (int) touchY);
                onDrop(touchX, touchY);
                finishDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return scrollView != null && scrollView.dispatchUnhandledMove(focused, direction);
    }

    /**
     * The drag rests at an edge over target; direction 0 is left, 1 right. Returns true if the
     * target turned its page itself; by default it does not.
     */
    public boolean onDeleteScreen(DropTarget target, int direction) {
        return false;
    }

    private void handleMove(int x, int y) {
        moveDragView(x, y);
        final int[] coordinates = coordinatesTemp;
        DragController target = findDropTarget(x, y, coordinates);
        if (target != null) {
            if (target != lastDropTarget) {
                if (lastDropTarget != null) {
                    lastDropTarget.onDragExit(dragSource, coordinates[0], coordinates[1],
                            (int) offsetX, (int) offsetY, currentDragView, dragObject);
                }
                target.onDragEnter(dragSource, coordinates[0], coordinates[1],
                        (int) offsetX, (int) offsetY, currentDragView, dragObject);
            }
            target.onDragMove(dragSource, coordinates[0], coordinates[1],
                    (int) offsetX, (int) offsetY, currentDragView, dragObject);
            target.onDragOver(dragSource, coordinates[0], coordinates[1],
                    (int) offsetX, (int) offsetY, currentDragView, dragObject);
        } else if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragSource, coordinates[0], coordinates[1],
                    (int) offsetX, (int) offsetY, currentDragView, dragObject);
        }
        lastDropTarget = target;
        updateScroll(x, y);
    }

    /**
     * The drag view's top left corner goes where the finger holds it; the drag layer lays it out
     * at the x and y of its CellLayoutParams.
     */
    private void moveDragView(int x, int y) {
        if (currentDragView == null || dragLayer == null
                || !(currentDragView.getLayoutParams() instanceof CellLayoutParams)) {
            return;
        }
        int[] layer = new int[2];
        dragLayer.getLocationOnScreen(layer);
        CellLayoutParams lp = (CellLayoutParams) currentDragView.getLayoutParams();
        lp.x = x - layer[0] - (int) offsetX;
        lp.y = y - layer[1] - (int) offsetY;
        currentDragView.requestLayout();
    }

    private void updateScroll(int x, int y) {
        int left = 0;
        int right = DisplayUtils.getScreenWidth(context);
        if (scrollView != null && scrollView.getWidth() > 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            left = location[0];
            right = location[0] + scrollView.getWidth();
        }
        final int zone = DisplayUtils.dipToPx(context, 20);
        int direction = -1;
        if (deleteRegion == null || !deleteRegion.contains(x, y)) {
            if (x < left + zone) {
                direction = SCROLL_LEFT;
            } else if (x > right - zone) {
                direction = SCROLL_RIGHT;
            }
        }
        if (direction != scrollDirection) {
            handler.removeCallbacks(scrollRunnable);
            scrollDirection = direction;
            if (direction >= 0) {
                handler.postDelayed(scrollRunnable, SCROLL_DELAY);
            }
        }
    }

    /**
     * The shown drop target under the screen point (x, y), the priority target first, then the
     * latest added; coordinates gets the point relative to the target.
     */
    private DragController findDropTarget(int x, int y, int[] coordinates) {
        if (hits(priorityTarget, x, y, coordinates)) {
            return priorityTarget;
        }
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DragController target = dropTargets.get(i);
            if (hits(target, x, y, coordinates)) {
                return target;
            }
        }
        return null;
    }

    private static boolean hits(DragController target, int x, int y, int[] coordinates) {
        if (!(target instanceof View)) {
            return false;
        }
        View view = (View) target;
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth()
                || y >= location[1] + view.getHeight()) {
            return false;
        }
        coordinates[0] = x - location[0];
        coordinates[1] = y - location[1];
        return true;
    }

    // ------------------------------------------------------------------
    // Ending a drag

    /**
     * Whether a drop back on the drag source is taken as no drop; by default it is.
     */
    protected boolean checkDrop(boolean onSource) {
        return onSource;
    }

    /**
     * Drops the item at the screen point (x, y) on the target there, if it accepts it, and tells
     * the source how it went.
     */
    protected void onDrop(float x, float y) {
        final int[] coordinates = coordinatesTemp;
        DragController target = findDropTarget((int) x, (int) y, coordinates);
        boolean accepted = false;
        if (target != null) {
            target.onDragExit(dragSource, coordinates[0], coordinates[1],
                    (int) offsetX, (int) offsetY, currentDragView, dragObject);
            if (!checkDrop(target == dragSource) && target.acceptDrop(dragSource, coordinates[0], coordinates[1],
                    (int) offsetX, (int) offsetY, currentDragView, dragObject)) {
                target.onDrop(dragSource, coordinates[0], coordinates[1],
                        (int) offsetX, (int) offsetY, currentDragView, dragObject);
                accepted = true;
            }
        }
        lastDropTarget = null;
        dropped = accepted;
        if (dragSource != null) {
            dragSource.onDropCompleted(target instanceof View ? (View) target : null, accepted);
        }
    }

    /**
     * Ends the drag without a drop.
     */
    public void cancelDrag() {
        if (!dragging) {
            return;
        }
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragSource, 0, 0, (int) offsetX, (int) offsetY, currentDragView, dragObject);
            lastDropTarget = null;
        }
        dropped = false;
        if (dragSource != null) {
            dragSource.onDropCompleted(null, false);
        }
        finishDrag();
    }

    /**
     * Brings the dragged view back; called once the item was dropped or the drag cancelled, while
     * the drag view still shows.
     */
    protected void endDrag() {
        if (originView != null) {
            originView.setVisibility(View.VISIBLE);
        }
    }

    private void finishDrag() {
        if (!dragging) {
            return;
        }
        dragging = false;
        handler.removeCallbacks(pendingRunnable);
        handler.removeCallbacks(scrollRunnable);
        scrollDirection = -1;
        if (originView != null) {
            endDrag();
        }
        if (currentDragView != null && currentDragView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentDragView.getParent()).removeView(currentDragView);
        }
        currentDragView = null;
        if (context instanceof BaseLauncher) {
            BaseLauncher launcher = (BaseLauncher) context;
            if (launcher.getDeleteZone() != null) {
                launcher.getDeleteZone().hide();
            }
        }
        for (DragListener listener : new ArrayList<DragListener>(listeners)) {
            listener.onDragEnd();
        }
        if (workspace instanceof WorkspaceCallback) {
            ((WorkspaceCallback) workspace).onDragFinished(!dropped);
        }
        if (context instanceof BaseLauncher) {
            ((BaseLauncher) context).onDragEnded();
        }
        originView = null;
        dragSource = null;
        dragObject = null;
        batchItems = null;
        deleteRegion = null;
    }
}
