/*
 * Turns each content change notification into a message with what 1, sent to the handler passed
 * in, which also runs the callback.
 */
package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class MessageOneObserver extends ContentObserver {

    private Handler handler;

    public MessageOneObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.obtainMessage(1).sendToTarget();
    }
}
