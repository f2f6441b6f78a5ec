/*
 * Forwards a dialog button click to the wrapped listener and does nothing when that listener is
 * null. AppActions.showDialog uses it for the first button.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.DialogInterface;

class FirstClickWrapper implements DialogInterface.OnClickListener {
	private final DialogInterface.OnClickListener listener;

	FirstClickWrapper(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null){
            listener.onClick(dialog, which);
        }
    }
}
