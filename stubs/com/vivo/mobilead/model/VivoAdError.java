/*
 * Stand-in for the vivo ad SDK's error, given to a banner or interstitial listener.
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final String errorMsg;

    public VivoAdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
