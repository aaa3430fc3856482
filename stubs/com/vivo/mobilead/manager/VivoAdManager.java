/*
 * Stand-in for the vivo ad SDK's manager. The stand-in ad network serves ads only after init, and only
 * for a position ID that is given; its answers are posted to the main looper, never given inside the
 * call that asked.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        this.mediaId = mediaId;
        VOpenLog.d("init " + mediaId);
    }

    public boolean serves(String posId) {
        return mediaId != null && !TextUtils.isEmpty(posId);
    }

    public static void answer(String what, Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VOpenLog.d(what);
            answer.run();
        });
    }
}
