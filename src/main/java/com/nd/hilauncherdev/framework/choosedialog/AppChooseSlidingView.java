/*
 * Builds each grid cell for the chooser. It inflates the item layout, fills the label's title and
 * icon from the item's AppInfo, tags the label with that AppInfo and shows the check icon when the
 * item is selected.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

public class AppChooseSlidingView extends CommonSlidingView {

	private LayoutInflater inflater;
	
	public AppChooseSlidingView(Context context) {
		super(context);
	}

	public AppChooseSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppChooseSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initInflater(Context context) {
		// Supplies the inflater that createItemView uses for every cell.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View createItemView(SlidingItemBase group, int idx) {
		AppChooseItem item = ((AppChooseItem)group.getDataList().get(idx));
		// Inflating with this as parent but not attaching applies the parent's layout params,
		// while the base view decides where the cell goes.
		View view = inflater.inflate(R.layout.app_choose_item, this, false);

		AppMaskTextView btv = (AppMaskTextView) view.findViewById(R.id._widget_item_bubblelabelk_tv_text);
		btv.setTitle(item.appInfo.title);
		btv.setTag(item.appInfo);
		btv.setIcon(item.appInfo.icon);
		btv.setShowHint(false);
		
		ImageView iv = (ImageView) view.findViewById(R.id.icon_select);
		// INVISIBLE rather than GONE keeps the icon's space. The activity's onItemClick reads this
		// same visibility as the selection state.
		if (item.selected) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
}
