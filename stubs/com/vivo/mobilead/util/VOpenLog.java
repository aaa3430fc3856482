/*
 * Stand-in for the vivo ad SDK's log switch: when it is on, the stand-in ad network logs what it does.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enabled;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d("VOpenLog", message);
        }
    }
}
