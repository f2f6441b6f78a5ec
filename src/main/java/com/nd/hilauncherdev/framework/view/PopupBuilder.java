/*
 * Builds a MenuPopup from a fixed layout, with top and bottom action items that run ClickCallback
 * listeners and either a custom view or a message text. build() must run before show(), because
 * build() stores the popup in the static MenuPopup.current and show(), isShowing() and every
 * dismiss handler act only on that field; a later build replaces the popup they act on. Showing
 * dims the host activity window to 0.7 alpha, and the dismiss listener restores it to 1, unless
 * noDimBackground is set. The context must be an Activity, since the constructor casts it.
 */
package com.nd.hilauncherdev.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

/**
 * Popup builder
 * 
 * 
 */
public class PopupBuilder {
    private Context context;
    private int animationStyle;
    private CharSequence primaryText;
    private CharSequence secondaryText;
    private CharSequence contentText;
    private View customView;
    /**
     * Host activity window whose alpha is dimmed on show and restored on dismiss.
     */
    private Window window = null;
    /**
     * Defaults to a third of the screen height and the full screen width until setSize() overrides
     * them.
     */
    private int popupHeight = 0;
    private int popupWidth = 0;
    
    private boolean noDimBackground = false;

    /**
     * Each callback is run through onConfirm(); dismissListener fires on every dismissal, before
     * the window alpha is restored.
     */
    ClickCallback primaryListener;
    ClickCallback secondaryListener;
    ClickCallback dismissListener;

    public PopupBuilder(Context context) {
        this.context = context;
        // The cast throws ClassCastException for any non-Activity context.
        window = ((Activity) context).getWindow();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a 1920-pixel-tall screen gives a 640-pixel popup.
        popupHeight = dm.heightPixels/3;
        popupWidth = dm.widthPixels;
        animationStyle = R.style.popup_window_bottom_animation_style;
    }

    /**
     * Set the custom view, shown in place of the message.
     * @param customView
     * @return
     */
    public PopupBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }
    
    /**
     * Set the second button
     * 
     * @param labelId
     * @param callback
     * @return
     */
    public PopupBuilder setSecondaryButton(int labelId, ClickCallback callback) {
        this.secondaryText = (String) context.getText(labelId);
        this.secondaryListener = callback;
        return this;
    }
    
    /**
     * Set width and height
     * 
     * @param width
     * @param height
     * @return
     */
    public PopupBuilder setSize(int width, int height) {
        this.popupHeight = height;
        this.popupWidth = width;
        return this;
    }
    
    /**
     * Set No dim background.
     * 
     * @param noDim
     */
    public void setNoDimBackground(boolean noDim) {
      // Read on every show and dismiss; when true, both leave the window alpha unchanged.
      this.noDimBackground = noDim;
    }

    public MenuPopup build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_window_layout, null);

        final ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.root_layout);

        ImageView sign = (ImageView) contentView.findViewById(R.id.popup_sign);
        // Dismisses MenuPopup.current, which is the popup built last, not necessarily the one
        // built here.
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != MenuPopup.current && MenuPopup.current.isShowing()) {
                    MenuPopup.current.dismiss();
                }
            }
        });
        // Fills the popup, whose size is set later from popupWidth and popupHeight.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        CharSequence primaryText = this.primaryText;
        CharSequence secondaryText = this.secondaryText;

        // top item
        if (primaryText != null) {
            ((MaterialTextView) layout.findViewById(R.id.popup_item_top)).setText(primaryText);
            if (null != primaryListener) {
                ((MaterialTextView) layout.findViewById(R.id.popup_item_top))
                        .setEndListener(new OnActionListener() {
                            @Override
                            public void onAction() {
                                // The callback runs before dismissal, so dismissListener runs
                                // after it.
                                primaryListener.onConfirm();
                                if (null != MenuPopup.current && MenuPopup.current.isShowing()) {
                                    MenuPopup.current.dismiss();
                                }
                            }
                        });
            }
        } else {
            layout.findViewById(R.id.popup_item_top).setVisibility(View.GONE);
        }

        // bottom item
        if (secondaryText != null) {
            ((MaterialTextView) layout.findViewById(R.id.popup_item_bottom)).setText(secondaryText);
            if (null != secondaryListener) {
                ((MaterialTextView) layout.findViewById(R.id.popup_item_bottom))
                        .setEndListener(new OnActionListener() {
                            @Override
                            public void onAction() {
                                secondaryListener.onConfirm();
                                if (null != MenuPopup.current && MenuPopup.current.isShowing()) {
                                    MenuPopup.current.dismiss();
                                }
                            }
                        });
            }
        } else {
            layout.findViewById(R.id.popup_item_bottom).setVisibility(View.GONE);
        }

        TextView messageTextView = ((TextView) layout.findViewById(R.id.popup_message_text));
        messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A custom view takes the place of the message; in that branch the message text is neither
        // filled nor hidden.
        if (customView != null) {
            LinearLayout customLayout = ((LinearLayout) layout.findViewById(R.id.custom_view_layout));
            // A view can have only one parent, so it is detached from any earlier one before
            // addView.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customLayout.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            layout.findViewById(R.id.custom_view_layout).setVisibility(View.GONE);

            if (contentText != null) {
                messageTextView.setText(contentText);
                messageTextView.setVisibility(View.VISIBLE);
            } else {
                messageTextView.setVisibility(View.GONE);
            }
        }

        MenuPopup popup = new MenuPopup(context);
        // Set before the popup is shown, so show(), isShowing() and the item handlers act on this
        // instance.
        MenuPopup.current = popup;
        popup.setHeight(popupHeight);
        popup.setWidth(popupWidth);
        popup.setContentView(contentView);

        // Semi-transparent black background, given as an ARGB colour with partial alpha.
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(animationStyle);

        // Runs for any dismissal, whether from the sign, an item action or an outside touch.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != dismissListener) {
                    dismissListener.onConfirm();
                }
                PopupBuilder.this.applyWindowAlpha(1f);
            }
        });
        return popup;
    }
    
    /**
     * Skipped entirely when noDimBackground is true, so neither the dim nor the restore happens.
     */
    private void applyWindowAlpha(float alpha) {
      if (noDimBackground) {
          return ;
      }
      WindowManager.LayoutParams params = window.getAttributes();
      params.alpha = alpha;
      window.setAttributes(params);
    }

    /**
     * Shows at offset 0,0 with the given gravity relative to the parent; does nothing if no popup
     * has been built yet.
     */
    public void show(View parent, int gravity) {
        if(null != MenuPopup.current ) {
            MenuPopup.current.showAtLocation(parent, gravity, 0, 0);
            applyWindowAlpha(0.7f);
        }
    }
   
    
    /**
     * Reports on the popup built last, since it reads the static MenuPopup.current.
     */
    public boolean isShowing() {
        return null != MenuPopup.current && MenuPopup.current.isShowing();
    }

}
