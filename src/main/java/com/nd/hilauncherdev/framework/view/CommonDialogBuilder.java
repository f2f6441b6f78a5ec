/*
 * Turns the title, message, icon, custom view, button texts and listeners held by the builder into
 * a CommonDialog with a fixed layout whose width is 90% of the screen. When DeviceInfo.getSdkInt()
 * is at least ICE_CREAM_SANDWICH, texts and listeners are swapped together, so the caller's
 * positive button lands on the right and its negative on the left. Each click reports the caller's
 * original button constant and then dismisses. Any part left null is hidden.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.dialog.BaseDialogBuilder;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * Common dialog builder
 * 
 */
public class CommonDialogBuilder extends BaseDialogBuilder {
	/**
	 * Layout params for the custom view; when still null at build time a wrap-content default is
	 * created and kept here, so later builds reuse it.
	 */
	private ViewGroup.LayoutParams customLayoutParams;
	
	public void setCustomLayoutParams(ViewGroup.LayoutParams customLayoutParams) {
		this.customLayoutParams = customLayoutParams;
	}

	public CommonDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public CommonDialog build() {
		final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
		dialog.getWindow().setWindowAnimations(R.style.mobo_dialog_animation_style);
		dialog.setContentView(R.layout.mobo_dialog_layout);
		ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.common_dialog_layout);
		layout.setBackgroundResource(R.drawable.common_dialog_bg);
		// Example: a 1080-pixel-wide screen gives a 972-pixel-wide dialog whose height wraps its
		// content.
		final int width = DisplayUtils.getScreenWidth(context);
		int dialogWith = (int) (0.9f * (float) width);
		layout.setLayoutParams(new FrameLayout.LayoutParams(dialogWith, FrameLayout.LayoutParams.WRAP_CONTENT));
		// top icon
		if(null != icon){
			((ImageView)layout.findViewById(R.id.common_dialog_top_icon)).setImageDrawable(icon);
		}else{
			layout.findViewById(R.id.common_dialog_top_icon).setVisibility(View.GONE);
		}
		// top title text
		((TextView)layout.findViewById(R.id.common_dialog_top_title)).setText(title);
		// dialog buttons, swapped from API level 14 on
		CharSequence positiveText = this.positiveText;
		CharSequence negativeText = this.negativeText;
		// Swapping the texts here and the listeners below under the same check keeps each label
		// paired with its own listener.
		if(DeviceInfo.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			positiveText = negativeText;
			negativeText = this.positiveText;
		}
		
		final DialogInterface.OnClickListener positiveListener = DeviceInfo.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH ? this.negativeListener : this.positiveListener;
		final DialogInterface.OnClickListener negativeListener = DeviceInfo.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH ? this.positiveListener : this.negativeListener;
		
		if(positiveText != null){
			((TextView)layout.findViewById(R.id.common_dialog_left_button)).setText(positiveText);
			// A button with text but no listener gets no click handler, so a click neither calls
			// back nor dismisses here; CommonDialog's factories always pass a non-null listener
			// for both buttons.
			if(positiveListener != null){
				((TextView)layout.findViewById(R.id.common_dialog_left_button)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// which names the caller's button whose listener runs here.
						positiveListener.onClick(dialog, DeviceInfo.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
						// Dismiss follows the callback, so the listener runs while the dialog is
						// still showing.
						dialog.dismiss();
					}
				});
			}
		}else{
			layout.findViewById(R.id.common_dialog_left_button).setVisibility(View.GONE);
		}
		
		if(negativeText != null){
			((TextView)layout.findViewById(R.id.common_dialog_right_button)).setText(negativeText);
			if(negativeListener != null){
				((TextView)layout.findViewById(R.id.common_dialog_right_button)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On the swapped layout the right button holds the caller's positive
						// listener, hence BUTTON_POSITIVE.
						negativeListener.onClick(dialog, DeviceInfo.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
			}
		}else{
			layout.findViewById(R.id.common_dialog_right_button).setVisibility(View.GONE);
		}
		
		TextView messageTextView = ((TextView)layout.findViewById(R.id.common_dialog_content));
		// Lets a long message scroll inside its TextView.
		messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		if(message != null){
			messageTextView.setText(message);
		}else{
			messageTextView.setVisibility(View.GONE);
		}
		
		if(customView != null){
			if(customLayoutParams == null){
				customLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// A view can have only one parent, so it is detached from any earlier one before
			// addView.
			if(customView.getParent() instanceof ViewGroup){
				((ViewGroup)customView.getParent()).removeView(customView);
			}
			((LinearLayout)layout.findViewById(R.id.common_dialog_custom_view_layout)).addView(customView, customLayoutParams);
		}else{
			layout.findViewById(R.id.common_dialog_custom_view_layout).setVisibility(View.GONE);
		}
		
		return dialog;
	}

}
