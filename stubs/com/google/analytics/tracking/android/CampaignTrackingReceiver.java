// Stand-in for com.google.analytics.tracking.android.CampaignTrackingReceiver of the Google Analytics
// SDK v2, an outside SDK that no registry serves. It is inert: the install referrer it is handed is
// neither stored nor sent.
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
