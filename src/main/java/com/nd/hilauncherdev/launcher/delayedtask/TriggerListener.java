package com.nd.hilauncherdev.launcher.delayedtask;

/**
 * Called on the trigger's Handler thread, with isPending() already false.
 */
public interface TriggerListener {

    /**
     * Called when a DelayedTrigger fires after its delay has elapsed.
     */
    public void onTriggered(DelayedTrigger trigger);
}
