package com.nd.hilauncherdev.framework;

import android.view.KeyEvent;

/**
 * Offered the launcher's key events while registered with it.
 */
public interface KeyEventListener {

    /**
     * @return true if the key was handled, so it goes no further
     */
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
