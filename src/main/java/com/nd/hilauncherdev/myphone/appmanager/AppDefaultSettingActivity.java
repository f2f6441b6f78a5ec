/*
 * Shows the list of default-app settings with a tip view that appears when the list is empty.
 * onCreate builds the container, initializes AppDefaultManager and inflates the list with the tip
 * hidden. Every onResume reloads: a pool thread re-initializes the manager under the activity's
 * lock, then posts to the main thread to set a fresh AppDefaultLoader adapter and toggle the tip.
 * onDestroy sets destroyed and releases the manager under the same lock. As a result, no
 * initialization runs after release, and any work queued before then checks the flag and does
 * nothing.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.myphone.appmanager.adapter.AppDefaultLoader;
import com.nd.hilauncherdev.myphone.appmanager.AppDefaultManager;

/**
 * 默认应用设置
 * 
 */
public class AppDefaultSettingActivity extends Activity {

	private Context context;
	private MyphoneContainer container;
	ListView listView;
	private View tipDialog;
	AppDefaultLoader appLoader = null;
	AppDefaultManager appManager = null;
	/**
	 * Volatile because it is read on a pool thread and in posted runnables while onDestroy writes
	 * it on the main thread.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContainer();
		setContentView(container);

		// Relies on initContainer having already assigned context.
		AppDefaultManager.init(context);
		initContent();
		// 添加设置监听
		container.setOnHeaderClickListener(new OnHeaderClickListener() {
			public void onButtonClick(int buttonId) {
				switch (buttonId) {
				case OnHeaderClickListener.BUTTON_BACK:
					finish();
					break;
				}
			}
		});
		container.setRightButtonVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		reload();
	}

	/**
	 * 初始化外层框架
	 */
	private void initContainer() {
		context = this;
		container = new MyphoneContainer(context);
	}

	/**
	 * 初始化内容区域
	 */
	private void initContent() {
		View content = LayoutInflater.from(this).inflate(R.layout.mobo_myphone_default_setting_list, null);
		listView = (ListView) content.findViewById(R.id.recycle_set_listView);
		String tmpTip = getString(R.string.app_default_tip) + "\n" + getString(R.string.app_default_size_tip); // 多行显示
		// The tip combines two strings on separate lines and stays hidden until a load finds the
		// list empty.
		tipDialog = ViewFactory.createErrorViewWithText(context, content, 1, tmpTip);
		tipDialog.setVisibility(View.GONE);
		container.setupContent(getString(R.string.context_menu_default), content, 0);
	}

	/**
	 * 重新加载
	 */
	final void reload() {
		// Instances are created only on the first reload; later reloads reuse the manager, and
		// loadAppList replaces the loader anyway.
		if (appManager == null) {
			appManager = new AppDefaultManager(context);
		}
		if (appLoader == null) {
			appLoader = new AppDefaultLoader(this, handler);
		}
		loadAppList();
	}

	/**
	 * 启动线程获取应用列表
	 */
	private void loadAppList() {
		ThreadPools.executeCached(new Runnable() {
			public void run() {
				// Synchronizes on the same monitor as onDestroy, so initialization and release
				// never interleave.
				synchronized (AppDefaultSettingActivity.this) {
					if (destroyed)
						return;
					AppDefaultManager.init(context);
				}
				// The handler was created on the main thread, so this runnable touches the views
				// there; destroyed is checked again because onDestroy may have run in between.
				handler.post(new Runnable() {
					public void run() {
						if (destroyed)
							return;
						appLoader = new AppDefaultLoader(AppDefaultSettingActivity.this, handler);
						listView.setAdapter(appLoader);
						if (appLoader.getCount() == 0) {
							tipDialog.setVisibility(View.VISIBLE);
						} else {
							tipDialog.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * Message 1 re-checks the loader's count so the tip matches the list after loading ends.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 列表加载完成
				listView.invalidate();
				if (appLoader.getCount() == 0)
					tipDialog.setVisibility(View.VISIBLE);
				else
					tipDialog.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages and callbacks so none reach views of a destroyed activity. The manager is then
		// released.
		handler.removeCallbacksAndMessages(null);
		synchronized (this) {
			destroyed = true;
			AppDefaultManager.release(context);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with a slide to the right.
		this.overridePendingTransition(R.anim.mobo_slide_in_from_left, R.anim.mobo_slide_out_to_right);
	}
}
