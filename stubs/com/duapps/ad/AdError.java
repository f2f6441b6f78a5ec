// Stand-in for AdError of the DU Ad SDK (com.duapps.ad), an outside ad SDK that no registry serves.
package com.duapps.ad;

/**
 * Why a native ad load failed.
 */
public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
