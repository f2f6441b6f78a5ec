/*
 * Background load for a folder page view. Off the UI thread it pauses promotion in the view's
 * content; back on the UI thread it cancels the view's refresh and scrolls the view to the bottom.
 */
package com.nd.hilauncherdev.integratefoler;

import android.os.AsyncTask;

class PageLoadTask extends AsyncTask<Integer, Void, String> {

	final IntegrateFolderPageScrollView folderView;

	PageLoadTask(IntegrateFolderPageScrollView folderView) {
		this.folderView = folderView;
	}

	protected String loadPages(Integer... indexs) {
		folderView.content.pausePromotion();
		return "";
	}

	@Override
	protected String doInBackground(Integer... indexs) {
		return loadPages(indexs);
	}

	protected void onLoadFinished(String result) {
		// 页面信息刷新
		folderView.cancelRefresh();

		folderView.scrollToBottom();
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoadFinished(result);
	}
}
