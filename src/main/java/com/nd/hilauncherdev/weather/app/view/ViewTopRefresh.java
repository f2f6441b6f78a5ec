/*
 * Pull-to-refresh header row with a tip label and a loading animation, inflated in the constructor
 * with loading stopped. showTip posts its text change to a Handler bound to the looper of the
 * thread that built the view. startLoading and stopLoading act directly on the calling thread.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;

public class ViewTopRefresh extends LinearLayout {
    TextView tipText;
    private CommonLoadingView loadingView;
    private Handler handler;

    public ViewTopRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewTopRefresh(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.weather_view_top_pull_refresh_item, this, true);
        tipText = (TextView) findViewById(R.id.pull_refresh_loading_tip);
        loadingView = (CommonLoadingView) findViewById(R.id.pull_refresh_loading_view);
        // Handler() binds to the current thread's looper, so the view must be constructed on a
        // looper thread.
        handler = new Handler();
        stopLoading();
    }

    public void showTip(final String tip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tipText.setText(tip);
            }
        });
    }

    public void startLoading() {
        loadingView.start();
    }

    public void stopLoading() {
        loadingView.stop();
    }
}
