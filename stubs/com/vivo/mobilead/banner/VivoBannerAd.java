/*
 * Stand-in for the vivo ad SDK's banner: its ad view is a plain placeholder bar, or null when no ad is
 * served. The listener is kept where a test can reach it.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    public final IAdListener listener;
    private TextView adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        if (!VivoAdManager.getInstance().serves(params.posId)) {
            VivoAdManager.answer("banner failed " + params.posId,
                    () -> listener.onAdFailed(new VivoAdError("no banner for position " + params.posId)));
            return;
        }
        adView = new TextView(activity);
        adView.setText("Banner ad");
        adView.setGravity(Gravity.CENTER);
        adView.setMinHeight(120);
        adView.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        adView.setTextColor(Color.BLACK);
        VivoAdManager.answer("banner shown " + params.posId, () -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
