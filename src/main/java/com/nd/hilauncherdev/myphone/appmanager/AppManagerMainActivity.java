/*
 * Main app-manager screen showing phone storage use and the space taken by installed apps.
 * onCreate inflates the layout and wires the views, and each onResume starts two independent pool
 * tasks. One task reads the data partition size and the other reads the total app size plus a
 * percentage. Each task posts its result through sendMessage to the handler on the main thread, so
 * either result can arrive first. Message 0 fills the storage view and circle bar, and message 1
 * fills the used-space text and arc bar. The storage entry opens the system storage settings, and
 * the app section opens the sort screen.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.myphone.appmanager.adapter.AppGridAdapter;
import com.nd.hilauncherdev.myphone.appmanager.AppSizeFormatter;
import com.nd.hilauncherdev.myphone.appmanager.view.AppManagerArcProgressBar;
import com.nd.hilauncherdev.myphone.appmanager.view.AppManagerCircleProgressBar;
import com.nd.hilauncherdev.myphone.appmanager.view.AppManagerPhoneStorageView;
import com.nd.hilauncherdev.myphone.view.MyphonePluginHeaderView;

/**
 * 手机应用管理器主界面
 * 
 */
public class AppManagerMainActivity extends Activity {
    /**
     * Set in onCreate before initViews, so listeners and the handler can use it.
     */
    Context context;

    private MyphonePluginHeaderView headerView;
    private GridView appGrid;
    private ScrollView scrollView;
    View storageEntry;

    AppManagerPhoneStorageView storageView;
    AppManagerCircleProgressBar circleBar;
    TextView usedText;
    AppManagerArcProgressBar arcBar;

    /**
     * Created on the main thread during construction, so messages sent from pool threads are
     * handled where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                // 总存储
                LauncherEditItems totalInfo = (LauncherEditItems) msg.obj;
                storageView.setStorageInfo(totalInfo);
                // Progress is used over total, computed as total minus free; for example, total
                // 16000 and free 4000 give 12000 of 16000.
                circleBar.setProgress(totalInfo.totalSize - totalInfo.freeSize, totalInfo.totalSize, true);
                break;
            case 1:
                // 已安装应用
                LauncherEditItems usedInfo = (LauncherEditItems) msg.obj;
                // The formatted size of the installed apps fills the placeholder of the used-space
                // string.
                usedText.setText(String.format(context.getString(R.string.myphone_appmanager_used), AppSizeFormatter
                        .format(context, usedInfo)));
                // arg1 carries the percentage read when the message was sent.
                arcBar.setProgress(msg.arg1);
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobo_myphone_appmanager_main);
        context = this;

        initViews();
        headerView.setOnHeaderClickListener(new OnHeaderClickListener() {
            @Override
            public void onButtonClick(int buttonId) {
                switch (buttonId) {
                case OnHeaderClickListener.BUTTON_BACK:
                    finish();
                    break;
                }
            }

        });
        Log.i("cxydebug", "应用管家进入打点");
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
        scrollView.scrollTo(0, 20);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        headerView = (MyphonePluginHeaderView) findViewById(R.id.headerView);
        headerView.setBackgroundResource(R.color.transparent);
        headerView.setTitleColor(R.color.white);
        headerView.setBackButtonResource(R.drawable.mobo_common_back_btn_selector);

        storageEntry = findViewById(R.id.storage_entry);
        storageEntry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The system storage-settings action may have no matching activity; the resulting
                // exception is caught and a toast shown instead.
                try {
                    Intent intent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getText(R.string.mobo_appmanager_settings_no_found), Toast.LENGTH_LONG).show();
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.appmanager_section).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppManagerSortActivity.class);
                startActivity(intent);
            }
        });

        storageView = (AppManagerPhoneStorageView) findViewById(R.id.phone_storage_view);
        // Text sizes are converted from dip to pixels so they scale with screen density.
        storageView.setPrimarySize(DisplayUtils.dipToPx(context, 24.0F));
        storageView.setSecondarySize(DisplayUtils.dipToPx(context, 14.0F));
        storageView.setTertiarySize(DisplayUtils.dipToPx(context, 14.0F));
        circleBar = (AppManagerCircleProgressBar) findViewById(R.id.circle_progress_bar);
        circleBar.setStrokeWidth(DisplayUtils.dipToPx(context, 26.0F));
        usedText = (TextView) findViewById(R.id.used_text);
        arcBar = (AppManagerArcProgressBar) findViewById(R.id.arc_progress_bar);

        headerView.setTitle(getString(R.string.myphone_appmanager_title));

        appGrid = (GridView) findViewById(R.id.appGrid);
        appGrid.setAdapter(new AppGridAdapter(this));
    }

    /**
     * Any exception in either task is swallowed, leaving that part of the screen unchanged.
     */
    private void refreshData() {
        ThreadPools.executeCached(new Runnable() {

            @Override
            public void run() {
            	try {
					LauncherEditItems totalMemory = AppManagerStatusProvider.getDataSize();
					sendMessage(0, totalMemory, 0);
				} catch (Exception e) {
				}
            }
        });
        ThreadPools.executeCached(new Runnable() {

            @Override
            public void run() {
            	try {
					LauncherEditItems usedMemory = AppManagerStatusProvider.getTotalAppsSize();
					// secondPercentage is a static field read only after getTotalAppsSize returns.
					sendMessage(1, usedMemory, AppManagerStatusProvider.secondPercentage);
				} catch (Exception e) {
				}
            }
        });
    }

    /**
     * Packs what, obj and arg1 into one message; Handler.sendMessage may be called from any
     * thread.
     */
    final void sendMessage(int what, Object obj, int arg1) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

	@Override
	public void finish() {
		super.finish();
        this.overridePendingTransition(R.anim.mobo_slide_in_from_left, R.anim.mobo_slide_out_to_right);
	}

}
