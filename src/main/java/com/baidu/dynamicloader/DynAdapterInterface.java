/*
 * Host-supplied services that the plugin loader reaches through one interface: building a plugin's
 * download URL from its PluginUpgradeInfo, wrapping plugin views in host containers, producing
 * network-error views and dialogs, and running silent download tasks. An implementation is
 * registered through DynPluginLoader.setDynPluginAdapter.
 */
package com.baidu.dynamicloader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;

public interface DynAdapterInterface {

    String getPluginDownloadUrl(Context context, PluginUpgradeInfo upgradeInfo);

    /** The kind of host the adapter belongs to; the launcher's answers 1. */
    int getType();

    View getMyphoneContainer(Context context, View innerContainer, String title,
            View.OnClickListener listenerBack);

    void changeMyphoneContainerTitle(View v, String title);

    View getPandaWidgetViewContainer(Context context, View innerContainer, String title,
            boolean hasNext);

    View getNetErrorView(Context context, View.OnClickListener listener);

    Dialog getAlertDialog(Context context, int username, CharSequence password,
            CharSequence text2,
            CharSequence positiveText, CharSequence negativetext,
            DialogInterface.OnClickListener onPositiveListener,
            DialogInterface.OnClickListener onNegativeListener);

    Dialog getDialog(Context context, String title, String btnTxt, String param,
            DialogInterface.OnClickListener btnLisenter);

    /**
     * A silent task is named by taskPKG, and the cancel, control, continue and pause methods below
     * take the same name to act on it; what their boolean flags mean is left to the
     * implementation.
     */
    void addSilent23GTask(Context context, String taskPKG, String url, String fileName,
            String md5);

    void cancelSilentTask(String taskPKG, boolean b);

    void controlSilent23GTask(String taskPKG, boolean b);

    void continuteSilentTask(String taskPKG, boolean b);

    void pauseSilentTask(String taskPKG, boolean b);
}
