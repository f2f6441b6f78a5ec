/*
 * Backs a ViewPager with one IntegrateFolderPage for each entry in the folder's folderInfos. Each
 * page stores its index as its view id and its FolderInfo as its tag. After a data change,
 * getItemPosition uses both to rebind pages in place or drop pages past the end. State saving is a
 * no-op: saveState returns null and restoreState ignores its input.
 */
package com.nd.hilauncherdev.integratefoler;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;

class FolderPagerAdapter extends PagerAdapter {

	final IntegrateFolder folder;

	FolderPagerAdapter(IntegrateFolder folder) {
		this.folder = folder;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getCount() {
		return folder.folderInfos.size();
	}

	public int getItemPosition(Object object) {
		IntegrateFolderPage page = (IntegrateFolderPage) object;
		int id = page.getId();
		FolderInfo folderInfo = (FolderInfo) page.getTag();

		// A page whose index is still in range is rebound if the list now holds a different
		// FolderInfo there, and it keeps its position. A page past the end, such as index 3 when
		// two folders remain, gets POSITION_NONE and is destroyed.
		int position = POSITION_NONE;
		if (id <= folder.folderInfos.size() - 1) 
		{
			if (folderInfo != folder.folderInfos.get(id)) 
			{
				page.setFolderInfo((FolderInfo) folder.folderInfos.get(id));
				page.setId(id);
				page.setTag(folder.folderInfos.get(id));
				page.showFolder();
			}

			position = super.getItemPosition(object);
		}
		return position;

	}

	public CharSequence getPageTitle(int position) {
		FolderInfo fi = (FolderInfo) folder.folderInfos.get(position);
		return fi.title;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Subscribes the folder's page-selection listener again after every data change.
		folder.pageHost.getPageChangeBus().subscribe(folder.pageSelectListener);
	}

	public void destroyItem(View container, int position, Object object) {
		IntegrateFolderPage page = (IntegrateFolderPage) object;
		page.stopScroll();
		((ViewGroup) container).removeView(page);
	}

	public void finishUpdate(View view) {

	}

	public Object instantiateItem(View container, int position) {
		IntegrateFolderPage page = IntegrateFolderPage.createPage(folder.launcher,(ViewGroup) container, folder);
		page.setFolderInfo((FolderInfo) folder.folderInfos.get(position));
		page.setId(position);
		page.setTag(folder.folderInfos.get(position));
		page.setChangeListener(folder.changeListener);
		((ViewGroup) container).addView(page);
		return page;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	public Parcelable saveState() {

		return null;
	}

	public void startUpdate(View view) {

	}

}
