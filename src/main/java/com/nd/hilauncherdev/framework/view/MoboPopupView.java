/*
 * Shows a bottom panel in the launcher with an optional message or custom content, a close button
 * and two ripple buttons. It must come from create(), since the child views and inflater are
 * looked up in onFinishInflate, which runs only after XML inflation. Callers set resource ids,
 * call populateViews, then attachToLauncher, which supplies the layout params whose height both
 * slide animations use. setScrollEnabled(true) slides it up, and dismiss slides it down and
 * removes it from the launcher windows; a button press dismisses it and calls its listener only
 * once that button's ripple has faded out.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.ScreenController;

public class MoboPopupView extends RelativeLayout implements View.OnClickListener,
        ScreenController {
    
    private TextView messageView;
    private LinearLayout contentContainer;
    MaterialTextView positiveButton;
    MaterialTextView negativeButton;
    private View contentView;
    private LayoutInflater inflater;
    private FrameLayout.LayoutParams layoutParams;
    private TranslateAnimation hideAnimation;
    
    View.OnClickListener positiveClickListener;
    View.OnClickListener negativeClickListener;

    private PopupShowListener showListener;

    /**
     * -1 means unset; populateViews skips any id left at -1.
     */
    private int titleResId = -1;
    private int contentResId = -1;
    private int positiveResId = -1;
    private int negativeResId = -1;
    /**
     * Read only by getCurrentScreen.
     */
    private boolean typeFlag = false;
    private ImageView closeButton;
    private ToggleListener stateListener;

    public static MoboPopupView create(Context context) {
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cast needs the layout's root to be this class. With no parent given, the popup gets
        // its real params later in attachToLauncher.
        return (MoboPopupView) inflater.inflate(R.layout.mobopopup_view, null);
    }

    public MoboPopupView(Context context) {
        super(context);
    }

    public MoboPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoboPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPopupLayoutParams(FrameLayout.LayoutParams params) {

        layoutParams = params;
    }

    public MoboPopupView setContentResId(int resId) {

        contentResId = resId;
        return this;
    }

    public MoboPopupView setTitleResId(int resId) {

        titleResId = resId;
        return this;
    }

    public MoboPopupView setPositiveResId(int resId) {

        positiveResId = resId;
        return this;
    }

    public MoboPopupView setNegativeResId(int resId) {

        negativeResId = resId;
        return this;
    }
    
    public void setShowListener(PopupShowListener l) {
        showListener = l;
    }

    @Override
    public void onFinishInflate() {
        
        // Every child starts hidden; populateViews reveals only the configured ones.
        messageView = (TextView) findViewById(R.id.message);
        messageView.setVisibility(View.GONE);
        
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        contentContainer.setVisibility(View.GONE);

        positiveButton = (MaterialTextView) findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);
        positiveButton.setVisibility(View.GONE);

        negativeButton = (MaterialTextView) findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(this);
        negativeButton.setVisibility(View.GONE);
        
        closeButton = (ImageView) findViewById(R.id.close_btn);
        // Starts with the enabled close drawable.
        this.setCloseButtonState(true);
        closeButton.setOnClickListener(this);
        
        inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Custom content takes precedence over the title: if both ids are set, only the content shows.
     * Needs onFinishInflate to have run, since it uses the inflater and the child views.
     */
    public void populateViews() {
        if(contentResId != -1) {
            contentView = inflater.inflate(contentResId, (ViewGroup) null);
            if(contentView != null) {
                contentContainer.addView(contentView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                contentContainer.setVisibility(View.VISIBLE);
            }
        } else if(titleResId != -1) {
            messageView.setText(getContext().getString(titleResId));
            messageView.setVisibility(View.VISIBLE);
        }
        
        if(positiveResId != -1) {
            positiveButton.setText(getContext().getString(positiveResId));
            
            // The action is bound to the ripple's end listener, not a click listener, so it fires
            // after the press, up and fade-out phases finish; onClick ignores this button's id.
            positiveButton.setEndListener(new OnActionListener()
            {
				@Override
				public void onAction()
				{
					// Dismissing comes before the callback, so the slide-out has already started
					// when the listener runs.
					dismiss();
					
					if (positiveClickListener != null)
					{
						positiveClickListener.onClick(positiveButton);
					}
				}
            });
            
            positiveButton.setVisibility(View.VISIBLE);
        }
        
        if(negativeResId != -1) {
            negativeButton.setText(getContext().getString(negativeResId));
            
            negativeButton.setEndListener(new OnActionListener()
            {
				@Override
				public void onAction()
				{
					dismiss();
					
					if (negativeClickListener != null)
					{
						negativeClickListener.onClick(negativeButton);
					}
				}
            });
            
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public void attachToLauncher() {

        // Default is full width, 265 dp high and anchored to the bottom; params given through
        // setPopupLayoutParams are used as they are.
        if(layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dipToPx(getContext(), 265.0f));
            layoutParams.gravity = Gravity.BOTTOM;
        }

        AppContextProvider.getInstance().getLauncherWindows().addChildView(this, layoutParams);
    }
       
    @Override
    public void onClick(View v) {

        // Only the close button is handled here; the two action buttons act through their end
        // listeners.
        switch(v.getId()) {
        case R.id.close_btn:
            dismiss();
            break;
        }
    }
    
    public void setCloseButtonState(boolean enable) {
    	
    	// Guarded because this may be called before onFinishInflate has found the button.
    	if(closeButton != null) {
    		if(enable) {
    			closeButton.setBackgroundResource(R.drawable.mobopopup_close_btn);
    		} else {
    			closeButton.setBackgroundResource(R.drawable.mobopopup_closing_btn);
    		}
    	}
    }
    
    public void setHideAnimation(TranslateAnimation animation) {
        hideAnimation = animation;
    }

    public void dismiss() {
        // Acts only while the popup is a child of the launcher windows container; once removed,
        // dismiss does nothing.
        if(AppContextProvider.getInstance().getLauncherWindows().indexOfChild(this) > -1) {
            // A supplied hideAnimation is started as given; the removal listener below belongs
            // only to the default slide.
            if(hideAnimation != null)
                startAnimation(hideAnimation);
            else {
                // Slides down by the popup's own height (265 dp by default) over 300 ms;
                // layoutParams must already be set, as attachToLauncher ensures.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, layoutParams.height);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(300);
                animation.setFillAfter(false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the animation end so the slide stays visible.
                        AppContextProvider.getInstance().getLauncherWindows().removeChildView(MoboPopupView.this);
                    }
                });
                startAnimation(animation);
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public int getCurrentScreen() {
        // With typeFlag at its initial false, this reports screen 1.
        return typeFlag ? 0 : 1;
    }
    
    @Override
    public void setDragEnabled(boolean enabled) {
        if(stateListener != null)
            stateListener.onDragEnabledChanged(enabled);
    }

    /**
     * Consuming every touch keeps it from reaching views behind the popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {    
        return true;
    }
    
    @Override
    public int getScreenCount() {
        return 0;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {

        // Only enabling has an effect; false neither animates nor notifies stateListener.
        if (enabled) {
            
            if (showListener != null)
                showListener.onShow();

            // Starts one full height below its resting place and slides up over 300 ms; onShow has
            // already fired before the slide begins.
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    layoutParams.height, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            animation.setFillAfter(false);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            startAnimation(animation);

            if (stateListener != null)
                stateListener.onScrollEnabledChanged(enabled);
        }
    }

    public void setStateListener(ToggleListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void refresh() {
    
    }
    
    /**
     * Searches the whole launcher windows container, not just this popup; returns null when the
     * container is missing or has no children.
     */
    public View findChildByTag(String tag) {
        ViewGroup parentGroup = AppContextProvider.getInstance().getLauncherWindows();
        View view = null;
        if (parentGroup != null) {
            int childCount = parentGroup.getChildCount();
            if (childCount > 0) {
                view = parentGroup.findViewWithTag(tag);
            }
        }
        return view;
    }
}
