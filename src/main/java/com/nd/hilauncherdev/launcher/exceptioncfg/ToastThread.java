/*
 * Shows the send-failure toast on a new thread that has its own Looper. Looper.loop keeps that
 * thread alive afterwards.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import com.bd.android.mobolauncher.R;
import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {
    final CrashHandler owner;

    ToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(owner.context, R.string.frame_viewfactory_send_failed, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
