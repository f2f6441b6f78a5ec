/*
 * Posted for "added" package broadcasts; when run it passes the installed list and package name to
 * the listener's removeItemsForPackage, and the owner argument is not kept.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;

import java.util.List;

class ModelCallbacks implements Runnable {
    private final LauncherCallbacks listener;
    private final String packageName;
    private final List changedPackages;

    ModelCallbacks(final LauncherModel owner, LauncherCallbacks listener,
            final List changedPackages, String packageName) {
        this.listener = listener;
        this.changedPackages = changedPackages;
        this.packageName = packageName;
    }

    public void run() {
        listener.removeItemsForPackage(changedPackages, packageName);
    }
}
