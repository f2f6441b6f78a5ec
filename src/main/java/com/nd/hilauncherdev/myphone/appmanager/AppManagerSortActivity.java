/*
 * Lists the user's installed apps with the size of each app's package file, and lets the user
 * switch between size order and name order. onCreate wires up the header, the sort button and the
 * list, then calls loadApps. loadApps reads the apps on a pool thread and posts them through
 * handler back to the main thread, where sortApps orders the shared apps list and refreshes
 * AppListAdapter. The adapter and the item tap both read apps by position, so apps is changed only
 * on the main thread, and each change is followed by notifyDataSetChanged. A tap opens the system
 * details screen for the tapped app's package.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.myphone.view.MyphonePluginHeaderView;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 已安装应用排序: the installed apps with their package sizes, largest first; the sort button
 * switches between size and name order. A tap opens the app's system details.
 */
public class AppManagerSortActivity extends Activity {

	/**
	 * One installed app as listed.
	 */
	static class AppEntry {
		String packageName;
		String label;
		Drawable icon;
		long size;
	}

	/**
	 * Made while the activity is constructed on the main thread, so runnables posted to it from
	 * the loader thread run on the main thread, where apps and the views may be touched.
	 */
	private final Handler handler = new Handler();
	/**
	 * Shared by the adapter, the item tap and sortApps. It is filled only by the posted result of
	 * loadApps, so it stays empty, and the list shows no rows, until the first load finishes.
	 */
	private final List<AppEntry> apps = new ArrayList<AppEntry>();
	private TextView sortButton;
	private AppListAdapter adapter;
	/**
	 * True while listed by name, false while by size.
	 */
	boolean byName = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myphone_appmanager_sort);

		MyphonePluginHeaderView headerView = (MyphonePluginHeaderView) findViewById(R.id.headerView);
		headerView.setBackButtonResource(R.drawable.mobo_common_back_btn_selector);
		headerView.setTitle(getString(R.string.appmanager_software_hasinstalled));
		headerView.setOnHeaderClickListener(new OnHeaderClickListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == OnHeaderClickListener.BUTTON_BACK) {
					finish();
				}
			}
		});

		sortButton = (TextView) findViewById(R.id.appmanager_sort_button);
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the order and re-sorts the rows already loaded; before the load ends this
				// sorts an empty list and only relabels the button.
				byName = !byName;
				sortApps();
			}
		});

		ListView listView = (ListView) findViewById(R.id.appmanager_sort_list);
		adapter = new AppListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes apps directly, which matches the adapter because it shows apps
				// in the same order.
				AppInstallChecker.showAppDetails(AppManagerSortActivity.this, apps.get(position).packageName);
			}
		});
		loadApps();
	}

	/**
	 * Reads the user-installed apps off the main thread, then lists them in the current order.
	 */
	private void loadApps() {
		final Context context = getApplicationContext();
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
				PackageManager pm = context.getPackageManager();
				final List<AppEntry> found = new ArrayList<AppEntry>();
				for (ApplicationInfo info : pm.getInstalledApplications(0)) {
					// System apps are left out unless they have been updated, so preinstalled apps
					// the user never updated do not appear.
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
							&& (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
						continue;
					}
					AppEntry entry = new AppEntry();
					entry.packageName = info.packageName;
					entry.label = info.loadLabel(pm).toString();
					entry.icon = info.loadIcon(pm);
					// The size is the length of the app's package file at sourceDir, or 0 when
					// there is no path; data and cache are not counted.
					entry.size = info.sourceDir != null ? new File(info.sourceDir).length() : 0;
					found.add(entry);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The loaded list replaces the old one wholesale and is then sorted in
						// whichever order byName selects at that moment, so a toggle made during
						// loading is kept.
						apps.clear();
						apps.addAll(found);
						sortApps();
					}
				});
			}
		});
	}

	/**
	 * Orders the list by size, largest first, or by name, and labels the button with the order
	 * in use.
	 */
	final void sortApps() {
		if (byName) {
			// Collator compares labels by the current locale's rules rather than by raw character
			// codes.
			final Collator collator = Collator.getInstance();
			Collections.sort(apps, new Comparator<AppEntry>() {
				@Override
				public int compare(AppEntry a, AppEntry b) {
					return collator.compare(a.label, b.label);
				}
			});
			sortButton.setText(R.string.appmanager_sort_by_name);
		} else {
			Collections.sort(apps, new Comparator<AppEntry>() {
				@Override
				public int compare(AppEntry a, AppEntry b) {
					// The arguments are swapped so larger sizes come first, e.g. sizes of 5 MB, 20
					// MB and 1 MB are ordered 20, 5, 1.
					return Long.compare(b.size, a.size);
				}
			});
			sortButton.setText(R.string.appmanager_sort_by_size);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied on every call to finish, including the header back button's, so leaving slides
		// the screen out to the right.
		overridePendingTransition(R.anim.mobo_slide_in_from_left, R.anim.mobo_slide_out_to_right);
	}

	/**
	 * Rows of icon, name and size.
	 */
	class AppListAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		AppListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field is set again below for each position; a reused row
			// never keeps an earlier app's icon, name or size.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myphone_appmanager_sort_item, parent, false);
			}
			AppEntry entry = apps.get(position);
			((ImageView) convertView.findViewById(R.id.appmanager_item_img)).setImageDrawable(entry.icon);
			((TextView) convertView.findViewById(R.id.appmanager_item_txt)).setText(entry.label);
			((TextView) convertView.findViewById(R.id.appmanager_move_apksize))
					.setText(Formatter.formatFileSize(AppManagerSortActivity.this, entry.size));
			return convertView;
		}
	}
}
