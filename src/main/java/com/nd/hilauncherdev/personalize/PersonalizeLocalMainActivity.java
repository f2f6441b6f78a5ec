/*
 * Hosts the local personalization screen. onCreate starts a background task that prepares local
 * themes, builds a PersonalizeLocalTabLazyView that opens on the wallpaper tab when the
 * isWallpaper extra is true, and registers with ActivityStack. Opening the options menu shows a
 * file selector for theme packs under external storage, and picking a file builds an extraction
 * loading dialog. The tab view owns edit mode: the back key leaves it before the screen closes,
 * and onDestroy releases the view and dismisses the extraction dialog. A result with request code
 * 13 opens CropImageActivity on the chosen image.
 */
package com.nd.hilauncherdev.personalize;

import com.bd.android.mobolauncher.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.crop.CropResult;
import com.nd.hilauncherdev.kitset.crop.CropResultHelper;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectorCallback;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectorDialog;
import com.nd.hilauncherdev.kitset.util.ThreadUtils;

import java.io.FileFilter;

public class PersonalizeLocalMainActivity extends BaseActivity implements
		FileSelectorCallback {

	// activity视图

	private FrameLayout contentLayout;

	private PersonalizeLocalTabLazyView tabView;

	// 对话框
	private FileSelectorDialog fileSelectorDialog;

	/**
	 * Passed to the file selector dialog to limit what the user can pick.
	 */
	private FileFilter themeFileFilter = new ThemeFileFilter(this);

	private LoadingDialog2 extractDialog;

	Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityHelper.init(this);
		setContentView(R.layout.mycleaner_rubbish_data_view);

		contentLayout = (FrameLayout) findViewById(R.string.theme_shop_detail_author_text);

		// 新建线程初始化本地主题
		ThreadUtils.runInBackground(new LocalThemeInitTask(this));

		boolean startOnWallpaper = getIntent().getBooleanExtra("isWallpaper",
				false);

		tabView = new PersonalizeLocalTabLazyView(this, startOnWallpaper);
		// Whatever the container held is replaced by the tab view.
		contentLayout.removeAllViews();
		contentLayout.addView(tabView);

		// 功能点统计
		HiAnalytics.submitEvent(PersonalizeLocalMainActivity.this,
				AnalyticsConstant.PERSONALIZE_MODE_ACTION, "3");

		ActivityStack.getInstance().register(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so a dialog still showing isn't left attached to a destroyed activity.
		if (extractDialog != null && extractDialog.isShowing())
			extractDialog.dismiss();
		if(tabView != null){
			tabView.release();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode the back key only leaves edit mode and is consumed; otherwise default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && tabView.isSelectionMode()) {
			tabView.exitEditMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The menu key shows the file selector instead of a menu; Activity creates dialog 0 once
		// through onCreateDialog and reuses it on later calls.
		this.showDialog(0);
		return true;
	}

	@Override
	public Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case 0:
			fileSelectorDialog = new FileSelectorDialog(this,
					"select apt theme", Environment
							.getExternalStorageDirectory().toString(),
					themeFileFilter);
			dialog = fileSelectorDialog;
			break;
		default:
			// Other ids go to the two-argument overload with a null bundle.
			dialog = super.onCreateDialog(dialogId, null);
			break;
		}
		return dialog;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the custom exit animation replaces the default transition.
		overridePendingTransition(R.anim.activity_anim_out, R.anim.activity_finish_anim_in);
	}

	@Override
	public Object onFileSelected(View v, Object selection) {

		Context ctx = v.getContext();
		Context appContext = getApplicationContext();
		// Kept in a field so onDestroy can dismiss it; the extraction itself is ExtractThemeTask,
		// which receives the selection and the application context.
		extractDialog = new LoadingDialog2(ctx, "Extract theme pack",
				"Extracting theme pack...", new ExtractThemeTask(this,
						selection, appContext));
		return null;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if (requestCode == 13) {
			CropResult result = CropResultHelper.parseResult(PersonalizeLocalMainActivity.this,
					requestCode, resultCode, imageReturnedIntent, false);
			// A null result means nothing usable came back, and nothing is launched.
			if (result != null) {
				Intent intent = new Intent();
				intent.setClass(PersonalizeLocalMainActivity.this,
						CropImageActivity.class);
				intent.putExtra("image_path", result.imagePath);
				intent.putExtra("pick_pic_from_album", true);
				intent.putExtra("enter_editMode", true);
				intent.putExtra("is_kill_process", false);
				startActivity(intent);
			}
		}
	}

}
