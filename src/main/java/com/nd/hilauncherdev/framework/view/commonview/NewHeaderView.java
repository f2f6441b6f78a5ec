package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.OnActionListener;

/**
 * Title bar of the theme shop screens: back button and title on the left, one image button on
 * the right. Both buttons call their listener once their press animation has faded out.
 */
public class NewHeaderView extends LinearLayout {

    /**
     * The right button; hidden until setRightButtonVisibility shows it.
     */
    public MaterialImageView rightButton;

    private LinearLayout contentLayout;
    private MaterialImageView backButton;
    private TextView titleView;

    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.new_header_view_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.headlayout);
        backButton = (MaterialImageView) findViewById(R.id.goback);
        titleView = (TextView) findViewById(R.id.titleTextview);
        rightButton = (MaterialImageView) findViewById(R.id.rightButton);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackListener(HeaderBackListener listener) {
        backButton.setAnimationListener(listener);
    }

    public void setGoBackListener(HeaderBackListener listener) {
        backButton.setAnimationListener(listener);
    }

    public void setOnBackListener(HeaderBackListener listener) {
        backButton.setAnimationListener(listener);
    }

    /**
     * The part holding the back button and the title, which screens slide out in edit mode.
     */
    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        rightButton.setImageDrawable(drawable);
    }

    public void setRightButtonImage(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setRightButtonListener(HeaderBackListener listener) {
        rightButton.setAnimationListener(listener);
    }

    public void setOnRightButtonClick(final OnActionListener listener) {
        rightButton.setAnimationListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                listener.onAction();
            }
        });
    }
}
