/*
 * PopupWindow subclass whose static current field holds the popup PopupBuilder built last.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.widget.PopupWindow;

public class MenuPopup extends PopupWindow {
    static MenuPopup current;
    
    public MenuPopup(Context context) {
        super(context);
    }
}
