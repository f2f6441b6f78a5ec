package com.nd.hilauncherdev.personalize;

/**
 * The part of a local screen that hosts the local theme and wallpaper pages
 * (ThemeShopLocalMainActivity, PersonalizeLocalTabLazyView): the pages tell it when edit mode
 * starts and ends, how many items are selected, and whether all of them are.
 */
public interface LocalEditHost {

	void enterEditMode();

	void exitEditMode();

	void updateTitle(int selectedCount);

	void setSelectAll(boolean all);
}
