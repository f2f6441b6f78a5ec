package com.nd.hilauncherdev.helper;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.IntentUtils;

/**
 * Starts an activity from any context; a failure (ActivityNotFoundException, SecurityException)
 * is thrown to the caller.
 */
public class ActivityStarter {

    /** Same as IntentUtils.startActivity: a context that is no Activity starts it in a new task. */
    public static void start(Context context, Intent intent) {
        IntentUtils.startActivity(context, intent);
    }
}
