/*
 * Gates every Flurry analytics call on the static enabled flag, which only init sets. For any
 * channel type except 3, init turns Flurry on with its log, location reports and crash capture
 * off, tags the user with the channel from HiAnalytics, then starts the agent. Session and event
 * calls do nothing until init has enabled Flurry, so init must run before them.
 */
package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {
    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    public static boolean enabled = false;

    public static void init(Context context) {
        // Flurry stays disabled for channel type 3
        if(ChannelLoader.channelType != 3) {
            enabled = true;
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.setReportLocation(false);
            FlurryAgent.setCaptureUncaughtExceptions(false);
            FlurryAgent.setUserId(HiAnalytics.getChannel(context));
            FlurryAgent.init(context, FLURRY_KEY);
        } else {
            enabled = false;
        }
    }

    public static void onStartSession(Context context) {
        if(enabled) {
            FlurryAgent.onStartSession(context);
        }
    }

    public static void onEndSession(Context context) {
        if(enabled) {
            FlurryAgent.onEndSession(context);
        }
    }

    public static void submitEvent(Context context, int eventId, String value) {
        if(!enabled) return;

        String event = String.valueOf(eventId);
        // A null or empty value logs only the event id as text. Otherwise the value goes under the
        // parameter "name": eventId 12 with value "foo" logs event "12" with {name=foo}.
        if(TextUtils.isEmpty(value)) {
            FlurryAgent.logEvent(event);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", value);

            FlurryAgent.logEvent(event, params);
        }
    }

}
