/*
 * Shows one online theme's icon previews in a gallery with a single action button that downloads
 * the theme; once it is downloaded, the button offers apply, or save when the screen was opened
 * from DIY. onCreate reads the extras, builds the views and the OnlineIconAdapter, and registers a
 * ThemeDownloadStateReceiver that updates this activity's fields and views directly. Theme details
 * come from loadThemeInfo, which the loading dialog's click listener calls; themeInfo stays null
 * until then, and clicks and broadcasts are ignored meanwhile. A non-null serverThemeId marks a
 * finished download and selects the branch in refreshViewState and handleDownloadClick.
 */
package com.nd.hilauncherdev.personalize.activity;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeState;
import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadTask;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.nd.hilauncherdev.personalize.util.ClickThrottle;
import com.nd.hilauncherdev.personalize.view.CustomGallery;

public class ThemeShopOnlineIconDetailActivity extends Activity implements View.OnClickListener {

    Context context;

    private NewHeaderView headerView;

    private View contentView;

    private CustomGallery gallery;

    RelativeLayout normalLayout;

    RelativeLayout downloadLayout;

    TextView actionText;

    /**
     * 下载进度显示控件
     */
    TextView progressText;

    ProgressBar progressBar;

    private RelativeLayout actionLayout;

    private LoadingDialog2 loadingDialog;

    private int moduleId;

    private int typeId = 0;

    String clientMarker = "";

    OnlineThemeInfo themeInfo;

    /**
     * Set from the download database when details load and from the install broadcast; non-null
     * means the theme is downloaded.
     */
    String serverThemeId;

    OnlineIconAdapter adapter;

    /**
     * Copied into themeInfo.state just before a download starts; it is -1 when the extra is
     * absent.
     */
    private int placeId = -1;

    boolean fromDiy = false;

    private ThemeDownloadStateReceiver downloadStateReceiver;

    /**
     * 进度更新最小时间间隔ms
     */
    private final int progressIntervalMs = 2000;

    /**
     * Time of the last progress redraw, read and written by the receiver to throttle updates.
     */
    long lastUpdateTime = 0;

    /**
     * Used through post() in loadThemeInfo; the callback handles no message codes and returns
     * false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                default:
                    break;
            }
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.themeshop_online_icon_details_activity);
        if (getIntent() != null) {
            typeId = getIntent().getIntExtra("typeId", 0);
            // Appending "" turns a missing extra into the text "null" rather than a null
            // reference.
            clientMarker = getIntent().getStringExtra("clientMarker") + "";
            moduleId = getIntent().getIntExtra("moduleId", 0);
            placeId = getIntent().getIntExtra("placeId", -1);
            fromDiy = getIntent().getBooleanExtra("isFromDiy", false);
            // finish() does not return from onCreate, so the view setup and receiver registration
            // below still run, and onDestroy later undoes them.
            if (moduleId == 0) {
                finish();
            }
            initViews();
            initData();
            loadingDialog = new LoadingDialog2(this, getString(R.string.loading_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadThemeInfo();
                }
            }, true);
            registerDownloadReceiver();
        }

    }

    final void loadThemeInfo() {
        // The detail result comes back from this call; only the view updates are posted to the
        // handler, which runs them on the looper of the thread that built the activity.
        final PersonalizeState state = ThemeServerApi.getModuleDetail(context, 50002, moduleId);
        // A null state or a failed request leaves themeInfo null, so the gallery stays empty and
        // clicks stay ignored.
        if (state != null && !state.getParams().isFailed()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    themeInfo = (OnlineThemeInfo) state.payload;
                    if (themeInfo == null) {
                        finish();
                    } else {
                        themeInfo = (OnlineThemeInfo) state.payload;
                        if (themeInfo == null) {
                            finish();
                        } else {
                            // A missing preview URL falls back to the clientMarker extra.
                            if (themeInfo.previewUrl == null) {
                                themeInfo.previewUrl = clientMarker;
                            }
                            // A theme id found in the download database means an earlier download
                            // finished, which decides the button label and the click branch.
                            serverThemeId = DownloadDatabase.getInstance(getApplicationContext()).getThemeId(
                                    themeInfo.themeId + "");
                            refreshViewState();
                            if (themeInfo.modules != null) {
                                // 默认取一条数据
                                if (themeInfo.modules.size() == 0) {
                                    // With no module images, the theme's icon URL becomes the
                                    // single gallery item.
                                    themeInfo.modules.add(themeInfo.iconUrl);
                                }
                                // addItems appends to whatever the adapter already holds;
                                // notifyDataSetChanged then makes the gallery rebind.
                                adapter.addItems(themeInfo.modules);
                                adapter.notifyDataSetChanged();
                            }
                            // 进度
                            progressBar.setProgress(0);
                            // The bar is reset to empty and determinate, so the receiver's
                            // setProgress calls show real percentages.
                            progressBar.setIndeterminate(false);
                        }
                    }
                }
            });
        }
    }

    final void refreshViewState() {
        // Resets the action area to the idle layout. The label reads download unless a downloaded
        // theme id is known; in that case it reads apply, or save when opened from DIY.
        normalLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.VISIBLE);
        if (serverThemeId != null) {
            actionText.setText(getString(R.string.button_text_apply));
            if (fromDiy) {
                actionText.setText(getString(R.string.button_text_save));
            }
            actionLayout.setBackgroundColor(getResources().getColor(R.color.theme_action_background));
        } else if (serverThemeId != null) {
            actionText.setText(getString(R.string.button_text_apply));
            if (fromDiy) {
                actionText.setText(getString(R.string.button_text_save));
            }
            actionLayout.setBackgroundColor(getResources().getColor(R.color.theme_action_background));
        } else {
            actionLayout.setBackgroundColor(getResources().getColor(R.color.theme_action_background));
            actionText.setText(getString(R.string.theme_download));
        }

    }

    /**
     * 动态注册，主题下载状态信息接收器。
     */
    private void registerDownloadReceiver() {
        // Registration errors are printed and swallowed, which leaves the screen without progress
        // updates.
        try {
            if (downloadStateReceiver == null) {
                downloadStateReceiver = new ThemeDownloadStateReceiver(this);
            }
            // Listens for the download-state action and the install action; each matching intent
            // goes to ThemeDownloadStateReceiver.onReceive.
            IntentFilter intentFilter = new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
            intentFilter.addAction("com.baidu.mobolauncher.response.theme.apt.install");
            registerReceiver(downloadStateReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Exceptions, such as unregistering a receiver that was never registered, are printed rather
     * than thrown.
     */
    private void unregisterDownloadReceiver() {
        try {
            if (downloadStateReceiver != null) {
                unregisterReceiver(downloadStateReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        headerView = (NewHeaderView) findViewById(R.id.headerview_new);
        headerView.setTitle(getString(R.string.themeshop_online_icon_details_title));
        headerView.setGoBackListener(new HeaderBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });
        contentView = findViewById(R.id.content_view);
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        actionLayout = (RelativeLayout) findViewById(R.id.action_layout);
        actionText = (TextView) findViewById(R.id.action_text);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        progressBar.setBackgroundColor(getResources().getColor(R.color.theme_action_background));
        actionLayout.setOnClickListener(this);

        gallery = (CustomGallery) findViewById(R.id.gallery);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The adapter starts empty; loadThemeInfo fills it through addItems.
        adapter = new OnlineIconAdapter(this, context, gallery);
        gallery.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // A dialog still showing is dismissed before the activity goes, and the reference is
            // cleared.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        unregisterDownloadReceiver();
    }

    @Override
    public void onClick(View view) {

        if (themeInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_layout:
                this.handleDownloadClick();
                break;
            default:
                break;
        }
    }

    private void handleDownloadClick() {

        if (serverThemeId != null) {// 已经下载完成
            try {

                // Only the DIY case acts on the task, writing its path and key as a temporary
                // theme and closing the screen. Any exception, including one from a missing task,
                // is printed and ignored.
                DownloadTask downloadTask = DownloadDatabase.getInstance(getApplicationContext()).getTask(themeInfo.themeId + "");
                // 下载完成
                if (fromDiy)
                    ThemeFileHelper.writeTempThemeAndFinish(this, downloadTask.themePath, downloadTask.themeKey);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // ClickThrottle drops rapid repeat taps, so each burst of taps starts one download.
            if (!ClickThrottle.isRepeatedClick()) {
                ThemeDownloader mThemeDownloader = new ThemeDownloader();
                // 进度
                normalLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                // The placeId extra reaches the downloader through themeInfo.state.
                themeInfo.state = placeId;

                // Progress and completion come back as broadcasts to the receiver, which switches
                // the layouts back when the download ends or fails.
                mThemeDownloader.startDownload(this, themeInfo);
            }

        }
    }

}
