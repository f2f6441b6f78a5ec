/*
 * Shows the wallpapers found in the built-in wallpaper folder as a list with thumbnails, and lets
 * the user select some of them and delete their files. Construction inflates the layout and at
 * once calls loadWithParams, which scans the folder on a new thread through loadPage and
 * buildLocalItems and posts the result to the handler, so views and the adapter only change on the
 * thread that built this view. The selection count, the edit flag and the item list are shared
 * between the selection methods and the delete flow, which reports counts back to the owning
 * activity. A broadcast receiver, registered on attach and removed on detach, clears the adapter
 * and reloads when wallpapers change or a download reports state 2.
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

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.ThumbnailHelper;
import com.nd.hilauncherdev.personalize.util.ToastHelper;
import com.nd.hilauncherdev.wallpaper.cache.WallpaperSwapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallPaperOneKeyListView extends CommonAppView{
	Context context;
	int itemWidth;
	int itemHeight;
	/**
	 * Passed to loadWithParams again on every reload, so a reload repeats the last request.
	 */
	HashMap requestParams = new HashMap();
	/**
	 * False while a load is in flight; isDataReady reports it, and it is set back to true only
	 * inside runnables posted to the handler.
	 */
	boolean loadingDone = true;
	HashMap cacheMap = new HashMap();
	boolean firstLoad = true;
	/**
	 * Copied from PersonalizeInfo.flag; buildLocalItems always sets that flag to true, so
	 * pageIndex is never advanced.
	 */
	private boolean lastPage = false;
	int pageIndex = 1;
	int pageSize = 15;

	LayoutInflater inflater = null;

	ListView listView;
	private ListViewHeadBand headBand;
	WallPaperOneKeyListAdapter adapter;
	RelativeLayout emptyLayout;

	WallPaperOneKeyListActivity activity = null;
	View loadingView;
	LinearLayout loadingLayout;

	/**
	 * Created with the looper of the constructing thread; every posted runnable below touches
	 * views, so that thread must be the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Number of items whose ischoose is true, kept by hand; selectAll, setEditMode and the delete
	 * flow reset it, and it is what confirmDelete checks.
	 */
	int selectedCount = 0;

	boolean isEditMode = false;

    /**
     * Items the selection and delete code walk over; the delete flow removes the chosen items from
     * it after their files are gone.
     */
    ArrayList wallpaperItems = new ArrayList();
    private ProgressDialog progressDialog = null;
    private boolean receiverRegistered = false;

    public WallPaperOneKeyListView(Context context) {
		super(context);
        init(context);
	}

    public WallPaperOneKeyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context cxt) {
        context = cxt;
        // Both values come from the screen size, e.g. a 1080x1920 screen gives itemWidth 1080 and
        // itemHeight 1920.
        itemWidth = DisplayUtils.getScreenWidth(mContext);
        itemHeight = DisplayUtils.getScreenHeight(mContext);
        setContentLayout(R.layout.myphone_wallpaper_root_page);
        progressDialog = new ProgressDialog(context);
        // Back may dismiss the dialog, but a touch outside it may not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
        // Must run last: initViews starts the first load, which needs the dialog and inflater set
        // up above.
        initViews();
    }

    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
        IntentFilter iFilter = new IntentFilter(
                "com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify");
        iFilter.addAction("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
        // Registered on attach rather than in the constructor so the receiver lives only while the
        // view is on screen; the flag lets detach know there is something to unregister.
        context.registerReceiver(downloadReceiver, iFilter);
        receiverRegistered = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        // After an unregister the flag is cleared, so a second detach skips it instead of
        // unregistering twice, which would throw IllegalArgumentException.
        if (receiverRegistered) {
            context.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
	}

	@Override
	public void setContentLayout(int layoutResId) {
		LayoutInflater.from(context).inflate(layoutResId, this);
	}

	public void loadWithParams(HashMap params) {
		// The context must be a WallPaperOneKeyListActivity, otherwise this cast throws; it
		// already runs during construction, through initViews.
		activity = (WallPaperOneKeyListActivity) context;
		loadingDone = false;
        requestParams = params;
        // The loading view stays visible until a posted result from loadPage hides it.
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPage(pageIndex, pageSize);
            }
        }).start();
	}

	public void setEditMode(boolean editMode) {
		isEditMode = editMode;
		// Leaving edit mode clears every selection and the count; entering it only sets the flag.
		if (isEditMode == false) {
			for (Iterator iterator = wallpaperItems.iterator(); iterator
					.hasNext();) {
				((WallpaperItem) iterator.next()).ischoose = false;
			}
			adapter.notifyDataSetChanged();
            selectedCount = 0;
		}
	}

	public void selectAll(boolean flag) {
		if (flag) {
			for (Iterator iterator = wallpaperItems.iterator(); iterator
					.hasNext();) {
				((WallpaperItem) iterator.next()).ischoose = true;
			}
            // With 5 items in the list, selecting all gives a count of 5; the activity is told the
            // new count before the list redraws.
            selectedCount = wallpaperItems.size();
		} else {
			for (Iterator iterator = wallpaperItems.iterator(); iterator
					.hasNext();) {
				((WallpaperItem) iterator.next()).ischoose = false;
			}
            selectedCount = 0;
		}
        activity.updateSelectedCount(selectedCount);
		adapter.notifyDataSetChanged();
	}

	public void confirmDelete() {
		// With nothing selected only a toast is shown and no dialog opens.
		if (selectedCount == 0)
			Toast.makeText(mContext, R.string.myphone_at_least_selected_one, Toast.LENGTH_SHORT).show();
		else {
	        CommonDialog commonDialog = CommonDialog.createFromText(mContext, mContext.getString(R.string.myphone_delete), mContext.getString(R.string.myphone_delete_confirm), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion starts only after two steps: the user confirms in the common
                    // dialog, then the click handler of the loading dialog runs the work.
                    new LoadingDialog2(mContext, mContext.getResources().getString(R.string.myphone_delete), mContext.getResources().getString(R.string.myphone_please_wait),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // File deletion runs off the UI thread; the list itself is
                                    // changed only later, in the runnable posted to the handler.
                                    ThreadPools.executeCached(new Runnable() {
                                        public void run() {
                                            try {
                                                Iterator it = WallPaperOneKeyListView.this.wallpaperItems.iterator();
                                                while (it.hasNext()) {
                                                    WallpaperItem wallpaperitem = (WallpaperItem) it.next();
                                                    if (wallpaperitem.ischoose) {
                                                        File file = new File(wallpaperitem.localWallPicPath);
                                                        if (file.exists())
                                                            file.delete();
                                                    }
                                                }
                                                WallPaperOneKeyListView.this.handler.post(new Runnable() {
                                                    public void run() {
                                                        // The items leave the list here, on the thread that draws
                                                        // it, even when their file was already gone; removed
                                                        // through the iterator, so no ConcurrentModificationException.
                                                        Iterator it = wallpaperItems.iterator();
                                                        while (it.hasNext()) {
                                                            if (((WallpaperItem) it.next()).ischoose)
                                                                it.remove();
                                                        }
                                                        Toast.makeText(WallPaperOneKeyListView.this.mContext, WallPaperOneKeyListView.this.mContext.getResources().getString(R.string.myphone_delete_ok), Toast.LENGTH_SHORT).show();
                                                        selectedCount = 0;
                                                        activity.updateSelectedCount(selectedCount);
                                                        adapter.notifyDataSetChanged();
                                                        // When the last item is deleted the activity is told
                                                        // the list is empty and the empty layout is shown.
                                                        if(adapter.getCount()==0){
                                                        	activity.onEmpty();
                                                        	emptyLayout.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                    });
                                }
                            });
                }
            }, null);
	        commonDialog.show();
		}
	}

	/**
	 * Runs on a background thread; it builds the items itself and hands every view change to the
	 * handler. Inside it, this.pageIndex is the field, since the parameter of the same name hides
	 * it.
	 */
	final void loadPage(int pageIndex, int pageSize) {
		PersonalizeInfo info = buildLocalItems();
		if (info != null) {
			lastPage = info.flag;
			// Three outcomes: a finished result hides whichever loading indicator fits firstLoad
			// and shows a throttled toast, a non-empty list is shown, and an empty one shows the
			// empty layout.
			if (info.isFinished()) {
				Handler temp = handler;
				temp.post(new Runnable() {
					public void run() {
						if (firstLoad) {
							loadingDone = true;
							loadingView.setVisibility(View.GONE);
						} else {
							loadingLayout.setVisibility(View.GONE);
						}
						ToastHelper.showThrottledToast(context, R.string.afx_no_more_files);
					}
				});
			} else if (info.items != null && info.items.size() > 0) {
				if (!lastPage) {
					this.pageIndex++;
				}
				handler.post(new Runnable() {
					public void run() {
						loadingView.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						showWallpapers(info.items);
						loadingDone = true;
					}
				});
			} else {
				handler.post(new Runnable() {
					public void run() {
						loadingView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						loadingDone = true;
					}
				});
			}
		}
	}

	/**
	 * A null list is swapped for an empty one so the adapter is still notified.
	 */
	private void showWallpapers(List infoList) {
		if (infoList == null) {
			infoList = new ArrayList();
		}
		// The list has a header view, so getAdapter returns a HeaderViewListAdapter and the real
		// adapter must be unwrapped from it.
		WallPaperOneKeyListAdapter localadapter = (WallPaperOneKeyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		localadapter.addItems(infoList);
		localadapter.notifyDataSetChanged();
	}

	@Override
	public boolean isDataReady() {
		return loadingDone;
	}

	private void initViews() {
		listView = ((ListView) findViewById(R.id.z_gridview));
        listView.setLayoutAnimation(PersonalizeOnlineMainActivity.createLayoutAnimation(500, 0.0F));
        listView.setVerticalFadingEdgeEnabled(false);
        // The header makes the list wrap its adapter in a HeaderViewListAdapter
        headBand = new ListViewHeadBand(listView.getContext());
        // Added before setAdapter, with null data and not selectable, so the header is never a
        // chosen item.
        listView.addHeaderView(headBand, null, false);
        loadingView = findViewById(R.id.am_open_app_loading_view);
        loadingLayout = ((LinearLayout)findViewById(R.id.loading_layout));
        loadingView.setVisibility(View.VISIBLE);
        adapter = new WallPaperOneKeyListAdapter(this, listView);
        listView.setAdapter(adapter);
        emptyLayout = ((RelativeLayout) findViewById(R.id.emptyLayout));
        // Fills the empty layout with the error view; it stays hidden until a load finds nothing.
        ViewFactory.createErrorView(context, emptyLayout, 1);
        emptyLayout.setVisibility(View.GONE);
        loadWithParams(requestParams);
	}


	/**
	 * Builds one page that holds every built-in wallpaper, setting flag to true.
	 */
	private PersonalizeInfo buildLocalItems() {
		PersonalizeInfo personInfo = new PersonalizeInfo();
		personInfo.setIndex(0);
		personInfo.flag = true;
		String thumbnailPath = PathUtils.getThumbDir();
		// Thumbnail names are listed once up front and matched by file name against each wallpaper
		// name below.
		List localThumbnailList = FileUtils.listNames(thumbnailPath,FileUtils.imageFilter,true);
		List downloadFileList = new ArrayList();
		// Makes sure the folders exist before the wallpaper folder is read.
		PathUtils.ensureDirs();
		String wallpaperPath = WallpaperSwapper.getWallpaperDir();
		List<String> wallpaperList = WallpaperSwapper.listBuiltinWallpapers();
		for (Iterator<String> iterator = wallpaperList.iterator(); iterator
				.hasNext();) {
			String wallpaperName = iterator.next();
			String localWallpaperPath = wallpaperPath + "/"
					+ wallpaperName;
			// A zero-length file, or one that does not exist, has length 0: the wallpaper and its
			// same-named thumbnail are deleted and no item is made for it.
			if (new File(localWallpaperPath).length() == 0) {
				FileUtils.deleteFile(localWallpaperPath);
				FileUtils.deleteFile(thumbnailPath + "/"
						+ wallpaperName);
				continue;
			}

			WallpaperItem wallpaperItem = new WallpaperItem();
			// Uses an existing thumbnail when one has the same name; otherwise tries to create it,
			// and if that fails the full wallpaper image serves as the thumbnail.
			if (localThumbnailList.contains(wallpaperName)) {
				wallpaperItem.localThumbPath = (thumbnailPath + "/" + wallpaperName);
			} else {
                wallpaperItem.localThumbPath = null;
                String thumbnailItem = thumbnailPath + "/" + wallpaperName;
                if(ThumbnailHelper.createThumbnail(localWallpaperPath, thumbnailItem)){
				    wallpaperItem.localThumbPath = thumbnailItem;
                }else{
                    wallpaperItem.localThumbPath = localWallpaperPath;
                }

			}
			wallpaperItem.localWallPicPath = localWallpaperPath;
			// The size text is taken from the wallpaper file, not from the thumbnail.
			wallpaperItem.size = FileUtils.formatFileSize(new File(wallpaperItem.localWallPicPath).length());
			personInfo.items.add(wallpaperItem);
		}
		return personInfo;
	}


    @Override
    public void refresh() {
        super.refresh();
    }

    /*-----------------------------------------------------广播--------------------------------------------------------*/

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Either broadcast empties the adapter first, so the full reload does not add the same
			// wallpapers a second time.
			if (intent.getAction().equals("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify")) {
				((WallPaperOneKeyListAdapter) ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).clear();
				loadWithParams(requestParams);
			} else if (intent.getAction().equals("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE")
                    && intent.getIntExtra("state", 6) == 2) {
				((WallPaperOneKeyListAdapter) ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).clear();
				loadWithParams(requestParams);
            }
		}
	};

	/**
	 * Header row for the list; its content comes only from the inflated layout.
	 */
	static final class ListViewHeadBand extends LinearLayout
	{
	    public ListViewHeadBand(Context context)
	    {
	        super(context);
	        LayoutInflater.from(getContext()).inflate(R.layout.myphone_listhead_view, this);
	    }
	}
}
