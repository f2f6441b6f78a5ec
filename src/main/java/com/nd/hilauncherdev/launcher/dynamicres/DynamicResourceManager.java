/*
 * Coordinates fetching, unpacking and loading of a downloadable resource pack, tracking progress
 * as an integer install state kept in AppPrefs. A start call checks the network and the stored
 * state, then either hands a resumable state to StateDispatcher or asks ResourceWorker to download
 * the zip. The download broadcast then triggers startUpdateOnly, which unpacks and loads the zip
 * in the background. Failures travel as DynamicResourceException whose message is the state
 * number; catchers parse it, store it with reportState and clear the static busy flag, which stops
 * overlapping starts. Downloads of the so and res upgrades, and launcher-start checks, are
 * forwarded to DynamicResourceUpgrader.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoDao;

import java.io.File;

/**
 * M级动态库管理类.
 */
public class DynamicResourceManager implements LauncherStartListener {

    private static DynamicResourceManager instance;

    /**
     * Folder the pack zip is downloaded into; unlike workDir it has no trailing slash, so code
     * joins it with File.separator.
     */
    public static final String downloadDir = AppContextProvider.getRootPath() + "/dynamicResource/download";

    public static final String upgradeDir = AppContextProvider.getRootPath() + "/dynamicResource/upgrade";

    public static final String workDir = AppContextProvider.getRootPath() + "/dynamicResource/work/";

    /**
     * Shared by the manager, ResourceWorker and StateDispatcher. It is raised when a download or
     * dispatch begins and cleared on failure, on broadcast state 7, after a successful load and
     * when dispatch returns; startInternal returns early while it is true.
     */
    public static boolean busy = false;

    /**
     * Listens for download-state broadcasts and reacts only to the three identifications tested
     * below; other broadcasts pass through untouched.
     */
    private BroadcastListener receiver = new BroadcastListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String identification = intent.getStringExtra("identification");
            if ("mobo_launcher_dynamic_res_service_pkg".equals(identification)) {
                // A missing state extra defaults to 6, which matches no case and is ignored.
                int state = intent.getIntExtra("state", 6);
                switch (state) {
                    case 0:
                        int current = intent.getIntExtra("progress", 0);
                        worker.updateProgress(current);
                        break;
                    // Download finished: state 1 is stored, then the zip is unpacked and loaded at
                    // once through startUpdateOnly.
                    case 3:
                        int progress = intent.getIntExtra("progress", 0);
                        worker.updateProgress(progress);
                        reportState(1);
                        startUpdateOnly(context);
                        break;
                    // Broadcast state 7 releases busy and stores install state 2, so the next
                    // start goes through StateDispatcher case 2 and downloads again.
                    case 7:
                        busy = false;
                        reportState(2);
                        break;
                    default:
                        break;
                }
            }

            if ("mobo_launcher_dynamic_res_service_so_upgrade".equals(identification)
                    || "mobo_launcher_dynamic_res_service_res_upgrade".equals(identification)){
                int state = intent.getIntExtra("state", 6);
                // Upgrade files reach the upgrader only once their download reports state 3.
                if (3 == state){
                    upgrader.onFileDownloaded(identification);
                }
            }
        }
    };

    /**
     * One ResourceWorker instance, which the dispatcher and the upgrader below also receive.
     */
    ResourceWorker worker = new ResourceWorker(this);

    private StateDispatcher dispatcher = new StateDispatcher(this, worker);

    DynamicResourceUpgrader upgrader = new DynamicResourceUpgrader(this, worker);


    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized DynamicResourceManager getInstance() {
        if (instance == null) {
            instance = new DynamicResourceManager();
        }
        return instance;
    }

    /**
     * 下载或安装动态库
     */
    public void startUpdate(Context context){
        startWithType(context, 2);
    }

    /**
     * 下载动态库
     */
    public void startDownload(Context context){
        startWithType(context, 1);
    }

    /**
     * 强制升级
     */
    public void startForcedUpdate(Context context){
        // 3 goes through startMode as the from value that startInternal stores in AppPrefs, and
        // forced resets a running pkg download.
        int state = 3;
        boolean forced = true;

        startMode(context, state, forced);
    }

    /**
     * 自定义方式升级
     */
    public void startWithFlag(Context context, boolean forced){
        // Stores 4 as the from value; because increase is false, a state outside 2..6 still starts
        // a fresh download.
        int state = 4;
        boolean increase = false;

        startInternal(context, state, forced, increase);
    }

    /**
     * 自定义升级模式
     */
    public void startMode(Context context, int state, boolean forced){
        startInternal(context, state, forced, false);
    }

    /**
     * 下载M级动态库
     */
    public void startWithType(Context context, int from){
        startInternal(context, from, false, false);
    }

    /**
     * 内部下载方法
     */
    public void startInternal(Context context, int from, boolean force, boolean increase) {

        // With no network nothing happens, and the stored install state is left as it is.
        if (!DeviceInfo.isNetworkAvailable(context)){
            return;
        }

        int currentState = getState();
        // 8888 is stored only after a successful load, so an installed pack is not fetched again
        // through this path.
        if (currentState == 8888){
            return;
        }

        DownloadInfoDao dao = new DownloadInfoDao(context);
        BaseDownloadInfo info = dao.queryByIdentification("mobo_launcher_dynamic_res_service_pkg");
        boolean hasTask = false;
        // A pkg task counts as live only when its record exists, its status is nonzero and it is
        // running.
        if (info != null && info.getStatus() != 0 && info.isRunning()){
            hasTask = true;
        }

        // With force, a live task is reset and busy is cleared, so the busy check below does not
        // block this start.
        if (hasTask && force){
            info.reset();
            busy = false;
        }

        /** 正在工作，返回 */
        if (busy){
            return;
        }

        // Saved before any work, so isUpgradeMode can still tell after the background load whether
        // from was 2.
        AppPrefs.getInstance().setDynamicResourceFrom(from);

        try {
            // States 2 to 6 come from fail calls or from broadcast state 7, so StateDispatcher
            // resumes from the step that failed. For example, state 4 (verifyFiles failed) reruns
            // the unzip, verify, copy and load. Other states, such as 0 or 1, start a fresh
            // download unless increase is set.
            if (currentState >= 2 && currentState <= 6) {
                dispatcher.dispatch(context);
            } else if (!increase){
                worker.downloadResource(context, force);
            }
        } catch (DynamicResourceException e) {
            // fail encodes the state as the message, so parsing the message gives back the number
            // to store.
            reportState(Integer.parseInt(e.getMessage()));
            busy = false;
        }
    }

    /**
     * 在后台解压并安装已下载的资源包
     */
    public void startUpdateOnly(Context context){
        // Returns once the background task is queued; failures inside that task are reported by
        // ResourceWorker itself.
        try {
            worker.runInBackground(context);
        } catch (DynamicResourceException e) {
            reportState(Integer.parseInt(e.getMessage()));
            busy = false;
        }
    }

    /**
     * Stored in AppPrefs, where getState, startInternal and StateDispatcher read it back.
     */
    public void reportState(int state) {
        AppPrefs.getInstance().setDynamicResServiceInstallState(state);
    }

    /**
     * Never returns normally: it throws, so the nearest catch stores the state and clears busy.
     */
    public void fail(int state) {
        throw new DynamicResourceException(String.valueOf(state));
    }

    public int getState() {
        return AppPrefs.getInstance().getDynamicResServiceInstallState();
    }

    /**
     * Like getWeatherDir and getWallpaperDir, this returns null when the unpacked pack has no
     * folder of that name.
     */
    public String getLibDir() {
        return findResourceDir("lib");
    }

    public String getWeatherDir() {
        return findResourceDir("weather");
    }

    public String getWallpaperDir(){
        return findResourceDir("wallpaper");
    }

    /**
     * Without this registration onReceive never runs, so a finished download does not trigger
     * startUpdateOnly.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
        BroadcastManager.getInstance().register(receiver, filter);
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregister(receiver);
        }
    }

    /**
     * 8888 is stored only after unzip, verify, copy and load have all succeeded.
     */
    public boolean isReady() {
        return getState() == 8888;
    }

    /**
     * Whether a dynamic resource pack is installed and loaded.
     */
    public boolean hasDynamicResource() {
        return isReady();
    }

    /**
     * The installed pack's wallpaper folder, which the launcher applies; null when there is none.
     */
    public String getDynamicResource() {
        return getWallpaperDir();
    }

    /**
     * Dropped silently when no Launcher is available.
     */
    public void sendBroadcast(String action) {
        Launcher launcher = AppContextProvider.getLauncher();
        if (launcher != null) {
            launcher.sendBroadcast(new Intent(action));
        }
    }

    /**
     * True when the last start stored from == 2, as startUpdate does.
     */
    public boolean isUpgradeMode(){
        return AppPrefs.getInstance().getDynamicResourceFrom() == 2;
    }

    /**
     * 从工作目录下找2级文件夹,通过命名区分
     */
    private String findResourceDir(String name) {
        // Looks two levels down: it takes the first entry of workDir, which verifyFiles requires
        // to be the only one, and matches that entry's children by exact name. For example, with
        // workDir/pack/lib present, findResourceDir("lib") returns that absolute path. A missing
        // level at any point gives null.
        String result = null;
        File file = new File(workDir);
        if (file != null && file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length != 0) {
                File wpDir = subFiles[0];
                if (wpDir != null) {
                    File[] wpFiles = wpDir.listFiles();
                    if (wpFiles != null && wpFiles.length != 0) {
                        for (File subFile : wpFiles) {
                            if (name.equals(subFile.getName())) {
                                result = subFile.getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
        /** 检测更新 **/
        upgrader.startUpgrade(context);
    }
}
