/*
 * Drop-down menu for a folder's tab strip, built lazily as a PopupWindow on the first toggle and
 * shown below the strip at the top-right. Opening and closing report to strip.folder through
 * onMenuShow and onMenuDismiss. The notifyOnDismiss flag decides whether the dismiss listener also
 * reports onMenuDismiss: toggle reports it itself and clears the flag, and the rename path clears
 * it so no dismiss is reported. The rename button enters title edit mode; the other two buttons
 * run the strip's primary or secondary action and then toggle, and the Menu key toggles too.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

class FolderMenuPopup {
	final IntegrateFolderSlidingTabStrip strip;
	private PopupWindow popup;
	private TextView firstButton;
	private TextView secondButton;
	private TextView thirdButton;
	private View separator;
	private Context context;
	/**
	 * True by default. It is cleared just before a programmatic dismiss so the dismiss listener
	 * skips its onMenuDismiss call, and that listener sets it back to true after every dismiss.
	 */
	boolean notifyOnDismiss;
	/**
	 * Horizontal offset in pixels from the right edge, read once from a dimension resource.
	 */
	private int xOffset = 0;
	
	FolderMenuPopup(IntegrateFolderSlidingTabStrip strip, Context context) {
		this.strip = strip;
		this.notifyOnDismiss = true;
		this.context = context;
		xOffset = context.getResources().getDimensionPixelOffset(R.dimen.folder_dropdown_menu_x_offset);
	}
	
	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}
	
	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	
	/**
	 * One listener serves all three menu buttons and dispatches on the clicked view's id.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.folder_menu_popup_rename_button:
				// Cleared before dismissing so the dismiss listener does not report onMenuDismiss
				// for this close.
				notifyOnDismiss = false;
				dismiss();
				strip.enterEditModeWithTitle();
				break;
			case R.id.fist_button:
				strip.onPrimaryAction();
				// The menu is showing when one of its buttons is clicked, so toggle closes it and
				// reports onMenuDismiss itself.
				toggle();
				break;
			case R.id.second_button:
				strip.onSecondaryAction();
				toggle();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Creates the popup if needed. If it is showing, the folder is told first and then the popup
	 * is closed; if it is hidden, the folder is told and the popup opens under the strip.
	 */
	public void toggle() {
		if (popup == null) {
			createPopup();
		}
		if (popup.isShowing()) {
			strip.folder.onMenuDismiss();
			// toggle has already reported the dismissal, so the listener must not report it a
			// second time.
			notifyOnDismiss = false;
			popup.dismiss();
		}
		else {
			strip.folder.onMenuShow();
			popup.showAtLocation(strip, Gravity.TOP | Gravity.RIGHT, xOffset,
					strip.getBottom());
		}
	}
	
	private void createPopup() {
		if (popup == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View root = inflater.inflate(R.layout.folder_menu_popup, null);

			popup = new PopupWindow(root);
			popup.setWidth(context.getResources().getDimensionPixelSize(R.dimen.folder_dropdown_menu_width));
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setAnimationStyle(R.style.FolderPopupAnimation);
			// Outside touches, a non-null background and focusability together let the window
			// close on touches outside it and receive key events.
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
					if (notifyOnDismiss) {
						strip.folder.onMenuDismiss();
					}
					// Reset after every dismissal, so the next close notifies the folder unless
					// the flag is cleared again first.
					notifyOnDismiss = true;
				}
			});
			// The root must be able to take focus in touch mode for its key listener to see the
			// Menu key.
			root.setFocusableInTouchMode(true);
			root.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
							toggle();
							break;
						default:
							break;
						}
					}
					// Returns true for every key, so this listener consumes keys whether or not
					// they toggled the menu.
					return true;
				}
			});
			
			// The rename button comes first; the fist_button and second_button views carry the
			// primary and secondary actions.
			firstButton = (TextView)root.findViewById(R.id.folder_menu_popup_rename_button);
			separator = root.findViewById(R.id.folder_menu_popup_separator);
			secondButton = (TextView)root.findViewById(R.id.fist_button);
			thirdButton = (TextView)root.findViewById(R.id.second_button);

			firstButton.setOnClickListener(clickListener);
			secondButton.setOnClickListener(clickListener);
			thirdButton.setOnClickListener(clickListener);
		}
	}
}
