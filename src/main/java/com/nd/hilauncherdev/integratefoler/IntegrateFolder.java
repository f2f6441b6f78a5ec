package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.settings.SettingsManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 综合文件夹：全屏的文件夹分页，桌面和Dock栏的每个文件夹一页，顶部是文件夹标题页签和菜单。<br>
 * It lives in the launcher's drag layer, hidden until a folder is opened, and takes the launcher's
 * key events while shown: Back closes it, Menu toggles the folder menu.
 */
public class IntegrateFolder extends FrameLayout implements KeyEventListener, DropTarget {

	/**
	 * Orders folder items by the position the page grid gave them.
	 */
	private static final Comparator PAGE_ORDER = new Comparator() {
		public int compare(Object a, Object b) {
			return ((AppInfo) a).getPage() - ((AppInfo) b).getPage();
		}
	};

	Launcher launcher;

	/**
	 * The launcher's folder list itself (getFolderInfos), one page per entry.
	 */
	List folderInfos;

	/**
	 * The title strip: one tab per folder; it hears the pager's page changes.
	 */
	IntegrateFolderSlidingTabStrip pageHost;

	private ViewPager pager;

	private FolderPagerAdapter adapter;

	private IntegrateFolderForeground foreground;

	private boolean animating = false;

	/**
	 * The newly selected page shows its folder's current items and becomes the open folder.
	 */
	final PageSelectListener pageSelectListener = new PageSelectListener() {
		@Override
		public void onPageSelected(int index) {
			IntegrateFolderPage page = findPage(index);
			if (page != null) {
				page.refresh(SettingsManager.getInstance2().getFolderInnerRecommend());
			}
			markOpened();
		}
	};

	/**
	 * Hears taps on the empty part of a page.
	 */
	final FolderChangeListener changeListener = new FolderChangeListener() {
		@Override
		public void onFolderChanged() {
			onPageTapped();
		}
	};

	/**
	 * A long press on an item starts dragging it out of the current page's grid.
	 */
	private final View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			IntegrateFolderPage page = getCurrentPage();
			if (page == null) {
				return false;
			}
			page.beginDrag(v, page.getGrid());
			return true;
		}
	};

	/**
	 * The promotions footer ("more") does what the page's bottom bar does: scroll down and load
	 * the next promotions.
	 */
	private final View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IntegrateFolderPage page = getCurrentPage();
			if (page != null) {
				page.onClick(page.findViewById(R.id.folder_page_bottom));
			}
		}
	};

	public IntegrateFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the folder into the launcher's drag layer, full screen, and registers it as a drop
	 * target. The manager's item listeners are set before any page is built, because pages read
	 * them when they inflate.
	 */
	public static IntegrateFolder create(Launcher launcher) {
		IntegrateFolder folder = (IntegrateFolder) LayoutInflater.from(launcher).inflate(
				R.layout.user_folder_integrate, launcher.getDragLayer(), false);
		folder.launcher = launcher;
		folder.folderInfos = launcher.getFolderInfos();

		IntegrateFolderManager manager = launcher.getFolderHelper();
		manager.setLongClickListener(folder.itemLongClickListener);
		manager.setClickListener(folder.footerClickListener);

		folder.adapter = new FolderPagerAdapter(folder);
		folder.pager.setAdapter(folder.adapter);
		folder.pageHost.setViewPager(folder.pager);
		folder.pageHost.getPageChangeBus().subscribe(folder.pageSelectListener);

		launcher.getDragLayer().addView(folder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		((DragController) launcher.getDragController()).addDropTarget(folder);
		return folder;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pager = (ViewPager) findViewById(R.id.pager);
		pageHost = (IntegrateFolderSlidingTabStrip) findViewById(R.id.folder_pager_strip);
		pageHost.folder = this;
		foreground = (IntegrateFolderForeground) findViewById(R.id.folder_foreground);
	}

	/**
	 * Opens the folder on the page of info, with the folder list read again from the desktop.
	 * The icon view is not used.
	 */
	public void startDrag(View folderIcon, FolderInfo info) {
		reloadPages();
		int index = folderInfos.indexOf(info);
		pager.setCurrentItem(index < 0 ? 0 : index, false);
		show();
		refreshPages();
	}

	/**
	 * Opens the folder on its current page, with the folder list read again from the desktop.
	 */
	public void open() {
		reloadPages();
		show();
		refreshPages();
	}

	public void show() {
		setVisibility(View.VISIBLE);
		bringToFront();
		requestFocus();
		markOpened();
	}

	/**
	 * Closes the menu and the title editor, and writes back the order of folders whose items were
	 * dragged or sorted.
	 */
	public void hide() {
		if (!isOpen()) {
			return;
		}
		pageHost.reset();
		foreground.hide();
		setVisibility(View.GONE);
		saveOrder();
		markOpened();
	}

	public boolean isOpen() {
		return getVisibility() == View.VISIBLE;
	}

	public boolean isAnimating() {
		return animating;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Shows the current page's folder with info picked out.
	 */
	public void showItem(AppInfo info) {
		IntegrateFolderPage page = getCurrentPage();
		if (page != null) {
			page.showItem(info);
		}
	}

	/**
	 * Removes the apps of package key from the folders of the built pages.
	 */
	public void removeItemByKey(String key) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			((IntegrateFolderPage) pager.getChildAt(i)).setFolderTitle(key);
		}
	}

	/**
	 * appItem was added to info: its page, if built, shows it.
	 */
	public void addItem(FolderInfo info, AppInfo appItem) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			IntegrateFolderPage page = (IntegrateFolderPage) pager.getChildAt(i);
			if (page.getFolderInfo() == info) {
				page.showItem(appItem);
			}
		}
	}

	/**
	 * Reads the folder list again and brings every built page up to date. An open folder with no
	 * folder left closes.
	 */
	public void refresh() {
		reloadPages();
		refreshPages();
		if (folderInfos.size() == 0) {
			hide();
		}
	}

	public IntegrateFolderPage getCurrentPage() {
		return findPage(pager.getCurrentItem());
	}

	/**
	 * An item left the folder while the folder was hidden: the pages are rebuilt, so an emptied
	 * folder loses its page.
	 */
	public void onItemRemoved(boolean empty) {
		refresh();
	}

	/**
	 * A tap on the empty part of a page closes the folder, as Back does.
	 */
	public void onPageTapped() {
		hide();
	}

	public void onMenuShow() {
		foreground.show();
	}

	public void onMenuDismiss() {
		foreground.hide();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (!isOpen()) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves title editing; otherwise it closes the folder.
			if (!pageHost.reset()) {
				hide();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			pageHost.toggleMenu();
			return true;
		}
		return false;
	}

	/**
	 * The built page showing the folder at index, or null.
	 */
	private IntegrateFolderPage findPage(int index) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getId() == index) {
				return (IntegrateFolderPage) child;
			}
		}
		return null;
	}

	private void reloadPages() {
		launcher.getFolderHelper().reloadItems();
		adapter.notifyDataSetChanged();
		pageHost.notifyDataSetChanged();
	}

	private void refreshPages() {
		boolean recommend = SettingsManager.getInstance2().getFolderInnerRecommend();
		for (int i = 0; i < pager.getChildCount(); i++) {
			((IntegrateFolderPage) pager.getChildAt(i)).refresh(recommend);
		}
	}

	/**
	 * Only the folder of the current page of an open folder counts as opened.
	 */
	private void markOpened() {
		int current = isOpen() ? pager.getCurrentItem() : -1;
		for (int i = 0; i < folderInfos.size(); i++) {
			((FolderInfo) folderInfos.get(i)).isOpened = i == current;
		}
	}

	/**
	 * Items of a folder marked needsSave are written back in the order of their grid positions.
	 */
	private void saveOrder() {
		for (int i = 0; i < folderInfos.size(); i++) {
			FolderInfo info = (FolderInfo) folderInfos.get(i);
			if (!info.needsSave) {
				continue;
			}
			info.needsSave = false;
			Collections.sort(info.contents, PAGE_ORDER);
			for (int j = 0; j < info.contents.size(); j++) {
				AppInfo item = (AppInfo) info.contents.get(j);
				item.screen = j;
				BaseLauncherModel.moveItemInDatabase(launcher, item, info.itemId);
			}
		}
	}

	// Drops of items dragged from a page land back in the folder; the page grid has already
	// moved them.

	@Override
	public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
		return true;
	}

	@Override
	public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
	}
}
