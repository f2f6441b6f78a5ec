package com.nd.hilauncherdev.launcher.core;

/**
 * One step of the install check (see {@link InstallChecker}).
 */
public interface InstallCallback {

    /**
     * @return true when the check is done and no later step runs
     */
    boolean handle();
}
