/*
 * Holds the launcher's single IntegrateFolder and drives it. init or openFolder creates it once,
 * hides it and registers it as a key listener. The open paths bind it to a FolderInfo through
 * startDrag, then scale it in from the tapped icon's center. The data methods either edit the
 * launcher's shared folder list or forward adds, removals and refreshes to the folder, so one of
 * the creating calls has to run first.
 */
package com.nd.hilauncherdev.integratefoler;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderIconCollector;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.util.Iterator;
import java.util.List;

public class IntegrateFolderManager {
	private Launcher launcher;
	IntegrateFolder folder;

	private View.OnLongClickListener longClickListener;
	private View.OnClickListener clickListener;

	/**
	 * Guards creation, so repeated calls keep the first folder and register the key listener only
	 * once.
	 */
	private boolean initialized = false;

	public IntegrateFolderManager(Launcher launcher) {
		this.launcher = launcher;
	}
	
	public void init()
	{
		if(!initialized)
		{
			// Starts GONE so the folder stays hidden until an open path shows it.
			folder = IntegrateFolder.create(this.launcher);
			folder.setVisibility(View.GONE);
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The cast requires the folder to be a KeyEventListener; registering it routes the
			// launcher's key events to the folder.
			launcher.addKeyListener((KeyEventListener) folder);
			initialized = true;
		}
	}

	/**
	 * The load path's entry: the same one-time creation as init.
	 */
	public void initForLoad() {
		init();
	}

	/**
	 * The folder list lives in launcher.getFolderInfos() and is cleared and refilled in place,
	 * so anything holding that list sees the new folders.
	 */
	public void reloadItems() {
		launcher.getFolderInfos().clear();

		List lists = FolderIconCollector.collectFolders(launcher);
		launcher.getFolderInfos().addAll(lists);
	}


	public View.OnLongClickListener getLongClickListener() {
		return longClickListener;
	}

	public void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public DragController getWorkspace() {
		return (DragController) launcher.getDragController();
	}

	public IntegrateFolder getFolder() {
		return folder;
	}

	/**
	 * Both close and showFolder do nothing before the folder exists.
	 */
	public void close() {
		if (folder != null)
			folder.hide();
	}

	public void showFolder() {
		if (folder != null)
			folder.show();
	}

	/**
	 * Does nothing for views that are not FolderIconTextView or tags that are not FolderInfo.
	 * folder is used without a null check, so init or openFolder must have run first.
	 */
	public void openFolderFromIcon(View folderIconView, final AppInfo launchInfo) {
		if (folderIconView == null || !(folderIconView instanceof FolderIconTextView)) {
			return;
		}

		FolderInfo tag = (FolderInfo) folderIconView.getTag();
		if (tag instanceof FolderInfo) {
			folder.startDrag(folderIconView, tag);

			// The pivot is the icon's center on screen: half the icon's width and height is added
			// to its top-left corner.
			int[] clickLoc = new int[2];
			folderIconView.getLocationOnScreen(clickLoc);
			clickLoc[0] += folderIconView.getWidth() / 2;
			clickLoc[1] += folderIconView.getHeight() / 2;
			
			int[] screenSize = DisplayUtils.getScreenSize();
			// Dividing by the screen size turns the pixel center into the fraction
			// RELATIVE_TO_SELF expects. An icon centered at 540,960 on a 1080x1920 screen gives a
			// pivot of 0.5,0.5, which lands on the icon when the folder spans the screen.
			float pivotX = 1f * clickLoc[0] / screenSize[0];
			float pivotY = 1f * clickLoc[1] / screenSize[1];
			// Scales both axes from 20% to full size over 250 ms with ease-in-out.
			ScaleAnimation out = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, 
					ScaleAnimation.RELATIVE_TO_SELF, pivotX, 
					ScaleAnimation.RELATIVE_TO_SELF, pivotY);
			out.setDuration(250);
			out.setInterpolator(new AccelerateDecelerateInterpolator());
			out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The animating flag stays set for the whole animation; open
					// refuses to start while it is set.
					folder.setAnimating(true);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					folder.setAnimating(false);
					folder.showItem(launchInfo);
				}
			});
			// Clearing first drops any animation still attached, so a repeated open restarts from
			// 20%.
			folder.clearAnimation();
			folder.startAnimation(out);
		}
	}
	
	public void openFolder(final View folderIconView,
			final AppInfo launchInfo, int delay) {
		// delay is in milliseconds; the icon's position and size are read when the runnable runs,
		// not when it is posted.
		launcher.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openFolderFromIcon(folderIconView, launchInfo);
			}
		}, delay);
	}
	
	public void open(View folderIcon, FolderInfo folderPageInfo) {
		// Returns while a scale animation is running, so a second tap within the 250 ms does
		// nothing; a null FolderInfo also fails the instanceof test.
		if (folderIcon == null || folder.isAnimating() || !(folderPageInfo instanceof FolderInfo)) {
			return;
		}

		folder.startDrag(folderIcon, folderPageInfo);

		int[] clickLoc = new int[2];
		folderIcon.getLocationOnScreen(clickLoc);
		clickLoc[0] += folderIcon.getWidth() / 2;
		clickLoc[1] += folderIcon.getHeight() / 2;
		
		int[] screenSize = DisplayUtils.getScreenSize();
		float pivotX = 1f * clickLoc[0] / screenSize[0];
		float pivotY = 1f * clickLoc[1] / screenSize[1];
		ScaleAnimation out = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, 
				ScaleAnimation.RELATIVE_TO_SELF, pivotX, 
				ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		out.setDuration(250);
		out.setInterpolator(new AccelerateDecelerateInterpolator());
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				folder.setAnimating(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				folder.setAnimating(false);
				// Unlike openFolderFromIcon, this path ends by making the folder visible instead
				// of handing it an item to show.
				folder.setVisibility(View.VISIBLE);
			}
		});
		folder.clearAnimation();
		folder.startAnimation(out);
	}

	public boolean isOpen() {
		// False before the folder is created.
		return folder != null ? folder.isOpen() : false;
	}

	public void renameFolder(FolderInfo folderInfo, String newTitle) {
		// Returns on a null info, or on an empty title for a folder whose itemId is -1; for any
		// other folder an empty title is still applied, saved and shown.
		if (folderInfo == null
				|| (TextUtils.isEmpty(newTitle) && folderInfo.itemId == -1))
			return;
		folderInfo.title = newTitle;
		folderInfo.iconView.setTitle(folderInfo.title);
		BaseLauncherModel.saveFolderInfo(launcher, folderInfo);
		folderInfo.iconView.invalidate();
	}
	
	/**
	 * Same one-time creation as init, followed by opening the folder.
	 */
	public void openFolder() {
		if(!initialized)
		{
			folder = IntegrateFolder.create(this.launcher);
			folder.setVisibility(View.GONE);
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			launcher.addKeyListener((KeyEventListener) folder);
			initialized = true;
		}
		// open runs on every call, not only on the call that creates the folder.
		folder.open();
	}
	
	public void setDragMode(boolean enable) {
		// Reaches the current page's grid directly, so the folder and a current page must exist.
		folder.getCurrentPage().getGrid().setAnimateOnDrop(enable);
	}
	
	
	/**
	 * Removes each given app from every folder that contains it, then redraws the folder icons.
	 * The result is true when the number of removals equals the list size. With two apps, one held
	 * by two folders and one by none, the count is 2, so the result is still true. Null or empty
	 * input returns false and changes nothing.
	 */
	public boolean updateFolderItems(List curApps) {
		if (curApps == null || curApps.size() == 0) {
			return false;
		}

		int validItemCount = 0;
		List folders = launcher.getFolderInfos();
		for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
			FolderInfo folderInfo = (FolderInfo) iterator.next();
			for (Iterator iter = curApps.iterator(); iter.hasNext();) {
				AppInfo item = (AppInfo) iter.next();

				if (!folderInfo.contents.contains(item))
					continue;

				folderInfo.removeItem(item);

				validItemCount++;
			}

		}

		// Every folder icon is redrawn, including folders nothing was removed from; folders
		// without an iconView are skipped.
		for (Iterator iterator2 = folders.iterator(); iterator2.hasNext();) {

			FolderInfo folderInfo2 = (FolderInfo) iterator2.next();
			if (folderInfo2.iconView != null) {
				folderInfo2.iconView.invalidate();
			}
		}
		return validItemCount == curApps.size();
	}

	public void removeApp(String key) {
		folder.removeItemByKey(key);
	}

	public void addApp(FolderInfo info, AppInfo appItem) {
		folder.addItem(info, appItem);
	}

	public void refresh() {
		folder.refresh();
	}

	/**
	 * Null when the folder has no current page; the folder itself must already exist.
	 */
	public FolderInfo getCurrentItem() {
		IntegrateFolderPage page = folder.getCurrentPage();
		return page != null ? page.getFolderInfo() : null;
	}

	/**
	 * Asks the current page to hide its grid, if there is a current page.
	 */
	public void refreshCurrentPage() {
		IntegrateFolderPage page = folder.getCurrentPage();
		if (page != null)
			page.hideGrid();
	}
}
