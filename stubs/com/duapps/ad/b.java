// Stand-in for the obfuscated listener (b) of the DU Ad SDK (com.duapps.ad), an outside ad SDK that
// no registry serves.
package com.duapps.ad;

/**
 * Results of {@link c#d()} and clicks on the views registered for an ad.
 */
public interface b {
    void onAdLoaded(c ad);

    void onError(c ad, a_2 error);

    void onClick(c ad);
}
