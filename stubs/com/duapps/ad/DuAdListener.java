// Stand-in for DuAdListener of the DU Ad SDK (com.duapps.ad), an outside ad SDK that no registry serves.
package com.duapps.ad;

/**
 * Results of {@link DuNativeAd#load()} and clicks on the views registered for an ad.
 */
public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
