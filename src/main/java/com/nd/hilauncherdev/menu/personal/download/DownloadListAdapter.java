/*
 * Binds a list of download records to reusable row views for the download manager screen. setItems
 * copies records into the adapter's own list. getView inflates a row once and caches its child
 * views in a DownloadViewHolder kept as the row tag. On each bind it passes the record to the host
 * activity, sets a bundled preview icon and scale type, and lets a handler chosen by the record's
 * type bind the rest. Clicks on the action area go to that same handler, and checkbox changes
 * write the record's selected flag and tell the common view to update its selection state.
 * loadPreviewBitmap shares the scaleOverride field with getView, so it must run before the scale
 * choice reads that field.
 */
package com.nd.hilauncherdev.menu.personal.download;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.webconnect.downloadmanage.adapter.DownloadViewHolder;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadHandler;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadHandlerRegistry;
import com.nd.hilauncherdev.webconnect.downloadmanage.view.DownloadItemView;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {

	DownloadCommonView commonView;
	Context context;
	private LayoutInflater inflater;

	/**
	 * The adapter's own copy of the records; setItems replaces its contents, so later changes to
	 * the caller's list do not reach it.
	 */
	private ArrayList items = new ArrayList();

	public DownloadListAdapter(DownloadCommonView commonView) {
		super();
		this.commonView = commonView;
		context = commonView.getContext();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setItems reorders or replaces the records.
		return position;
	}

	/**
	 * Clears first, so null or an empty list leaves the adapter with no rows.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		DownloadViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			row = inflater.inflate(R.layout.download_list_item, parent, false);
			viewHolder = new DownloadViewHolder();
			viewHolder.icon = (ImageView) row.findViewById(R.id.download_file_list_item_icon);
			viewHolder.nameView = (TextView) row.findViewById(R.id.download_file_list_item_name);
			viewHolder.statusView = (TextView) row.findViewById(R.id.download_file_list_item_status);
			viewHolder.sizeView = (TextView) row.findViewById(R.id.download_file_list_item_size);
			viewHolder.progressBar = (ProgressBar) row.findViewById(R.id.download_file_list_item_progress);

			viewHolder.actionText = (TextView) row.findViewById(R.id.download_file_list_item_action_txt);
			viewHolder.actionIcon = (ImageView) row.findViewById(R.id.download_file_list_item_action_icon);
			viewHolder.normalActions = row.findViewById(R.id.download_file_normal_actions);
			viewHolder.editActions = row.findViewById(R.id.download_file_edit_actions);
			row.setTag(viewHolder);
		} else {
			viewHolder = (DownloadViewHolder) convertView.getTag();
			row = convertView;
		}

		DownloadManagerActivity activity = commonView.activity;
		// Without an activity the row is returned unbound, so a recycled row keeps whatever it
		// showed before.
		if (activity == null) {
			return row;
		}

		BaseDownloadInfo item = (BaseDownloadInfo) items.get(position);
		activity.handleTask(item);

		DownloadFileType fileType = DownloadFileType.fromType(item.getFileType());
		// Also resets scaleOverride, which the scale choice below reads.
		Bitmap preview = loadPreviewBitmap(activity, item);
		if (preview != null) {
			viewHolder.icon.setImageBitmap(preview);
		}

		viewHolder.nameView.setText(item.getTitle());
		// The handler for the record's type binds the rest of the holder; when the registry
		// returns none, nothing more is bound here.
		DownloadHandler handler = DownloadHandlerRegistry.forType(item.getType()).getHandler();
		if (handler != null) {
			handler.bindView(viewHolder, item);
		}

		// Example: a theme gives FIT_XY, a plain APK gives FIT_XY while scaleOverride is false,
		// and any other file type gives CENTER_INSIDE.
		if (isThemeType(fileType) || (item.getFileType() == DownloadFileType.FILE_APK.getValue() && !scaleOverride)) {
			viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		((DownloadItemView) row).bindInfo(item);

		// The holder, record and row are stored as tags, so the click listener reads them from the
		// clicked view instead of capturing locals.
		View viewBtn = row.findViewById(R.id.download_file_list_item_action_layout);
		viewBtn.setTag(R.id.download_manage_holder, viewHolder);
		viewBtn.setTag(R.id.download_manage_info, item);
		viewBtn.setTag(R.id.download_manage_item, row);

		viewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DownloadViewHolder holder = (DownloadViewHolder) v.getTag(R.id.download_manage_holder);
					BaseDownloadInfo info = (BaseDownloadInfo) v.getTag(R.id.download_manage_info);
					// This cast needs the inflated row root to be a DownloadItemView, as the cast
					// made while binding does.
					DownloadItemView item = (DownloadItemView) v.getTag(R.id.download_manage_item);
					DownloadHandler handler = DownloadHandlerRegistry.forType(info.getType()).getHandler();
					if (handler != null) {
						handler.handleClick(context, holder, info);
					}
					// Redraws the row after the handler acts; any exception from the handler or
					// the redraw is printed and swallowed.
					item.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Edit mode shows only the edit actions, and normal mode only the normal actions.
		if (commonView.editMode) {
			viewHolder.normalActions.setVisibility(View.GONE);
			viewHolder.editActions.setVisibility(View.VISIBLE);
		} else {
			viewHolder.normalActions.setVisibility(View.VISIBLE);
			viewHolder.editActions.setVisibility(View.GONE);
		}

		viewHolder.checkBox = (CheckBox) row.findViewById(R.id.download_file_item_select_cb);
		// The tag is set before setChecked. If the listener from the row's previous bind fires, it
		// writes the new record's own value back and updates the selection state; it never touches
		// the old record.
		viewHolder.checkBox.setTag(item);
		viewHolder.checkBox.setChecked(item.selected);
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BaseDownloadInfo item = (BaseDownloadInfo) buttonView.getTag();
				if (item != null) {
					item.selected = isChecked;
					commonView.updateSelectionState();
				}
			}
		});

		return row;
	}

	/**
	 * Read in getView right after loadPreviewBitmap resets it to false.
	 */
	private boolean scaleOverride = false;

	/**
	 * Theme files get the bundled theme icon, and every other type gets the APK icon.
	 */
	private Bitmap loadPreviewBitmap(DownloadManagerActivity activity, BaseDownloadInfo info) {
		scaleOverride = false;

		final DownloadFileType fileType = DownloadFileType.fromType(info.getFileType());
		final Bitmap preview;

		if (isThemeType(fileType)) {
			preview = ((BitmapDrawable) commonView.getResources().getDrawable(R.drawable.hd_applist_theme_icon)).getBitmap();
		} else {
			preview = ((BitmapDrawable) commonView.getResources().getDrawable(R.drawable.hd_applist_apk_icon)).getBitmap();
		}
		return preview;

	}

	private boolean isThemeType(DownloadFileType fileType) {
		return fileType == DownloadFileType.FILE_THEME;
	}

}
