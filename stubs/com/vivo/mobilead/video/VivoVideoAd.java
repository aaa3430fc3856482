/*
 * Stand-in for the vivo ad SDK's reward video: loadAd() answers onAdLoad when an ad is served, and
 * showAd() plays it through at once. The listener is kept where a test can reach it, to give the
 * answers this stand-in never gives by itself (early close, video error, too frequent, net error,
 * request limit).
 */
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoVideoAd {
    public final VideoAdListener listener;
    private final String posId;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.posId = params.posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (VivoAdManager.getInstance().serves(posId)) {
            VivoAdManager.answer("reward video loaded " + posId, listener::onAdLoad);
        } else {
            VivoAdManager.answer("reward video failed " + posId,
                    () -> listener.onAdFailed("no reward video for position " + posId));
        }
    }

    public void showAd(Activity activity) {
        VivoAdManager.answer("reward video played " + posId, () -> {
            listener.onVideoStart();
            listener.onVideoCompletion();
            listener.onVideoCloseAfterComplete();
        });
    }
}
