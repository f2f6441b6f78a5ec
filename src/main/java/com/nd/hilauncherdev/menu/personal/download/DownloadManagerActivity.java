/*
 * Shows the app's download tasks in one of two list views: a main list of all tasks and a tab list
 * filtered to one download category. On each resume it asks DownloadTaskManager for its tasks,
 * copies and orders them on a background thread under the activity's monitor, then posts the list
 * refresh back to the main thread. A title-bar popup switches between the "all", apps and themes
 * lists. A menu-button action puts the visible list into edit mode, where items can be selected
 * and deleted after confirmation. Package add/remove broadcasts go to a DownloadReceiver, and an
 * add-new broadcast flags the lists for an animated refresh.
 */
package com.nd.hilauncherdev.menu.personal.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadResultCallback;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DownloadManagerActivity extends BaseActivity implements OnClickListener {

	/**
	 * Raw list of BaseDownloadInfo copies built by loadDownloads; most reads and writes happen
	 * while holding the activity's monitor because a background thread rebuilds and prunes it.
	 */
	ArrayList downloadInfos;

	DownloadTaskManager downloadManager;
	private BroadcastReceiver packageReceiver;

	private DownloadCommonView mainView;
	private DownloadCommonView tabView;
	/**
	 * Whichever of mainView or tabView is on screen; edit-mode, selection and back-key handling
	 * all act on this view.
	 */
	private DownloadCommonView currentView;

	/**
	 * Set by the add-new broadcast, used as the animation flag for the next list refresh, and
	 * cleared after that refresh and on pause.
	 */
	boolean needRefresh = false;

	PopupWindow menuPopup;
	RelativeLayout titleLayout;
	MaterialTextView titleText;
	private MaterialImageView backButton;
	private MaterialImageView menuButton;
	LinearLayout menuLayout;
	Context context;
	private TextView countText;
	MaterialImageView expandButton;
	private int screenWidth;

	private View menuItemAll;
	private View menuItemApk;
	private View menuItemTheme;
	private int listPaddingPx = 0;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_manager);
		context = this;
		screenWidth = DisplayUtils.getScreenWidth(context);
		listPaddingPx = DisplayUtils.dipToPx(this, 50);

		ActivityHelper.setupActivity(this);
		downloadManager = DownloadTaskManager.getInstance();
		registerReceivers();
		initViews();
		// Runs after initViews because handleIntent assigns mainView and may call showTab, both of
		// which need the views to exist.
		handleIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent starts over from the main list, so any open tab list is closed before the
		// intent is read.
		if (tabView.getVisibility() == View.VISIBLE) {
			tabView.dismissView(false);
		}
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			openFrom = intent.getStringExtra("open_from");
			actionType = intent.getIntExtra("MYACTION", -1);
			currentView = mainView;
			// isForeground is false until the first onResume and again after onStop, so a
			// SHOW_TYPE extra only opens a tab on a fresh launch or when the activity comes back
			// from the background.
			if (!isForeground) {
				DownloadFileType fType = DownloadFileType.fromId(intent.getIntExtra("SHOW_TYPE", -1));
				DownloadTab tab = findTabByType(fType);
				// findTabByType may return null or a non-APK tab; only the apps tab is opened
				// directly, and every other type leaves the main list showing.
				if (tab == DownloadTab.TAB_APK) {
					showTab(tab);
					tabView.requestFinish();
					currentView = tabView;
				}
			}
		}
	}

	boolean isForeground = false;
	private String openFrom = null;
	protected int actionType = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// If a new download was announced while the activity was away and a tab list is open, the
		// tab is closed so the refreshed main list is what the user sees.
		if (needRefresh && tabView.getVisibility() == View.VISIBLE) {
			tabView.dismissView(false);
		}
		// Posting defers the request until onResume has returned, and each resume fetches a fresh
		// task list.
		handler.post(new Runnable() {
			@Override
			public void run() {
				requestDownloadList();
			}
		});
		isForeground = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		needRefresh = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		if (addReceiver != null) {
			unregisterReceiver(addReceiver);
			addReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup menu first, then leaves edit mode, and only otherwise falls
		// through to the default handling that finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && currentView.isEditMode()) {
			collapseView();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * @param type the group type
	 * @return the tab the <code>type</code> belongs to
	 */
	public static DownloadTab findTabByType(DownloadFileType type) {
		// Tabs are checked in declaration order, so the first tab listing the type wins; tabs with
		// null fileTypes are skipped, and null is returned when no tab matches.
		for (DownloadTab tab : DownloadTab.values()) {
			DownloadFileType[] tpDownloadFileTypes = tab.fileTypes;
			if (tpDownloadFileTypes != null) {
				for (int i = 0; i < tpDownloadFileTypes.length; i++) {
					if (tpDownloadFileTypes[i] == type)
						return tab;
				}
			}
		}
		return null;
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setBackgroundColor(Color.WHITE);
		titleText = (MaterialTextView) findViewById(R.id.title_text);
		backButton = (MaterialImageView) findViewById(R.id.title_back);
		backButton.setAnimationListener(new HeaderBackListener() {
			@Override
			public void onFinish() {
				finish();
			}
		});

		menuButton = (MaterialImageView) findViewById(R.id.titletab);
		menuButton.setAnimationListener(new HeaderBackListener() {
			@Override
			public void onFinish() {
				toggleMenu();
			}
		});
		// The title text only opens the category popup when the channel type is not 1; for channel
		// type 1 the title is plain and has no drop-down background.
		if (ChannelLoader.channelType != 1) {
			titleText.setBackgroundResource(R.drawable.title_tab_bg);
			titleText.setEndListener(new OnActionListener() {
				@Override
				public void onAction() {
					int[] location = new int[2];
					titleText.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					// The popup drops below the title, shifted 10 dp to the left.
					menuPopup.showAsDropDown(titleText, -DisplayUtils.dipToPx(context, 10), 0);
				}
			});
		}
		menuLayout = (LinearLayout) findViewById(R.id.menubar);
		menuLayout.setVisibility(View.GONE);
		menuLayout.setBackgroundColor(Color.WHITE);
		countText = (TextView) findViewById(R.id.count_text);
		expandButton = (MaterialImageView) findViewById(R.id.expent_menu_bar_button);
		expandButton.setAnimationListener(new HeaderBackListener() {
			@Override
			public void onFinish() {
				// Each tap flips the select-all state, and updateArrow then selects or deselects
				// every item to match it.
				expanded = !expanded;
				updateArrow();
			}
		});

		MaterialImageView deleteButton = (MaterialImageView) findViewById(R.id.delete_menubar_button);
		deleteButton.setAnimationListener(new HeaderBackListener() {
			@Override
			public void onFinish() {
				confirmDeleteSelected();
			}
		});

		mainView = (DownloadCommonView) findViewById(R.id.main_view);
		tabView = (DownloadCommonView) findViewById(R.id.tab_view);
		View menupanel = LayoutInflater.from(this).inflate(R.layout.download_manager_menu, null);
		// Measuring with unspecified specs before building the PopupWindow gives the panel a size
		// for WRAP_CONTENT.
		menupanel.measure(0, 0);
		menuPopup = new PopupWindow(menupanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setAnimationStyle(R.style.PopupAnimation);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_window));
		menuPopup.setOutsideTouchable(true);
		menuItemAll = (TextView) menupanel.findViewById(R.id.download_manager_menu_all);
		menuItemAll.setOnClickListener(this);
		menuItemApk = (TextView) menupanel.findViewById(R.id.download_manager_menu_apps);
		menuItemApk.setOnClickListener(this);
		menuItemTheme = (TextView) menupanel.findViewById(R.id.download_manager_menu_theme);
		menuItemTheme.setOnClickListener(this);

	}

	boolean expanded = false;

	/**
	 * Enters edit mode on the current list, resets the selection counter to 0, and applies the
	 * current expanded flag to the selection before sliding the title bar away.
	 */
	public void toggleMenu() {
		currentView.enterEditMode();
		updateCount(0);
		updateArrow();
		animateOut();
	}

	public void collapseView() {
		mainView.exitEditMode();
		if (tabView.getVisibility() == View.VISIBLE) {
			tabView.exitEditMode();
		}
		animateIn();
	}

	public void updateCount(int count) {
		String unitString = context.getResources().getString(R.string.sethome_unit);
		// The count is formatted as a string into the unit resource, so the resource's placeholder
		// receives text, not a number.
		String countString = String.format(unitString, count + "");
		countText.setText(countString);
	}

	/**
	 * Changes the selection of the current list as well as the icon: expanded selects every item,
	 * collapsed clears the selection.
	 */
	final void updateArrow() {
		if (expanded) {
			currentView.selectAll();
			expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_bar_btn_collapse));
		} else {
			currentView.deselectAll();
			expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_bar_btn_expend));
		}
	}

	/**
	 * Updates the flag and icon without touching the selection, so callers can bring the button
	 * back in line with a selection that changed elsewhere.
	 */
	public void setExpanded(boolean expanded) {
		if (expanded) {
			this.expanded = true;
			expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_bar_btn_collapse));
		} else {
			this.expanded = false;
			expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_bar_btn_expend));
		}
	}

	private void animateOut() {
		// Slides the menu button left by one eighth of the screen width (135 px on a 1080 px
		// screen) while it fades to 10% opacity over 500 ms.
		TranslateAnimation animationOut = new TranslateAnimation(0, -screenWidth / 8, 0, 0);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animationOut);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The title bar is swapped for the edit menu bar only once the slide ends, so the
				// slide plays out before the title bar disappears.
				titleLayout.setVisibility(View.GONE);
				menuLayout.setVisibility(View.VISIBLE);

				RotateAnimation animationOut = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animationOut.setDuration(350);
				expandButton.startAnimation(animationOut);
			}
		});
		animationSet.setDuration(500);
		menuButton.startAnimation(animationSet);
	}

	private void animateIn() {
		// Reverse of animateOut, except that the bars are swapped at once instead of waiting for
		// the animation to end.
		TranslateAnimation animationIn = new TranslateAnimation(-screenWidth / 8, 0, 0, 0);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animationIn);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(500);
		menuButton.startAnimation(animationSet);
		titleLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		RotateAnimation animation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		backButton.startAnimation(animation);
	}

	@Override
	public void onClick(View arg0) {
		// Each menu item leaves edit mode first, so selections made in one list do not carry over
		// to the next list shown.
		if (arg0 == menuItemApk) {
			if (currentView.isEditMode())
				collapseView();
			titleText.setText(R.string.dmgr_t_App);
			showTab(DownloadTab.TAB_APK);
			dismissMenu();
		} else if (arg0 == menuItemTheme) {
			if (currentView.isEditMode())
				collapseView();
			titleText.setText(R.string.theme_setting_name);
			showTab(DownloadTab.TAB_THEME);
			dismissMenu();
		} else if (arg0 == menuItemAll) {
			if (currentView.isEditMode())
				collapseView();
			titleText.setText(R.string.local_all_name);
			// The tab list is only hidden here, so refreshViews and refreshLists skip it until
			// showTab makes it visible again.
			tabView.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
			currentView = mainView;
			dismissMenu();
		}

	}

	/**
	 * Counts the selected items and only asks for confirmation when there is at least one; an
	 * empty list or no selection does nothing.
	 */
	void confirmDeleteSelected() {
		if (downloadInfos == null || downloadInfos.size() <= 0)
			return;
		int count = 0;

		for (Object o : downloadInfos) {
			BaseDownloadInfo bi = (BaseDownloadInfo) o;
			if (bi.selected)
				count++;
		}

		if (count > 0) {
			// The dialog message puts the selected count into the delete text; only the confirm
			// button goes on to delete the tasks.
			CommonDialog.createFromText(this, getString(R.string.fav_delete_confirm),
					String.format(getString(R.string.dmgr_btn_delete_txt), String.valueOf(count)),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							deleteSelectedTasks();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Removal runs on a pooled thread while holding the activity's monitor, so it cannot
	 * interleave with loadDownloads or refreshLists. Each selected item leaves both the task
	 * manager and the local list, and the UI update is posted back to the main thread.
	 */
	final void deleteSelectedTasks() {
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
				synchronized (DownloadManagerActivity.this) {
					if (downloadInfos == null || downloadInfos.size() <= 0)
						return;
					Iterator iter = downloadInfos.iterator();
					while (iter.hasNext()) {
						BaseDownloadInfo d = (BaseDownloadInfo) iter.next();
						if (d.selected) {
							downloadManager.removeTask(d.getIdentification(), null);
							// Going through the iterator allows items to be removed while the list
							// is being walked.
							iter.remove();
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshLists(false);
							collapseView();
						}
					});
				}
			}
		});
	}

	/**
	 * A null tab, such as a type no tab lists, leaves the views unchanged.
	 */
	void showTab(DownloadTab tab) {
		if (tab == null) {
			return;
		}
		tabView.bringToFront();
		tabView.setVisibility(View.VISIBLE);
		// The tab list gets a fresh filtered copy of the current downloads, and a null list when
		// there is nothing to show.
		tabView.setData(tab, filterByTab(tab), true);
		mainView.setVisibility(View.GONE);
		currentView = tabView;
	}

	void showMainList() {
		mainView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null when there are no downloads or the tab lists no file types; otherwise keeps the
	 * items whose integer file type equals the id of one of the tab's types.
	 */
	private ArrayList filterByTab(DownloadTab tab) {
		if (downloadInfos == null || downloadInfos.size() <= 0)
			return null;
		if (tab.fileTypes == null || tab.fileTypes.length <= 0)
			return null;
		ArrayList filterLists = new ArrayList();
		for (Object o : downloadInfos) {
			BaseDownloadInfo bi = (BaseDownloadInfo) o;
			for (int j = 0; j < tab.fileTypes.length; j++) {
				if (bi.getFileType() == tab.fileTypes[j].getId())
					filterLists.add(bi);
			}
		}
		return filterLists;
	}

	private void dismissMenu() {
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	/**
	 * Turns the integer state code into a state object from the info's own getters; codes with no
	 * case keep their current state.
	 */
	protected void handleTask(final BaseDownloadInfo info) {
		int infoS = info.getState();
		switch (infoS) {
		case 0:
			info.setState(info.getWaitingState());
			break;
		case 1:
			info.setState(info.getDownloadingState());
			break;
		case 3:
			info.setState(info.getDownloadedState());
			break;
		case 4:
			info.setState(info.getPausedState());
			break;
		case 5:
			info.setState(info.getUninstalledState());
			break;
		default:
			break;
		}

		// For APK downloads with these codes, asks the manager whether the local file has been
		// deleted. The state changes later, from the callback, not before this method returns.
		switch (infoS) {
		case 2:
		case 3:
		case 5:
		case 6:
		case 10000:
			if (info.getFileType() == DownloadFileType.FILE_APK.getId()) {
				final String localFilePath = info.getFilePath(this);
				final int versionCode = info.getVersionCode(this);
				downloadManager.checkFileDeleted(localFilePath, new DownloadResultCallback() {
					@Override
					public void onResult(Object result) {
						// Any answer other than a Boolean is ignored, and so is false when the
						// checker finds the package installed.
						if (result == null || !(result instanceof Boolean))
							return;
						if ((Boolean) result) {
							info.setState(info.getFileDeletedState());// 考虑本地的删除
						} else if (AppInstallChecker.isNotInstalled(DownloadManagerActivity.this, localFilePath,
								versionCode)) {
							info.setState(info.getUninstalledState());// 未安装的事实
						}
					}
				});
			}
			break;
		default:
			break;

		}
	}

	private void registerReceivers() {
		packageReceiver = new DownloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so the filter needs this
		// scheme or it receives nothing.
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);

		// addReceiver is set by its field initializer, which runs before onCreate, so the add-new
		// filter is registered here.
		if (addReceiver != null) {
			IntentFilter filter = new IntentFilter("com.nd.android.pandahome2.downloadmanager.ADD_NEW");
			registerReceiver(addReceiver, filter);
		}

	}

	private BroadcastReceiver addReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			needRefresh = true;
		}
	};

	/**
	 * Rebuilds downloadInfos from the manager's task map, skipping null entries and files of the
	 * none and wallpaper types. Each kept entry is copied into a new BaseDownloadInfo. Entries
	 * with state 0 go to the front; any other entry goes before the first entry that is not in
	 * state 0 and has a download time no later than its own, or to the end if there is none.
	 */
	private void loadDownloads(Map tasks) {
		if (tasks == null) {
			return;
		}
		synchronized (DownloadManagerActivity.this) {
			if (downloadInfos != null)
				downloadInfos.clear();
			downloadInfos = new ArrayList();
			Set<Entry> set = tasks.entrySet();
			Iterator<Entry> iterator = set.iterator();

			while (iterator.hasNext()) {
				BaseDownloadInfo d = (BaseDownloadInfo) iterator.next().getValue();
				if (d == null || d.getFileType() == DownloadFileType.FILE_NONE.getId()
						|| d.getFileType() == DownloadFileType.FILE_WALLPAPER.getId())
					continue;
				BaseDownloadInfo mi = new BaseDownloadInfo(d, AppContextProvider.getAppContext());
				// The first entry is added as-is whatever its state. Example with existing
				// [A(state 1, time 5)]: B(state 1, time 7) goes to index 0 because 7 >= 5, and
				// C(state 1, time 3) is appended.
				if (downloadInfos.size() <= 0) {
					downloadInfos.add(mi);
				} else {
					if (mi.getState() == 0) {
						// State-0 entries are pushed to index 0 one after another, so they end up
						// at the front in the reverse of their map order.
						downloadInfos.add(0, mi);
						continue;
					}
					int pos = -1;
					for (int i = 0; i < downloadInfos.size(); i++) {
						if (mi.getDownloadTime() >= ((BaseDownloadInfo) downloadInfos.get(i)).getDownloadTime()
								&& ((BaseDownloadInfo) downloadInfos.get(i)).getState() != 0) {
							pos = i;
							break;
						}
					}
					if (pos == -1)
						downloadInfos.add(mi);
					else
						downloadInfos.add(pos, mi);
				}
			}
		}
	}

	/**
	 * refresh the visible lists
	 */
	public void refreshViews() {
		mainView.refresh();
		if (tabView.getVisibility() == View.VISIBLE)
			tabView.refresh();
	}

	/**
	 * Called from main-thread posts; it takes the same monitor as the background loaders, so the
	 * lists are never handed a half-built downloadInfos.
	 */
	private void refreshLists(boolean requestAnimation) {
		synchronized (DownloadManagerActivity.this) {
			if(tabView.getVisibility() == View.VISIBLE) {
				// The tab list is filtered again from the current downloads using its stored
				// category, while the main list receives the full list.
				tabView.setItems(filterByTab(tabView.getCategory()), requestAnimation);
			}
			mainView.setItems(downloadInfos, requestAnimation);
		}
	}

	/**
	 * The callback hands the task map to a pooled thread for loadDownloads. If that throws, the
	 * stack trace is printed and no refresh is posted. Otherwise the lists are refreshed on the
	 * main thread, animated only when an add-new broadcast set needRefresh, and the flag is then
	 * cleared.
	 */
	final synchronized void requestDownloadList() {
		downloadManager.getDownloadTasks(new DownloadResultCallback() {
			@Override
			public void onResult(final Object result) {
				ThreadPools.executeCached(new Runnable() {
					@Override
					public void run() {
						try {
							loadDownloads((Map) result);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								refreshLists(needRefresh);
								needRefresh = false;
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the back button's, plays the slide-right transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * The manager's task is removed, and the lists refreshed, only if the item was actually in the
	 * local list; null or empty input does nothing.
	 */
	void removeTask(BaseDownloadInfo info) {
		if (info == null || downloadInfos == null || downloadInfos.size() <= 0)
			return;
		if (downloadInfos.remove(info)) {
			downloadManager.removeTask(info.getIdentification(), null);
			refreshLists(false);
		}
	}

}
