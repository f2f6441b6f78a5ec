/*
 * Shows a full-screen detail page for one installed theme, named by the "themeId" intent extra,
 * and closes at once when that extra is empty. initViews looks the theme up through ThemeManager
 * and builds a list of preview images. Theme "0" gets a bundled drawable reference; any other
 * theme gets the existing files from getThemePreviewPaths. That list feeds a gallery with a scroll
 * indicator. The first preview is animated in on a ShadeThemePriview overlay, and its completion
 * callback reveals the gallery and the header and footer. The header's right button starts
 * deletion, the footer starts applying, and checkPending links an external uninstall request to
 * the check that onResume runs.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.TaskProgressDialog;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.helper.StatsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.ImageLoadCallback;
import com.nd.hilauncherdev.personalize.receiver.OnlineThemeOperateAssit;
import com.nd.hilauncherdev.personalize.theme.model.SceneTheme;
import com.nd.hilauncherdev.personalize.theme.importer.ThemeFileHelper;
import com.nd.hilauncherdev.personalize.view.Callback;
import com.nd.hilauncherdev.personalize.view.CustomGallery;
import com.nd.hilauncherdev.personalize.view.ShadeThemePriview;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Detail screen for one theme, with a preview gallery, a delete button and an apply action.
 */
public class LocalThemeDetailActivity extends BaseActivity {

	// 顶部标题栏
	NewHeaderView headerView;
	// 底部状态栏
	View footerView;

	/**
	 * Footer action whose end listener opens the apply dialog.
	 */
	private MaterialTextView statusText;
	
	//正在加载动画dialog
	private TaskProgressDialog loadingDialog;
	/**
	 * Handed to ThemeFileHelper.createConfirmDialog for the apply dialog.
	 */
	private Handler dialogHandler = new Handler();

	/**
	 * Indicator under the gallery, moved by whole gallery widths as the selection changes.
	 */
	WaterLightbar waterLightbar;
	// 预览图
	CustomGallery gallery;

	ThemeDetailImageAdapter galleryAdapter;

	Context context;

	// 当前所选择的设置
	int selectedIndex = 0;

	String themeId;
	/**
	 * Set in initViews from ThemeManager; the default theme "0" gets its names overwritten there.
	 */
	SceneTheme theme;
	// 判断checkThemeUninstalled是否要检查主题是否删除了
	private boolean checkPending = false;
	/**
	 * True only when more than one preview exists; showGallery uses it to decide whether the
	 * indicator appears.
	 */
	boolean hasPreviews = true;
	Set sortedSet = new TreeSet();

	/**
	 * Overlay that plays the opening preview animation before the gallery is shown.
	 */
	ShadeThemePriview priview;
	/**
	 * Screen height minus the status bar height; with previewWidth it sizes the overlay and its
	 * start rectangle.
	 */
	int previewHeight;
	int previewWidth;

	AsyncImageLoader drawableLoader;
	private int[] intList;
	
	/**
	 * Message 0 hides the header and footer together; showControls(true) schedules it, and both
	 * show and hide clear any pending one first.
	 */
	private Handler hideHandler = new Handler() {// 设置header和footer一起消失

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				hideControls();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.theme_detail_view);

		context = this;
		themeId = getIntent().getStringExtra("themeId");
		intList = getIntent().getIntArrayExtra("IntList");
		drawableLoader = new AsyncImageLoader();
		// Ending here keeps initViews from looking up a theme without an id.
		if (TextUtils.isEmpty(themeId)) {
			finish();
			return;
		}
		initViews();
		ActivityStack.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the system uninstall screen lands here, so a pending uninstall is checked
		// on every resume.
		checkThemeUninstalled();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a still-visible apply dialog keeps it from outliving the activity window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (galleryAdapter != null) {
			galleryAdapter.recycle();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish gives every exit path, including delete and uninstall, the same fade
		// transition.
		overridePendingTransition(R.anim.alpha_no_anim_out, R.anim.alpha_no_anim_in);
	}

	private void initViews() {
		theme = (SceneTheme) ThemeManager.getInstance().getTheme(themeId);

		// The default theme gets its localized and English names set before the title is chosen
		// from them.
		if ("0".equals(themeId)) {
			theme.setName(getResources().getString(R.string.original_theme));
			theme.setEnName("Default");
		}
		final String title = AppContextProvider.isChineseLocale() ? theme.getName() : theme.getEnglishName();

		headerView = (NewHeaderView) findViewById(R.id.header_tv);
		headerView.setTitle(title);
		headerView.setBackListener(new HeaderBackListener() {//返回键处理
			@Override
			public void onBack() {
				((Activity) context).finish();
			}
		});
		headerView.setRightButtonVisibility(View.VISIBLE);//显示右键按钮
		headerView.setRightButtonImage(R.drawable.bg_header_delete);//右键按钮为删除按钮

		footerView = findViewById(R.id.footer);
		statusText = (MaterialTextView) findViewById(R.id.statusText);
		statusText.setBackgroundColor(getResources()
				.getColor(R.color.theme_detail_buy));
		gallery = (CustomGallery) findViewById(R.id.gallery1);
		// Gallery, header and footer start hidden; they appear only after the preview animation
		// ends in showGallery.
		gallery.setVisibility(View.INVISIBLE);

		// 设置header和footer消失效果
		headerView.setVisibility(View.INVISIBLE);
		footerView.setVisibility(View.INVISIBLE);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Tapping an image toggles the controls; if only one of header or footer is
				// visible, both are shown.
				if (headerView.getVisibility() == View.VISIBLE
						&& footerView.getVisibility() == View.VISIBLE) {
					hideControls();
				} else {
					showControls(false);
				}
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView parent, View v,
					int position, long id) {
				// Positions outside the adapter range and repeats of the current index are
				// ignored. For position 2 with a gallery 720 px wide, the indicator moves to 1440.
				if (position >= 0
						&& position <= galleryAdapter.getCount() - 1
						&& selectedIndex != position) {
					selectedIndex = position;
					waterLightbar.moveTo(selectedIndex * gallery.getWidth());
				}
			}

			public void onNothingSelected(AdapterView arg0) {
			}
		});

		// 预览图片路径数组
		List<String> picList = new ArrayList<String>();
		// Holds the first listed path even if that file is missing; it is used to load the opening
		// preview.
		String firstPath = null;

		// 默认主题详情页面处理
		if ("0".equals(themeId)) {
			// 默认主题的特殊处理
			picList.add(context.getPackageName() + "@"
					+ R.drawable.file_default_theme);
			// 隐藏顶部右键按钮
			headerView.setRightButtonVisibility(View.INVISIBLE);

		} else {
			// 此主题已经应用过了
			if (ThemeLoadChecker.getInstance()
					.isApplied(themeId, 0)) {
				// 隐藏顶部右键按钮
				headerView.setRightButtonVisibility(View.INVISIBLE);
			}

			// 存放本地SD卡预览图片路径
			List<String> localPicList = getThemePreviewPaths();
			if (localPicList != null && !localPicList.isEmpty()) {
				firstPath = localPicList.get(0);
				for (int i = 0; i < localPicList.size(); i++) {
					String localPic = localPicList.get(i);
					// Missing files are dropped from the gallery. Three listed paths with one
					// absent give two gallery items.
					if ((new File(localPic)).exists()) {
						picList.add(localPic);
					}
				}
			}
		}

		galleryAdapter = new ThemeDetailImageAdapter(this, context, gallery,
				picList);
		gallery.setAdapter(galleryAdapter);

		waterLightbar = (WaterLightbar) findViewById(R.id.waterLightbar);
		waterLightbar.setVisibility(View.INVISIBLE);

		// 横向滚动指示标
		if (picList != null && picList.size() == 0) {
			finish();
		}

		if (picList != null) {
			// Indicator setup is posted and then waits for a pre-draw pass, so the gallery has its
			// real width by then. The listener removes itself so it runs once, and returning false
			// skips that one frame.
			if (picList.size() > 1) {
				final int size = picList.size();
				gallery.post(new Runnable() {
					public void run() {
						hasPreviews = true;
						// 设置预览图起始位置
						gallery.setSelection(0);
						gallery.getViewTreeObserver().addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {

									public boolean onPreDraw() {
										gallery.getViewTreeObserver()
												.removeOnPreDrawListener(this);

										waterLightbar.bindView(gallery, 0);
										waterLightbar.setCount(size);
										waterLightbar.moveTo(0);
										return false;
									}

								});
					}
				});
			} else {
				// A single image shows no indicator.
				hasPreviews = false;
			}
		}
		headerView.setOnRightButtonClick(new OnActionListener() {
			public void onAction() {
				showDeleteDialog();
			}
		});
		statusText.setEndListener(new OnActionListener() {

			public void onAction() {
				showThemeDialog();
			}
		});

		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		priview = new ShadeThemePriview(context);
		content.addView(priview);
		priview.setScaleType(ImageView.ScaleType.FIT_XY);
		priview.setVisibility(View.INVISIBLE);

		// 屏幕大小
		int parentHeight = StatusBarUtils.getStatusBarHeight(this);
		// For example, a 1920 px screen with a 75 px status bar gives a preview height of 1845.
		previewHeight = DisplayUtils.getScreenHeight(context) - parentHeight;
		previewWidth = DisplayUtils.getScreenWidth(context);

		// 初始化显示预览widget
		if ("0".equals(themeId)) {
			// The bundled default image is shown at once without the async loader.
			showPreview(getResources()
					.getDrawable(R.drawable.file_default_theme));
		} else {
			// 加载第一个预览图
			Drawable firstPreview = drawableLoader.load(firstPath,
					new ImageLoadCallback() {
						public void onImageLoaded(Drawable drawable, String url) {
							showPreview(drawable);
						}
					});
			// A non-null return is shown immediately. The callback also calls showPreview whenever
			// the loader invokes it.
			if (firstPreview != null) {
				showPreview(firstPreview);
			}
		}
	}

	/**
	 * Sizes the overlay to the full preview area and starts its animation toward the centre. The
	 * completion callback hands over to showGallery.
	 */
	private void showPreview(Drawable firstPreview) {
		int[] location = new int[2];
		((View) gallery.getParent()).getLocationOnScreen(location);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) priview.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		lp.width = previewWidth;
		lp.height = previewHeight;
		priview.setLayoutParams(lp);

		priview.setPreview(firstPreview, previewHeight);

		// A zero-height strip on the bottom edge. With 1080 by 1845 it is Rect(0, 1845, 1080,
		// 1845).
		Rect startRect = new Rect(0, previewHeight, previewWidth, previewHeight);
		priview.start(startRect, previewWidth / 2, previewHeight / 2, new Callback() {
			public void run() {
				showGallery();
			}
		});
		priview.setVisibility(View.VISIBLE);
	}

	/**
	 * After a 100 ms delay, shows the gallery and frees the overlay. It then shows the controls
	 * without auto-hide and the indicator only when there are several previews.
	 */
	final void showGallery() {
		gallery.postDelayed(new Runnable() {
			public void run() {
				gallery.setVisibility(View.VISIBLE);

				priview.release();
				priview.setVisibility(View.INVISIBLE);
				showControls(false);
				if (hasPreviews) {
					waterLightbar.setVisibility(View.VISIBLE);
				}
			}
		}, 100);
	}

	final void hideControls() {
		// Cancels a scheduled auto-hide so it cannot fire again after this explicit hide.
		hideHandler.removeMessages(0);
		headerView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.hide_header));
		headerView.setVisibility(View.INVISIBLE);
		footerView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.hide_footer));
		footerView.setVisibility(View.INVISIBLE);
	}

	private void showControls(boolean autoHide) {
		hideHandler.removeMessages(0);
		headerView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.show_header));
		headerView.setVisibility(View.VISIBLE);
		footerView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.show_footer));
		footerView.setVisibility(View.VISIBLE);

		// Only a true argument schedules the hide after 2000 ms; every call shown here passes
		// false.
		if (autoHide)
			hideHandler.sendEmptyMessageDelayed(0, 2000);
	}

	final void showThemeDialog() {
		// The dialog is kept in loadingDialog so onDestroy can dismiss it.
		loadingDialog = ThemeFileHelper
				.createConfirmDialog(context, dialogHandler, true, theme.getId(), true, true);
		StatsReporter.incrementLaunchCount(context);
	}

	/**
	 * On confirmation, broadcasts the theme id on a delete action, then chooses the removal path
	 * by theme type. Any exception while building or showing the dialog is caught and dropped.
	 */
	final void showDeleteDialog() {
		try {
			CommonDialog dialog = CommonDialog.createFromText(context,
					context.getString(R.string.confirm),
					context.getString(R.string.theme_delete_confirm),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("themeId", theme.getId());
							intent.setAction("com.baidu.mobolauncher.theme.del.fromThemeDetailActivity");
							sendBroadcast(intent);

							// 获取当前的主题类型
							int currentThemeType = theme.getThemeType();

							// Type 0 themes are removed inside the launcher after a second
							// confirmation, which deletes the record, reports the deletion and
							// closes the page.
							if (currentThemeType == 0) {
								new LoadingDialog2(context,
										context.getResources().getString(
												R.string.confirm),
										context.getResources().getString(
												R.string.theme_delete_confirm2),
										new View.OnClickListener() {
											public void onClick(View v) {
												ThemeManager.getInstance().deleteTheme(context,
														theme.getId());
												OnlineThemeOperateAssit
														.sendDeleteDownlog(theme.getId());
												finish();
											}
										});
							} else if (currentThemeType == 2) {
								// Other types are removed as packages through the system uninstall
								// screen, using the theme id as the package name. checkPending
								// makes the next onResume verify the result.
								checkPending = true;

								// 定义数据的Uri
								Uri currentThemeIdUri = Uri.fromParts("package",
										theme.getId(), null);
								// 定义Intent
								Intent intent2 = new Intent(
										Intent.ACTION_DELETE, currentThemeIdUri);
								// 设置Intent进程
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 启动Intent
								context.startActivity(intent2);

							} else {
								checkPending = true;
								// 定义数据的Uri
								Uri currentThemeIdUri = Uri.fromParts("package",
										theme.getId(), null);
								// 定义Intent
								Intent intent2 = new Intent(
										Intent.ACTION_DELETE, currentThemeIdUri);
								// 设置Intent进程
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 启动Intent
								context.startActivity(intent2);
							}
						}
					}, null);
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Runs only after an uninstall request. If the package is gone, the theme record is deleted,
	 * the removal is broadcast and the page closes. If the user cancelled, the package still
	 * resolves and nothing changes.
	 */
	public void checkThemeUninstalled() {
		if (checkPending) {
			try {
				// Throws NameNotFoundException when no installed package has this name, which is
				// how removal is detected.
				context.createPackageContext(theme.getId(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				ThemeManager.getInstance().deleteTheme(context, theme.getId());
				OnlineThemeOperateAssit.sendDeleteDownlog(theme.getId());
				context.sendBroadcast(new Intent(
						ThemeConstants.ACTION_THEME_REMOVED));
				finish();
			}
			// Cleared on both outcomes, so each uninstall request is checked only once.
			checkPending = false;
		}
	}

	/*
	 * 取得当前选中主题的预览图片
	 */
	public List getThemePreviewPaths() {

		// Puts the original preview first when the theme has one, followed by the previews from
		// its info table; the default theme id "0" gets an empty list.
		List previewPaths = new ArrayList();

		String[][] imgInfo = null;

		if (!"0".endsWith(themeId)) {

			// 判断是否有原始预览图
			if (theme.hasOriginalPreview()) {
				// 添加主题原始预览图
				previewPaths.add(ThemeConstants.getPreviewPath(themeId, theme
						.getThemeType()));
			}

			imgInfo = theme.getPreviewInfo();

			if (imgInfo != null) {
				for (int i = 0; i < imgInfo.length; i++) {
					// The second column of each info row is the path; null or empty entries are
					// skipped.
					String previewUrl = imgInfo[i][1];
					if (previewUrl != null && previewUrl.length() > 0) {
						previewPaths.add(previewUrl);
					}
				}
			}

		}
		return previewPaths;
	}

}
