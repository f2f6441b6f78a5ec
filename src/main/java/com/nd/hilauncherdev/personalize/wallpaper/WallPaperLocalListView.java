/*
 * Shows the wallpaper files stored on the device in a list whose first three rows are fixed
 * entries (photo album, live wallpaper, one-change), followed by the files sorted by
 * LocalWallpaperTimeComparator. loadWallpapers starts a background thread that runs loadPage,
 * which scans the wallpaper and thumbnail folders and then posts to the handler. The posted step
 * either gives the items to the adapter or shows the empty view. While the view is attached, a
 * broadcast receiver clears the adapter and reloads when a local-wallpaper notice or a download
 * state of 2 arrives. In edit mode, the ischoose flags on wallpaperItems drive selectAll and
 * deleteSelected, which report the selected count to the host.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.util.BitmapLoader;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.personalize.LocalEditHost;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.ThumbnailHelper;
import com.nd.hilauncherdev.personalize.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 本地壁纸列表
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class WallPaperLocalListView extends CommonAppView {

	ListView listView;
	View loadingView;
	LinearLayout footerLayout;
	RelativeLayout emptyView;

	Context context;
	private ListViewHeadBand headBand;
	WallpaperLocalAdapter adapter;
	private ProgressDialog progressDialog;
	
	// The map last passed to loadWallpapers; the receiver passes it again when it reloads.
	HashMap wallpaperMap = new HashMap();
	// Set false when a load starts and true by the posted UI step; isLoaded reports it.
	boolean loaded = true;
	HashMap cache = new HashMap();
	private boolean receiverRegistered = false;

	boolean useLoadingView = true;
	// Copied from the loaded result's flag, which buildLocalWallpapers sets true, so pageIndex is
	// then not advanced.
	private boolean isLastPage = false;// 是否为最后一页数据
	// Passed to loadPage by loadWallpapers; it goes up by one after a non-empty load unless
	// isLastPage is set.
	int pageIndex = 1;
	int pageSize = 15;
	int screenWidth;
	int screenHeight;
	LayoutInflater inflater = null;
	Handler handler = new Handler();
	// Number of chosen wallpapers, not counting the three fixed entries; reset to 0 when edit mode
	// ends, after selectAll(false) and after a delete.
	int selectedCount = 0;
	LocalEditHost themeActivity;
	boolean isEditMode = false;

	// The selection code expects indexes 0 to 2 to be the fixed entries, so selectAll needs at
	// least three items here.
	ArrayList wallpaperItems = new ArrayList();

	// The selection methods report counts to the host and ask it to leave edit mode.
	public WallPaperLocalListView(Context context, LocalEditHost activity) {
		super(context);
		this.themeActivity = activity;
		init(context);
	}

	// This constructor leaves themeActivity null, so selectAll and deleteSelected, which call the
	// host, need the other constructor.
	public WallPaperLocalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// context is assigned before inflateLayout because inflateLayout reads this.context; initViews
	// runs after inflation because it looks up the inflated views and starts the first load.
	private void init(Context context) {
		this.context = context;

		screenWidth = DisplayUtils.getScreenWidth(mContext);
		screenHeight = DisplayUtils.getScreenHeight(mContext);

		inflateLayout(R.layout.wallpaper_local_mainpage);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on each attach; receiverRegistered lets detach unregister only when a
		// registration is in place.
		IntentFilter filter = new IntentFilter(
				"com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify");
		filter.addAction("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
		context.registerReceiver(localReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The registered flag is cleared after unregistering, so a second detach does not
		// unregister it again.
		if (receiverRegistered) {
			context.unregisterReceiver(localReceiver);
			receiverRegistered = false;
		}

	}

	@Override
	public void inflateLayout(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	// Both branches clear the wrapped adapter before reloading, because setItems appends to what
	// the adapter already holds and a reload would otherwise add every row twice.
	private BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify")) {
				((WallpaperLocalAdapter) ((HeaderViewListAdapter) listView.getAdapter())
						.getWrappedAdapter()).clear();
				loadWallpapers(wallpaperMap);
			} else if (intent
					.getAction()
					.equals("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE")) {
				// A missing extra reads as 6, so only an explicit state of 2 triggers a reload.
				int state = intent.getIntExtra("state", 6);
				if (state == 2) {
					((WallpaperLocalAdapter) ((HeaderViewListAdapter) listView.getAdapter())
							.getWrappedAdapter()).clear();
					loadWallpapers(wallpaperMap);
				}
			}
		}
	};

	/**
	 * 加载指定分类的壁纸
	 */
	public void loadWallpapers(HashMap map) {
		// The UI is switched to the loading state before the thread starts; each call starts a new
		// thread.
		loaded = false;
		wallpaperMap = map;
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		new Thread(new Runnable() {
			public void run() {
				loadPage(pageIndex, pageSize);
			}
		}).start();
	}

	// Turning edit mode on changes only the flag; turning it off clears every ischoose flag and
	// the count, then redraws.
	public void setEditMode(boolean b) {
		isEditMode = b;
		if (!isEditMode) {
			Iterator iterator = wallpaperItems.iterator();
			while (iterator.hasNext()) {
				WallpaperItem item = (WallpaperItem) iterator.next();
				item.ischoose = false;
			}
			adapter.notifyDataSetChanged();
			selectedCount = 0;
		}
	}

	public void selectAll(boolean b) {
		if (b) {
			Iterator iterator = wallpaperItems.iterator();
			while (iterator.hasNext()) {
				WallpaperItem item = (WallpaperItem) iterator.next();
				item.ischoose = true;
			}
			// The loop also marks the three fixed entries, so they are subtracted here and
			// unmarked below; for example, 13 items (3 fixed and 10 files) give a count of 10.
			selectedCount = wallpaperItems.size() - 3;
		} else {
			Iterator iterator = wallpaperItems.iterator();
			while (iterator.hasNext()) {
				WallpaperItem item = (WallpaperItem) iterator.next();
				item.ischoose = false;
			}
			selectedCount = 0;
		}
		// set stores back, at the same index, the item that setIsChoose returns, leaving the fixed
		// entries unchosen in both branches.
		wallpaperItems
				.set(0, ((WallpaperItem) wallpaperItems.get(0)).setIsChoose(false));
		wallpaperItems
				.set(1, ((WallpaperItem) wallpaperItems.get(1)).setIsChoose(false));
		wallpaperItems
				.set(2, ((WallpaperItem) wallpaperItems.get(2)).setIsChoose(false));
		
		themeActivity.updateTitle(selectedCount);
		adapter.notifyDataSetChanged();
	}

	// With nothing chosen, only a toast is shown. Otherwise the confirm button of the dialog
	// builds a LoadingDialog2, and the view click listener handed to it runs the deletion on a
	// pooled thread.
	public void deleteSelected() {
		if (selectedCount == 0) {
			Toast.makeText(mContext, R.string.wallpaper_choose_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			CommonDialog
					.createFromText(
							mContext,
							mContext.getString(R.string.wallpaper_del_dialog_title),
							mContext.getString(R.string.wallpaper_delete_dialog_text),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new LoadingDialog2(mContext, mContext.getResources()
											.getString(R.string.wallpaper_del_dialog_title),
											mContext.getResources().getString(
													R.string.dialog_button_cancel),
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													ThreadPools
													.executeCached(new Runnable() {

														@Override
														public void run() {
															try {
																// Files are deleted off the UI thread; a chosen item
																// whose file is already gone is skipped.
																Iterator iterator = wallpaperItems
																		.iterator();
																while (iterator.hasNext()) {
																	WallpaperItem item = (WallpaperItem) iterator
																			.next();
																	if (item.ischoose) {
																		File localFile = new File(
																				item.localWallPicPath);
																		if (localFile.exists()) {
																			localFile.delete();
																		}
																	}
																}

																handler.post(new Runnable() {
																	@Override
																	public void run() {
																		// The entries leave the list here, on the thread that
																		// draws it, even if their file was already gone.
																		Iterator iterator = wallpaperItems.iterator();
																		while (iterator.hasNext()) {
																			if (((WallpaperItem) iterator.next()).ischoose) {
																				iterator.remove();
																			}
																		}
																		Toast.makeText(
																				mContext,
																				mContext.getResources()
																						.getString(
																								R.string.wallpaper_del_success_toast),
																				Toast.LENGTH_SHORT)
																				.show();
																		selectedCount = 0;
																		themeActivity
																				.updateTitle(selectedCount);
																		adapter.notifyDataSetChanged();
																		// getWallpaperCount minus the three fixed entries;
																		// for example, a result of 3 gives 0, and the host
																		// leaves edit mode.
																		int count = adapter
																				.getWallpaperCount() - 3;
																		if (count == 0) {
																			themeActivity
																					.exitEditMode();
																		}
																	}
																});

															} catch (Exception e) {
																// If an exception is thrown before the post, the
																// list, count and title are left as they were.
																e.printStackTrace();
															}
														}
													});
												}
											});
								}
							}, null).show();
		}
	}

	// Runs on a background thread; every view change is posted to the handler. There are three
	// outcomes: a finished result hides the loading view or the footer and shows the last-page
	// toast; a non-empty item list is handed to setItems; an empty one shows the empty view.
	final void loadPage(int pageIndex, int pageSize) {
		final PersonalizeInfo badges = buildLocalWallpapers();
		if (badges != null) {
			isLastPage = badges.flag;
			if (badges.isFinished()) {
				handler.post(new Runnable() {
					public void run() {
						if (useLoadingView) {
							loaded = true;
							loadingView.setVisibility(View.GONE);
						} else {
							footerLayout.setVisibility(View.GONE);
						}
						ToastHelper.showThrottledToast(context, R.string.pe_last_page);
					}
				});
			} else {
				if (badges.items != null && badges.items.size() > 0) {
					if (!isLastPage) {
						// this. is needed because the parameter pageIndex hides the field.
						this.pageIndex++;
					}
					handler.post(new Runnable() {
						public void run() {
							loadingView.setVisibility(View.GONE);
							footerLayout.setVisibility(View.GONE);
							setItems(badges.items);
							loaded = true;
						}
					});
				} else {
					handler.post(new Runnable() {
						public void run() {
							loadingView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							loaded = true;
						}
					});
				}
			}
		}
	}

	// A null list is treated as empty; items are appended to the adapter's current contents, not
	// swapped in.
	private void setItems(List list) {
		List tempList = (list == null) ? new ArrayList() : list;
		WallpaperLocalAdapter adapter = ((WallpaperLocalAdapter) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter());
		adapter.addItems(tempList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.wallpaper_current_list);
		listView.setLayoutAnimation(PersonalizeOnlineMainActivity
				.createLayoutAnimation(500, 0));
		listView.setVerticalFadingEdgeEnabled(false);

		// The header is added before setAdapter, so the ListView wraps the adapter in a
		// HeaderViewListAdapter; the casts in the receiver and in setItems rely on that wrapping.
		headBand = new ListViewHeadBand(this, listView.getContext());
		listView.addHeaderView(headBand, null, false);

		// loading, footer
		loadingView = findViewById(R.id.wallpaper_current_center_loading_view);
		footerLayout = (LinearLayout) findViewById(R.id.wallpaper_current_list_load_footer);
		loadingView.setVisibility(View.VISIBLE);

		// 列表
		adapter = new WallpaperLocalAdapter(this, listView);
		listView.setAdapter(adapter);

		emptyView = (RelativeLayout) findViewById(R.id.wallpaper_current_empty_layout);
		ViewFactory.setupEmptyView(this.context, emptyView,
				R.string.wallpaper_current_empty_tips,
				R.string.wallpaper_top_more_wallpaper);
		emptyView.setVisibility(View.GONE);
		// The first load runs during construction, with wallpaperMap still the empty map from its
		// initializer.
		loadWallpapers(wallpaperMap);
	}

	// Builds one item per file in the wallpaper folder. A zero-length file is deleted along with
	// its thumbnail and skipped. A file with an existing thumbnail uses it. Otherwise a thumbnail
	// is created, and the path stays null if creation fails. default_wallpaper.jpg always has its
	// thumbnail deleted and rebuilt. For example, an empty a.jpg and a b.jpg that has a thumbnail
	// give the items album, live, one-change and b.jpg, and a.jpg is removed from disk.
	private PersonalizeInfo buildLocalWallpapers() {
		PersonalizeInfo badges = new PersonalizeInfo();
		badges.setIndex(0);
		badges.flag = true;

		// thumb
		PathUtils.ensureDirs();
		String wallpaperThumbPath = PathUtils.getWallpaperThumbDir();
		List thumbList = FileUtils.getFileNames(wallpaperThumbPath,
				FileUtils.FILE_FILTER, true);
		ArrayList idList = new ArrayList();
		String wallpaperPath = PathUtils.getWallpaperDir();
		List fileList = BitmapLoader.getWallpaperFileNames();
		ArrayList<WallpaperItem> list = new ArrayList<WallpaperItem>();
		for (int i = 0; i < fileList.size(); i++) {
			String imageName = (String) fileList.get(i);
			String path = wallpaperPath + "/" + imageName;
			File file = new File(path);
			// 空文件: 删除壁纸及其缩略图
			if (file.length() == 0) {
				FileUtils.delFile(path);
				FileUtils.delFile(wallpaperThumbPath + "/"
						+ imageName);
				continue;
			}
			WallpaperItem p = new WallpaperItem();
			if (!"default_wallpaper.jpg".equalsIgnoreCase(imageName)
					&& thumbList.contains(imageName)) {
				p.localThumbPath = wallpaperThumbPath + "/"
						+ imageName;
			} else {
				p.localThumbPath = null;
				String thumbPath = wallpaperThumbPath + "/"
						+ imageName;

				// 删除默认壁纸的缩略图
				if ("default_wallpaper.jpg".equalsIgnoreCase(imageName)) {
					FileUtils.delFile(thumbPath);
				}

				if (ThumbnailHelper.createThumbnail(path, thumbPath)) {
					p.localThumbPath = thumbPath;
				}
			}
			p.localWallPicPath = path;
			p.size = FileUtils.formatFileSize(new File(p.localWallPicPath)
					.length());
			list.add(p);
		}
		// Only the file items are sorted; the fixed entries are added afterwards, so they stay at
		// indexes 0 to 2.
		Collections.sort(list, new LocalWallpaperTimeComparator());
		WallpaperItem item1 = new WallpaperItem();
		item1.isPhotoAlbum = true;
		WallpaperItem item2 = new WallpaperItem();
		item2.isLiveWallPaper = true;
		WallpaperItem item3 = new WallpaperItem();
		item3.isOneChangeWallpaper = true;
		badges.items.add(item1);
		badges.items.add(item2);
		badges.items.add(item3);
		badges.items.addAll(list);

		return badges;
	}

}
