/*
 * Dock bar drop target that adds three things to its base class: it refuses some drags that start
 * in an integrated-folder grid, reports a drag event after a drop the base check accepted, and
 * lets a config flag switch off long-click. acceptDrop and onDrop share the dropHandled flag, so
 * acceptDrop must run before onDrop for a report to be sent.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.analysis.DragEventReporter;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.integratefoler.IntegrateFolderGridView;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

public class MagicDockbar extends BaseMagicDockbar {
    private boolean dropHandled = false;

    public MagicDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragTarget dragSource,
            int x, int y,
            int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        
        boolean canAcceptDrop = false;
        // Because && binds tighter than ||, a drag from the folder grid is refused when its
        // original view is none of the three icon types, or whenever the launcher is editing, even
        // for an accepted icon type; the user then sees a short error toast.
        if (dragSource instanceof IntegrateFolderGridView) {
            View view = dragView.getOriginalView();
            if (!(view instanceof FolderBoxedViewGroup)
                    && !(view instanceof AppMaskTextView)
                    && !(view instanceof FolderIconTextView)
                    || launcher.isEditing()) {
                canAcceptDrop = false;
                Toast.makeText(mContext, R.string.alert_btn_error_drop, Toast.LENGTH_SHORT).show();
                return canAcceptDrop;
            }
        }
        canAcceptDrop = super.acceptDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
        // Remembers whether the base check accepted, so onDrop reports only accepted drops.
        dropHandled = canAcceptDrop;
        return canAcceptDrop;
    }

    @Override
    public void onDrop(DragTarget dragSource,
            int x, int y,
            int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

        super.onDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
        if (dropHandled) {
            // report drop event
            DragEventReporter.reportDragEvent(getContext(), dragSource, this);
            // Clearing the flag keeps a later onDrop that had no accepted acceptDrop from
            // reporting again.
            dropHandled = false;
        }
    }
    
    @Override
    public boolean onLongClick(View v) {
		// Returning true consumes the long click, so the base handler never runs while the setting
		// is off.
		if (!LauncherConfig.isLongClickEnabled(getContext())) {
			return true;
		}
        ((Launcher) launcher).setClickView(v);
        return super.onLongClick(v);
    }

    @Override
    public boolean isDragEnabled() {
        return AppContextProvider.isDockbarEnabled();
    }
    
    @Override
    public void onDragCleanup() {
    
    }
    
    @Override
    public int[] getDropCoordinates() {
        // Offers the first vacant 1x1 cell of the current workspace page, or null when no page is
        // current.
        return launcher.workspace.getCurrentCellLayout() != null ? launcher.workspace.getCurrentCellLayout().findVacantCell(1, 1, null) : null;
    }
    
    @Override
    public void onAttachView(View v) {
        super.onAttachView(v);
    }
}
