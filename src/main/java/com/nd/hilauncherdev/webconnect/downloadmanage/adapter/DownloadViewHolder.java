/*
 * Holds the views of one download-list row in public fields that other code fills and reads; it
 * has no behaviour of its own.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载管理列表项中的控件（R.layout.download_list_item）。
 */
public class DownloadViewHolder {

    public ImageView icon;
    public TextView nameView;
    public TextView statusView;
    public TextView sizeView;
    public ProgressBar progressBar;
    public TextView actionText;
    public ImageView actionIcon;
    /** 正常模式下的操作区 */
    public View normalActions;
    /** 编辑模式下的选择区 */
    public View editActions;
    public CheckBox checkBox;
}
