package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.settings.SettingsManager;

/**
 * 综合文件夹页的滚动内容：文件夹图标网格，其下是推荐应用（推荐开启且有网络时）。
 */
public class IntegrateFolderPageScrollViewContent extends LinearLayout {

	private IntegrateFolderGridView gridView;

	private FolderIconAdapter adapter;

	private PromotionLayout promotionLayout;

	private IntegrateFolderPageScrollView pageScrollView;

	/**
	 * Whether the page shows promotions: the folder recommendation setting is on and the network
	 * is up, as of the last setFolderInfo.
	 */
	boolean promotionVisible = false;

	public IntegrateFolderPageScrollViewContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (IntegrateFolderGridView) findViewById(R.id.folder_content_grid);
		// As many columns as the desktop has.
		adapter = new FolderIconAdapter(this, getContext(), CellMetrics.getColumnCount());
		gridView.setAdapter(adapter);
		gridView.setDragController(getDragController());
	}

	/**
	 * While on screen, the grid takes drops, so items can be dragged to new places.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getDragController().addDropTarget(gridView);
	}

	@Override
	protected void onDetachedFromWindow() {
		getDragController().removeDropTarget(gridView);
		super.onDetachedFromWindow();
	}

	private DragController getDragController() {
		return (DragController) AppContextProvider.getLauncher().getDragController();
	}

	public IntegrateFolderGridView getGridView() {
		return gridView;
	}

	public void setPageScrollView(IntegrateFolderPageScrollView pageScrollView) {
		this.pageScrollView = pageScrollView;
	}

	public PromotionLayout getPromotionLayout() {
		return promotionLayout;
	}

	public int getPromotionTop() {
		return promotionLayout.getTop();
	}

	public int getPromotionBottom() {
		return promotionLayout.getBottom();
	}

	/**
	 * Shows the promotions loaded so far (UI thread).
	 */
	public void resumePromotion() {
		if (promotionLayout != null) {
			promotionLayout.refresh();
		}
	}

	/**
	 * Loads the next page of promotions; it blocks, so it runs on a worker thread.
	 */
	public void pausePromotion() {
		if (promotionLayout != null) {
			promotionLayout.loadMore();
		}
	}

	/**
	 * The content is at least as tall as the viewport, height.
	 */
	public void setContentHeight(int height) {
		setMinimumHeight(height);
	}

	/**
	 * Lays the items and the promotions out again.
	 */
	public void refreshContent() {
		gridView.requestLayout();
		resumePromotion();
	}

	public void loadFolder(FolderInfo folderInfo) {
		reloadItems(folderInfo);
		updateContent(folderInfo);
	}

	/**
	 * Loads the folder, then scrolls to info and makes it pulse once it is laid out.
	 */
	public void loadFolderWithItem(FolderInfo folderInfo, final AppInfo info) {
		loadFolder(folderInfo);
		post(new Runnable() {
			@Override
			public void run() {
				pageScrollView.setOnRefreshListener(info);
			}
		});
	}

	public void reloadItems(FolderInfo folderInfo) {
		adapter.setItems(folderInfo.contents);
	}

	/**
	 * Draws a fresh set of promotions for the folder, when they are shown.
	 */
	public void updateContent(FolderInfo folderInfo) {
		if (promotionVisible && promotionLayout != null) {
			promotionLayout.setFolderInfo(folderInfo);
		}
	}

	/**
	 * Binds the page to the folder: promotions and the pull-up that loads more of them are there
	 * only with the setting on and the network up; the items are loaded.
	 */
	public void setFolderInfo(FolderInfo folderInfo) {
		promotionVisible = SettingsManager.getInstance2().getFolderInnerRecommend()
				&& DeviceInfo.isNetworkAvailable(getContext());
		if (promotionVisible) {
			if (promotionLayout == null) {
				promotionLayout = PromotionLayout.create(getContext(), this, folderInfo);
				addView(promotionLayout);
			}
			promotionLayout.setVisibility(View.VISIBLE);
		} else if (promotionLayout != null) {
			promotionLayout.setVisibility(View.GONE);
		}
		pageScrollView.setFooterVisible(promotionVisible);
		loadFolder(folderInfo);
	}
}
