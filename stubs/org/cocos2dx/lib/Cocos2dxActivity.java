/*
 * Stand-in for the Cocos2d-x engine's activity: it puts the view from onCreateView() into its content
 * and runs "GL thread" work on the main thread, since no engine or GL thread runs here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task root runs the engine; another instance sets nothing up.
        if (!isTaskRoot()) {
            return;
        }
        sContext = this;
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
