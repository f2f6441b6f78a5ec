package com.nd.hilauncherdev.app;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用选择列表：the activities that handle an intent, one row each (icon, name), for the user to
 * pick the app that opens it.
 */
public class AppListAdapter extends BaseAdapter {

	private final Activity activity;

	private final List entries = new ArrayList();

	/**
	 * Where the launch came from, e.g. "from_dock".
	 */
	private String from;

	/**
	 * Lists the handlers of queryIntent, leaving out the activity origIntent was sent to (the
	 * chooser itself). The system's preferred handler, if any, is the selected entry.
	 */
	public AppListAdapter(Activity activity, ListView listView, Intent queryIntent, Intent origIntent, String from) {
		this.activity = activity;
		this.from = from;
		PackageManager pm = activity.getPackageManager();
		ComponentName self = origIntent.getComponent();
		ResolveInfo preferred = pm.resolveActivity(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		List<ResolveInfo> infos = pm.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : infos) {
			ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			if (component.equals(self)) {
				continue;
			}
			Intent intent = new Intent(queryIntent);
			intent.setComponent(component);
			boolean selected = preferred != null && preferred.activityInfo != null
					&& component.getPackageName().equals(preferred.activityInfo.packageName)
					&& component.getClassName().equals(preferred.activityInfo.name);
			AppEntry entry = new AppEntry(this, info, info.loadLabel(pm),
					info.activityInfo.applicationInfo.loadLabel(pm), intent, selected, null, null);
			entry.icon = info.loadIcon(pm);
			entries.add(entry);
		}
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * A copy of the row's intent, aimed at its activity.
	 */
	public Intent getItemIntent(int position) {
		return new Intent(getAppEntry(position).intent);
	}

	public AppEntry getAppEntry(int position) {
		return (AppEntry) entries.get(position);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.maindock_resolve_list_item, parent, false);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppEntry entry = getAppEntry(position);
		holder.iconView.setImageDrawable(entry.icon);
		holder.titleView.setText(entry.title);
		holder.subtitleView.setText(entry.subtitle);
		holder.subtitleView.setVisibility(TextUtils.isEmpty(entry.subtitle) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
