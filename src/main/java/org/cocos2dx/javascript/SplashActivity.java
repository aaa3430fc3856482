package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

/**
 * Shows the splash ad over the game and finishes, back to the game, once the ad is dismissed or none comes.
 */
public class SplashActivity extends Activity {
    static String TAG = "JS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing sets the splash position ID before the splash starts, so it gets its placeholder here.
        AppActivity.VIVO_Splash_ID = "YOUR_VIVO_SPLASH_ID";
        SplashAdParams params = new SplashAdParams.Builder(AppActivity.VIVO_Splash_ID).build();
        new VivoSplashAd(this, new SplashAdListener() {
            @Override
            public void onADPresent() {
                Log.d(TAG, "onADPresent: SplashAD");
            }

            @Override
            public void onADDismissed() {
                Log.d(TAG, "onADDismissed: SplashAD");
                finish();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD: SplashAD " + adError.getErrorMsg());
                finish();
            }
        }, params).loadAd();
    }
}
