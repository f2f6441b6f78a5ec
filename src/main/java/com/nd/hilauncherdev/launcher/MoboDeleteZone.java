/*
 * Delete zone shown during a drag that picks which of up to five child drop zones to show for the
 * dragged item and draws a ripple effect behind them. bindLauncher fetches and configures three
 * extra zones and must run before bindDragController, handleDrop or show, which use them.
 * handleDrop clears highlights, calls show and re-registers the children with the drag controller;
 * show sets primaryTarget and secondaryTarget, which decide whether one ripple (indicator) or the
 * split two-zone effect (renderer with splitLayout) is drawn. The container never accepts a drop
 * itself; of its drag callbacks only onDragOver acts, passing the position to updateHover.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.deletezone.DeleteZoneAnimator;
import com.nd.hilauncherdev.launcher.deletezone.DualRippleEffect;
import com.nd.hilauncherdev.launcher.deletezone.SingleRippleEffect;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.DeleteZone;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.theme.ThemeManager;

public class MoboDeleteZone extends DeleteZone implements DragController {

	// Texts that represent each zone
	public DeleteZoneTextView primaryTarget;
	/**
	 * Set by show: primaryTarget to a visible uninstall or delete text, secondaryTarget to a
	 * visible extra zone; each is null when none of its group is visible.
	 */
	public DeleteZoneTextView secondaryTarget;
	
    public DeleteZoneTextView leftZone;
    public DeleteZoneTextView centerZone;
    public DeleteZoneTextView rightZone;
    
    // State flags
    private boolean dataRemovalBlocked = false;
    /**
     * While one of these flags is true its check below fails, which keeps its zone visible;
     * resetState clears all three.
     */
    private boolean appHideBlocked = false;
    private boolean dragBlocked = false;
	
    // Share resources
	private Context context;
    /**
     * indicator draws the single-zone ripple and renderer the two-zone ripple; splitLayout is
     * built lazily on the first split-mode update or refresh.
     */
    private SingleRippleEffect indicator;
    private DualRippleEffect renderer;
    private DeleteZoneAnimator splitLayout;
	
	public MoboDeleteZone(Context context) {
		super(context);
        initDrawers(context);
	}

	public MoboDeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
        initDrawers(context);
	}

    /**
     * Creates the ripple drawers.
     */
    private void initDrawers(Context context) {
        this.context = context;
        // Without this onDraw is not called for this ViewGroup, and the ripples are painted there.
        setWillNotDraw(false);
        indicator = new SingleRippleEffect(getContext(), this);
        renderer = new DualRippleEffect(getContext(), this);
    }

    @Override
    public void handleDrop(Object dragInfo) {
        ItemInfo funcInfo = (ItemInfo) dragInfo;
        // Only unprotected, non-null items dragged while the launcher is unlocked bring up the
        // zone.
        if (!launcher.getWorkspace().isProtectedItem(funcInfo) && funcInfo != null && !launcher.isLocked()) {
			((DeleteZoneTextView) this.deleteText).clearHighlight();		
			((DeleteZoneTextView) this.uninstallText).clearHighlight();
            leftZone.clearHighlight();
            centerZone.clearHighlight();
            rightZone.clearHighlight();
		    show(funcInfo);
            
            // All five children are removed and then added back, leaving them registered in the
            // order delete, uninstall, left, center, right.
            dragController.removeDropTarget((DragController) uninstallText);
            dragController.removeDropTarget((DragController) deleteText);
            dragController.removeDropTarget((DragController) leftZone);
            dragController.removeDropTarget((DragController) centerZone);
            dragController.removeDropTarget((DragController) rightZone);
            
            dragController.addDropTarget((DragController) deleteText);
		    dragController.addDropTarget((DragController) uninstallText);
            dragController.addDropTarget((DragController) leftZone);
            dragController.addDropTarget((DragController) centerZone);
            dragController.addDropTarget((DragController) rightZone);
		}
    }

	@Override
	public void bindLauncher(BaseLauncher launcher) {
		super.bindLauncher(launcher);
		
		// The launcher's text views 1, 3 and 2 become the left, center and right zones, each given
		// its own zone type, icon and launcher.
		leftZone = (DeleteZoneTextView) ((Launcher)this.launcher).getDeleteZoneTextView1();
	    centerZone = (DeleteZoneTextView) ((Launcher)this.launcher).getDeleteZoneTextView3();
	    rightZone = (DeleteZoneTextView) ((Launcher)this.launcher).getDeleteZoneTextView2();
	    
	    leftZone.setZoneType(2);
	    centerZone.setZoneType(3);
	    rightZone.setZoneType(4);
	    
	    ((DeleteZoneTextView) this.uninstallText).setIcon(getResources().getDrawable(R.drawable.uninstall_icon));
		((DeleteZoneTextView) this.deleteText).setIcon(getResources().getDrawable(R.drawable.delete_icon));
        leftZone.setIcon(getResources().getDrawable(R.drawable.delete_only));
        centerZone.setIcon(getResources().getDrawable(R.drawable.delete_permanent));
        rightZone.setIcon(getResources().getDrawable(R.drawable.delete_shortcut));
	
        leftZone.setLauncher(launcher);
        centerZone.setLauncher(launcher);
        rightZone.setLauncher(launcher);
	}

	@Override
    public void bindDragController(DragInfo dragInfo) {
        super.bindDragController(dragInfo);
        // Needs bindLauncher to have run first, since it sets the three zones used here.
        leftZone.setDragController(dragInfo);
        centerZone.setDragController(dragInfo);
        rightZone.setDragController(dragInfo);
    }
	
    @Override
    public void resetState() {
        super.resetState();
        dataRemovalBlocked = false;
        appHideBlocked = false;
        dragBlocked = false;
    }

	private boolean isMissingApp(ItemInfo itemInfo) {
		// Ignores its argument: true unless appHideBlocked is set or the app-hide folder is open;
		// true hides centerZone in show.
		return !appHideBlocked && !AppHideManager.getInstance().isFolderOpen();
	}

	private boolean isOwnPackage(ItemInfo itemInfo) {
		// Ignores its argument: true unless dataRemovalBlocked is set or the theme manager reports
		// enabled; true hides leftZone.
		return !dataRemovalBlocked && !ThemeManager.getInstance().isEnabled();
	}

	private boolean hasNoTarget(ItemInfo itemInfo) {
		// True when dragBlocked is unset and the launcher is editing or the item is not a folder;
		// true hides rightZone, so a folder dragged outside edit mode shows it.
		return (!dragBlocked)
				&& (launcher.isEditing() || !(itemInfo instanceof FolderInfo));
	}
    
    /**
     * Flags UI for visibility and checks which items can be dropped in specified zone.
     */
    @Override
    protected void show(final Object dragInfo) {
        // Check if ui is visible already
        if (getVisibility() == View.VISIBLE) return;
        
        // When all five checks hold every child would be hidden, so the zone is not shown and
        // active stays unchanged.
        ItemInfo info = (ItemInfo) dragInfo;
        // Check if item is not blocked
        if (isDraggable(info)
        	&& isDeleteBlocked(info)
            && isMissingApp(info) && isOwnPackage(info)
            && hasNoTarget(info)) {
            return;
        }
        active = true;
        
        // Update drag region to the extended delete zone
        int[] coord = locationOnScreen;
        // Example: at screen (0, 1800) with size 1080x200, dragBounds becomes (0, 1800, 1080,
        // 2000), the region handed to the drag controller as the delete area.
        getLocationOnScreen(coord);
        dragBounds.set(coord[0], coord[1],
                coord[0] + getRight() - getLeft(), coord[1] + getBottom() - getTop());
        dragController.setDeleteRegion(dragBounds);
        
        // Trigger entry animation
        if (showAnimation == null) {
            initAnimations();
        }
        startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
        
        // Update all child views as per item info
        if (isDeleteBlocked(info)) deleteText.setVisibility(GONE);
        else {
        	deleteText.setVisibility(VISIBLE);
        	primaryTarget = (DeleteZoneTextView)deleteText;
        }        
        // Uninstall is checked after delete, so primaryTarget ends as the uninstall text when both
        // are visible; likewise right beats center beats left for secondaryTarget.
        if (isDraggable(info)) uninstallText.setVisibility(GONE);
        else {
        	uninstallText.setVisibility(VISIBLE);
        	primaryTarget = (DeleteZoneTextView)uninstallText;
        }
        if(isOwnPackage(info))leftZone.setVisibility(GONE);
        else {
        	leftZone.setVisibility(VISIBLE);
        	secondaryTarget = leftZone;
        }
        if(isMissingApp(info))centerZone.setVisibility(GONE);
        else {
        	centerZone.setVisibility(VISIBLE);
        	secondaryTarget = centerZone;
        }
        if(hasNoTarget(info))rightZone.setVisibility(GONE);
        else {
        	rightZone.setVisibility(VISIBLE);
        	secondaryTarget = rightZone;
        }
        // A target may still hold a view from an earlier show, so it is nulled when its whole
        // group is hidden.
        if (deleteText.getVisibility() == GONE && uninstallText.getVisibility() == GONE) {
        	primaryTarget = null;
        }
        if (leftZone.getVisibility() == GONE && centerZone.getVisibility() == GONE && rightZone.getVisibility() == GONE) {
        	secondaryTarget = null;
        }
        
        StatusBarUtils.setStatusBarVisible(launcher, false);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One ripple is drawn when at most one target is set, the split ripple when both are.
        if (isSingleZone()) {
        	if (indicator != null)
        		indicator.draw(canvas);
        } else {
        	if (renderer != null)
        		renderer.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    
	/**
	 * Called from onDragOver with state 2; single mode themes the lone ripple from the set target
	 * and passes it the touch, split mode points splitLayout at the current targets and forwards
	 * the touch to it and to renderer.
	 */
	public void updateHover(int state, int x, int y) {
    	if (isSingleZone()) {
    		// When the delete zone is in single drop mode...
            if (indicator != null) {
            	// Choose the available target (one of them is null)
            	DeleteZoneTextView view = null;
                if (primaryTarget != null)
                	view = primaryTarget;
                if (secondaryTarget != null)
                	view = secondaryTarget;
                // Pick the indicator theme from the target's state
            	if (view != null) {
            		// Theme 0 marks a target that is highlighted or dragged over, theme 1 any
            		// other; with no target the theme is left as it was.
            		if (view.isHighlighted() || view.isDragOver())
            			indicator.applyTheme(0);
            		else
            			indicator.applyTheme(1);
            	}
            	
            	indicator.handleTouch(this, state, x, y);
            }
    	} else {
    		// Otherwise if there are both texts available (two drop zones)...
    		if (splitLayout == null) {
    			// splitLayout gets half this view's width when first built here, but a quarter of
    			// the screen width when refreshZone builds it first; later calls only swap its
    			// views.
    			splitLayout = new DeleteZoneAnimator(context, primaryTarget, secondaryTarget,
    					getWidth() / 2);
    		} else splitLayout.setViews(primaryTarget, secondaryTarget);
    		
    		if (renderer != null && splitLayout != null) {
    			splitLayout.handleTouch(this, state, x, y);
    	        renderer.updateState(this, state, x, y);
    		}
    	}
    }
	
    /**
     * Determines what kind of delete zone is drawn.
     * @return True if a single drop zone is needed; otherwise false.
     */
    private boolean isSingleZone() {
    	return primaryTarget == null || secondaryTarget == null;
    }

	/**
	 * The container reports type 0, apart from the 2, 3 and 4 given to the extra zones.
	 */
	public int getZoneType() {
		return 0;
	}

	@Override
	public void onDrop(DragTarget dragSource, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		
	}

	@Override
	public void onDragEnter(DragTarget dragSource, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {

	}

	@Override
	public boolean onDragMove(DragTarget dragSource, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		return true;
	}

	@Override
	public void onDragOver(DragTarget dragSource, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Forwards to the launcher's delete zone with y moved up by that zone's height; for y 150
		// and height 200 it passes -50.
		MoboDeleteZone dz = (MoboDeleteZone) launcher.getDeleteZone();
		dz.updateHover(2, x, y - dz.getHeight());
	}

	@Override
	public void onDragExit(DragTarget dragSource, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		
	}

	@Override
	public boolean acceptDrop(DragTarget dragSource, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		// Always refuses; drops land on the child zones registered in handleDrop.
		return false;
	}
	
	/**
     * Drops the background when this view's visibility changes.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	// Only this view's own visibility changes clear the background, not those of its
    	// ancestors.
    	if (changedView == this) {
    		setBackgroundResource(0);
    	}
    }
    
    /**
     * Resets the rendering state of the delete zone.
     */
    public void refreshZone() {
    	// Single mode retracts the one ripple; split mode resets both effects, building
    	// splitLayout first if needed.
    	if (isSingleZone()) {
    		if (indicator != null)
    			indicator.retract();
    	} else {
    		if (splitLayout == null) {
    			splitLayout = new DeleteZoneAnimator(context, primaryTarget, secondaryTarget,
                		DisplayUtils.getScreenSize()[0] / 4);
            } else {
            	splitLayout.setViews(primaryTarget, secondaryTarget);
            }
    		
    		if (renderer != null && splitLayout != null) {
    			splitLayout.reset();
    	    	renderer.reset();
    		}
    	}
    }
}
