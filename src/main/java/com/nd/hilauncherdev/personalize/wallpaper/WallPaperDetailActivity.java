/*
 * Shows one wallpaper from a list passed in the intent, with a thumbnail gallery, author, download
 * count and description, and lets the user download, apply or delete it. Helper classes in this
 * package keep a reference to the activity and use its package-private fields. currentItem is the
 * item in view: gallery selection changes it, and updateDownloadState picks Download or Apply by
 * checking for a copy under the wallpaper directory. Downloads land in the preview directory, and
 * progress arrives through DownloadProgressReceiver. On completion, saveImageToCache copies the
 * file to the wallpaper directory. Background work runs on ThreadPools and returns to the UI
 * through handler.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;
import com.nd.hilauncherdev.personalize.theme.shop.ShopState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸详情界面
 */
public class WallPaperDetailActivity extends BaseActivity implements View.OnClickListener {
    private MaterialImageView previewImage;
    private Gallery thumbGallery;
    private WallpaperDetailAdapter adapter;
    /**
     * The action button and the progress row are shown alternately by updateDownloadState,
     * RetryDownloadCallback and onDownloadProgress, which is why these four views are
     * package-private.
     */
    MaterialTextView actionText;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;

    private TextView authorText;
    private TextView downloadsText;
    private TextView descText;

    private MaterialImageView downloadImage;
    private DownloadProgressReceiver progressReceiver;
    private ProgressDialog progressDialog;
    /**
     * initData sets this to the activity itself; helpers use it for resources, dialogs and
     * analytics.
     */
    Context context;
    LayoutInflater inflater;

    /**
     * Minimum gap in milliseconds between progress redraws in onDownloadProgress; the 100% update
     * bypasses it.
     */
    private final int progressInterval = 500;
    private long lastUpdateTime = 0;

    /**
     * initData fills this with copies of the intent's items, and onDestroy clears it.
     */
    ArrayList<WallpaperItem> wallpaperItems = new ArrayList<WallpaperItem>();
    /**
     * Starts as an empty item so it is not null before initData replaces it with the item at
     * currentIndex.
     */
    WallpaperItem currentItem = new WallpaperItem();
    int currentIndex = 0;
    /**
     * Created during construction on the main thread, so pool tasks post to it or send it messages
     * to get back onto that thread.
     */
    Handler handler = new Handler(new HandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_myphone_wp_detail);
        // initData may finish the activity early; the registration and analytics below still run.
        initData();
        ActivityStack.getInstance().register(this);
        HiAnalytics.submitEvent(context, AnalyticsConstant.PERSONALIZE_MODE_ACTION, "2");
    }

    private void initData() {
        this.context = this;
        this.inflater = getLayoutInflater();

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        List<WallpaperItem> items = intent.getParcelableArrayListExtra("listResult");
        if (items != null) {
            for (WallpaperItem item : items) {
                // Each item is written to a fresh Parcel, rewound and read back through CREATOR,
                // so wallpaperItems holds newly built objects and not the list the intent
                // returned; recycle hands the Parcel back.
                Parcel parcel = Parcel.obtain();
                parcel.setDataPosition(0);
                item.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                wallpaperItems.add((WallpaperItem) WallpaperItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
        }

        // With no items, the activity shows a failure toast and finishes before it registers the
        // receiver or binds views, which is why onDestroy checks adapter and the receiver for
        // null.
        if (wallpaperItems == null || wallpaperItems.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.myphone_loading_fail),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // findItemIndex returns 0 when no item has the requested id, so the first item is shown.
        currentIndex = findItemIndex(id);
        currentItem = wallpaperItems.get(currentIndex);

        registerProgressReceiver();
        initViews();
    }

    private void initViews() {
        previewImage = (MaterialImageView) findViewById(R.id.previewImage);
        previewImage.setAnimationListener(new BackClickListener(this));

        thumbGallery = (Gallery) findViewById(R.id.thumbGallery);
        ArrayList<String> thumbUrls = new ArrayList<String>();
        for (WallpaperItem item : wallpaperItems) {
            thumbUrls.add(item.thumbUrl);
        }

        // The adapter gets only thumbnail URLs, in the order of wallpaperItems, so gallery
        // positions index that list.
        adapter = new WallpaperDetailAdapter(this, thumbGallery);
        adapter.addItems(thumbUrls);
        thumbGallery.setAdapter(adapter);
        thumbGallery.setSelection(currentIndex);
        thumbGallery.setOnItemSelectedListener(new GallerySelectionListener(this));
        thumbGallery.setOnItemClickListener(new GalleryItemClickListener(this));

        authorText = (TextView) findViewById(R.id.autorText);

        downloadsText = (TextView) findViewById(R.id.downloadText);

        descText = (TextView) findViewById(R.id.descText);

        downloadImage = (MaterialImageView) findViewById(R.id.downloadImage);
        actionText = (MaterialTextView) findViewById(R.id.actionText);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);

        // Called here for the initial item; after that, GallerySelectionListener repeats both
        // calls on each selection.
        updateItemInfo();
        updateDownloadState();
    }

    /**
     * 更新壁纸信息
     */
    final void updateItemInfo() {
        if (currentItem != null) {
            String author = String.format(context.getResources().getString(R.string.theme_shop_detail_author_text),
                    " " + ShopState.normalize(currentItem.author));
            authorText.setText(author);

            // A missing or empty count is stored back on the item itself as 0.
            if(currentItem.downloads == null || currentItem.downloads.equals("")){
                currentItem.downloads = "0";
            }
            // The shown count is (stored + 1) * 29 before normalizing: 3 gives 116, and 0 gives
            // 29.
            String downloads = ShopState.normalize(String.valueOf((Integer.parseInt(currentItem.downloads) + 1) * 29));
            // An empty normalized result shows as 0; otherwise a space separates the number from
            // the label text.
            if(downloads == null || downloads.equals("")){
                downloads = " 0";
            } else {
                downloads = " " + downloads;
            }
            downloads = String.format(getString(R.string.theme_shop_detail_author_downloads), downloads);

            downloadsText.setText(downloads);

            descText.setText(currentItem.desc + "");
        }
    }

    /**
     * 更新下载状态
     */
    final void updateDownloadState() {
        if (currentItem != null) {
            // Download state is judged by the copy under the wallpaper directory that
            // saveImageToCache writes, named from the download URL plus .jpg, not by the
            // preview-directory file.
            String localFilePath = ImageDownloader.buildCachePath(currentItem.downloadUrl, PathUtils.getWallpaperDir() + "/") + ".jpg";
            File localFile = new File(localFilePath);
            // Each call installs new listeners that replace those of the previous item: with the
            // file present, the delete icon appears and the button applies; otherwise the icon
            // hides and the button downloads.
            if (localFile.exists()) {
                downloadImage.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionText.setText(getString(R.string.common_button_apply));
                downloadImage.setAnimationListener(new DeleteConfirmCallback(this, localFilePath));
                actionText.setEndListener(new DownloadStartCallback(this));
            } else {
                downloadImage.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionText.setText(getString(R.string.common_button_download));
                actionText.setEndListener(new RetryDownloadCallback(this));
            }
        }
    }

    final void startDownload() {
        try {
            // DownloadTask gets only the file name from getLocalPath and supplies the preview
            // directory itself; exceptions are printed and nothing else happens.
            String localFilePath = FileUtils.getFileName(getLocalPath(), true);
            ThreadPools.executeCached(new DownloadTask(this, localFilePath));
            ThreadPools.executeSerial(new ThemeRefreshTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void applyWallpaper(String imageFilePath) {
        // The dialog is shown before the file check and can't be cancelled, so both exits dismiss
        // it: here on a missing file, or in ApplyWallpaperDoneTask after the pool task.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.wallpaper_apply_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        File file = new File(imageFilePath);
        // This checks the preview-directory file, so Apply can reach this branch when only the
        // wallpaper-directory copy still exists.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(),
                    context.getResources().getString(R.string.myphone_online_no_wallpaper), Toast.LENGTH_SHORT).show();
            dismissProgress();
            return;
        }

        ThreadPools.executeCached(new ApplyWallpaperTask(this, imageFilePath));
    }

    /**
     * 获取预览图片存放目录
     */
    final String getPreviewDir() {
        return FileUtils.ensureDir(LauncherConfig.BASE_DIR + "/preview");
    }

    final String getLocalPath() {
        // The result depends on currentItem at the time of the call:
        // ImageDownloader.buildCachePath builds the name from the download URL, and .jpg is
        // appended.
        String url = currentItem.downloadUrl.toString();
        return ImageDownloader.buildCachePath(url, getPreviewDir() + "/") + ".jpg";
    }

    final void dismissProgress() {
        // Does nothing when no dialog was created or it is already closed, so onDestroy and both
        // apply exits can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 根据id返回在列表中的索引
     */
    private int findItemIndex(String id) {
        if (wallpaperItems != null && wallpaperItems.size() > 0) {
            for (int i = 0; i < wallpaperItems.size(); i++) {
                if (id.equals(wallpaperItems.get(i).id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) adapter.recycle();
        wallpaperItems.clear();
        System.gc();

        dismissProgress();
        unregisterProgressReceiver();
    }

    /**
     * 退出效果
     */
    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.activity_anim_out, R.anim.activity_finish_anim_in);
    }

    private void registerProgressReceiver() {
        try {
            if (progressReceiver == null) {
                progressReceiver = new DownloadProgressReceiver(this);
            }
            // DownloadProgressReceiver further filters this action's broadcasts by identification;
            // if registration fails, the error is printed and no progress updates arrive.
            IntentFilter filter = new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
            registerReceiver(progressReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterProgressReceiver() {
        try {
            // progressReceiver is null when initData returned before registering.
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImageToCache() {
        // Copies the downloaded preview-directory file into the wallpaper directory under the same
        // built name, unless that copy already exists; updateDownloadState looks for this copy.
        String url = currentItem.downloadUrl.toString();
        String cachePath = ImageDownloader.buildCachePath(url, PathUtils.getWallpaperDir() + "/") + ".jpg";
        File file = new File(cachePath);
        if (file.exists()) {
            return;
        }
        String localPath = getLocalPath();
        FileUtils.copyFile(localPath, cachePath);
    }

    final void onDownloadProgress(int state, int progress) {
        // Called from DownloadProgressReceiver.onReceive on the main thread, so views are changed
        // directly. States 0, 4 and 8 redraw the row, throttled by progressInterval: after a
        // redraw at 1000 ms, an update at 1300 ms with 45% is skipped and one at 1600 ms is drawn.
        // A progress of 100 is always drawn and swaps the row back to the button.
        switch (state) {
            case 0:
            case 4:
            case 8:
                if ((System.currentTimeMillis() - lastUpdateTime) < progressInterval && progress != 100) break;
                lastUpdateTime = System.currentTimeMillis();
                progressLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                if (progress == 100) {
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    progressLayout.setVisibility(View.GONE);
                    actionText.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                }
                break;

            // State 3 fills the bar, shows the button, copies the file to the wallpaper directory
            // and rebuilds the button state, so Apply appears once the copy exists. Other states,
            // including the receiver's default 6, change nothing.
            case 3:
                progressBar.setProgress(100);
                progressText.setText("100%");
                progressLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                saveImageToCache();
                updateDownloadState();
                HiAnalytics.submitEvent(context, AnalyticsConstant.PERSONALIZE_WALLPAPER_ACTION, "1");
                break;

            default:
                break;
        }
    }
}
