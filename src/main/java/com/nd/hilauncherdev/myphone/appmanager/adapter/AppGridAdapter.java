/*
 * Fills a grid with the app manager's tools from three parallel arrays (icon, title and target
 * activity), all indexed by position. The count comes from SCREENS, so the three arrays must keep
 * the same length and order. A tap starts the activity at that position.
 */
package com.nd.hilauncherdev.myphone.appmanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.myphone.appmanager.AppDefaultSettingActivity;
import com.nd.hilauncherdev.myphone.appmanager.InputMthodActivity;

/**
 * 应用管家功能格: the app manager's tools, default apps and input methods; a tap opens the
 * tool's screen.
 */
public class AppGridAdapter extends BaseAdapter {

	/**
	 * Entry i of ICONS, TITLES and SCREENS describes the same tool.
	 */
	private static final int[] ICONS = {R.drawable.appmanager_default_set, R.drawable.appmanager_input_method};
	private static final int[] TITLES = {R.string.context_menu_default, R.string.context_menu_input};
	private static final Class<?>[] SCREENS = {AppDefaultSettingActivity.class, InputMthodActivity.class};

	private final Activity activity;

	public AppGridAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return SCREENS.length;
	}

	@Override
	public Object getItem(int position) {
		return SCREENS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.myphone_appmanager_main_activity_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.appmanager_item_img)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.appmanager_item_txt)).setText(TITLES[position]);
		// The listener is set on every bind, so a recycled cell opens the screen for its current
		// position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, SCREENS[position]));
			}
		});
		return convertView;
	}
}
