/*
 * Shows one wallpaper full screen and drives its download, apply and delete. onCreate picks the
 * source: a local file, shown at once with delete offered; an online item whose saved copy in the
 * wallpaper dir, or a passed copy, is shown; or, failing both, the item's thumbnail while a
 * download may be queued. Download state comes back as a broadcast to DownloadProgressReceiver,
 * which marks the item downloaded, swaps the download button for apply and shows the saved file.
 * Queueing, applying and deleting run on pool threads, and their UI steps return through
 * mainHandler or messageHandler. wallpaperPath is the shared state: showPreview sets it, and apply
 * and delete read it.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;
import com.nd.hilauncherdev.net.RedirectResolver;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.crop.CropWallpaperActivity;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 壁纸预览：全屏显示一张壁纸，在线壁纸可下载，下载好的或本地的壁纸可设为壁纸，本地壁纸可删除。
 * <p>
 * Extras: "islocal" with "path" (a saved wallpaper file); or "listResult" (the WallpaperItem list)
 * with "currentImageIndex" (the one shown), "path" (a local copy of it, if any) and "isPreview"
 * (false: no thumbnail was shown yet, so the download starts at once).
 * <p>
 * Its listeners and tasks are its static nested classes, ResourceUpdateTask ...
 * DownloadProgressReceiver; it declares no anonymous class of its own.
 */
public class WallpaperPreviewActivity extends BaseActivity {

    /**
     * Set to this in onCreate before any loader or task uses it; the static nested classes reach
     * resources, services and broadcasts through it.
     */
    Context context;

    /**
     * The online wallpaper shown; null for a local one.
     */
    WallpaperItem wallpaperItem;

    /**
     * The file shown, which apply sets and delete removes.
     */
    String wallpaperPath;

    /**
     * Work done on pool threads posts its UI steps here.
     */
    Handler mainHandler = new Handler();

    /**
     * Message 1: the wallpaper file was deleted, so the preview closes.
     */
    Handler messageHandler = new Handler(this::handleMessage);

    /**
     * Visible only while a download is queued or running; startDownload shows it and
     * DownloadProgressReceiver hides it again.
     */
    View progressView;

    /**
     * True once the wallpaper's file is on the device.
     */
    boolean downloaded = false;

    private ImageView previewImage;
    private View downloadLayout;
    private View applyLayout;
    private View deleteButton;
    /**
     * Registered only for an online item, so it stays null for a local file and onDestroy then has
     * nothing to unregister.
     */
    private DownloadProgressReceiver progressReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects a window feature requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_myphone_wp_imagepreview);
        // Set before initViews and the branches below, since showThumbnail and showPreview hand it
        // to the loaders.
        context = this;
        // Registered so that ActivityStack.finishAll closes it after a wallpaper is applied.
        ActivityStack.getInstance().register(this);
        initViews();

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // Local file: no receiver is registered and wallpaperItem stays null; onDownloadFinished
        // hides download so only apply and delete are offered.
        if (intent.getBooleanExtra("islocal", false)) {
            downloaded = true;
            showPreview(path);
            onDownloadFinished();
            deleteButton.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<WallpaperItem> items = intent.getParcelableArrayListExtra("listResult");
        int index = intent.getIntExtra("currentImageIndex", 0);
        // A missing list or an index out of range, such as index 5 in a list of 5, closes the
        // screen with a toast before anything reads the item.
        if (items == null || index < 0 || index >= items.size()) {
            Toast.makeText(this, getString(R.string.myphone_loading_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        wallpaperItem = items.get(index);
        // Registered before startDownload below, so the finished-state broadcast of a download
        // started here can reach the receiver.
        registerProgressReceiver();

        // The file this screen's own download writes to is checked first, so a finished earlier
        // download is shown without downloading again.
        String savedPath = getSavedFilePath();
        if (new File(savedPath).exists()) {
            downloaded = true;
            showPreview(savedPath);
            onDownloadFinished();
        } else if (path != null && new File(path).exists()) {
            // A copy downloaded elsewhere (the detail screen's preview file).
            downloaded = true;
            showPreview(path);
            onDownloadFinished();
        } else {
            showThumbnail();
            // With isPreview true only the thumbnail shows and the user must tap download to fetch
            // the file.
            if (!intent.getBooleanExtra("isPreview", false)) {
                startDownload(new ResourceUpdateTask(this));
            }
        }
    }

    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.wallpaper_view);
        progressView = findViewById(R.id.progressBar);
        progressView.setVisibility(View.INVISIBLE);

        MaterialImageView backButton = (MaterialImageView) findViewById(R.id.btn_back);
        backButton.setAnimationListener(new BackListener(this));

        downloadLayout = findViewById(R.id.layout_download);
        // startDownload hides this button, so it cannot be tapped again while the download runs.
        downloadLayout.setOnClickListener(v -> startDownload(new ResourceUpdateTask(this)));

        applyLayout = findViewById(R.id.layout_apply);
        // Apply and delete start hidden; onCreate and the receiver reveal them once a file is on
        // the device.
        applyLayout.setVisibility(View.GONE);
        applyLayout.setOnClickListener(v -> applyWallpaper());

        deleteButton = findViewById(R.id.local_wallpaper_detail_delete);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * The thumbnail stands in until the wallpaper itself is downloaded.
     */
    private void showThumbnail() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A non-null return is shown at once; the callback covers a later load and is ignored once
        // downloaded is true, so a late thumbnail cannot replace the full wallpaper.
        Drawable cached = AsyncImageLoader.getInstance().loadDrawable(context, wallpaperItem.thumbUrl,
                (drawable, url) -> {
                    if (!downloaded && drawable != null) {
                        previewImage.setImageDrawable(drawable);
                    }
                }, dm.widthPixels, dm.heightPixels);
        if (cached != null) {
            previewImage.setImageDrawable(cached);
        }
    }

    /**
     * Queues the download into getDownloadDir(); DownloadProgressReceiver shows the file when it
     * is done. resourceUpdate runs on the serial pool afterwards.
     */
    private void startDownload(Runnable resourceUpdate) {
        progressView.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        // QueueDownloadTask pairs this name with getDownloadDir, so the finished file lands at
        // getSavedFilePath, the path the receiver shows.
        String fileName = FileUtils.getFileName(getSavedFilePath(), true);
        // Queueing and the resource update go to different pools, so neither waits for the other
        // and their order is not fixed.
        ThreadPools.executeCached(new QueueDownloadTask(this, fileName));
        ThreadPools.executeSerial(resourceUpdate);
    }

    /**
     * Sets the file shown as the wallpaper on a pool thread; ApplyWallpaperTask then
     * reports it and closes the screens.
     */
    private void applyWallpaper() {
        // Nothing is set until a file is on the device and showPreview has named it.
        if (downloaded && wallpaperPath != null) {
            ThreadPools.executeCached(new ApplyWallpaperTask(this, wallpaperPath));
        }
    }

    /**
     * 下载的壁纸和本地壁纸放在同一目录，本地壁纸页会列出它们
     */
    final String getDownloadDir() {
        // The directory is created if needed and its path is used both for the download target and
        // the saved-file check.
        return FileUtils.ensureDir(PathUtils.getWallpaperDir());
    }

    /**
     * Where the wallpaper is saved: named from its download URL, as WallPaperDetailActivity names
     * its copy in the wallpaper dir.
     */
    final String getSavedFilePath() {
        // The same download URL always yields the same path, which is why onCreate's exists check
        // finds an earlier download of this wallpaper.
        return ImageDownloader.buildCachePath(wallpaperItem.downloadUrl, getDownloadDir() + "/") + ".jpg";
    }

    /**
     * Shows the image file s, scaled to the screen, and makes it the file apply and delete use.
     */
    final void showPreview(String s) {
        // Stored before decoding, so even when the bitmap cannot be decoded, apply and delete
        // still target this file.
        wallpaperPath = s;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Decoded to about screen size rather than at full resolution.
        Bitmap bitmap = BitmapColorUtil.decodeBitmap(Uri.parse(s), context, dm.widthPixels, dm.heightPixels);
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The wallpaper is on the device: offer apply instead of download.
     */
    final void onDownloadFinished() {
        downloadLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Tells the screen that started this one for a result (request 3000) that a wallpaper was set.
     */
    final void onWallpaperApplied() {
        setResult(Activity.RESULT_OK);
    }

    final void goBack() {
        finish();
    }

    /**
     * Returning true marks every message handled, including ones other than 1.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            goBack();
        }
        return true;
    }

    private void registerProgressReceiver() {
        progressReceiver = new DownloadProgressReceiver(this);
        // Every download-state broadcast of this action arrives here; the receiver keeps only this
        // wallpaper's.
        registerReceiver(progressReceiver, new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unregistering, so the receiver is never unregistered twice.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    /**
     * Starts the dynamic-resource update with the activity's context when run (as ThemeRefreshTask
     * does after a download is queued), on the download click and when the screen opens.
     */
    static class ResourceUpdateTask implements Runnable {
        final WallpaperPreviewActivity activity;

        ResourceUpdateTask(WallpaperPreviewActivity activity) {
            this.activity = activity;
        }

        public void run() {
            DynamicResourceManager.getInstance().startUpdate(activity.context);
        }
    }

    static class QueueDownloadTask implements Runnable {
        final WallpaperPreviewActivity activity;
        private final String fileName;

        QueueDownloadTask(WallpaperPreviewActivity activity, String fileName) {
            this.activity = activity;
            this.fileName = fileName;
        }

        public void run() {
            // Must match the identity DownloadProgressReceiver compares against, or the finished
            // state would never be picked up.
            String identity = "MYPHONE_MYWALLPAPER_ID_" + activity.wallpaperItem.id;
            // The download URL is passed through RedirectResolver before queueing, which is why
            // this runs on a pool thread.
            BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                    identity,
                    DownloadFileType.FILE_WALLPAPER.getValue(),
                    RedirectResolver.resolveRedirect(activity.wallpaperItem.downloadUrl.toString()),
                    activity.wallpaperItem.name,
                    activity.getDownloadDir() + "/",
                    this.fileName, "");
            HashMap<String, String> extra = new HashMap<String, String>();
            // The thumbnail URL travels with the download as extra info for the download manager.
            extra.put("thumbUrl", activity.wallpaperItem.thumbUrl.toString());
            downloadInfo.setExtraInfo(extra);
            DownloadTaskManager.getInstance().addTask(downloadInfo, true);
        }
    }

    static class ApplyWallpaperTask implements Runnable {
        final WallpaperPreviewActivity activity;
        private final String tempPicPath;

        ApplyWallpaperTask(WallpaperPreviewActivity activity, String tempPicPath) {
            this.activity = activity;
            this.tempPicPath = tempPicPath;
        }

        public void run() {
            // Runs on a pool thread; the toast and the closing of screens are posted to the main
            // thread afterwards.
            PathUtils.applyWallpaper(activity.context, this.tempPicPath);
            // Event value 2 marks an apply; the receiver submits 1 for a finished download.
            HiAnalytics.submitEvent(activity.context, AnalyticsConstant.PERSONALIZE_WALLPAPER_ACTION, "2");
            activity.mainHandler.post(new FinishApplyTask(this));
        }
    }

    static class FinishApplyTask implements Runnable {
        final ApplyWallpaperTask outer;

        FinishApplyTask(ApplyWallpaperTask applyTask) {
            this.outer = applyTask;
        }

        public void run() {
            // Crop temp files are cleared only after the wallpaper is set, on the main thread.
            CropWallpaperActivity.clearCropTemp(this.outer.activity.context);
            Toast.makeText(this.outer.activity.getApplicationContext(), this.outer.activity.context.getResources().getString(R.string.myphone_wallpaper_set_success), Toast.LENGTH_SHORT).show();
            this.outer.activity.onWallpaperApplied();
            // Closes every registered screen, this one included, after the result was set.
            ActivityStack.getInstance().finishAll();
        }
    }

    static class BackListener implements HeaderBackListener {
        final WallpaperPreviewActivity activity;

        BackListener(WallpaperPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBack() {
            activity.goBack();
        }
    }

    static class DeleteClickListener implements View.OnClickListener {
        final WallpaperPreviewActivity activity;

        DeleteClickListener(WallpaperPreviewActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // The dialog gets no negative listener; only confirming leads on to the deletion.
            CommonDialog.createFromText(activity.context, activity.context.getString(R.string.delete_wallpaper), activity.context.getString(R.string.delete_theme_msg), new DeleteConfirmListener(this), null).show();
        }
    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final DeleteClickListener outer;

        DeleteConfirmListener(DeleteClickListener listener) {
            this.outer = listener;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The deletion itself starts from StartDeleteListener, handed to the loading dialog.
            new LoadingDialog2(outer.activity.context, outer.activity.context.getResources().getString(R.string.delete_wallpaper), outer.activity.context.getResources().getString(R.string.myphone_hint_deleteing), new StartDeleteListener(this));
        }
    }

    static class StartDeleteListener implements View.OnClickListener {
        final DeleteConfirmListener outer;

        StartDeleteListener(DeleteConfirmListener confirmListener) {
            this.outer = confirmListener;
        }

        public void onClick(View view) {
            // The file is deleted on a pool thread, not on the UI thread.
            ThreadPools.executeCached(new DeleteWallpaperTask(this));
        }
    }

    static class DeleteWallpaperTask implements Runnable {
        final StartDeleteListener outer;

        DeleteWallpaperTask(StartDeleteListener startDeleteListener) {
            this.outer = startDeleteListener;
        }

        public void run() {
            try {
                // The chain leads StartDeleteListener to DeleteConfirmListener to
                // DeleteClickListener to the activity.
                File file = new File(this.outer.outer.outer.activity.wallpaperPath);
                if(file.exists()) {
                    file.delete();
                }

                // Local wallpaper lists are told to refresh even when the file was already gone.
                this.outer.outer.outer.activity.sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
                // Message 1 makes messageHandler close the preview on the main thread.
                this.outer.outer.outer.activity.messageHandler.sendEmptyMessage(1);
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static class DownloadProgressReceiver extends BroadcastReceiver {
        final WallpaperPreviewActivity activity;

        public DownloadProgressReceiver(WallpaperPreviewActivity wallpaperPreviewActivity) {
            super();
            this.activity = wallpaperPreviewActivity;
        }

        public void onReceive(Context context, Intent intent) {
            try {
                // only this wallpaper's download reaching state 3 is handled
                if(intent.getStringExtra("identification").equals("MYPHONE_MYWALLPAPER_ID_" + activity.wallpaperItem.id) && intent.getIntExtra("state", 6) == 3) {
                    activity.downloaded = true;
                    activity.onDownloadFinished();
                    // The progress view hides but keeps its layout space.
                    activity.progressView.setVisibility(View.INVISIBLE);
                    // Shows the same path the queued file name was built from, and makes it the
                    // file apply uses.
                    activity.showPreview(activity.getSavedFilePath());
                    HiAnalytics.submitEvent(activity.context, AnalyticsConstant.PERSONALIZE_WALLPAPER_ACTION, "1");
                }
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
