package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.LauncherConfig;

/**
 * 图标与文件夹图标共用的默认图片（提示数字底图、角标、文件夹背景等）
 * <p>
 * Each bitmap is decoded once and then shared; callers must not recycle them.
 */
public class DefaultIconBitmaps {

    private static DefaultIconBitmaps instance;

    private final SparseArray bitmaps = new SparseArray();

    public static DefaultIconBitmaps getInstance() {
        if (instance == null) {
            instance = new DefaultIconBitmaps();
        }
        return instance;
    }

    private DefaultIconBitmaps() {
    }

    private Bitmap get(Resources res, int resId) {
        Bitmap bitmap = (Bitmap) bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    private Bitmap get(int resId) {
        return get(LauncherConfig.getContext().getResources(), resId);
    }

    /**
     * The mark in the bottom right corner of an app that is not installed yet.
     */
    public Bitmap getCornerBitmap() {
        return get(R.drawable.icon_corner_installing);
    }

    /**
     * The plate under a count badge.
     */
    public Bitmap getBadgeBitmap() {
        return get(R.drawable.app_notice_bg);
    }

    /**
     * The mark at the top right of a newly installed app.
     */
    public Bitmap getCenterBitmap() {
        return get(R.drawable.new_installed_flag);
    }

    /**
     * The button that removes a folder in edit mode.
     */
    public Bitmap getRemoveButton() {
        return get(R.drawable.remove_folder_normal_btn);
    }

    /**
     * Folder style 0 (2*2 grid): the plate behind the previews.
     */
    public Bitmap getGridFolderBackground(Resources res) {
        return get(res, R.drawable.panda_folder_background);
    }

    /**
     * Folder style 0: the cover over the previews.
     */
    public Bitmap getGridFolderCover(Resources res) {
        return get(res, R.drawable.panda_folder_foreground_closed);
    }

    /**
     * Folder style 1 (stack): the plate behind the previews.
     */
    public Bitmap getStackFolderBackground(Resources res) {
        return get(res, R.drawable.folder_stack_background);
    }

    /**
     * Folder style 1: the cover over the previews.
     */
    public Bitmap getStackFolderCover(Resources res) {
        return get(res, R.drawable.folder_stack_cover);
    }

    /**
     * Folder style 2 (3*3 grid): the plate behind the previews.
     */
    public Bitmap getNineGridFolderBackground(Resources res) {
        return get(res, R.drawable.folder_nine_grid_background);
    }

    /**
     * Folder style 2: the frame of the opening folder.
     */
    public Bitmap getNineGridFolderCover(Resources res) {
        return get(res, R.drawable.panda_folder_foreground_open);
    }
}
