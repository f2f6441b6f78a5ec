/*
 * Models a launcher folder: its title, its list of app items and the view that draws its icon. The
 * copy constructor shares the contents list and icon view with the source. duplicate gives the
 * copy a new list of duplicated AppInfo items, so edits to one folder's contents do not reach the
 * other. refresh and invalidateIcon do nothing until setIconView has supplied a view.
 */
package com.nd.hilauncherdev.launcher.model2;

import android.content.ContentValues;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a folder containing shortcuts or apps.
 */
public class FolderInfo extends ItemInfo implements SlidingItem {

	/**
	 * The folder title
	 */
	public CharSequence title = "";

	public boolean customIcon;

	public boolean expanded = false;

	/**
	 * The apps and shortcuts
	 */
	public List contents = new ArrayList();

	public long timestamp = 0;

	/**
	 * A view using this item
	 */
	public FolderIconTextView iconView = null;

	public boolean needsRefresh = false;

	public int page;

	/**
	 * Whether the folder is the one shown open; the integrated folder sets it while it shows the
	 * folder's page.
	 */
	public boolean isOpened = false;

	public FolderInfo() {
		itemType = 2;
	}

	/**
	 * isOpened is not copied, so the copy starts with it false.
	 */
	public FolderInfo(FolderInfo info) {
		super(info);
		customIcon = info.customIcon;
		title = info.title;
		iconView = info.iconView;
		page = info.page;
		timestamp = info.timestamp;
		contents = info.contents;
		expanded = info.expanded;
		needsRefresh = info.needsRefresh;
	}

	@Override
	public ItemInfo copy() {
		return duplicate();
	}

	public FolderInfo duplicate() {
		FolderInfo subDuplicate = new FolderInfo(this);
		subDuplicate.contents = new ArrayList();
		for (AppInfo info : (List<AppInfo>) contents) {
			subDuplicate.addItem(info.duplicate());
		}
		return subDuplicate;
	}

	public void addItem(AppInfo item) {
		contents.add(item);
	}

	public void clearItems() {
		contents.clear();
	}

	public int itemCount() {
		return contents.size();
	}

	public void removeItem(AppInfo info) {
		contents.remove(info);
	}

	public void removeItems(ArrayList itemsToRemove) {
		contents.removeAll(itemsToRemove);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
		// title must not be null here, since toString is called on it.
		values.put("title", title.toString());
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int p) {
		page = p;
	}

	public void setIconView(FolderIconTextView v) {
		iconView = v;
	}

	public void refresh() {
		if (iconView != null) {
			iconView.unpackSingleItem();
		}
	}

	public void invalidateIcon() {
		if (iconView != null) {
			iconView.invalidate();
		}
	}
}
