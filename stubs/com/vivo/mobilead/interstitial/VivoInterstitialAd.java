/*
 * Stand-in for the vivo ad SDK's interstitial: load() answers onAdReady when an ad is served, and
 * showAd() shows a plain dialog as the ad, whose button closes it. The listener is kept where a test
 * can reach it.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    public final IAdListener listener;
    private final Activity activity;
    private final String posId;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.posId = params.posId;
        this.listener = listener;
    }

    public void load() {
        if (VivoAdManager.getInstance().serves(posId)) {
            VivoAdManager.answer("interstitial ready " + posId, listener::onAdReady);
        } else {
            VivoAdManager.answer("interstitial failed " + posId,
                    () -> listener.onAdFailed(new VivoAdError("no interstitial for position " + posId)));
        }
    }

    public void showAd() {
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", (dialog, which) -> listener.onAdClosed())
                .show();
        VivoAdManager.answer("interstitial shown " + posId, listener::onAdShow);
    }
}
