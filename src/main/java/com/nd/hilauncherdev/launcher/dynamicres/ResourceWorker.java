/*
 * Carries out the steps that put a resource pack in place. downloadResource reads the remote
 * config, saves the so and res versions and queues the zip download. runInBackground later unzips,
 * verifies and copies the native libraries on a pooled thread, then posts to the main thread to
 * load the libraries and resources and store the ready state. Each failing step calls manager.fail
 * with its state number, and the thread that catches the exception stores that state and clears
 * DynamicResourceManager.busy. updateProgress mirrors download progress into a notification when
 * one is set.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

import com.bd.android.mobolauncher.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.lock.mini.manager.LockHelper;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.net.HttpUtils;
import com.nd.hilauncherdev.kitset.nativeloader.NativeLibLoader;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.kitset.util.TimeUtils;
import com.nd.hilauncherdev.kitset.util.ZipUtils;
import com.nd.hilauncherdev.launcher.LauncherDynamicLoader;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceWorker {

    /**
     * Sent as the cname of the config request.
     */
    private final String serviceName = "MoboLauncherDynamicResourceService";

    private Notification notification;

    Handler handler;

    /**
     * The same id is used for both notify and cancel in updateProgress.
     */
    private int notificationId = 400;

    DynamicResourceManager manager;

    public ResourceWorker(DynamicResourceManager manager) {
        this.manager = manager;
    }

    /**
     * Passes false, so addTask receives true as its second argument.
     */
    public void startDownload(Context context) {
        downloadResource(context, false);
    }

    /**
     * 下载M级动态库
     */
    public void downloadResource(Context context, boolean increase) {
        // busy is raised before any network work so overlapping starts return early, and state 0
        // marks the download as begun.
        DynamicResourceManager.busy = true;
        manager.reportState(0);

        /** 请求云端 */
        String json = HttpUtils.get(String.format("http://config.example/commonuse/clientconfig.ashx?cname=%s&ver=%s", serviceName, "0"));
        // An empty response throws fail(2) here, so the JSON parse below never sees it.
        if (TextHelper.isEmptyString(json)) {
            manager.fail(2);
        }

        int newLibVersion = 0;
        int newResVersion = 0;
        String downUrl = null;
        // A missing or mistyped key is only logged. The zero version or null URL left behind then
        // fails the check below with state 2.
        try {
            JSONObject jsonObject = new JSONObject(json);
            newLibVersion = jsonObject.getInt("so_version");
            newResVersion = jsonObject.getInt("res_version");
            downUrl = jsonObject.getString("download_url");
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }

        if (newLibVersion == 0 || newResVersion == 0 || TextHelper.isEmptyString(downUrl)) {
            manager.fail(2);
        }
        // The versions are saved as soon as the config passes its check, before any download has
        // run.
        AppPrefs.getInstance().setDynamicResourceLibVersion(newLibVersion);
        AppPrefs.getInstance().setDynamicResourceResVersion(newResVersion);

        /* 删除 mobo_launcher_dynamic_res_service_pkg.zip 压缩包 */
        File apkFile = new File(new File(DynamicResourceManager.downloadDir),
                "mobo_launcher_dynamic_res_service_pkg.zip");
        // The old zip and its task record are removed so that the new task starts with no earlier
        // file or record.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadTaskManager.deleteTask(context, "mobo_launcher_dynamic_res_service_pkg");
        /** 开启下载 */
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo("mobo_launcher_dynamic_res_service_pkg",
                DownloadFileType.FILE_DYNAMIC_RESOURCE.getValue(), downUrl, context.getString(R.string.icon_ugrade_title), DynamicResourceManager.downloadDir,
                "mobo_launcher_dynamic_res_service_pkg.zip", null);
        // startInternal passes its force flag as increase, so a forced start queues the task with
        // null instead of true as addTask's second argument.
        if (increase){
            DownloadTaskManager.getInstance().addTask(downloadInfo, null);
        } else {
            DownloadTaskManager.getInstance().addTask(downloadInfo, true);
        }
    }

    public void runInBackground(Context context){
        // With no main looper nothing is scheduled and no state is reported.
        if (context.getMainLooper() != null){
            // The handler is bound to the main looper, so loading runs on the main thread; the
            // file work below runs on a pool thread and posts message 0 when it is done.
            handler = new Handler(context.getMainLooper()){

                @Override
                public void handleMessage(Message msg) {
                    try {
                        loadPackage();
                        // 8888 is stored only after loadPackage returns, so a load failure leaves
                        // state 6 instead.
                        manager.reportState(8888);

                        SettingsManager settingManager = SettingsManager.getInstance2();
                        settingManager.setDynamicWallpaper(true);
                        settingManager.setDynamicWeather(true);
                        settingManager.setLockScreenCircleAnimation(false);

                        // The pack is marked ready only when the run was started with from == 2,
                        // as startUpdate does.
                        if (manager.isUpgradeMode()){
                            AppPrefs.getInstance().markDynamicResourceReady();
                        }

                        //发送动态库加载广播
                        manager.sendBroadcast("com.bd.android.mobolauncher.dynamicresource.loader");

                        DynamicResourceManager.busy = false;

                        AppPrefs.getInstance().setDynamicResourceGetBootTime(TimeUtils.currentTimeMillis());

                    } catch (DynamicResourceException e) {
                        manager.reportState(Integer.parseInt(e.getMessage()));
                        DynamicResourceManager.busy = false;
                    }
                }
            };

            // The three steps run in order and each throws on failure, so no later step runs after
            // a bad earlier one. For example, a zip that fails to unpack stops with state 3 before
            // verifyFiles.
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    try{
                        unzipPackage();
                        verifyFiles();
                        copySoFiles();

                        // Posts only after all three steps have succeeded.
                        handler.sendEmptyMessage(0);

                    } catch (DynamicResourceException e){
                        manager.reportState(Integer.parseInt(e.getMessage()));
                        DynamicResourceManager.busy = false;
                    }
                }
            });

        }
    }

    public void unzipPackage() {
        String pkgPath = DynamicResourceManager.downloadDir + File.separator + "mobo_launcher_dynamic_res_service_pkg.zip";
        File pkg = new File(pkgPath);

        /** 压缩包不存在 **/
        if (!pkg.exists()) {
            // A missing zip gives state 2, which makes the next start download it again.
            manager.fail(2);
        }

        /** 删除之前的工作目录 **/
        File workFile = new File(DynamicResourceManager.workDir);
        // The old work folder is removed first, so leftover entries cannot break verifyFiles'
        // check for one folder with three entries.
        if (workFile.exists()) {
            FileUtils.deleteDir(workFile.getAbsolutePath());
        }

        /** 解压到工作目录 **/
        ZipUtils.unzip(pkgPath, DynamicResourceManager.workDir, false);
        // ZipUtils.unzip reports through its static result field rather than a return value;
        // anything other than "OK" gives state 3.
        if (!"OK".equals(ZipUtils.result)) {
            manager.fail(3);
        }
    }

    public void verifyFiles() {
        // Passes only when workDir holds exactly one entry and that entry lists exactly three
        // children, whatever their names. For example, a second top-level folder or a fourth child
        // gives state 4.
        boolean verifySucc = false;
        File workFile = new File(DynamicResourceManager.workDir);
        if (workFile != null && workFile.isDirectory()) {
            File[] files = workFile.listFiles();
            if (files != null && files.length == 1) {
                File wpDir = files[0];
                if (wpDir != null) {
                    String[] wpFiles = wpDir.list();
                    if (wpFiles != null && wpFiles.length == 3) {
                        verifySucc = true;
                    }
                }
            }
        }
        if (!verifySucc) {
            manager.fail(4);
        }
    }

    /**
	 * 拷贝so文件到应用目录
	 */
    public void copySoFiles() {
        // Every file in the pack's lib folder is copied flat into the app's files directory,
        // replacing any file of the same name; copying happens only when that lib path is a
        // directory.
        String soDir = manager.getLibDir();
        File file = new File(soDir);

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File fFile : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(fFile);

                    File newFile = new File(AppContextProvider.getAppContext().getFilesDir(), fFile.getName());
                    if (newFile.exists()) {
                        FileUtils.deleteFile(newFile.getAbsolutePath());
                    }

                    out = new FileOutputStream(newFile);
                    // Copies 1024 bytes at a time until read returns -1.
                    byte[] buffer = new byte[1024];
                    int read;
                    while((read = in .read(buffer)) != -1){
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // fail(5) throws out of the catch block, yet finally still closes both
                    // streams; files copied before the failure stay in place.
                    manager.fail(5);
                } finally{
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                }
            }
        }
	}

    /**
     * Called on the main thread by the handler in runInBackground, or on the caller's thread by
     * StateDispatcher for state 6. A false result from native library loading gives state 6, and
     * resources are taken from the pack's weather folder.
     */
    public void loadPackage(){
        // 加载so
        if (!NativeLibLoader.loadNativeLibraries(AppContextProvider.getAppContext())) {
            manager.fail(6);
        }

        /** 加载资源 **/
        LauncherDynamicLoader.unloadResources(AppContextProvider.getLauncher());
        LauncherDynamicLoader.loadResources(AppContextProvider.getLauncher(), manager.getWeatherDir());
        LockHelper.loadLocker();
    }

    public void updateProgress(int progress) {
        // Does nothing while no notification is set; the bar's maximum is 100, so progress is
        // treated as a percentage.
        if (notification != null){
            notification.contentView.setProgressBar(R.id.notify_download_progress, 100, progress, false);
            NotificationManager nm = (NotificationManager) AppContextProvider.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, notification);

            // At 100 or more the notification is cancelled and dropped, so later calls do nothing
            // while it stays null.
            if (progress >= 100){
                nm.cancel(notificationId);
                notification = null;
            }
        }
    }

}
