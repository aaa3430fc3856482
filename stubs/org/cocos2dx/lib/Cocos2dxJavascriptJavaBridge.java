/*
 * Stand-in for the Cocos2d-x JS bridge: no JS engine runs here, so the JS it is given is logged instead.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String js) {
        Log.d("JSBridge", js);
    }
}
