package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;

class LauncherModel$2 implements Runnable {
    private final LauncherCallbacks listener;
    private final String packageName;
    
    LauncherModel$2(final LauncherModel owner, LauncherCallbacks listener,
            String packageName) {
        this.listener = listener;
        this.packageName = packageName;
    }

    /**
     * Runs on the handler's thread. It forwards only the package name; no list is involved.
     */
    public void run() {
        listener.onPackageRemoved(packageName);
    }
}
