// Stand-in for the obfuscated error class (a_2) of the DU Ad SDK (com.duapps.ad), an outside ad SDK
// that no registry serves.
package com.duapps.ad;

/**
 * Why a load of {@link c} failed.
 */
public class a_2 {
    private final int code;

    public a_2(int code) {
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
