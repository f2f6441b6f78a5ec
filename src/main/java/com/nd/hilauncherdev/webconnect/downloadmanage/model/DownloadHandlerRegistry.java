/*
 * Picks the DownloadHandler for a download's file type. Each constant holds a single handler built
 * when the enum loads, shared by every row that asks for it. Both package file types map to the
 * app handler, which installs or starts the app; all other types get the base handler, whose open
 * does nothing.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

/**
 * The DownloadHandler of each kind of download: apps are installed or opened, other files have
 * no action once downloaded.
 */
public enum DownloadHandlerRegistry {

    APK(new ApkHandler()),
    FILE(new DownloadHandler());

    private final DownloadHandler handler;

    DownloadHandlerRegistry(DownloadHandler handler) {
        this.handler = handler;
    }

    /** The entry of a DownloadFileType id. */
    public static DownloadHandlerRegistry forType(int fileType) {
        // Any id other than the two package ids, including unknown ones, falls back to FILE.
        return fileType == DownloadFileType.FILE_APK.getId() || fileType == DownloadFileType.FILE_DYNAMIC_APK.getId()
                ? APK : FILE;
    }

    public DownloadHandler getHandler() {
        return handler;
    }

    /**
     * A downloaded package not installed (or older than installed) is installed, else its app is
     * started.
     */
    private static class ApkHandler extends DownloadHandler {

        @Override
        protected void open(Context context, BaseDownloadInfo info) {
            String path = info.getSavePath();
            // The package name is read from the downloaded file itself; if the archive cannot be
            // parsed this is null and there is no launch intent.
            PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(path, 0);
            Intent launch = archive == null ? null : AppInstallChecker.getLaunchIntent(context, archive.packageName);
            // The install screen is shown when no launchable app of that package is found, or when
            // the check against the recorded version code reports it not installed; only otherwise
            // is the app started.
            if (launch == null || AppInstallChecker.isNotInstalled(context, path, info.getVersionCode(context))) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The file URI with the package archive MIME type is what lets the system
                // installer accept the intent.
                install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                IntentUtils.startActivitySafely(context, install);
            } else {
                IntentUtils.startActivitySafely(context, launch);
            }
        }

        @Override
        protected int downloadedAction(int state) {
            // Only the uninstalled state offers install; downloaded and other finished states
            // offer open.
            return state == BaseDownloadInfo.STATE_UNINSTALLED ? R.string.common_button_install : R.string.common_button_open;
        }
    }
}
