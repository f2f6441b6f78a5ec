/*
 * Shows a four-column grid of promoted apps for one folder, plus a footer. create inflates the
 * layout and attaches the FolderInfo. onFinishInflate builds the grid, footer and adapter during
 * inflation, so they exist before setFolderInfo calls reload. reload fills items with random
 * promotions for the folder's sort index and resets paging. loadMore fetches further pages and
 * hands the results back through handler.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.ad.AdClickHandler;
import com.nd.hilauncherdev.integratefoler.ad.AdHelper;
import com.nd.hilauncherdev.integratefoler.ad.AdInfo;
import com.nd.hilauncherdev.integratefoler.ad.PromotionFetcher;
import com.nd.hilauncherdev.integratefoler.ad.PromotionManager;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PromotionLayout extends LinearLayout {
	private final String logTag = "PromotionLayout";
	PromotionGridView gridView;

	/**
	 * The items currently shown; loadMore appends to it.
	 */
	List items = new ArrayList();

	/**
	 * Only the list from the last reload; loadMore drops new results that match it.
	 */
	private List allItems = new ArrayList();

	Context context;

	private LinearLayout footer;

	/**
	 * Built on the first ad click and reused for later clicks.
	 */
	AdClickHandler cache = null;

	private FolderInfo folderInfo;
	private PromotionAdapter adapter;
	/**
	 * Page number for the next loadMore request; reload sets it to 1, and a request that returns
	 * items advances it.
	 */
	private int loadedPages;
	private Launcher launcher;

	/**
	 * Acts only on messages whose arg1 is R.string.app_load_no_data. loadMore posts through this
	 * handler so the toast and the new items reach the looper of the thread that created the view.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case R.string.app_load_no_data:
				Toast.makeText(
						PromotionLayout.this.context,
						PromotionLayout.this.getResources().getString(
								R.string.app_load_no_data), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	private void initContext(Context context) {
		this.context = context;
		// The launcher is fetched at construction because onFinishInflate needs its folder helper
		// for the footer's click listener.
		launcher = AppContextProvider.getLauncher();
	}

	public PromotionLayout(Context context) {
		super(context, null);
		initContext(context);
	}

	public PromotionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public static PromotionLayout create(Context context, ViewGroup parent,
			FolderInfo folderInfo) {
		// Inflated without attaching to parent. folderInfo is set after inflation, so the adapter
		// already exists, but reload has not run until setFolderInfo or bindFolderInfo is called.
		PromotionLayout layout = (PromotionLayout) LayoutInflater.from(context)
				.inflate(R.layout.promotion_layout, parent, false);
		layout.folderInfo = folderInfo;
		return layout;
	}

	public void reload() {
		if (folderInfo != null) {
			List list = PromotionManager.getInstance().getRandomPromotions(
					context, folderInfo.getSortIndex());

			loadedPages = 1;
			items.clear();
			items.addAll(list);

			allItems.clear();
			allItems.addAll(list);

			// An empty set hides the layout with INVISIBLE, which still takes up its space in the
			// parent.
			if (items != null && items.size() > 0) {
				adapter.notifyDataSetChanged();
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setFolderInfo(FolderInfo folderInfo) {
		if (folderInfo != null) {
			this.folderInfo = folderInfo;
			reload();
		}
	}

	public int getFooterHeight() {
		// Zero before the footer is found or measured.
		return footer != null ? footer.getMeasuredHeight() : 0;
	}

	public int getContentHeight() {
		// The grid part comes from the promotion_grid_height dimension, so the total does not
		// depend on how many items are loaded.
		return getFooterHeight() + (int) context.getResources().getDimension(
				R.dimen.promotion_grid_height);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		gridView = (PromotionGridView) findViewById(R.id.promotion_grid);
		// With four columns, a load of 8 items from loadMore fills two rows.
		gridView.setNumColumns(4);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// The clicked position indexes items directly.
				AdInfo adInfo = (AdInfo) items.get(position);
				handleItemClick(adInfo);
			}

		});

		footer = (LinearLayout) findViewById(R.id.promotion_footer);
		TextView tv = (TextView) findViewById(R.id.promotion_footer_desc);
		// The footer text is the more-text format string filled in with the promotion text.
		tv
				.setText(mContext.getString(R.string.folder_items_promotion_more_text,
						mContext.getString(R.string.folder_items_promotion_text)));
		// Uses the listener the folder helper holds at inflation time; a listener set there later
		// is not picked up.
		footer.setOnClickListener(launcher.getFolderHelper().getClickListener());

		adapter = new PromotionAdapter(this);
		gridView.setAdapter(adapter);
	}

	public boolean hasItems() {
		return items != null && items.size() > 0;
	}

	public void bindFolderInfo(FolderInfo folderInfo) {
		// Same as setFolderInfo: a null info is ignored, otherwise the promotions reload.
		setFolderInfo(folderInfo);
	}

	private void handleItemClick(AdInfo adInfo) {
		// Clicks are ignored for folders whose sort index is -1; the same guard gates loadMore.
		if (adInfo != null && folderInfo.getSortIndex() != -1) {
			if (cache == null) {
				cache = AdClickHandler.create(context, "", "");
			}

			// The sort index is mapped to an ad category id through AdHelper.offsetId; the report
			// uses the same mapping.
			int adCategoryId = AdHelper.offsetId(folderInfo.getSortIndex());
			AdHelper.handleAdClick(context, folderInfo.itemId, this.cache,
					adInfo, adCategoryId, adapter.getImageCache());

			reportItemClick(adInfo);
		}
	}

	private void reportItemClick(AdInfo adInfo) {
		if (adInfo != null) {
			// Sends two events per click: one keyed by channel type and ad position, and one that
			// also carries the category id, joined with underscores.
			HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SOURCE, ChannelLoader.channelType
					+ "_" + adInfo.positionId);

			int categoryId = AdHelper.offsetId(folderInfo.getSortIndex());
			HiAnalytics.submitEvent(context, AnalyticsConstant.PROMOTION_APP_CHANNEL_AND_SP_SOURCE, ChannelLoader.channelType
					+ "_" + categoryId + "_" + adInfo.positionId);

		}
	}

	/**
	 * Sleeps for a second and then makes a request for page loadedPages with 8 items, so it
	 * belongs on a worker thread. The new items and the no-data toast go through handler for that
	 * reason.
	 */
	public void loadMore() {
		if (folderInfo != null && folderInfo.getSortIndex() != -1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int adCategoryId = AdHelper.offsetId(folderInfo.getSortIndex());

			PersonalizeInfo requestResult = PromotionFetcher
					.requestPromotions(mContext, adCategoryId, loadedPages, 8);
			// A failed request returns without changing any state or showing the toast.
			if (!requestResult.getParams().isSuccess()) {
				return;
			}

			// The page advances whenever the response has items, even if all of them are then
			// dropped as duplicates, so the next call asks for the following page.
			if (requestResult.items.size() > 0) {
				loadedPages++;
			}
			// Strips duplicates from the response list in place, so both the posted list and the
			// saved result lack the dropped items.
			removeDuplicates(requestResult.items);

			final List list = requestResult.items;
			if (list != null && list.size() > 0) {
				// The adapter reads items on the UI thread, so they are added there and the adapter
				// told at once.
				handler.post(new Runnable() {
					public void run() {
						items.addAll(list);
						refresh();
					}
				});
				// The result is saved under the sort index right after posting, without waiting
				// for the UI update.
				PromotionManager.getInstance().savePromotionResult(
						folderInfo.getSortIndex(), requestResult);
			} else {
				// Reached when the response is empty or held only duplicates; arg1 selects the
				// toast in handler.
				Message msg = handler.obtainMessage();
				msg.arg1 = R.string.app_load_no_data;
				handler.sendMessage(msg);
			}
		}
	}

	private void removeDuplicates(List list) {
		if (list != null) {
			// removeAll matches through AdInfo.equals. Items added by loadMore are not in
			// allItems, so they take no part in the comparison.
			list.removeAll(allItems);
		}
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		adapter.notifyDataSetInvalidated();
	}

	public void removeItem(String packageName) {
		// Removes only the first item whose packageName matches. item is reset to null after each
		// mismatch, so a full pass without a match leaves it null.
		if (!TextUtils.isEmpty(packageName)) {
			AdInfo item = null;
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				item = (AdInfo) obj;
				if (item.packageName.equals(packageName)) {
					break;
				}
				item = null;
			}

			if (item != null) {
				items.remove(item);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
