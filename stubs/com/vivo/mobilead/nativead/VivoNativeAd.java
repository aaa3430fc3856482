/*
 * Stand-in for the vivo ad SDK's native ad: loadAd() answers onADLoaded with the ad that the stand-in's
 * inventory, stubs/native-ads.properties, holds for the position ID, or onNoAD when it holds none. The
 * listener is kept where a test can reach it.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class VivoNativeAd {
    static final String INVENTORY = "stubs/native-ads.properties";
    public final NativeAdListener listener;
    private final String posId;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.posId = params.posId;
        this.listener = listener;
    }

    public void loadAd() {
        Map<String, String> entry = VivoAdManager.getInstance().serves(posId) ? entry() : Collections.emptyMap();
        if (entry.isEmpty()) {
            VivoAdManager.answer("no native ad " + posId, () -> listener.onNoAD(new AdError("no native ad for position " + posId)));
        } else {
            NativeResponse response = new NativeResponse(entry, listener);
            VivoAdManager.answer("native ad loaded " + posId, () -> listener.onADLoaded(Collections.singletonList(response)));
        }
    }

    /** The inventory's fields for this position ID, each written there as ID.field=value. */
    private Map<String, String> entry() {
        Properties inventory = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(INVENTORY), StandardCharsets.UTF_8)) {
            inventory.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + INVENTORY, e);
        }
        Map<String, String> entry = new HashMap<>();
        for (String key : inventory.stringPropertyNames()) {
            if (key.startsWith(posId + ".")) {
                entry.put(key.substring(posId.length() + 1), inventory.getProperty(key));
            }
        }
        return entry;
    }
}
