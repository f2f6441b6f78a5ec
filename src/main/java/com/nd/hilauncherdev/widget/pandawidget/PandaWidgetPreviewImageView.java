/*
 * Shows a widget preview image scaled to fit, with clicks routed to the view itself. Its
 * IconResourceInfo comes from setTag. While attached, the view runs an install check and keeps a
 * receiver registered for package-added broadcasts, and that receiver runs the check again when
 * the matching package arrives.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.model2.IconResourceInfo;

public class PandaWidgetPreviewImageView extends ImageView implements View.OnClickListener {

    private Handler handler = new Handler();
    // 熊猫widget对象
    IconResourceInfo pandaWidgetInfo;

    // 软件安装监听
    private PackageReceiver packageReceiver = new PackageReceiver(this);

    public PandaWidgetPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public PandaWidgetPreviewImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public  PandaWidgetPreviewImageView(Context context) {
        super(context);
        init();
    }

    private void init(){
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on setTag having supplied an IconResourceInfo first, since the check reads its
        // package name.
        checkInstalled();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package data URI, so the filter must name that scheme or no
        // broadcast would match.
        filter.addDataScheme("package");
        mContext.registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow.
        mContext.unregisterReceiver(packageReceiver);
    }

    /**
     * 检测安装情况
     */
    final void checkInstalled() {
        if (!AppInstallChecker.isInstalled(getContext(), pandaWidgetInfo.pandaWidgetPackage)) {
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The base class stores any tag, but only an IconResourceInfo replaces pandaWidgetInfo.
        if (tag instanceof IconResourceInfo) {
            this.pandaWidgetInfo = (IconResourceInfo) tag;
        }
    }

    public void onClick(View v) {

    }
}
