// Stand-in for DuNativeAd of the DU Ad SDK (com.duapps.ad), an outside ad SDK that no registry serves.
// It reaches no ad server: a load delivers an ad only when a test has handed one over with offer(),
// and otherwise reports no fill.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A native ad of one placement. The loaded ad's fields are read from this object. The SDK's
 * obfuscated names (a, d, e, h, i, j) are kept beside the plain ones, as callers use both.
 */
public class DuNativeAd {
    /** The code the SDK reports when it has no ad for the placement. */
    private static final int NO_FILL_ERROR_CODE = 1001;

    /** Ads handed over by tests, per placement id, in the order given. */
    private static final Map<Integer, LinkedList<DuNativeAd>> offered = new HashMap<Integer, LinkedList<DuNativeAd>>();

    private final int pid;
    private DuAdListener listener;
    private String title;
    private String shortDesc;
    private String iconUrl;
    private String imageUrl;
    private float ratings;
    private String callToAction;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    private DuNativeAd(int pid) {
        this.pid = pid;
    }

    /**
     * For tests: the next load() of placement pid delivers an ad with these fields.
     */
    public static synchronized void offer(int pid, String title, String shortDesc, String iconUrl,
            String imageUrl, float ratings, String callToAction) {
        LinkedList<DuNativeAd> ads = offered.get(pid);
        if (ads == null) {
            ads = new LinkedList<DuNativeAd>();
            offered.put(pid, ads);
        }
        DuNativeAd ad = new DuNativeAd(pid);
        ad.title = title;
        ad.shortDesc = shortDesc;
        ad.iconUrl = iconUrl;
        ad.imageUrl = imageUrl;
        ad.ratings = ratings;
        ad.callToAction = callToAction;
        ads.add(ad);
    }

    private static synchronized DuNativeAd takeOffered(int pid) {
        LinkedList<DuNativeAd> ads = offered.get(pid);
        return ads == null ? null : ads.poll();
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void a(DuAdListener listener) {
        setMobulaAdListener(listener);
    }

    /**
     * Reports the result to the listener on the calling thread: onAdLoaded with an ad a test
     * offered for this placement, else onError with no fill.
     */
    public void load() {
        DuNativeAd ad = takeOffered(pid);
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
            listener.onError(this, new AdError(NO_FILL_ERROR_CODE));
        }
    }

    public void d() {
        load();
    }

    /**
     * Fills the SDK's ad cache ahead of a load. There is no ad server, so nothing is fetched.
     */
    public void fill() {
    }

    /**
     * A click on view is reported to the listener's onClick.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }

    public void a(View view) {
        registerViewForInteraction(view);
    }

    public String getTitle() {
        return title;
    }

    public String e() {
        return title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String h() {
        return imageUrl;
    }

    public float getRatings() {
        return ratings;
    }

    public float i() {
        return ratings;
    }

    /** The text of the ad's action button. */
    public String j() {
        return callToAction;
    }
}
