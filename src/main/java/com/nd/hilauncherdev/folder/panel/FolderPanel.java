/*
 * Abstract base for folder panels: the constructor keeps the launcher and its drag layer for
 * subclasses, which supply show, hide and createView and may hold the created view in the public
 * view field.
 */
package com.nd.hilauncherdev.folder.panel;

import android.view.View;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.screens.DragLayer;

/**
 * <p>
 * Description: 文件夹画板基类</p>
 */
public abstract class FolderPanel {

    protected BaseLauncher launcher;

    protected DragLayer dragLayer;

    public View view;

    protected FolderPanel(BaseLauncher launcher) {
        this.launcher = launcher;
        dragLayer = launcher.getDragLayer();
    }

    public abstract void show();

    /**
     * <p>
     * Description: 关闭FolderPanel</p>
     *
     * @return void
     */
    public abstract void hide();

    /**
     * <p>
     * Description: 创建FolderView</p>
     *
     * @return View
     */
    public abstract View createView();

}
