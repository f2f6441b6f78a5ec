package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.myphone.appmanager.OnHeaderClickListener;

/**
 * Frame of the my-phone screens: a header with title, back button and right button above the
 * screen's own content.
 */
public class MyphoneContainer extends FrameLayout {

    private HeaderView headerView;
    private FrameLayout contentLayout;

    public MyphoneContainer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.myphone_container, this);
        headerView = (HeaderView) findViewById(R.id.headerView);
        contentLayout = (FrameLayout) findViewById(R.id.appContent);
    }

    /**
     * Puts the title in the header and the content below it, in place of any earlier content. A
     * non-zero background resource is drawn behind the content.
     */
    public void setupContent(String title, View content, int backgroundResId) {
        headerView.setTitle(title);
        contentLayout.removeAllViews();
        contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (backgroundResId != 0) {
            contentLayout.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * The back button reports OnHeaderClickListener.BUTTON_BACK.
     */
    public void setOnHeaderClickListener(final OnHeaderClickListener listener) {
        headerView.setBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                listener.onButtonClick(OnHeaderClickListener.BUTTON_BACK);
            }
        });
    }

    public void setRightButtonVisibility(int visibility) {
        headerView.setActionVisibility(visibility);
    }
}
