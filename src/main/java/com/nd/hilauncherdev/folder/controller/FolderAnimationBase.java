/*
 * Shared base for folder animation layers. init finds the folder mask view, its sliding view, the
 * window decor view and the drag layer from the launcher, and prepares a Paint at alpha 140. The
 * listener callbacks are empty, so subclasses override only the ones they need.
 */
package com.nd.hilauncherdev.folder.controller;

import com.bd.android.mobolauncher.R;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.nd.hilauncherdev.folder.view.FolderSlidingView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;

/**
 * 文件夹动画层的父类，主要定义了文件夹的各个视图对象，初始化操作
 *
 */
public abstract class FolderAnimationBase implements FolderStateListener{

    protected int alpha = 140;
    protected Paint paint;
    protected Launcher launcher;
    protected View folderContainer;
    protected FolderSlidingView slidingView;
    protected View decorView;
    protected View rootView;
    protected View backgroundView;
    protected boolean enabled = true;

    protected Rect bounds = new Rect();
    protected Rect tempBounds = new Rect();

    /**
     * Uses folder style 2 when no style is given.
     */
    protected void init(Launcher launcher){
        init(launcher, 2);
    }

    /**
     * The launcher's drag layer must already contain folder_mask and its folder_sliding_view, or
     * the lookups and cast fail.
     */
    protected void init(Launcher launcher, int folderStyle){
        this.launcher = launcher;

        folderContainer = launcher.getDragLayer().findViewById(R.id.folder_mask);
        slidingView = (FolderSlidingView)folderContainer.findViewById(R.id.folder_sliding_view);

        decorView = launcher.getWindow().getDecorView();

        rootView = launcher.getDragLayer();

        paint = new Paint();
        paint.setAlpha(alpha);
    }

    @Override
    public void onExpandChanged(FolderInfo folderInfo,boolean expanded) {
    }

    @Override
    public void onTitleChanged(FolderInfo folderInfo, String title) {
    }

}
