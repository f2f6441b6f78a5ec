/*
 * Declares callbacks for progress values and for state changes that carry enabled and animate
 * flags.
 */
package com.nd.hilauncherdev.widget.cleaner;

public interface FlashUpdater {
    void onProgress(float progress);

    void onStateChanged(int state, boolean enabled, boolean animate);
}
