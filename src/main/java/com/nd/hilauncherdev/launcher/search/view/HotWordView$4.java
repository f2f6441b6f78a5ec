package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

class HotWordView$4 implements android.view.View.OnClickListener {
	final HotWordView hotWordView;

	HotWordView$4(HotWordView paramHotWordView) {
		this.hotWordView = paramHotWordView;		
	}

	@Override
	public void onClick(View paramAnonymousView) {
		// The clicked view's text is passed on as the query. Without a listener the click does
		// nothing, and no analytics are sent.
		if (this.hotWordView.mScrollViewCallBackListener != null) {
			this.hotWordView.mScrollViewCallBackListener
					.listViewItemOnclickHandle(((TextView) paramAnonymousView)
							.getText().toString());

			HiAnalytics.submitEvent(hotWordView.getContext(), 15090904, "1");
			HiAnalytics.submitEvent(hotWordView.getContext(), 16010907, "2");
			// 2: click analytics
			this.hotWordView.onBussinessAnalytics(2);
		}
		
	}
}
