/*
 * Passes each screen-off or boot broadcast to a new AutoWakeManager, first giving it the
 * receiver's context because handleIntent reads that field.
 */
package com.nd.hilauncherdev.autowake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AutoWakeManager m = new AutoWakeManager();
        m.context = context;
        m.handleIntent(intent);
    }

}
