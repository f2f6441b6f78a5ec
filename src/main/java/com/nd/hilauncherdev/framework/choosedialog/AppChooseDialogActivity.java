/*
 * Shows a paged grid of apps for the user to check, and returns the checked apps to the caller.
 * onCreate wires the header and sliding view. readIntentExtras then fills the title, limit, open
 * mode, filter and preselection, and loadAppList fetches drawer or folder apps, drops filtered
 * ones and hands the rest to LoadItemsTask on a serial background thread. That task builds and
 * sorts AppChooseItem objects, fills itemGroup and posts PostLoadRunnable back through handler to
 * relayout and hide the loading view. Taps toggle selection up to limit, and the header's confirm
 * and back adapters read items, selectedCount and selectionEmpty to set the result.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.model.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用选择界面. 格子布局
 *
 */
public class AppChooseDialogActivity extends BaseActivity implements OnSlidingItemClickListener {
	/**
	 * Stays -1 if the "open_from" extra is missing. loadAppList only fetches for 0 or 1, so any
	 * other value leaves appList null and shows a toast.
	 */
	private int openFrom = -1;

	private WaterLightbar lightbar;
	AppChooseSlidingView slidingView;
	/**
	 * 加载View
	 */
	private CommonLoadingView loadingView;
	/**
	 * 滑动格子
	 */
	CommonSlidingItem itemGroup;

	private HeaderView headerView;
	
	private Toast toast;
	
	/**
	 * Created during construction on the main thread, so runnables posted from LoadItemsTask run
	 * on the UI thread.
	 */
	Handler handler = new Handler();
	
	private List filterList;		// apps excluded from the list
	private List selectedList;	// user define selected
	/**
	 * Upper bound on checked apps. A -1 from the intent means no cap, and once apps load it
	 * becomes the filtered app count, e.g. 24 apps gives limit 24.
	 */
	private int limit;
	List appList;					// after filtered
	/**
	 * Starts as the preselection size, and LoadItemsTask recounts it to only the preselected apps
	 * found in appList. After that it moves by one per tap.
	 */
	int selectedCount;
	private long folderId;
	/**
	 * True when no preselection was passed, or it was empty. Confirm then does nothing while
	 * selectedCount is 0.
	 */
	boolean selectionEmpty;
	List initialSelected;
	/**
	 * Every AppChooseItem built by LoadItemsTask, null until it runs. The confirm adapter scans it
	 * for checked items.
	 */
	List items;
    static final Comparator itemComparator = new AppChooseItemComparator();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_choose);
        loadingView = (CommonLoadingView) findViewById(R.id.app_choose_loadingview);
        setLoadingVisibility(View.GONE);
        headerView = (HeaderView) findViewById(R.id.app_choose_header);
		headerView.setVisibility(View.VISIBLE);
		headerView.setOnBackListener(new CancelListenerAdapter(this));
        headerView.setActionVisibility(View.VISIBLE);
		headerView.setActionText(R.string.common_button_confirm);
		headerView.setOnActionListener(new ConfirmListenerAdapter(this));
		lightbar = (WaterLightbar)findViewById(R.id.app_choose_lightbar);
		lightbar.setLightModel(1);
		slidingView = (AppChooseSlidingView)findViewById(R.id.app_choose_slidingview);
		slidingView.setEndlessScrolling(false);
		slidingView.setLightbar(lightbar);
		slidingView.setOnItemClickListener(this);
		// Extras must be read first, because loading depends on openFrom, folderId, filterList and
		// limit.
		readIntentExtras();
		loadAppList();
    }
	
    private void readIntentExtras() {
		Intent intent = getIntent();
		
		String title = intent.getStringExtra("title");
		if (title == null || "".equals(title)) {
			headerView.setTitle(getString(R.string.app_choose_title_default));
		} else {
			headerView.setTitle(title);
		}
		
		limit = intent.getIntExtra("limit", -1);
		//打开模式(是从抽屉，还是从文件夹)
		openFrom = intent.getIntExtra("open_from", -1);
		
		Bundle extras = intent.getExtras();
		if (null != extras) {
			filterList = (List) extras.getSerializable("filter");
			selectedList = (List) extras.getSerializable("selected");
			//一般是从文件夹打开时，用于获取相应的itemInfo
			folderId = extras.getLong("_id");
			
			if (selectedList != null) {					
				selectedCount = selectedList.size();
			}
		}
		
		if (selectedList == null || selectedList.size() == 0) {
			selectionEmpty = true;
		}
	}
	
	/**
	 * 加载app
	 */
	@SuppressWarnings("unchecked")
	private void loadAppList(){
        if(openFrom == 0){
            appList = AppListManager.getInstance().getAppList(false);
        }else if(openFrom == 1){
            // 先获取文件夹内App信息
        	appList = AppListManager.getInstance().getFolderAppList(this, folderId);
        }
		
		// A null list gets a toast: loading-failed when launcher data is not yet loaded, otherwise
		// no-apps. No task is started.
		if(appList == null) {
			if(!LauncherPrefs.isLoaded(this)){
			    showToast(R.string.app_list_choose_loading_failed);
			} else {
				showToast(R.string.app_list_choose_no_apps);
			}
	    } else {
	    	
			initialSelected = new ArrayList();
			// Preselected entries become AppInfo objects so LoadItemsTask can match them with
			// contains, which relies on AppInfo.equals.
			if (selectedList != null && selectedList.size() != 0) {
				for (SerializableAppInfo sai : (List<SerializableAppInfo>)selectedList) {
					AppInfo ai = new AppInfo(sai);
					initialSelected.add(ai);
				}
			}
			
			List list = new ArrayList();
			
			// Each app is kept only if no filter entry equals it, preserving appList order; e.g.
			// 30 apps and 5 matching filter entries leave 25. With no filter, appList is used as
			// is.
			if (filterList != null && filterList.size() != 0) {
				for (AppInfo appInfo : (List<AppInfo>)appList) {
					boolean contain = false;
					for (SerializableAppInfo sai : (List<SerializableAppInfo>)filterList) {
						AppInfo ai = new AppInfo(sai);
						if (appInfo.equals(ai)) {
							contain = true;
							break;
						}
					}
					if (! contain) {
						list.add(appInfo);
					}
				}
				appList = list;
			}
			
			if (limit == -1) {
				limit = appList.size();
			}
			
			List slidingLst = new ArrayList();
			int cellWidth = getResources().getDimensionPixelSize(R.dimen.cell_width);
			// One grid group sized from cell_width scaled by 1.5 and 1.8 (60px gives 90 and 108)
			// and the launcher's column and row counts. Its data list starts empty and
			// LoadItemsTask fills it.
			itemGroup = new CommonSlidingItem((int)(cellWidth * 1.5F),
					                          (int)(cellWidth * 1.8F),
					                          CellMetrics.getColumnCount(), CellMetrics.getRowCount(), new ArrayList());
			slidingLst.add(itemGroup);
			slidingView.setDataList(slidingLst);
			// 显示正在加载...
			setLoadingVisibility(View.VISIBLE); 
			// The loading view is shown before queuing so it covers the empty grid until
			// PostLoadRunnable hides it.
			ThreadPools.executeSerial(new LoadItemsTask(this));
	    }
	}
	
	/**
	 * Background half of loading. It copies the activity's fields first and returns if onDestroy
	 * has already nulled any of them.
	 */
	private static class LoadItemsTask implements Runnable {
	    final AppChooseDialogActivity activity;
	    LoadItemsTask(AppChooseDialogActivity app) {activity = app; }

		@Override
		public void run() {
			List appList = activity.appList;
			List initialSelected = activity.initialSelected;
			CommonSlidingItem itemGroup = activity.itemGroup;
			if (appList == null || initialSelected == null || itemGroup == null) {
				return;
			}
			List items = new ArrayList();
			activity.items = items;
			// Recount from zero so only preselected apps present in appList count toward limit.
			activity.selectedCount = 0;
			for (AppInfo appInfo : (List<AppInfo>)appList) {
				AppChooseItem item = new AppChooseItem();
				item.appInfo = appInfo;
				if (initialSelected.contains(appInfo)) {
					item.selected = true;
					activity.selectedCount ++;
				}
				items.add(item);
			}
			// Sorting before adding puts checked apps first, per AppChooseItemComparator.
			Collections.sort(items, itemComparator);
			itemGroup.getDataList().addAll(items);
			activity.handler.post(new PostLoadRunnable(this));
	    }
	}
	
	/**
	 * Main-thread half of loading: rebuilds the grid from the now-filled itemGroup and hides the
	 * loading view.
	 */
	private static class PostLoadRunnable implements Runnable {
		final LoadItemsTask host;
		PostLoadRunnable(LoadItemsTask host) {
			this.host = host;
		}
		@Override
		public void run() {
			host.activity.slidingView.resetLayout();
			host.activity.slidingView.reLayout();
			host.activity.setLoadingVisibility(View.GONE);
		}
	}
	
	final void onResultReady() {
	}
	
	/**
	 * The check icon's visibility is the selection state. Tapping a checked cell unchecks it, and
	 * an unchecked cell is checked unless selectedCount already equals limit; e.g. with limit 3
	 * and 3 checked, a new tap only shows the limit tip.
	 */
	@Override
	public void onItemClick(View v, int idx, int x, int y, SlidingItemBase grp) {
		AppChooseItem item = ((AppChooseItem)grp.getDataList().get(idx));
		ImageView iv = (ImageView)v.findViewById(R.id.icon_select);
		if (iv.getVisibility() == View.VISIBLE) {
			iv.setVisibility(View.INVISIBLE);
			item.selected = false;
			selectedCount --;
			if (selectionEmpty) ;
		} else if (limit != -1 && selectedCount == limit) {
			showToast(R.string.app_choose_limit_tip);
		} else {
			iv.setVisibility(View.VISIBLE);
			item.selected = true;
			selectedCount ++;
			if (selectionEmpty) ;
		}
	}

	/**
	 * Request code 2 with RESULT_OK and a non-empty "name" extra replaces the header title.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (2 == requestCode
				&& RESULT_OK == resultCode
				&& null != data) {
			String folderName = data.getStringExtra("name");
			if (!StringUtils.isEmpty((CharSequence)folderName)) {
				headerView.setTitle(folderName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these makes a LoadItemsTask that has not yet read them stop at its null check.
		filterList = null;
		selectedList = null;
		appList = null;
		initialSelected = null;
		items = null;
		itemGroup = null;
	}
	
	/**
	 * 显示toast
	 */
	private void showToast(int resId) {
		// One Toast is reused so a new message replaces the current text instead of queuing
		// another toast.
		if(toast == null){
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
	}
	
	/**
	 * 设置进度条显示隐藏
	 */
	public void setLoadingVisibility(int visibility) {
		if (null == loadingView) {
			return;
		}
		if (loadingView.getVisibility() != visibility) {
			loadingView.setVisibility(visibility);
		}
	}
	
	/**
	 * 是否正在加载
	 * @return
	 */
	public boolean isLoading() {
		return null != loadingView && loadingView.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back during loading only hides the loading view. The background task keeps running, and
		// the key still reaches the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && isLoading()) {
			setLoadingVisibility(View.GONE);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default close animation with the dialog fade resources.
		overridePendingTransition(
				R.anim.dialog_in_from_alpha,
				R.anim.dialog_out_from_fade);
	}
}
