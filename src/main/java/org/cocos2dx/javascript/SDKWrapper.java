package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The singleton that AppActivity hands its context, GL view and lifecycle calls to, so that the SDKs it
 * wraps follow the activity.
 */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();
    Context context;
    GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    public void onDestroy() {
        context = null;
        glSurfaceView = null;
    }

    // This game's SDKs are driven by AppActivity itself, so no SDK is wrapped here and the other
    // lifecycle calls have nothing to hand on.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
