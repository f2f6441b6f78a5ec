package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 综合文件夹标题栏：每个文件夹一个标题页签，当前页的页签高亮；标题可改名，菜单可排序。<br>
 * It listens to the folder pager through its page change bus and passes each selected page on to
 * the one subscriber.
 */
public class IntegrateFolderSlidingTabStrip extends LinearLayout implements TitleListener {

	IntegrateFolder folder;

	private ViewPager pager;

	private HorizontalScrollView tabsScroller;

	private LinearLayout tabsContainer;

	private FolderEditText titleEditor;

	private FolderMenuPopup menuPopup;

	private final PageChangeBus pageChangeBus = new PageChangeBus();

	/**
	 * The pager's page changes: the strip marks the selected tab, then tells its subscriber.
	 */
	class PageChangeBus implements ViewPager.OnPageChangeListener {

		private PageSelectListener subscriber;

		/**
		 * Replaces the previous subscriber.
		 */
		void subscribe(PageSelectListener listener) {
			subscriber = listener;
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			if (subscriber != null) {
				subscriber.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public IntegrateFolderSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabsScroller = (HorizontalScrollView) findViewById(R.id.folder_view_title_container);
		tabsContainer = (LinearLayout) findViewById(R.id.folder_group);
		titleEditor = (FolderEditText) findViewById(R.id.folder_view_title_editor);
		titleEditor.setListener(this);
		findViewById(R.id.folder_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
	}

	void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(pageChangeBus);
		notifyDataSetChanged();
	}

	PageChangeBus getPageChangeBus() {
		return pageChangeBus;
	}

	/**
	 * Builds one tab per page from the pager adapter's titles; a tab selects its page.
	 */
	void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = DisplayUtils.dip2px(getContext(), 12);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		selectTab(pager.getCurrentItem());
	}

	/**
	 * The selected tab is white, the others grey, and the selected one is scrolled into view.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.WHITE : Color.GRAY);
		}
		final View selected = tabsContainer.getChildAt(position);
		if (selected != null) {
			tabsScroller.post(new Runnable() {
				@Override
				public void run() {
					tabsScroller.smoothScrollTo(selected.getLeft(), 0);
				}
			});
		}
	}

	void toggleMenu() {
		if (menuPopup == null) {
			menuPopup = new FolderMenuPopup(this, getContext());
		}
		menuPopup.toggle();
	}

	/**
	 * Closes the menu and leaves title editing without renaming. Returns whether title editing
	 * was on.
	 */
	boolean reset() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
		if (titleEditor.getVisibility() != View.VISIBLE) {
			return false;
		}
		leaveEditMode();
		return true;
	}

	/**
	 * Shows the title editor, filled with the current folder's title, in place of the tabs.
	 */
	void enterEditModeWithTitle() {
		IntegrateFolderPage page = folder.getCurrentPage();
		if (page == null) {
			return;
		}
		titleEditor.setText(page.getFolderInfo().title);
		titleEditor.setSelection(titleEditor.getText().length());
		tabsScroller.setVisibility(View.GONE);
		titleEditor.setVisibility(View.VISIBLE);
		titleEditor.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(titleEditor, 0);
	}

	private void leaveEditMode() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEditor.getWindowToken(), 0);
		titleEditor.setVisibility(View.GONE);
		tabsScroller.setVisibility(View.VISIBLE);
	}

	/**
	 * The editor finished (Done or Back): the current folder gets the title, in the model and on
	 * its desktop icon, and the tabs show it.
	 */
	@Override
	public void onTitleChanged(String title) {
		if (titleEditor.getVisibility() != View.VISIBLE) {
			return;
		}
		leaveEditMode();
		IntegrateFolderPage page = folder.getCurrentPage();
		if (page != null) {
			folder.launcher.getFolderHelper().renameFolder(page.getFolderInfo(), title);
			notifyDataSetChanged();
		}
	}

	/**
	 * Menu "sort by name".
	 */
	void onPrimaryAction() {
		IntegrateFolderPage page = folder.getCurrentPage();
		if (page != null) {
			page.sortAscending();
			page.getFolderInfo().needsSave = true;
		}
	}

	/**
	 * Menu "sort by use": most used first.
	 */
	void onSecondaryAction() {
		IntegrateFolderPage page = folder.getCurrentPage();
		if (page != null) {
			page.sortDescending();
			page.getFolderInfo().needsSave = true;
		}
	}
}
