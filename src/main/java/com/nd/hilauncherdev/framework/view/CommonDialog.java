package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;

/**
 * Common dialog
 * 
 */
public class CommonDialog extends CustomAlertDialog {
    /**
     * style is the theme resource the dialog is created with; CommonDialogBuilder passes
     * R.style.Dialog.
     */
    public CommonDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * build dialog with string resource
     * 
     * @param context Context
     * @param titleId  title resource id
     * @param messageId  messaage resource id
     * @param positiveListener positive button click listener
     * @param negativeListener negative button click listener
     * @see {@link DialogInterface.OnClickListener}
     */
    public static CommonDialog createFromResources(Context context, int titleId,
                                                 int messageId, final DialogInterface.OnClickListener positiveListener,
                                                 final DialogInterface.OnClickListener negativeListener) {
        // Both strings are resolved here, so the ids must be valid string resources. Passing -1 as
        // the icon means the dialog is built without an icon.
        return createWithDefaultButtons(context, -1, 
        		context.getResources().getString(titleId), context.getResources().getString(messageId),
        		positiveListener, negativeListener);
    }
    
	/**
	 * build dialog with string
	 * 
	 * @param context Context
	 * @param title    title
	 * @param message  message
	 * @param positiveListener  positive button click listener
	 * @param negativeListener  negative button click listener
	 * @see {@link DialogInterface.OnClickListener}
	 */
    public static CommonDialog createFromText(Context context, CharSequence title,
            CharSequence message, final DialogInterface.OnClickListener positiveListener,
            final DialogInterface.OnClickListener negativeListener) {
        // Same as createFromResources but with ready text. Passing -1 means no icon.
        return createWithDefaultButtons(context, -1, title, message,
                positiveListener, negativeListener);
    }
    
    /**
	 * @param context Context
	 * @param iconId the resource ID of the icon asset
	 * @param title the title in the dialog
	 * @param message the message in the dialog
	 * @param positiveListener
	 *            the callback that will run if the OK button is pressed, null
	 *            if no callback is necessary
	 * @param negativeListener
	 *            the callback that will run if the Cancel button is pressed,
	 *            null if no callback is necessary
     */
    public static CommonDialog createWithDefaultButtons(Context context, int iconId,
            CharSequence title, CharSequence message, final DialogInterface.OnClickListener positiveListener,
            final DialogInterface.OnClickListener negativeListener) {
        // Falls back to the shared confirm and cancel labels. Text is read with getText, so styled
        // resource text keeps its spans.
        return createWithButtonLabels(context, iconId, title, message,
                context.getText(R.string.common_button_confirm),
                context.getText(R.string.common_button_cancel), 
                positiveListener, negativeListener);
    }
    
    /**
	 * @param context Context
	 * @param iconId the resource ID of the icon asset
	 * @param title the title in the dialog
	 * @param message the message in the dialog
	 * @param positiveLabel the label of the positive button
	 * @param negativeLabel the label of the negative button
	 * @param positiveListener
	 *            the callback that will run if the OK button is pressed, null
	 *            if no callback is necessary
	 * @param negativeListener
	 *            the callback that will run if the Cancel button is pressed,
	 *            null if no callback is necessary
     */
    public static CommonDialog createWithButtonLabels(Context context, int iconId,
            CharSequence title, CharSequence message, CharSequence positiveLabel, CharSequence negativeLabel,
            final DialogInterface.OnClickListener positiveListener,
            final DialogInterface.OnClickListener negativeListener) {
        // Passing null as the custom view makes the builder hide the custom view area.
        return createFull(context, iconId, title, message, 
        		null, positiveLabel, negativeLabel, 
        		positiveListener, negativeListener);
    }
    
    /**
     * Same as {@link #createWithButtonLabels}.
     */
    public static CommonDialog create(Context context, int iconId,
            CharSequence title, CharSequence message, CharSequence positiveLabel, CharSequence negativeLabel,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        return createWithButtonLabels(context, iconId, title, message, positiveLabel, negativeLabel,
                positiveListener, negativeListener);
    }
    
    /**
	 * @param context Context
	 * @param iconId the resource ID of the icon asset
	 * @param title the title in the dialog
	 * @param message the message in the dialog
	 * @param customView Custom content view
	 * @param positiveText Positive button text
	 * @param negativeText Negative button text
	 * @param positiveListener Callback of positive button
	 * @param negativeListener Callback of negative button
     */
    public static CommonDialog createFull(Context context, int iconId,
            CharSequence title, CharSequence message, View customView, 
            CharSequence positiveText, CharSequence negativeText, 
            final DialogInterface.OnClickListener positiveListener,
            final DialogInterface.OnClickListener negativeListener) {
    	CommonDialogBuilder builder = new CommonDialogBuilder(context);
        // -1 is the only "no icon" value. Any other id, including 0, is passed on to
        // setIconResource.
        if (iconId != -1) {
        	builder.setIconResource(iconId);
        }
        // A null positiveListener is replaced by an empty listener, so that button still gets a
        // click handler in CommonDialogBuilder.build() and dismisses the dialog.
        builder.setTitle(title)
                .setMessage(message)
                .setCustomView(customView)
                .setPositiveButton(positiveText, null != positiveListener ? positiveListener
                        : new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // nothing to do, the button closes the dialog itself
                            }
                        });
        // The builder wires a click handler only for a non-null listener, and that handler is what
        // dismisses the dialog. The empty listener below therefore makes Cancel close the dialog
        // even when the caller passes null.
        if(null != negativeListener){
        	builder.setNegativeButton(negativeText, negativeListener);
        }else{
        	builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// nothing to do, the button closes the dialog itself
				}
			});
        }
        return builder.build();
    }

}
