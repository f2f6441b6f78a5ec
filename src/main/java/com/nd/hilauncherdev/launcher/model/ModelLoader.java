/*
 * Starts and replaces desktop loader threads for one model and keeps lists that clearCache
 * empties. Each new LoaderThread is created and started under the model lock, after the running
 * one is told to cancel, and receives that old thread so it can join it before working.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.Context;

import com.nd.hilauncherdev.launcher.model.binding.BindTask;
import com.nd.hilauncherdev.launcher.model.binding.DefaultLauncherCallbacks;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelLoader {

    /**
     * Latest started loader; LoaderThread sets it back to null when it finishes while still
     * current.
     */
    LoaderThread loaderThread;
    final BaseLauncherModel model;
    ArrayList pendingItems;
    ArrayList pendingShortcuts;
    ArrayList pendingWidgets;
    HashMap itemsById;
    ArrayList dirtyItems;
    ArrayList folderItems;
    ArrayList removedItems;

    public ModelLoader(BaseLauncherModel model) {
        this.model = model;
        this.pendingItems = new ArrayList();
        this.pendingShortcuts = new ArrayList();
        this.pendingWidgets = new ArrayList();
        this.itemsById = new HashMap();
        this.dirtyItems = new ArrayList();
        this.folderItems = new ArrayList();
        this.removedItems = new ArrayList();
    }

    /**
     * Does nothing without callbacks. refreshHost becomes the thread's skipBind and layoutChanged
     * its bindOnly. A replacement stays foreground if the cancelled load was, so a launching load
     * followed by a non-launching one still runs its first phase at default priority.
     */
    public void startLoader(Context context,
                            boolean isLaunching,
                            boolean refreshHost,
                            boolean layoutChanged) {

            synchronized (model.lock) {
                if (model.callbacks == null) {
                    return;
                }
                if (loaderThread != null) {
                    isLaunching = isLaunching || loaderThread.isForeground();// 如果当前是launching阶段并且有新的加载线程，将新的加载线程设置为launching
                    loaderThread.cancelLoad();
                }
                loaderThread = new LoaderThread(this, context, loaderThread, isLaunching, refreshHost, layoutChanged);
                loaderThread.start();
            }
    }

    /**
     * Empties the lists the loader keeps between loads.
     */
    public void clearCache() {
        pendingItems.clear();
        pendingShortcuts.clear();
        pendingWidgets.clear();
        itemsById.clear();
        dirtyItems.clear();
        folderItems.clear();
        removedItems.clear();
    }

    /**
     * Queues a task that runs each time the launcher's callbacks finish binding the desktop.
     */
    public void addBindTask(BindTask task) {
        ((DefaultLauncherCallbacks) model.callbacks).addPendingTask(task);
    }

}
