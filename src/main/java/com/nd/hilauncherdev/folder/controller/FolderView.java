package com.nd.hilauncherdev.folder.controller;

import com.bd.android.mobolauncher.R;

import android.view.KeyEvent;
import android.view.View;

import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * 文件夹弹出层：the layer (folder_view) the launcher inflates into its drag layer for the folder
 * popup. Folders open in the integrated folder, so the layer stays closed unless shown; this
 * closes it on Back, on dismiss and when the launcher is brought home.
 */
public class FolderView implements DropTarget, KeyEventListener {

    private final View layer;

    /**
     * The launcher must have inflated folder_view into its drag layer first.
     */
    public FolderView(Launcher launcher) {
        layer = launcher.getDragLayer().findViewById(R.id.folder_layout);
    }

    /**
     * The layer takes part in no drag, so the controller is not kept.
     */
    public void setDragController(DragController dragController) {
    }

    public boolean isOpen() {
        return layer.getVisibility() == View.VISIBLE;
    }

    /**
     * The folder style setting (2 is the default style).
     */
    public int getState() {
        return LauncherSettings.getInstance().getFolderStyle();
    }

    /**
     * Hides the layer; a closed layer stays as it is.
     */
    public void close(boolean animate) {
        if (isOpen()) {
            layer.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        close(false);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpen()) {
            close(true);
            return true;
        }
        return false;
    }

    // Not a view, so the drag controller never finds it under a drop; it takes nothing.

    @Override
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return false;
    }

    @Override
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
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
}
