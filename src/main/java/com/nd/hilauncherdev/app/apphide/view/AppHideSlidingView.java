/*
 * Shows apps as icon cells in a draggable, paged sliding view. For each index, the item's data
 * list supplies an AppInfo whose title and icon fill a newly inflated cell, and sortItems orders
 * that list by page number.
 */
package com.nd.hilauncherdev.app.apphide.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingCallback;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

import java.util.Collections;
import java.util.Comparator;

/**
 * 显示隐藏应用界面-自定义滑动view
 */
public class AppHideSlidingView extends DraggerSlidingView {
	
	private LayoutInflater layoutInflater;

	public AppHideSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppHideSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppHideSlidingView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getItemView(SlidingItemBase item, int index) {
		AppInfo app = (AppInfo) item.getDataList().get(index);
		// Inflating with attachToRoot false uses this view only for layout params and does not
		// attach the cell. Both the cell and its icon view carry the AppInfo as a tag.
		View rl = layoutInflater.inflate(R.layout.desktopwidget_item, this, false);
		AppMaskTextView textView = (AppMaskTextView)rl.findViewById(R.id.iconViews);;
		textView.setTitle(app.title);
		textView.setTag(app);
		textView.setIcon(app.icon);
		textView.setMaskEnabled(false);
		textView.setTextColor(Color.WHITE);
		textView.setTextShadow(true);
		rl.setTag(app);
		return rl;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public void sortItems(SlidingItemBase item, SlidingCallback slidingcb) {
		// A null item is ignored. Elements are cast to AppInfo in getItemView and to SlidingItem
		// here, so each must be both. Collections.sort is stable, so items on the same page keep
		// their order.
		if(item != null)
			Collections.sort(item.getDataList(),new Comparator(){					
										@Override
										public int compare(Object arg0, Object arg1) {
											// The raw Comparator's Object method forwards to the
											// typed overload below.
											return compare((SlidingItem)arg0, (SlidingItem)arg1);
										}

										public int compare(SlidingItem object1,
														   SlidingItem object2) {
											return object1.getPage()
													- object2.getPage();
										}
									});


	}


}
