package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;

/**
 * Title bar of a screen: back icon, title with an optional indicator beside it, an optional menu
 * button and an optional action on the right, shown either as text or as an image.
 */
public class HeaderView extends LinearLayout {

    /**
     * The back icon. Its press animation calls the back listener once it has faded out.
     */
    public MaterialImageView iconView;

    private TextView titleView;
    private ImageView indicatorView;
    private MaterialImageView menuView;
    private View actionLayout;
    private MaterialTextView actionTextView;
    private MaterialImageView actionImageView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.header_view_layout, this);
        iconView = (MaterialImageView) findViewById(R.id.ImageBtn1);
        titleView = (TextView) findViewById(R.id.titleTextview);
        indicatorView = (ImageView) findViewById(R.id.ImageFlag);
        menuView = (MaterialImageView) findViewById(R.id.menuBtn);
        actionLayout = findViewById(R.id.layout_action);
        actionTextView = (MaterialTextView) findViewById(R.id.header_action_text);
        actionImageView = (MaterialImageView) findViewById(R.id.ImageBtn2);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBackListener(HeaderBackListener listener) {
        iconView.setAnimationListener(listener);
    }

    public void setOnBackListener(HeaderBackListener listener) {
        iconView.setAnimationListener(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    /**
     * Shows the action, as text for type 0 and as an image for any other type.
     */
    public void setActionType(int type) {
        showActionOfType(type);
        actionLayout.setVisibility(View.VISIBLE);
    }

    public void setActionVisibility(int visibility) {
        actionLayout.setVisibility(visibility);
    }

    public void setActionText(int resId) {
        actionTextView.setText(resId);
    }

    /**
     * Turns the action into an image action showing the drawable.
     */
    public void setActionDrawable(Drawable drawable) {
        actionImageView.setImageDrawable(drawable);
        showActionOfType(1);
    }

    /**
     * Called once the text action's press animation has faded out.
     */
    public void setActionListener(OnActionListener listener) {
        actionTextView.setEndListener(listener);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionTextView.setEndListener(listener);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionImageView.setOnClickListener(listener);
    }

    public void setMenuVisibility(int visibility) {
        menuView.setVisibility(visibility);
    }

    public void setMenuDrawable(Drawable drawable) {
        menuView.setImageDrawable(drawable);
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menuView.setOnClickListener(listener);
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorView.setVisibility(visibility);
    }

    public void setIndicatorResource(int resId) {
        indicatorView.setImageResource(resId);
    }

    private void showActionOfType(int type) {
        actionTextView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        actionImageView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }
}
