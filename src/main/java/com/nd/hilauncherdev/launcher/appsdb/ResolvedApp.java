/*
 * Wraps a ResolveInfo with an order that defaults to Integer.MAX_VALUE, above any assigned order.
 */
package com.nd.hilauncherdev.launcher.appsdb;

import android.content.pm.ResolveInfo;

public class ResolvedApp {
    public Integer order = Integer.MAX_VALUE;
    public ResolveInfo info = null;

    public ResolvedApp(ResolveInfo info) {
        this.info = info;
    }

    public ResolvedApp() {
    }
}
