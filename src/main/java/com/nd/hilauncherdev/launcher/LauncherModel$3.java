package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;

import java.util.List;

class LauncherModel$3 implements Runnable {
    private final LauncherCallbacks listener;
    private final String packageName;
    private final List changedPackages;

    LauncherModel$3(final LauncherModel owner, LauncherCallbacks listener,
            final List changedPackages, String packageName) {
        this.listener = listener;
        this.changedPackages = changedPackages;
        this.packageName = packageName;
    }
    
    /**
     * Runs on the handler's thread. It forwards the list and package name unchanged to
     * bindPackageItems.
     */
    public void run() {
        listener.bindPackageItems(changedPackages, packageName);
    }
}
