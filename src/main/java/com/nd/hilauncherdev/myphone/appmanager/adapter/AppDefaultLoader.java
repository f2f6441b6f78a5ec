/*
 * Feeds a list of the app types that have a default app, taking a copy of AppDefaultManager's
 * entries when it is built, so AppDefaultManager.init must have run first or the list is empty.
 * Each row shows the type's name and the chosen app's icon and label. Its button deletes the
 * default, rereads every type through init, takes a new copy, redraws and notifies the handler.
 */
package com.nd.hilauncherdev.myphone.appmanager.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.myphone.appmanager.AppDefaultManager;

import java.util.List;

/**
 * 默认应用列表: one row per app type that has a default app, with the app and a button that
 * clears the choice. After a clear the list reloads and message 1 goes to the handler.
 */
public class AppDefaultLoader extends BaseAdapter {

	private final Activity activity;
	private final Handler handler;
	private final AppDefaultManager manager;
	private List<AppDefaultManager.DefaultEntry> entries;

	public AppDefaultLoader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.manager = new AppDefaultManager(activity);
		// A snapshot copy; later changes to AppDefaultManager's entries show here only when this
		// field is replaced, as the clear button does.
		this.entries = AppDefaultManager.getEntries();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.myphone_appmanager_default_main_item, parent, false);
		}
		final AppDefaultManager.DefaultEntry entry = entries.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.appmanager_default_item_img);
		TextView title = (TextView) convertView.findViewById(R.id.appmanager_default_title);
		TextView appName = (TextView) convertView.findViewById(R.id.appmanager_default_apkName);
		Button clearButton = (Button) convertView.findViewById(R.id.appmanager_default_item_bn);

		title.setText(entry.titleRes);
		PackageManager pm = activity.getPackageManager();
		try {
			// component holds {package, class}; init keeps only entries with at least two
			// elements, so both indexes exist.
			ComponentName component = new ComponentName(entry.component[0], entry.component[1]);
			icon.setImageDrawable(pm.getActivityIcon(component));
			appName.setText(pm.getActivityInfo(component, 0).loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
			// the app was removed: the row still lets the choice be cleared
			icon.setImageDrawable(null);
			// When the chosen activity can no longer be found, the package name is shown in place
			// of the label.
			appName.setText(entry.component[0]);
		}
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.clearDefault(entry);
				Toast.makeText(activity, R.string.appmanager_default_clear_message, Toast.LENGTH_SHORT).show();
				// init rereads every type from the database on this thread, so the new copy drops
				// the cleared type and also picks up any other change made meanwhile.
				AppDefaultManager.init(activity);
				entries = AppDefaultManager.getEntries();
				notifyDataSetChanged();
				// Message what 1 goes to the owning screen's handler after each clear.
				handler.sendEmptyMessage(1);
			}
		});
		return convertView;
	}
}
