package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.os.Looper;
import android.widget.Toast;

/**
 * Has its own looper so the toast can show while the calling thread sleeps. The loop never
 * returns.
 */
class ToastThread extends Thread {
    final CrashHandler owner;

    ToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(owner.context, 2131099778, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
