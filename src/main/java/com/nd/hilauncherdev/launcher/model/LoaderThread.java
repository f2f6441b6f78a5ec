/*
 * Runs one desktop load on its own thread. It first joins the loader it replaced, then loads
 * workspace items through a DesktopItemsHolder and binds them to the model's callbacks, binding
 * first when the callbacks report binding complete and loading first otherwise. Priority is
 * changed under the model lock, and a foreground load drops to background for its second phase.
 * When done it clears the owner's loaderThread if still current and queues a garbage collection on
 * the model's idle queue.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model.binding.DesktopItemsHolder;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;

class LoaderThread extends Thread {

    private DesktopItemsHolder workspaceLoader;
    private Context context;
    /**
     * Loader this one replaced; this run starts only after that thread has ended.
     */
    private Thread previousLoader;
    private boolean isForeground;
    private boolean skipBind;
    private boolean bindOnly;
    final ModelLoader owner;


    LoaderThread(ModelLoader owner, Context context, Thread previousLoader, boolean isForeground, boolean skipBind, boolean bindOnly) {
        super();
        this.owner = owner;
        this.context = context;
        this.previousLoader = previousLoader;
        this.isForeground = isForeground;
        this.skipBind = skipBind;
        this.bindOnly = bindOnly;
        workspaceLoader = new DesktopItemsHolder(owner.model, owner.model.workspace.getItems(), LauncherItemManager.getInstance(), context);
    }

    boolean isForeground() {
        return isForeground;
    }

    /**
     * Interruptions are swallowed and the join retried, so this returns only once the previous
     * thread has ended; the reference is then dropped.
     */
    private void waitForPrevious() {
        if (previousLoader != null) {
            boolean successful = false;
            while (!successful) {
                try {
                    previousLoader.join();
                    successful = true;
                } catch (InterruptedException e) {
                    // Let it keep trying
                }
            }
            previousLoader = null;
        }
    }

    /**
     * With bindOnly the items are not reloaded, and they are bound only when claimFirstLoad
     * returns true.
     */
    private void loadAndBind() {
        if (!bindOnly) {
            Log.e("BaseLauncherModel", "start loadWorkspace and bindWorkspace");
            workspaceLoader.loadWorkspace(owner.model.workspace);
            workspaceLoader.bindWorkspace();
        } else if (owner.model.workspace.claimFirstLoad()) {
            // only bind, without reloading
            Log.e("BaseLauncherModel", "start bindWorkspace");
            workspaceLoader.bindWorkspace();
        }
    }

    @Override
    public void run() {
        // Wait for the previous LoaderThread to finish
        waitForPrevious();

        // Load the workspace first unless the callbacks report binding as complete
        boolean loadFirst = true;
        LauncherCallbacks callbacks = owner.model.callbacks;
        // Callbacks that report binding complete get their items bound before the reload instead
        // of after it.
        if (callbacks != null && callbacks.isBindingComplete()) {
            loadFirst = false;
        }

        synchronized (owner.model.lock) {
            Process.setThreadPriority(!isForeground ? Process.THREAD_PRIORITY_BACKGROUND
                    : Process.THREAD_PRIORITY_DEFAULT);
        }
        if (loadFirst) {
            loadAndBind();
        } else {
            bindItems();
        }

        synchronized (owner.model.lock) {
            if (isForeground) {
                // The second phase runs at background priority even for a foreground load.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
        }
        if (loadFirst) {
            bindItems();
        } else {
            loadAndBind();
        }
        // Dropping the context once both phases are done stops the finished thread from keeping it
        // reachable.
        context = null;
        synchronized (owner.model.lock) {
            // A newer loader may already have replaced this one, so the field is cleared only if
            // it still points here.
            if (owner.loaderThread == this) owner.loaderThread = null;
        }
        // Trigger a gc to clean up once loading is done
        owner.model.idleQueue.enqueue(new Runnable() {
            public void run() {
                System.gc();
            }
        });
    }

    /**
     * Cancels the holder's work and wakes threads waiting on this object's monitor; the thread
     * itself is not interrupted.
     */
    public void cancelLoad() {
        synchronized (this) {
            workspaceLoader.cancel(true);
            notify();// wake up anything waiting on this thread
        }
    }

    /**
     * skipBind suppresses both bind phases; otherwise workspaceLoaded is reset before the prepared
     * items go to the item manager with the idle queue.
     */
    private void bindItems() {
        if (!skipBind) {
            owner.model.workspaceLoaded = false;
            LauncherItemManager.getInstance().bindAll(workspaceLoader.prepareBind(owner.model.callbacks), owner.model.idleQueue, context);
        }
    }
}
