package com.nd.hilauncherdev.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.push.payload.PushMessage;

/**
 * Shows push messages on the thread that created it (the launcher's main thread): each
 * becomes a notification that opens its link.
 */
public class PushHandler extends Handler {

    /** what of a message whose obj is a PushMessage to show */
    static final int SHOW = 1;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW) {
            PushMessage push = (PushMessage) msg.obj;
            Context context = AppContextProvider.getContext();
            ToastNotifier.showNotification(context, android.R.drawable.stat_notify_chat, push.getTitle(),
                    push.getContent(), new Intent(Intent.ACTION_VIEW, Uri.parse(push.getActionUrl())), false);
        }
    }
}
