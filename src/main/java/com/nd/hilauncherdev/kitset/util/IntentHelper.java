package com.nd.hilauncherdev.kitset.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers for the default-app chooser.
 */
public class IntentHelper {

    /** Page a browser opens when no url was asked for. */
    private static final String DEFAULT_URL = "http://home.example/";

    /**
     * Points a browser's VIEW intent at the default page.
     */
    public static void applyDefaultUrl(Intent intent) {
        intent.setData(Uri.parse(DEFAULT_URL));
    }
}
