package com.nd.hilauncherdev.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Collects the parts of a dialog (icon, title, message, custom view and two buttons); a subclass
 * lays them out in {@link #build()}. Every setter returns the builder, so calls can be chained.
 */
public abstract class BaseDialogBuilder {

	protected Context context;

	protected Drawable icon;

	protected CharSequence title;

	protected CharSequence message;

	protected View customView;

	protected CharSequence positiveText;

	protected CharSequence negativeText;

	protected DialogInterface.OnClickListener positiveListener;

	protected DialogInterface.OnClickListener negativeListener;

	public BaseDialogBuilder(Context context) {
		this.context = context;
	}

	public BaseDialogBuilder setIconResource(int iconId) {
		this.icon = context.getResources().getDrawable(iconId);
		return this;
	}

	public BaseDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public BaseDialogBuilder setTitle(int titleId) {
		return setTitle(context.getText(titleId));
	}

	public BaseDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * @param customView shown below the message; null for none
	 */
	public BaseDialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}

	/**
	 * Same as {@link #setCustomView(View)}.
	 */
	public BaseDialogBuilder setContentView(View contentView) {
		return setCustomView(contentView);
	}

	public BaseDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public BaseDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	public BaseDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public BaseDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	/**
	 * Builds a new dialog from the parts set so far; it is not shown.
	 */
	public abstract CustomAlertDialog build();

	/**
	 * Same as {@link #build()}.
	 */
	public CustomAlertDialog create() {
		return build();
	}
}
