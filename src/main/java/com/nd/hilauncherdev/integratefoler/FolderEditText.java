package com.nd.hilauncherdev.integratefoler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class FolderEditText extends EditText {

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context) {
		super(context);
	}
	
	/**
	 * The listener may stay null, and then both commit paths report nothing.
	 */
	private TitleListener listener;
	
	
	@Override
	public void onEditorAction(int actionCode) {
		super.onEditorAction(actionCode);
		// Done reports the title only after the superclass has handled the action.
		if(actionCode == EditorInfo.IME_ACTION_DONE && listener!=null){
			listener.onTitleChanged(this.getText().toString());
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back key commits the current title and is consumed before the IME sees it
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Only key-up reports the title, so one Back press reports it once;
			// key-down is consumed as well.
			if(event.getAction() == KeyEvent.ACTION_UP && listener!=null){
				listener.onTitleChanged(this.getText().toString());
			}
			return true;
		}else{
		    return super.onKeyPreIme(keyCode, event);
		}
	}

	public void setListener(TitleListener listener) {
		this.listener = listener;
	}
	
	
}
