// Stand-in for the obfuscated native ad class (c) of the DU Ad SDK (com.duapps.ad), an outside ad SDK
// that no registry serves. It reaches no ad server: a load delivers an ad only when a test has handed
// one over with offer(), and otherwise reports no fill.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A native ad of one placement. The loaded ad's fields are read from this object.
 */
public class c {
    /** The code the SDK reports when it has no ad for the placement. */
    private static final int NO_FILL_ERROR_CODE = 1001;

    /** Ads handed over by tests, per placement id, in the order given. */
    private static final Map<Integer, LinkedList<c>> offered = new HashMap<Integer, LinkedList<c>>();

    private final int pid;
    private b listener;
    private String title;
    private String shortDesc;
    private String iconUrl;
    private String imageUrl;
    private float ratings;
    private String callToAction;

    public c(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    private c(int pid) {
        this.pid = pid;
    }

    /**
     * For tests: the next d() of placement pid delivers an ad with these fields.
     */
    public static synchronized void offer(int pid, String title, String shortDesc, String iconUrl,
            String imageUrl, float ratings, String callToAction) {
        LinkedList<c> ads = offered.get(pid);
        if (ads == null) {
            ads = new LinkedList<c>();
            offered.put(pid, ads);
        }
        c ad = new c(pid);
        ad.title = title;
        ad.shortDesc = shortDesc;
        ad.iconUrl = iconUrl;
        ad.imageUrl = imageUrl;
        ad.ratings = ratings;
        ad.callToAction = callToAction;
        ads.add(ad);
    }

    private static synchronized c takeOffered(int pid) {
        LinkedList<c> ads = offered.get(pid);
        return ads == null ? null : ads.poll();
    }

    /** Sets the listener. */
    public void a(b listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad. Reports the result to the listener on the calling thread: onAdLoaded with an ad
     * a test offered for this placement, else onError with no fill.
     */
    public void d() {
        c ad = takeOffered(pid);
        if (ad != null) {
            title = ad.title;
            shortDesc = ad.shortDesc;
            iconUrl = ad.iconUrl;
            imageUrl = ad.imageUrl;
            ratings = ad.ratings;
            callToAction = ad.callToAction;
        }
        if (listener == null) {
            return;
        }
        if (ad != null) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new a_2(NO_FILL_ERROR_CODE));
        }
    }

    /**
     * Fills the SDK's ad cache ahead of a load. There is no ad server, so nothing is fetched.
     */
    public void a() {
    }

    /**
     * Registers the ad's views: a click on any of clickableViews is reported to the listener's
     * onClick.
     */
    public void a(View adView, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(c.this);
                }
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(click);
        }
    }

    /** The title. */
    public String e() {
        return title;
    }

    /** The short description. */
    public String f() {
        return shortDesc;
    }

    /** The icon URL. */
    public String g() {
        return iconUrl;
    }

    /** The large image URL. */
    public String h() {
        return imageUrl;
    }

    /** The rating. */
    public float i() {
        return ratings;
    }

    /** The text of the ad's action button. */
    public String j() {
        return callToAction;
    }
}
