/*
 * Checks a remote config service for newer versions of the dynamic-resource native libraries and
 * resource pack. When one is newer, it queues a zip download, then installs the zip once the
 * download manager reports it finished. startUpgrade runs the two checks on cached pool threads.
 * Each check keeps the server version in a pending field, which the matching install method writes
 * to AppPrefs only after the unpacked files are in place. DynamicResourceManager supplies the
 * state gate and the target directories, and ResourceWorker copies library files onward after a
 * library install.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

import com.bd.android.mobolauncher.R;
import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.net.HttpUtils;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.kitset.util.ZipUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicResourceUpgrader {

    /**
     * Provides the manager state that gates upgrades and the library, wallpaper and weather target
     * directories. It also receives error states after a failed library copy.
     */
    private DynamicResourceManager pathProvider;
    /**
     * Its copySoFiles step runs after the new library files are placed in the library directory.
     */
    private ResourceWorker resourceLoader;

    public DynamicResourceUpgrader(DynamicResourceManager pathProvider, ResourceWorker resourceLoader) {
        this.pathProvider = pathProvider;
        this.resourceLoader = resourceLoader;
    }

    /**
     * Both checks start only when the manager reports state 8888; in any other state nothing
     * happens. Each check runs on its own cached-pool thread, so the two proceed independently and
     * the caller is not blocked.
     */
    public void startUpgrade(final Context context) {
        if(pathProvider.getState() == 8888){
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    checkSoUpgrade(context);
                }
            });
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    checkResUpgrade(context);
                }
            });
        }
    }

    /**
     * Sent as the cname query parameter, these select the library entry or the resource entry on
     * the server.
     */
    private final String soCname = "MoboLauncherDynamicResourceSoUpgrade";
    private final String resCname = "MoboLauncherDynamicResourceResUpgrade";
    /**
     * Each zip path matches the directory and file name given to its download task, which is how
     * the installer finds the file. The unpack directories are the top-level folders each zip must
     * contain, because the zip is extracted straight into the upgrade directory.
     */
    private String soZipPath = DynamicResourceManager.upgradeDir + File.separator
            + "mobo_launcher_dynamic_res_service_so_upgrade.zip";
    private String soUpgradeDir = DynamicResourceManager.upgradeDir + File.separator + "moboDynamicResourceSoUpgrade";
    private String resZipPath = DynamicResourceManager.upgradeDir + File.separator
            + "mobo_launcher_dynamic_res_service_res_upgrade.zip";
    private String resUpgradeDir = DynamicResourceManager.upgradeDir + File.separator + "moboDynamicResourceResUpgrade";

    /**
     * 待下载的so库版本号
     */
    private int pendingSoVersion = -1;
    /**
     * 待下载的资源文件版本号
     */
    private int pendingResVersion = -1;

    /**
     * Skips the check when no local library version is stored (-1). Otherwise the server reply
     * must be JSON with version and upgrade_url; a parse failure leaves the URL null, so nothing
     * is queued. A download is queued only for a strictly greater server version: local 3 with
     * server 4 queues, server 3 does not. A leftover zip is deleted first, and the server version
     * waits in pendingSoVersion until the install succeeds.
     */
    final void checkSoUpgrade(Context context) {
        int localVersion = AppPrefs.getInstance().getDynamicResourceLibVersion();
        if(localVersion != -1) {
            String response = HttpUtils.getResponse(String.format("http://launcher.example/commonuse/clientconfig.ashx?cname=%s&ver=%s", soCname, localVersion));
            if (!StringUtils.isEmpty(response)) {
                int serverVersion = -1;
                String upgradeUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    serverVersion = jsonObject.getInt("version");
                    upgradeUrl = jsonObject.getString("upgrade_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(upgradeUrl) && (serverVersion > localVersion)) {
                    File file = new File(soZipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    pendingSoVersion = serverVersion;
                    BaseDownloadInfo downloadInfo = new BaseDownloadInfo("mobo_launcher_dynamic_res_service_so_upgrade",
                            DownloadFileType.FILE_DYNAMIC_RESOURCE.getValue(), upgradeUrl, AppContextProvider.getContext().getString(
                            R.string.dynamic_res_lib_upgrade), DynamicResourceManager.upgradeDir, "mobo_launcher_dynamic_res_service_so_upgrade.zip", null);
                    // The task id, directory and file name here must match onFileDownloaded and
                    // soZipPath, or the install step never runs.
                    DownloadTaskManager.getInstance().addTask(downloadInfo, true);
                }
            }
        }
    }

    /**
     * 版本检查：资源文件
     */
    final void checkResUpgrade(Context context) {
        // Follows the library check step for step, but uses the stored resource version and the
        // resource config name, and keeps a newer server version in pendingResVersion.
        int resVersion = AppPrefs.getInstance().getDynamicResourceResVersion();
        if(resVersion != -1){
            String response = HttpUtils.getResponse(String.format("http://launcher.example/commonuse/clientconfig.ashx?cname=%s&ver=%s", resCname, resVersion));
            if (!StringUtils.isEmpty(response)) {
                int serverVersion = -1;
                String upgardeUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    serverVersion = jsonObject.getInt("version");
                    upgardeUrl = jsonObject.getString("upgrade_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(upgardeUrl) && serverVersion > resVersion) {
                    File file = new File(resZipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    pendingResVersion = serverVersion;
                    BaseDownloadInfo downloadInfo = new BaseDownloadInfo("mobo_launcher_dynamic_res_service_res_upgrade", DownloadFileType.FILE_DYNAMIC_RESOURCE.getValue(),
                            upgardeUrl, AppContextProvider.getContext().getString(R.string.dynamic_res_res_upgrade), DynamicResourceManager.upgradeDir, "mobo_launcher_dynamic_res_service_res_upgrade.zip", null);
                    DownloadTaskManager.getInstance().addTask(downloadInfo, true);
                }
            }
        }
    }

    /**
     * Sends a finished download to its installer by task id; ids of other downloads match neither
     * test and are ignored. id must not be null, since equals is called on it.
     */
    public void onFileDownloaded(String id) {
        if (id.equals("mobo_launcher_dynamic_res_service_so_upgrade")) {
            installSoUpgrade();
        }
        if (id.equals("mobo_launcher_dynamic_res_service_res_upgrade")) {
            installResUpgrade();
        }
    }

    /**
     * 安装库升级
     */
    private void installSoUpgrade() {
        File zip = new File(soZipPath);
        if (!zip.exists()) {
            return;
        }
        // Removes any earlier unpacked copy, so the listing below sees only files from this zip.
        File upgradeDir = new File(soUpgradeDir);
        if(upgradeDir.isDirectory()){
            FileUtils.deleteDirectory(upgradeDir.getAbsolutePath());
        }
        // The install stops with the stored version unchanged in any of these cases:
        // ZipUtils.result is not OK, the zip lacks the library folder, or that folder is empty.
        ZipUtils.unzip(soZipPath, DynamicResourceManager.upgradeDir + File.separator, false);
        if (!"OK".equals(ZipUtils.result))
            return;
        File upgradeResDir = new File(soUpgradeDir);
        if (!upgradeResDir.isDirectory() || upgradeResDir.list().length <= 0)
            return;

        File soLibDir = new File(pathProvider.getLibDir());
        if (!soLibDir.isDirectory())
            return;

        int deletedCount = 0;

        // Every current library file must have a same-named runtime copy in the app files
        // directory. If any lacks one, the install stops before anything is deleted.
        File[] soLibDirFiles = soLibDir.listFiles();
        for (File file : soLibDirFiles) {
            if (!new File(AppContextProvider.getApplicationContext().getFilesDir(), file.getName()).exists()) {
                return;
            }
        }
        for (File file : soLibDirFiles) {
            /**
             * 对应的Runtime文件存在并被成功删除后，才删除该库文件
             */
            File soRuntimeFile = new File(AppContextProvider.getApplicationContext().getFilesDir(), file.getName());
            if (soRuntimeFile.exists() && soRuntimeFile.delete()) {
                file.delete();
                deletedCount++;
            }
        }
        //全部删除完成之后才进行移动操作
        if(deletedCount != soLibDirFiles.length){
            return;
        }

        /**
         * 复制替换库文件
         */
        int copiedCount = 0;

        // A file counts as copied only when the destination is a file of the same length. Any
        // mismatch stops the install before copySoFiles, and the version is left unchanged.
        File[] files = upgradeResDir.listFiles();
        for (File file : files) {
            File destFile = new File(pathProvider.getLibDir(), file.getName());
            FileUtils.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
            if (destFile.isFile() && destFile.length() == file.length()) {
                copiedCount++;
            }
        }

        if(copiedCount != files.length){
            return;
        }

        // The pending version is stored and cleared only after copySoFiles returns; -1 means this
        // object has queued no version. On failure, the exception message is read as an integer
        // state code and reported to the manager.
        try {
            this.resourceLoader.copySoFiles();
            if (pendingSoVersion != -1) {
                AppPrefs.getInstance().setDynamicResourceLibVersion(pendingSoVersion);
                pendingSoVersion = -1;
            }
        } catch (DynamicResourceException e) {
            e.printStackTrace();
            pathProvider.reportState(Integer.parseInt(e.getMessage()));
        }

    }

    /**
     * 安装资源升级
     */
    private void installResUpgrade() {
        File zip = new File(resZipPath);
        if (!zip.exists())
            return;
        // Uses the same unzip and validation steps as the library install, but replaces the
        // wallpaper and weather directories independently of each other.
        File upgradeDir = new File(resUpgradeDir);
        if(upgradeDir.isDirectory()){
            FileUtils.deleteDirectory(upgradeDir.getAbsolutePath());
        }
        ZipUtils.unzip(resZipPath, DynamicResourceManager.upgradeDir + File.separator, false);
        if (!"OK".equals(ZipUtils.result)) {
            return;
        }
        File upgradeResDir = new File(resUpgradeDir);
        if (upgradeResDir.isDirectory() && upgradeResDir.list().length > 0) {
            // A target is replaced only when the manager gives a path to an existing directory and
            // the pack has a matching wallpaper or weather subfolder. The old directory is deleted
            // before the copy, so its contents are replaced, not merged.
            String wallpaperPath = pathProvider.getWallpaperDir();
            File wallpaperDir = wallpaperPath == null ? null : new File(wallpaperPath);
            if (wallpaperDir != null && wallpaperDir.isDirectory() && new File(upgradeResDir, "wallpaper").isDirectory()) {
                FileUtils.deleteDirectory(wallpaperDir.getAbsolutePath());
                FileUtils.copyDirectory(new File(upgradeResDir, "wallpaper").getAbsolutePath(), wallpaperDir.getAbsolutePath());
            }

            String weatherPath = pathProvider.getWeatherDir();
            File weatherDir = weatherPath == null ? null : new File(weatherPath);
            if (weatherDir != null && weatherDir.isDirectory() && new File(upgradeResDir, "weather").isDirectory()) {
                FileUtils.deleteDirectory(weatherDir.getAbsolutePath());
                FileUtils.copyDirectory(new File(upgradeResDir, "weather").getAbsolutePath(), weatherDir.getAbsolutePath());
            }

            // The version is stored whenever the unpacked folder was non-empty, even if neither
            // subfolder matched a target.
            if (pendingResVersion != -1) {
                AppPrefs.getInstance().setDynamicResourceResVersion(pendingResVersion);
                pendingResVersion = -1;
            }
        }
    }

}
