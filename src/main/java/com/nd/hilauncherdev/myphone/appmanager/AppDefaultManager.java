package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.DefaultLauncherDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认应用管理: which app the launcher opens by default for links, dialing, contacts and messages,
 * as DefaultSelectActivity stored them, and clearing such a choice.
 */
public class AppDefaultManager {

	/**
	 * App type keys of DefaultLauncherDb, with the name each is shown under.
	 */
	private static final String[] TYPES = {"mobolauncher_type_browser", "mobolauncher_type_dial",
			"mobolauncher_type_contacts", "mobolauncher_type_sms"};
	private static final int[] TITLES = {R.string.appmanager_default_browser, R.string.appmanager_default_phone,
			R.string.appmanager_default_contacts, R.string.appmanager_default_message};

	/**
	 * One app type that has a default: the type key, its name and the chosen {package, class}.
	 */
	public static class DefaultEntry {
		public String type;
		public int titleRes;
		public String[] component;
	}

	private static final List<DefaultEntry> entries = new ArrayList<DefaultEntry>();

	private final Context context;

	public AppDefaultManager(Context context) {
		this.context = context;
	}

	/**
	 * Reads again which types have a default app. Reads the database, so it may run off the main
	 * thread.
	 */
	public static void init(Context context) {
		List<DefaultEntry> found = new ArrayList<DefaultEntry>();
		for (int i = 0; i < TYPES.length; i++) {
			String[] component = DefaultLauncherDb.queryDefaultLauncher(context, TYPES[i]);
			if (component != null && component.length > 1) {
				DefaultEntry entry = new DefaultEntry();
				entry.type = TYPES[i];
				entry.titleRes = TITLES[i];
				entry.component = component;
				found.add(entry);
			}
		}
		synchronized (entries) {
			entries.clear();
			entries.addAll(found);
		}
	}

	public static void release(Context context) {
		synchronized (entries) {
			entries.clear();
		}
	}

	/**
	 * The types read by the last init, as a copy.
	 */
	public static List<DefaultEntry> getEntries() {
		synchronized (entries) {
			return new ArrayList<DefaultEntry>(entries);
		}
	}

	/**
	 * Forgets the type's default, so the next launch of that type asks again.
	 */
	public void clearDefault(DefaultEntry entry) {
		DefaultLauncherDb.deleteDefaultLauncher(context, entry.type);
	}
}
