/*
 * Lays out the all-apps list as rows of up to four app bubbles, grouped under section titles.
 * loadSections reads section titles and per-section counts from a bundle and builds an
 * AllappsSectionIndexer. That indexer's positions array gives each row's first index into
 * listview.appList. loadSections then pushes the section data to the alphabet bar. getView turns a
 * row number into a slice of appList and fills the four bubbles of a recycled AppListItemView. The
 * SectionIndexer methods forward to the indexer, with fallbacks while it is null.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;

public class AllappsAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Null until loadSections finds titles, and set back to null when it finds none; while null
	 * the list has no rows and section lookups return -1.
	 */
	public AllappsSectionIndexer indexer;
	final AllappsListview listview;

	private AppListItemView itemView;

	private BubbleTextView[] itemViews;

	public AllappsAdapter(AllappsListview listview, Context context) {
		this.listview = listview;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is rows, not apps, with one row per entry in positions: section counts {5, 3}
		// give three rows.
		return indexer != null && indexer.positions != null ? indexer.positions.length
				: 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int startpos = indexer.positions[position];
		// A row ends where the next row starts, or at the end of appList for the last row; with
		// positions {0, 4, 5} and 8 apps, row 1 covers index 4 only and row 2 covers 5 to 7.
		int endpos = (position < indexer.positions.length - 1) ? indexer.positions[position + 1]
				: listview.appList.size();

		if (convertView == null) {
			itemView = (AppListItemView) LayoutInflater.from(
					listview.getContext()).inflate(R.layout.app_list_item, null);
			itemView.setOnClickListener(itemClickListener);
			itemView.setLayoutParams(listview.itemLayoutParams);

			itemViews = new BubbleTextView[4];
			for (int i = 0; i < itemViews.length; i++) {
				itemViews[i] = itemView.getBubbleView(i);
				itemViews[i].setOnClickListener(listview.bubbleClickListener);
				itemViews[i].setOnLongClickListener(listview.appLongClickListener);
			}

			// The bubble array is kept as the row's tag so a recycled row skips the four lookups
			// and the listener setup.
			itemView.setTag(itemViews);
		} else {
			itemView = (AppListItemView) convertView;
			itemViews = (BubbleTextView[]) itemView.getTag();
		}

		AppSearchItem info;
		for (int i = 0; i < itemViews.length; i++) {
			int itemPosition = startpos + i;
			if (itemPosition < endpos) {
				itemViews[i].setVisibility(View.VISIBLE);
				info = (AppSearchItem) listview.appList.get(itemPosition);
				itemViews[i].setText(info.getName());
				listview.bindIcon(info, itemViews[i], null);
				itemViews[i].setTag(info);
				if (info.selected) {
					itemViews[i].setBadge(context.getResources().getDrawable(
							R.drawable.checkbox_selected));
				} else {
					itemViews[i].setBadge(null);
				}
			} else {
				// Clearing the tag stops an app from an earlier use of this recycled row staying
				// attached to a hidden bubble.
				itemViews[i].setTag(null);
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}

		updateSectionHeader(itemView, startpos, true);

		return itemView;
	}

	private void updateSectionHeader(View convertView, int position,
			boolean visible) {
		AppListItemView header = (AppListItemView) convertView;
		if (!visible) {
			header.getLabel().setText(null);
			header.setExpanded(true);
			return;
		}

		int section = getSectionForPosition(position);

		// A row shows its section title only when its first app is the section's first app; row 1
		// above starts at 4, inside section 0 which starts at 0, so its label is cleared.
		if (getPositionForSection(section) == position) {
			String title = (String) indexer.getSections()[section];
			header.getLabel().setText(title);
		} else {
			header.getLabel().setText(null);
		}
	}

	protected void loadSections(AppSectionIndex titles) {

		Bundle bundle = titles.getBundle();

		if (bundle.containsKey("titles")) {
			String[] titlesarr = bundle.getStringArray("titles");
			int[] counts = bundle.getIntArray("counts");
			indexer = new AllappsSectionIndexer(listview, titlesarr, counts);
		} else {
			indexer = null;
		}

		refreshSections();
	}

	/**
	 * Reads titles and counts from listview.sectionIndex rather than from the argument given to
	 * loadSections, and does nothing unless the list adapter, section index and alphabet bar are
	 * all set.
	 */
	private void refreshSections() {
		if (listview.listAdapter != null && listview.sectionIndex != null
				&& listview.alphabetView != null) {
			Bundle bundle = listview.sectionIndex.getBundle();
			String[] titlesarr = null;
			int[] counts = null;
			if (bundle.containsKey("titles")) {
				titlesarr = bundle.getStringArray("titles");
				counts = bundle.getIntArray("counts");
			}
			if (titlesarr == null) {
				titlesarr = new String[0];
				counts = new int[0];
			}

			// With no titles the bar gets empty arrays and is marked hidden.
			boolean visible = titlesarr.length > 0;

			listview.alphabetView.setData(titlesarr, AppSectionIndex
					.cumulativeOffsets(titlesarr, counts,true), counts, visible);

		}
	}

	// This is how we get sections working with the
	// SectionIndexer class.
	@Override
	public Object[] getSections() {
		// With no indexer a single blank section is reported.
		return (indexer == null) ? new String[] { " " } : indexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return (indexer == null) ? -1 : indexer
				.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return (indexer == null) ? -1 : indexer
				.getSectionForPosition(position);
	}
}
