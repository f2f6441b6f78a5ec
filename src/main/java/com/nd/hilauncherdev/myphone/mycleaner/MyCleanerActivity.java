/*
 * Lists running apps with the memory their processes use and lets the user pick which ones to
 * clean; all are picked by default. loadProcesses reads the processes on a pool thread, groups
 * them by package into ProcessEntry objects and posts the list to the main thread. There it
 * replaces entries and updates the summary and the button. cleanChosen gathers the checked
 * entries, kills their background processes on a pool thread, posts a toast with the memory they
 * held, then calls loadProcesses again. entries is changed only on the main thread, and the
 * adapter and row taps read it by position.
 */
package com.nd.hilauncherdev.myphone.mycleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存清理: lists the running apps with the memory they hold, all chosen at first; the clean
 * button kills the chosen ones' background processes and tells how much memory they held.
 */
public class MyCleanerActivity extends BaseActivity {

	/**
	 * One running app: its processes' memory (PSS) summed, in bytes.
	 */
	static class ProcessEntry {
		String packageName;
		String label;
		Drawable icon;
		/**
		 * In bytes, summed over every process grouped under this package; the value read at load
		 * time is what a later clean reports as freed.
		 */
		long memory;
		/**
		 * Starts true, so every listed app is chosen until the user taps its row.
		 */
		boolean checked = true;
	}

	/**
	 * Created with the activity on the main thread, so results posted from pool threads run there.
	 */
	private final Handler handler = new Handler();
	private final List<ProcessEntry> entries = new ArrayList<ProcessEntry>();
	private TextView summaryView;
	private Button cleanButton;
	private ProcessAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycleaner_main_activity);

		HeaderView headerView = (HeaderView) findViewById(R.id.mycleaner_header);
		headerView.setTitle(getString(R.string.mycleaner_title));
		headerView.setOnBackListener(new HeaderBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});

		summaryView = (TextView) findViewById(R.id.memory_desc);
		cleanButton = (Button) findViewById(R.id.mycleaner_clean_button);
		cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanChosen();
			}
		});

		ListView listView = (ListView) findViewById(R.id.mycleaner_process_list);
		adapter = new ProcessAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProcessEntry entry = entries.get(position);
				// A tap anywhere on the row flips its choice, and the redraw updates the check box
				// to match.
				entry.checked = !entry.checked;
				adapter.notifyDataSetChanged();
			}
		});

		loadProcesses();
	}

	/**
	 * Reads the running apps off the main thread: this app and system apps that were never updated
	 * are left out, and an app's processes count together.
	 */
	final void loadProcesses() {
		final Context context = getApplicationContext();
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				PackageManager pm = context.getPackageManager();
				// Keyed by package so that several processes of one app merge into one row;
				// insertion order keeps the order in which the system reported them.
				Map<String, ProcessEntry> found = new LinkedHashMap<String, ProcessEntry>();
				List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo process : processes) {
						if (process.pkgList == null || process.pkgList.length == 0) {
							continue;
						}
						// A process is counted only under the first package in its list.
						String packageName = process.pkgList[0];
						// This launcher's own processes are never listed, so a clean never asks to
						// kill this app.
						if (packageName.equals(context.getPackageName())) {
							continue;
						}
						ProcessEntry entry = found.get(packageName);
						if (entry == null) {
							try {
								ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
								// Unupdated system apps are skipped. The continue moves on to the
								// outer loop's next process, and no entry is stored, so each later
								// process of the same package is looked up and skipped again.
								if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
										&& (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
									continue;
								}
								entry = new ProcessEntry();
								entry.packageName = packageName;
								entry.label = info.loadLabel(pm).toString();
								entry.icon = info.loadIcon(pm);
								found.put(packageName, entry);
							} catch (PackageManager.NameNotFoundException e) {
								// A package that can no longer be resolved is skipped along with
								// this process.
								continue;
							}
						}
						Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
						if (memory != null && memory.length > 0 && memory[0] != null) {
							// getTotalPss reports kilobytes, and multiplying by 1024L gives bytes
							// in long arithmetic; e.g. two processes of 30000 KB and 20000 KB add
							// up to 51,200,000 bytes.
							entry.memory += memory[0].getTotalPss() * 1024L;
						}
					}
				}
				final List<ProcessEntry> list = new ArrayList<ProcessEntry>(found.values());
				handler.post(new Runnable() {
					@Override
					public void run() {
						entries.clear();
						entries.addAll(list);
						adapter.notifyDataSetChanged();
						if (entries.isEmpty()) {
							summaryView.setText(R.string.mycleaner_memory_no_clean);
						} else {
							// The count in the summary is the number of apps (rows), not the
							// number of processes.
							summaryView.setText(getString(R.string.mycleaner_memory_can_clean, entries.size()));
						}
						// With nothing listed the button is disabled; this line also re-enables it
						// after a clean has disabled it.
						cleanButton.setEnabled(!entries.isEmpty());
					}
				});
			}
		});
	}

	/**
	 * Kills the chosen apps' background processes off the main thread, then tells the memory they
	 * held in MB and lists the running apps again.
	 */
	final void cleanChosen() {
		final List<ProcessEntry> chosen = new ArrayList<ProcessEntry>();
		for (ProcessEntry entry : entries) {
			if (entry.checked) {
				chosen.add(entry);
			}
		}
		// With nothing checked, the click does nothing and the button stays enabled.
		if (chosen.isEmpty()) {
			return;
		}
		// Stays disabled until the reload after the clean sets it again, so a second tap cannot
		// start another clean in the meantime.
		cleanButton.setEnabled(false);
		final Context context = getApplicationContext();
		ThreadPools.executeCached(new Runnable() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				long freed = 0;
				for (ProcessEntry entry : chosen) {
					am.killBackgroundProcesses(entry.packageName);
					// freed sums the memory measured at load time, not the memory actually
					// released.
					freed += entry.memory;
				}
				// Integer division rounds down to whole MB, e.g. 150,000,000 bytes gives 143.
				final long freedMb = freed / (1024 * 1024);
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MyCleanerActivity.this,
								getString(R.string.mycleaner_memory_clean_finish_desc, freedMb), Toast.LENGTH_LONG).show();
						// Reloading refreshes the list, the summary and the button state, so apps
						// whose processes are gone drop out.
						loadProcesses();
					}
				});
			}
		});
	}

	/**
	 * Rows of icon, name, memory and the chosen box.
	 */
	class ProcessAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		ProcessAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every field, including the check box, is set on each bind, so recycled rows show the
			// current entry.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mycleaner_memory_item, parent, false);
			}
			ProcessEntry entry = entries.get(position);
			((ImageView) convertView.findViewById(R.id.mycleaner_item_icon)).setImageDrawable(entry.icon);
			((TextView) convertView.findViewById(R.id.mycleaner_item_name)).setText(entry.label);
			((TextView) convertView.findViewById(R.id.mycleaner_item_memory))
					.setText(Formatter.formatFileSize(MyCleanerActivity.this, entry.memory));
			((CheckBox) convertView.findViewById(R.id.cleaner_checkbox)).setChecked(entry.checked);
			return convertView;
		}
	}
}
