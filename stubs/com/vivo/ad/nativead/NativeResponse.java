/*
 * Stand-in for the vivo ad SDK's native ad, answering from one entry of the stand-in's inventory. Image
 * fields name placeholder images in stubs/images, handed out as file URLs, so nothing reaches a network.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeResponse {
    private static final String IMAGES = "stubs/images";
    private final Map<String, String> fields;
    private final NativeAdListener listener;

    public NativeResponse(Map<String, String> fields, NativeAdListener listener) {
        this.fields = fields;
        this.listener = listener;
    }

    public int getMaterialMode() {
        return number("materialMode");
    }

    public int getAdType() {
        return number("adType");
    }

    public int getAPPStatus() {
        return number("appStatus");
    }

    public String getTitle() {
        return text("title");
    }

    public String getDesc() {
        return text("desc");
    }

    public String getIconUrl() {
        return url(text("icon"));
    }

    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        for (String name : text("images").split(",")) {
            urls.add(url(name.trim()));
        }
        return urls;
    }

    public int[] getImgDimensions() {
        return new int[] {number("imageWidth"), number("imageHeight")};
    }

    public Bitmap getAdLogo() {
        String name = text("logo");
        return name.isEmpty() ? null : BitmapFactory.decodeFile(new File(IMAGES, name).getPath());
    }

    public String getAdMarkUrl() {
        return url(text("markImage"));
    }

    public String getAdMarkText() {
        return text("markText");
    }

    public String getAdTag() {
        return text("tag");
    }

    /** Clicks on clickView, or on the container when there is none, and on each of clickViews report onClick. */
    public void registerView(VivoNativeAdContainer container, List<View> clickViews, View clickView) {
        List<View> targets = clickViews == null ? new ArrayList<>() : new ArrayList<>(clickViews);
        targets.add(clickView != null ? clickView : container);
        for (View target : targets) {
            target.setOnClickListener(view -> listener.onClick(this));
        }
    }

    /** The stand-in's video plays through its own view, so registering it adds nothing. */
    public void registerView(VivoNativeAdContainer container, List<View> clickViews, View clickView, NativeVideoView videoView) {
        registerView(container, clickViews, clickView);
    }

    private String text(String field) {
        return fields.getOrDefault(field, "");
    }

    private int number(String field) {
        return Integer.parseInt(fields.getOrDefault(field, "0"));
    }

    private static String url(String name) {
        return name.isEmpty() ? "" : Uri.fromFile(new File(IMAGES, name).getAbsoluteFile()).toString();
    }
}
