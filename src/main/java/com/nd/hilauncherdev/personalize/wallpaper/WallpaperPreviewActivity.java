package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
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
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * 壁纸预览：全屏显示一张壁纸，在线壁纸可下载，下载好的或本地的壁纸可设为壁纸，本地壁纸可删除。
 * <p>
 * Extras: "islocal" with "path" (a saved wallpaper file); or "listResult" (the WallpaperItem list)
 * with "currentImageIndex" (the one shown), "path" (a local copy of it, if any) and "isPreview"
 * (false: no thumbnail was shown yet, so the download starts at once).
 * <p>
 * Its listeners and tasks are the top-level classes WallpaperPreviewActivity$4 ... $9 and
 * WallpaperPreviewActivity$DownloadProgressReceiver; it declares no anonymous class of its own.
 */
public class WallpaperPreviewActivity extends BaseActivity {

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

    View progressView;

    /**
     * True once the wallpaper's file is on the device.
     */
    boolean downloaded = false;

    private ImageView previewImage;
    private View downloadLayout;
    private View applyLayout;
    private View deleteButton;
    private WallpaperPreviewActivity$DownloadProgressReceiver progressReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_myphone_wp_imagepreview);
        context = this;
        // Registered so that ActivityStack.finishAll closes it after a wallpaper is applied.
        ActivityStack.getInstance().register(this);
        initViews();

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        if (intent.getBooleanExtra("islocal", false)) {
            downloaded = true;
            showPreview(path);
            onDownloadFinished();
            deleteButton.setVisibility(View.VISIBLE);
            return;
        }

        ArrayList<WallpaperItem> items = intent.getParcelableArrayListExtra("listResult");
        int index = intent.getIntExtra("currentImageIndex", 0);
        if (items == null || index < 0 || index >= items.size()) {
            Toast.makeText(this, getString(R.string.myphone_loading_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        wallpaperItem = items.get(index);
        registerProgressReceiver();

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
            if (!intent.getBooleanExtra("isPreview", false)) {
                startDownload(new WallpaperPreviewActivity$6(this));
            }
        }
    }

    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.wallpaper_view);
        progressView = findViewById(R.id.progressBar);
        progressView.setVisibility(View.INVISIBLE);

        MaterialImageView backButton = (MaterialImageView) findViewById(R.id.btn_back);
        backButton.setAnimationListener(new WallpaperPreviewActivity$8(this));

        downloadLayout = findViewById(R.id.layout_download);
        downloadLayout.setOnClickListener(v -> startDownload(new WallpaperPreviewActivity$4(this)));

        applyLayout = findViewById(R.id.layout_apply);
        applyLayout.setVisibility(View.GONE);
        applyLayout.setOnClickListener(v -> applyWallpaper());

        deleteButton = findViewById(R.id.local_wallpaper_detail_delete);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new WallpaperPreviewActivity$9(this));
    }

    /**
     * The thumbnail stands in until the wallpaper itself is downloaded.
     */
    private void showThumbnail() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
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
        String fileName = FileUtils.getFileName(getSavedFilePath(), true);
        ThreadPools.executeCached(new WallpaperPreviewActivity$5(this, fileName));
        ThreadPools.executeSerial(resourceUpdate);
    }

    /**
     * Sets the file shown as the wallpaper on a pool thread; WallpaperPreviewActivity$7 then
     * reports it and closes the screens.
     */
    private void applyWallpaper() {
        if (downloaded && wallpaperPath != null) {
            ThreadPools.executeCached(new WallpaperPreviewActivity$7(this, wallpaperPath));
        }
    }

    /**
     * 下载的壁纸和本地壁纸放在同一目录，本地壁纸页会列出它们
     */
    final String getDownloadDir() {
        return FileUtils.ensureDir(PathUtils.getWallpaperDir());
    }

    /**
     * Where the wallpaper is saved: named from its download URL, as WallPaperDetailActivity names
     * its copy in the wallpaper dir.
     */
    final String getSavedFilePath() {
        return ImageDownloader.buildCachePath(wallpaperItem.downloadUrl, getDownloadDir() + "/") + ".jpg";
    }

    /**
     * Shows the image file s, scaled to the screen, and makes it the file apply and delete use.
     */
    final void showPreview(String s) {
        wallpaperPath = s;
        DisplayMetrics dm = getResources().getDisplayMetrics();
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

    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            goBack();
        }
        return true;
    }

    private void registerProgressReceiver() {
        progressReceiver = new WallpaperPreviewActivity$DownloadProgressReceiver(this);
        registerReceiver(progressReceiver, new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }
}
