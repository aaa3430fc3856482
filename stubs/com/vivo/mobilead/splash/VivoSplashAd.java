/*
 * Stand-in for the vivo ad SDK's splash ad: loadAd() presents a plain placeholder over the activity and
 * dismisses it after a few seconds, or answers onNoAD when no ad is served.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

public class VivoSplashAd {
    private static final long SHOWN_MILLIS = 3000;
    private final Activity activity;
    private final SplashAdListener listener;
    private final String posId;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.posId = params.posId;
    }

    public void loadAd() {
        if (!VivoAdManager.getInstance().serves(posId)) {
            VivoAdManager.answer("no splash ad " + posId, () -> listener.onNoAD(new AdError("no splash ad for position " + posId)));
            return;
        }
        VivoAdManager.answer("splash ad presented " + posId, () -> {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Splash ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.rgb(0x0D, 0x47, 0xA1));
            placeholder.setTextColor(Color.WHITE);
            activity.addContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                VOpenLog.d("splash ad dismissed " + posId);
                listener.onADDismissed();
            }, SHOWN_MILLIS);
        });
    }
}
