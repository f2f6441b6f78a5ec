package com.nd.hilauncherdev.launcher.search.utils;

import android.net.Uri;

/**
 * 短信内容提供者
 */
public class Sms {

    /** All messages: columns _id, thread_id, address, date, body */
    public static final Uri CONTENT_URI = Uri.parse("content://sms");

    private Sms() {
    }
}
