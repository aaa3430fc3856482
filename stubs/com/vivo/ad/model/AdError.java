/*
 * Stand-in for the vivo ad SDK's error, given to a native or splash listener when no ad comes.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.VivoAdError;

public class AdError extends VivoAdError {
    public AdError(String errorMsg) {
        super(errorMsg);
    }
}
