/*
 * Declares two no-argument callbacks, onStart and onStop.
 */
package com.nd.hilauncherdev.widget.cleaner;

public interface FlashListener {
    void onStart();

    void onStop();
}
