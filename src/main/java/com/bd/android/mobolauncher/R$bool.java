/*
 * Holds three boolean resource identifiers, 2131558400 to 2131558402, one per ga_ name.
 */
package com.bd.android.mobolauncher;

public final class R$bool {
    public static final int ga_autoActivityTracking = 2131558400;
    public static final int ga_debug = 2131558401;
    public static final int ga_reportUncaughtExceptions = 2131558402;
}
