/*
 * Stand-in for the vivo ad SDK's native video view: a plain dark panel with no video in it. start and
 * pause tell the media listener onVideoPlay and onVideoPause (onVideoStart the first time); once
 * released it stays stopped.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.VOpenLog;

public class NativeVideoView extends View {
    private MediaListener mediaListener;
    private boolean started;
    private boolean released;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (released || mediaListener == null) {
            return;
        }
        final boolean first = !started;
        started = true;
        VivoAdManager.answer("native video plays", () -> {
            if (first) {
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        });
    }

    public void pause() {
        if (!released && mediaListener != null) {
            VivoAdManager.answer("native video paused", mediaListener::onVideoPause);
        }
    }

    public void release() {
        released = true;
        VOpenLog.d("native video released");
    }
}
