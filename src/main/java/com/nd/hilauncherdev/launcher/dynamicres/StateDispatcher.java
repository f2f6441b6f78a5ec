/*
 * Resumes installation from the stored state. State 2 downloads again, states 3 to 5 rerun the
 * background unzip, verify, copy and load, and state 6 reloads the libraries and resources on the
 * calling thread. States -1, 0 and 8888 are left alone.
 */
package com.nd.hilauncherdev.launcher.dynamicres;

import android.content.Context;

public class StateDispatcher {

    private DynamicResourceManager manager;
    private ResourceWorker worker;

    public StateDispatcher(DynamicResourceManager manager, ResourceWorker worker) {
        this.manager = manager;
        this.worker = worker;
    }

    public void dispatch(Context context) {
        int state = manager.getState();
        if (state == -1 ||
                state == 0 ||
                state == 8888) {
            return;
        }

        // busy is held during the switch and cleared afterwards; if a case throws, that clear is
        // skipped and the catch in startInternal clears busy instead.
        DynamicResourceManager.busy = true;

        switch (state) {
            case 2:
                startDownloadWorker(context);
                break;
            case 3:
            case 4:
            case 5:
                startInstallWorker(context);
                break;
            case 6:
                worker.loadPackage();
                break;
        }

        DynamicResourceManager.busy = false;
    }

    public void startDownloadWorker(Context context) {
        worker.startDownload(context);
    }

    public void startInstallWorker(Context context) {
        try {
            worker.runInBackground(context);
        } catch (DynamicResourceException e) {
            manager.reportState(Integer.parseInt(e.getMessage()));
            DynamicResourceManager.busy = false;
        }
    }
}
