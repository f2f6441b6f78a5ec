package com.nd.hilauncherdev.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 新版本的提示：界面上的对话框，后台检查时的通知。
 */
public class UpdateDialogs {

    /**
     * Offers the new version in a dialog; its download button hands the package to the download
     * manager.
     */
    public static void show(final Context context, final UpdateInfo info) {
        String title = String.format(context.getString(R.string.new_version_tip),
                context.getString(R.string.app_name), info.versionName);
        CommonDialog.createWithButtonLabels(context, -1, title, info.description,
                context.getText(R.string.launcher_about_mobo_upgrade_popwin_btn_download),
                context.getText(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String pkg = context.getPackageName();
                        DownloadTaskManager.getInstance().addTask(new BaseDownloadInfo(pkg,
                                DownloadFileType.FILE_APK.getId(), info.downloadUrl, context.getString(R.string.app_name),
                                DataConstants.DOWNLOAD_DIR, pkg + "_" + info.versionCode + ".apk", null), null);
                    }
                }, null).show();
    }

    /**
     * The background check (SoftUpdateService): asks for the newest version and, when it is newer,
     * stores it and offers it in a notification that opens its download. Run it off the main
     * thread.
     */
    public static void showUpdateDialog(Context context) {
        UpdateInfo info = UpgradeChecker.checkNewer(context);
        if (info != null) {
            String title = String.format(context.getString(R.string.new_version_tip),
                    context.getString(R.string.app_name), info.versionName);
            ToastNotifier.showNotification(context, android.R.drawable.stat_sys_download_done, title,
                    info.description, new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)), false);
        }
    }
}
