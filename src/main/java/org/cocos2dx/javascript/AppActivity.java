/*
 * Hosts the Cocos2d-x game view and exposes static methods that the game's JavaScript calls to
 * show and hide banner, interstitial, rewarded-video and native ads. Results go back to JS through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread. When this activity is the task root,
 * onCreate initializes SDKWrapper, the union SDK and the ad manager, and stores itself in static
 * fields that every ad method reads, so nothing works before it runs. InitAndroidSDK comes next:
 * it stores the slot IDs and starts preloading the rewarded video, which shares static flags and a
 * 61-second load spacing across every reload path. Native ads are drawn into a full-screen overlay
 * whose layout follows the response's material mode.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xqjs.cc1059.vivo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Static so the JS-called static methods can reach the activity. It is set in onCreate only
     * when this instance is the task root, and every ad method dereferences it without a null
     * check.
     */
    static Activity activity;
    /**
     * Same instance as activity, typed as AppActivity so runOnGLThread and getPackageName can be
     * called on it.
     */
    static AppActivity appActivity = null;
    static String TAG = "JS";
    /**
     * Pending show request. RewardADShow sets it when no loaded video exists, onAdLoad consumes it
     * by showing at once, and the close and error callbacks that rebuild the ad clear it.
     */
    static boolean isRewardADNeedShow = false;
    /**
     * Set false by PageADInit and true by the interstitial's onAdReady; read through
     * PageAdIsReady.
     */
    static boolean isPageReady = false;
    static boolean IsPageADNeedShow;
    Context context=null;
    private long exitTimeDispatchKeyEvent = 0;
    private long exitTimeOnKeyDown = 0;

    //Android 配置的 ADID
    static String VIVO_App_ID;
    static String VIVO_App_Key;
    public static String VIVO_Splash_ID;
    /**
     * The banner, page, reward and native IDs are assigned by InitAndroidSDK and read when each ad
     * object is built, so InitAndroidSDK must run before any of the Init methods.
     */
    static String VIVO_Banner_ID;
    static String VIVO_Page_ID;
    static String VIVO_Reward_ID;
    static String VIVO_Native_ID;
    static String VIVO_Cp_ID;

    /*  Banner AD */
    static View old_bannerView;
    static FrameLayout frameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is launched into a task it does not root, setup is skipped, so the
        // static fields keep whatever they held before and this instance initializes neither SDK.
        if (!isTaskRoot()) {
            return;
        }
        // SDKWrapper is initialized before the statics are set; every lifecycle override below
        // forwards to this same singleton.
        SDKWrapper.getInstance().init(this);
        // These must be set before any JS call arrives, because InitAndroidSDK and all ad methods
        // dereference activity or appActivity.
        activity = this;
        context = this;
        appActivity = this;
        //VIVO 联运 SDK 初始化
        VivoUnionSDK.initSdk(getContext(), "YOUR_VIVO_APP_ID", false);
        //广告 SDK 初始化
        VivoAdManager.getInstance().init(activity.getApplication(), "YOUR_VIVO_MEDIA_ID");
        // The splash screen is started on top of the game only after both SDKs have been
        // initialized.
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
    }


    //接收到JS调用过来的传参，初始化配置
    public static void InitAndroidSDK(String reserved, String banner, String page, String reward, String nativead, String reserved5, String reserved6) {
        // Only the four slot IDs are stored. A later call overwrites them, which affects ads built
        // afterwards but not ad objects that already exist.
        VIVO_Banner_ID = banner;
        Log.d(TAG, "InitAndroidSDK: VIVO_Banner_ID " + VIVO_Banner_ID);
        VIVO_Page_ID = page;
        Log.d(TAG, "InitAndroidSDK: VIVO_Page_ID " + VIVO_Page_ID);
        VIVO_Reward_ID = reward;
        Log.d(TAG, "InitAndroidSDK: VIVO_Reward_ID " + VIVO_Reward_ID);
        VIVO_Native_ID = nativead;
        Log.d(TAG, "InitAndroidSDK: VIVO_Native_ID " + VIVO_Native_ID);
        //开启SDK日志
        VOpenLog.setEnableLog(true);
        Log.d(TAG, "InitAndroidSDK: 333333");
        // getWindow is called on the static activity, so this call fails if onCreate has not set
        // it.
        Log.d(TAG, activity.getWindow().toString());
        Log.d(TAG, "InitAndroidSDK: 4444444");
        // The rewarded video is created and loading begins right here, so RewardADIsReady can turn
        // true before the game first asks for a video.
        Log.d(TAG, "InitAndroidSDK: 5555555");
        /* 初始化 Reward AD*/
        RewardADInit();
        Log.d(TAG, "InitAndroidSDK: 66666666");
        Log.d(TAG, "InitAndroidSDK: 初始化完成");
    }

    /******************************************* Banner AD (横幅广告) *********************************************************************/
    static VivoBannerAd bannerAd;

    /**
     * Builds a banner that rotates every 30 seconds and attaches it at the bottom of the content
     * view. When getAdView returns null, nothing is attached, but bannerAd stays non-null, so
     * BannerADShow does not retry until BannerADHide clears it.
     */
    protected static void BannerADInit(){
        BannerAdParams.Builder builder = new BannerAdParams.Builder(VIVO_Banner_ID);// 广告位ID
        builder.setRefreshIntervalSeconds(30);// 效果轮播间隔时间，单位秒
        // The listener only logs; no banner outcome is reported to JS.
        bannerAd = new VivoBannerAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: BannerAD onAdShow 展示广告 ");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: BannerAD onAdFailed 广告失败 " + vivoAdError.getErrorMsg());
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady: BannerAD onAdReady 广告准备好了 ");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: BannerAD onAdClick 广告被点击 ");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: BannerAD onAdClosed 广告被关闭 ");
            }
        });
        old_bannerView = bannerAd.getAdView();// 获取联盟SDK加载好的bannerview对象，若加载失败会返回为null
        frameLayout = new FrameLayout(activity);
        // Full width, height wrapped to the banner, pinned to the bottom through gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);// 自定义width，height
        layoutParams.gravity = Gravity.BOTTOM;// 可选居中或者底部
        if(old_bannerView!=null){
            activity.addContentView(old_bannerView, layoutParams);
        }
        Log.d(TAG, "BannerADInit: Banner AD 初始化完成.........................");
    }

    public static void BannerADShow() {
        // Adding the banner view to the content view must happen on the UI thread. The banner is
        // built only while bannerAd is null; later calls do nothing until BannerADHide.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAd==null){
                    BannerADInit();
                }
            }
        });
    }

    public static void BannerADHide() {
        // Destroying and nulling bannerAd lets the next BannerADShow build a fresh banner; a
        // second hide with nothing shown does nothing.
        if(bannerAd!=null){
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /******************************************* Page AD (插屏广告) *********************************************************************/
    static VivoInterstitialAd pageAd;

    /**
     * Each call builds a new interstitial, replaces the previous reference and starts loading it.
     * The listener shows the ad as soon as it is ready, so loading and showing happen in one step.
     */
    protected static void PageADInit() {
        Log.d(TAG, "PageADInit: ");
        // Reset before the new ad loads, so PageAdIsReady reports false until this ad's onAdReady.
        isPageReady = false;
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(VIVO_Page_ID);
        pageAd = new VivoInterstitialAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: PageAD 广告展示成功");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: PageAD 广告加载失败" + vivoAdError.getErrorMsg());
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady: PageAD 加载成功");
                isPageReady = true;
                // pageAd is read when the callback fires, so this shows whichever interstitial is
                // current at that moment.
                pageAd.showAd();
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: PageAD 广告被点击");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: PageAD 广告关闭");
            }
        });
        pageAd.load();
    }

    /**
     * Returns false when no interstitial was ever created, otherwise isPageReady, which the latest
     * interstitial sets once it has loaded.
     */
    public static boolean PageAdIsReady() {
        if (pageAd == null) {
            return false;
        } else {
            return isPageReady;
        }
    }

    /**
     * There is no separate show step: this loads a new interstitial, which displays itself in
     * onAdReady. Failures are only logged, so JS gets no result for an interstitial.
     */
    public static void PageAdShow() {
        Log.d(TAG, "PageAdShow: ");
        PageADInit();
    }

    /*******************************************Reward AD (激励视频广告) *********************************************************************/
    static VivoVideoAd rewardAd;
    /**
     * True only between a successful load and the next show through RewardADShow or the next
     * rebuild, since RewardADInit resets it.
     */
    static boolean rewardADIsReady = false;
    /**
     * Epoch milliseconds of the last load that passed the 61-second check. It starts at 0, so the
     * first RewardADInit always loads at once.
     */
    static long lastTime = 0;
    static long currentTime = 0;
    /**
     * Creates a new rewarded video and loads it under a 61-second spacing. It loads at once only
     * when more than 61 s have passed since lastTime, and it also posts a delayed load in every
     * case. Six listener callbacks null rewardAd and call back into this method, so a failed or
     * finished video is replaced by a new object.
     */
    static protected void RewardADInit() {
        rewardADIsReady = false;
        VideoAdParams.Builder builder = new VideoAdParams.Builder(VIVO_Reward_ID);
        rewardAd = new VivoVideoAd(activity, builder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad() {
                // Loading succeeded. If RewardADShow asked for a show while nothing was ready, the
                // video plays now and the pending flag is cleared.
                Log.d(TAG, "onAdFailed: RewardAD onAdLoad 广告请求成功 ");
                rewardADIsReady = true;
                if (isRewardADNeedShow) {
                    rewardAd.showAd(activity);
                    isRewardADNeedShow = false;
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "onAdFailed: RewardAD onAdFailed 广告请求失败 " + s);
                // JS is told the request ended without a reward. A new ad object then replaces the
                // failed one, and it loads immediately only if the last load was over 61 s ago.
                SendToJSRewardADIsEnd(false);
                rewardAd = null;
                RewardADInit();
            }

            @Override
            public void onVideoStart() {
                Log.d(TAG, "onAdFailed: RewardAD onVideoStart 广告开始播放 ");
            }

            @Override
            public void onVideoCompletion() {
                Log.d(TAG, "onVideoCompletion: RewardAD onVideoCompletion 视频播放完成 ");
            }

            @Override
            public void onVideoClose(int i) {
                Log.d(TAG, "onVideoClose: RewardAD onVideoClose 视频播放中途退出了 ");
                // Closed before the end: JS gets false, so the game grants no reward.
                SendToJSRewardADIsEnd(false);
                rewardAd = null;
                isRewardADNeedShow = false;
                RewardADInit();
            }

            @Override
            public void onVideoCloseAfterComplete() {
                Log.d(TAG, "onVideoCloseAfterComplete: Reward onVideoCloseAferComplete 成功看完广告 ");
                // Watched to the end: JS gets true before the ad object is rebuilt.
                SendToJSRewardADIsEnd(true);
                rewardAd = null;
                isRewardADNeedShow = false;
                RewardADInit();
                // RewardADInit has just run its own check. If it loaded at once, lastTime is now,
                // time here is about 0, and the else branch posts a load 61 s out. If it did not
                // load, time is the earlier gap, for example 20 s, and a load is posted 41 s
                // later.
                currentTime = new Date().getTime();
                long time = (currentTime - lastTime) / 1000;
                if (time > 61) {
                    if (rewardAd != null) {
                        rewardAd.loadAd();
                    }
                    lastTime = new Date().getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Log.d(TAG, formatter.format(new Date()));
                } else {
                    time = 61 - time;
                    if (time < 0 || time > 61)
                        time = 61;
                    // new Handler() binds to the Looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardAd != null) {
                                rewardAd.loadAd();
                            }
                            lastTime = new Date().getTime();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Log.d(TAG, formatter.format(new Date()));
                        }
                    }, time * 1000);
                }
            }

            @Override
            public void onVideoError(String s) {
                Log.d(TAG, "onVideoError: RewardAD onVideoError 视频播放错误 " + s);
                // Drops the failed video and any pending show request, then builds a new ad
                // object.
                rewardAd = null;
                isRewardADNeedShow = false;
                RewardADInit();
            }

            @Override
            public void onFrequency() {
                // Frequency limit: the current ad object is kept, not rebuilt, and the same
                // spacing check as RewardADInit decides whether it reloads now.
                Log.d(TAG, "onFrequency: RewardAD onFrequency 广告请求过于频繁 ");
                SendToJSRewardADIsEnd(false);
                currentTime = new Date().getTime();
                long time = (currentTime - lastTime) / 1000;
                if (time > 61) {
                    if (rewardAd != null) {
                        rewardAd.loadAd();
                    }
                    lastTime = new Date().getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Log.d(TAG, formatter.format(new Date()));
                }
                // Example: a last load 70 s ago gives time 70, so the ad loads now, and 61 - 70 =
                // -9 is clamped to 61, which posts a second load 61 s out. A last load 10 s ago
                // skips the immediate load and posts one after 51 s.
                time = 61 - time;
                if (time < 0 || time > 61)
                    time = 61;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardAd != null) {
                            rewardAd.loadAd();
                        }
                        lastTime = new Date().getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Log.d(TAG, formatter.format(new Date()));
                    }
                }, time * 1000);
            }

            @Override
            public void onNetError(String s) {
                Log.d(TAG, "onNetError: RewardAD onNetError 网络出错 ");
                // Network error: the request ends for JS with false and the ad is rebuilt, as in
                // onAdFailed.
                SendToJSRewardADIsEnd(false);
                rewardAd = null;
                RewardADInit();
            }

            @Override
            public void onRequestLimit() {
                Log.d(TAG, "onRequestLimit: RewardAD onRequestLimit 请求限制 ");
                // Request limit: handled like a network error, so JS gets false and a new ad
                // object is built.
                SendToJSRewardADIsEnd(false);
                rewardAd = null;
                RewardADInit();
            }
        });
        // Seconds since the last spaced load, truncated by integer division.
        currentTime = new Date().getTime();
        long time = (currentTime - lastTime) / 1000;
        if (time > 61) {
            if (rewardAd != null) {
                rewardAd.loadAd();
            }
            lastTime = new Date().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d(TAG, formatter.format(new Date()));
        }
        // Delay for the posted load: what remains of the 61 s window, or 61 when the remainder is
        // negative because the immediate load just ran.
        time = 61 - time;
        if (time < 0 || time > 61)
            time = 61;
        // JS calls come on the GL thread, which has no Looper, so the delayed load is posted to the
        // main one. The Runnable reads rewardAd when it fires, so it loads whichever ad is current
        // then, or nothing if it is null.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null) {
                    rewardAd.loadAd();
                }
                lastTime = new Date().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.d(TAG, formatter.format(new Date()));
            }
        }, time * 1000);
    }

    /**
     * False when no ad object exists; otherwise, whether the current object has loaded and has not
     * yet been shown through RewardADShow.
     */
    static public boolean RewardADIsReady() {
        if (rewardAd == null) {
            return false;
        } else {
            return rewardADIsReady;
        }
    }

    /**
     * Builds the JS call text from the boolean, for example fromJavaVideoReady(true), and
     * evaluates it through runOnGLThread.
     */
    static public void SendToJSRewardADIsReady(final boolean isReady) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.DDAndroidAD.fromJavaVideoReady(" + isReady + ")");
            }
        });
    }

    /**
     * Covers three cases. A loaded ad plays now and its readiness is cleared. An unloaded ad gets
     * a pending show and a load, so onAdLoad plays it. With no ad object, a new one is built with
     * the same pending flag. Either way, the outcome reaches JS later through
     * SendToJSRewardADIsEnd.
     */
    static public void RewardADShow() {
        if (rewardAd != null) {
            if (rewardADIsReady) {
                Log.d(TAG, "RewardADShow: 广告准备好 将要播放");
                rewardAd.showAd(activity);
                rewardADIsReady = false;
            } else {
                Log.d(TAG, "RewardADShow: 广告没有准备好 loadAD");
                isRewardADNeedShow = true;
                rewardAd.loadAd();
            }
        } else {
            Log.d(TAG, "RewardADShow: 本地没有 Reward 广告 新创建一个");
            isRewardADNeedShow = true;
            RewardADInit();
        }
    }

    /**
     * The listener passes false for failures and early closes, and true only from
     * onVideoCloseAfterComplete.
     */
    static public void SendToJSRewardADIsEnd(final boolean isEnd) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.DDAndroidAD.fromJavaVideoIsEnd(" + isEnd + ")");
            }
        });
    }

    /******************************************* 原生广告 *********************************************************************/
    static NativeResponse mNativeResponse;
    /**
     * Replaced by each loadNativeAd call.
     */
    static VivoNativeAd nativeAd;
    /**
     * The full-screen overlay most recently added by NativeADInit; null once CloseNativeAD has
     * removed it.
     */
    static View nativeView;
    /**
     * The container inside the overlay that each show method adds its ad layout to. It is looked
     * up again for every new overlay.
     */
    private static LinearLayout mllContent;
    /**
     * Gates auto-start of the native video in showVideo; the overlay's close button sets it false.
     */
    private static boolean isAuto;
    /**
     * Chooses whether installBtn is registered as a click target in the large-image and
     * three-image layouts.
     */
    private static boolean isRegister=true;
    /**
     * Set by NativeADShow. When true, each layout also registers its extra Btn1 button as a click
     * target, and the large-image and three-image layouts hide that button for ad type 8.
     */
    static boolean isNativeNeedQT=true;

    /**
     * Sent on every CloseNativeAD call, including closes caused by an empty or failed load.
     */
    static public void SendToJSNativeADIsClose() {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.DDAndroidAD.fromJavaNativeIsClose()");
            }
        });
    }
    
    /**
     * Inflates a full-screen overlay over the game, wires its close button, then loads an ad into
     * its content area. Exceptions inside the Runnable reach this catch only when the caller is
     * already on the UI thread, since runOnUiThread then runs the Runnable at once.
     */
    protected static void NativeADInit() {
        Log.d(TAG, "NativeADInit: NativeADInit");
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity= Gravity.CENTER;
                    nativeView = RelativeLayout.inflate(appActivity, R.layout.activity_native_stream, null);
                    // Each call adds another overlay; nativeView keeps only the newest, so
                    // CloseNativeAD removes only that one.
                    activity.addContentView(nativeView,layoutParams);
                    activity.findViewById(R.id.btn_loadAd_no_auto).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isAuto = false;
                            CloseNativeAD();
                        }
                    });
                        Log.d(TAG, "NativeADInit: 22222222");
                    // mllContent must be set before loadNativeAd, since every show method adds its
                    // layout into it.
                    mllContent = activity.findViewById(R.id.ll_content);
                        Log.d(TAG, "NativeADInit: 33333333");
                    loadNativeAd();
                        Log.d(TAG, "NativeADInit: 44444444");
                }
            });
        }catch(Exception e){
            Log.d(TAG, "Catch  :   "+e.getMessage());
        }
    }

    /**
     * Creates a native ad for the stored slot ID and starts loading. The listener picks a layout
     * from the first response, or closes the overlay when nothing comes back.
     */
    public static void loadNativeAd() {
        Log.d(TAG, "loadNativeAd: loadNativeAd");
        nativeAd = null;
        NativeAdParams.Builder builder = new NativeAdParams.Builder(VIVO_Native_ID);
        nativeAd = new VivoNativeAd(activity, builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response is used; a null or empty list closes the overlay and
                // tells JS.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    // mNativeResponse is static and is read by every show method,
                    // renderAdLogoAndTag and setButton, so it must be set first. Mode 4 selects
                    // video, -1 no image, 1 three images, 2 a large image, and any other value the
                    // tiny layout.
                    mNativeResponse = list.get(0);
                    // 按素材类型选择展示样式
                    if (mNativeResponse.getMaterialMode() == 4) {
                        showVideo();
                    } else if (mNativeResponse.getMaterialMode() == -1) {
                        showNoneImageAd();
                    } else if (mNativeResponse.getMaterialMode() == 1) {
                        showMultiImageAd();
                    } else if (mNativeResponse.getMaterialMode() == 2) {
                        showLargeImageAd();
                    } else {
                        showTinyImageAd();
                    }
                } else {
                    Log.i(TAG, "NOADReturn " + "原生广告 返回广告列表为空");
                    CloseNativeAD();
                }
                Log.d(TAG, "onADLoaded: 原生广告加载成功 ");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD: NativeADInit  没有原生广告 ");
                // No ad: the overlay is removed and JS receives the same close event as for the
                // close button.
                CloseNativeAD();
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                Log.d(TAG, "onClick: NativeADInit  原生广告被点击 ");
            }
        });
        nativeAd.loadAd();
        Log.d(TAG, "loadNativeAd: NativeAD Create 完毕");
    }

    /**
     * Stores isNeed for the show methods to read later, then opens a new overlay and loads an ad
     * into it.
     */
    static public void NativeADShow(boolean isNeed) {
        isNativeNeedQT=false;
        Log.d(TAG, "NativeADShow--------isNeed-----------  "+isNeed);
        isNativeNeedQT=isNeed;
        Log.d(TAG, "NativeADShow--------isNativeNeedQT-------------  "+isNativeNeedQT);
        NativeADInit();
    }

    /**
     * Removes the overlay; the next NativeADShow loads a new ad into a new one. This assumes
     * nativeView is still attached to a parent and that the call is on the UI thread. JS is told
     * the ad closed even when no overlay existed.
     */
    static public void CloseNativeAD() {
        if(nativeView!=null){
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            nativeView=null;
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
        }
        SendToJSNativeADIsClose();
    }

    /**
     * Text-only layout with icon, title and description, added to mllContent. registerView runs
     * first with no button, then again with noImg_Btn1 when isNativeNeedQT is set.
     */
    private static void showNoneImageAd() {
        Log.d(TAG, "showNoneImageAd: showNoneImageAd    ?????  NativeAD");
        VivoNativeAdContainer mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.layout_stream_no_image, null);//样式可以自定义，只要最外层是VivoNativeAdContainer即可
        ImageView icon = mNativeAdContainer.findViewById(R.id.iv_icon);
        TextView title = mNativeAdContainer.findViewById(R.id.tv_title);
        TextView desc = mNativeAdContainer.findViewById(R.id.tv_desc);

        title.setText(mNativeResponse.getTitle());
        desc.setText(mNativeResponse.getDesc());
        // Picasso loads the icon asynchronously, so the container is added and registered before
        // the image arrives.
        Picasso.with(activity).load(mNativeResponse.getIconUrl()).into(icon);
        renderAdLogoAndTag(mNativeAdContainer);
        mllContent.addView(mNativeAdContainer);
        //注册广告视图，传入mNativeAdContainer，和可以点击的按钮控件
        mNativeResponse.registerView(mNativeAdContainer, null, null);
        if (isNativeNeedQT) {
            Button  noImgBtn = mNativeAdContainer.findViewById(R.id.noImg_Btn1);
            mNativeResponse.registerView(mNativeAdContainer, null, noImgBtn);
        }
    }

    // 原生小图广告样式
    private static void showTinyImageAd() {
        Log.d(TAG, "showTinyImageAd: showTinyImageAd    ???????   NativeAD");
        VivoNativeAdContainer mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.layout_stream_tiny_image, null);//样式可以自定义，只要最外层是VivoNativeAdContainer即可
        ImageView image = mNativeAdContainer.findViewById(R.id.iv_image);
        TextView title = mNativeAdContainer.findViewById(R.id.tv_title);

        // Needs at least one image URL. Like the other layouts it goes into mllContent, so closing
        // the overlay removes it.
        Picasso.with(activity).load(mNativeResponse.getImgUrl().get(0)).into(image);
        title.setText(mNativeResponse.getTitle());
        renderAdLogoAndTag(mNativeAdContainer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        mllContent.addView(mNativeAdContainer, layoutParams);
        // Same registration pattern as the text-only layout: the container first, then tiny_Btn1
        // when isNativeNeedQT is set.
        mNativeResponse.registerView(mNativeAdContainer, null, null);
        Button tinyBtn;
        if(isNativeNeedQT){
            tinyBtn = mNativeAdContainer.findViewById(R.id.tiny_Btn1);
            mNativeResponse.registerView(mNativeAdContainer, null, tinyBtn);
        }
    }

    //原生视频广告样式
    private static NativeVideoView videoView;

    /**
     * Video layout. videoView is kept in a static field so the activity lifecycle can start, pause
     * and release it. The install button, and video_Btn1 when isNativeNeedQT is set, are
     * registered together with videoView.
     */
    private static void showVideo() {
        Log.d(TAG, "showVideo: showVideo      ????????Native");
        VivoNativeAdContainer mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.layout_stream_video, null);//样式可以自定义，只要最外层是VivoNativeAdContainer即可
        //初始化视频布局
        videoView = mNativeAdContainer.findViewById(R.id.nvv_video);


        Button next = mNativeAdContainer.findViewById(R.id.btn_install);
        TextView title = mNativeAdContainer.findViewById(R.id.tv_title);
        Button videoBtn;

        title.setText(mNativeResponse.getTitle());
        renderAdLogoAndTag(mNativeAdContainer);
        mllContent.addView(mNativeAdContainer);
        //注册广告视图，视频广告需要同时传入当前视频的实例
        mNativeResponse.registerView(mNativeAdContainer, null, next, videoView);
        if (isNativeNeedQT){
            videoBtn=mNativeAdContainer.findViewById(R.id.video_Btn1);
            mNativeResponse.registerView(mNativeAdContainer, null, videoBtn,videoView);
        }
        // Playback starts here only when isAuto is true; otherwise it starts on the next onResume.
        if (isAuto) {
            videoView.start();
        }
        // The media listener only logs, and its error callback does nothing.
        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.v(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.v(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.v(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoCompletion() {
                Log.v(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoError(com.vivo.mobilead.unified.base.VivoAdError vivoAdError) {

            }
        });
    }

    // 大图广告样式
    private static void showLargeImageAd() {
        // Large-image layout. The image height is fixed after the first layout pass, once the
        // measured width is known.
        Log.d(TAG, "showLargeImageAd: showLargeImageAd    ??????    NativeAd");
        final VivoNativeAdContainer mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.layout_stream_large_image, null);//样式可以自定义，只要最外层是VivoNativeAdContainer即可
        ImageView image = mNativeAdContainer.findViewById(R.id.iv_image);
        ImageView icon = mNativeAdContainer.findViewById(R.id.iv_icon);
        LinearLayout appLayout = mNativeAdContainer.findViewById(R.id.ll_app_info);
        TextView appTitle = mNativeAdContainer.findViewById(R.id.tv_app_title);
        Button installBtn = mNativeAdContainer.findViewById(R.id.btn_install);
        Button largeBtn = mNativeAdContainer.findViewById(R.id.large_Btn1);
        TextView title = mNativeAdContainer.findViewById(R.id.tv_title);

        // The listener removes itself on its first call, so the height is computed once. Below API
        // 16 the older removal method is used.
        mNativeAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mNativeAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mNativeAdContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int[] imgsize = mNativeResponse.getImgDimensions();
                int width = imgsize[0];
                int height = imgsize[1];
                int imageWidth = image.getMeasuredWidth();
                // Keeps the image's aspect ratio. For example, a 1280x720 image in a view 1080 px
                // wide gives 1080/1280*720 = 607.5, rounded to 608 px.
                int realHeight = Math.round((float) imageWidth / width * height);
                //设置图片高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                layoutParams.height = realHeight;
                image.setLayoutParams(layoutParams);

                // The image is requested only after its height is set, so it loads at its final
                // size; noFade skips Picasso's fade-in.
                Picasso.with(activity).load(mNativeResponse.getImgUrl().get(0)).noFade().into(image);
            }
        });
        // The icon is optional; a null or empty URL leaves it unset.
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Picasso.with(activity).load(mNativeResponse.getIconUrl()).into(icon);
        }

        // Ad type 1 hides the app row and shows the plain title. Other types show the title in the
        // app row: type 8 hides the buttons, and any other type styles them with setButton.
        if (mNativeResponse.getAdType() == 1) {
            appLayout.setVisibility(View.GONE);
            title.setText(mNativeResponse.getTitle());
        } else {
            title.setVisibility(View.GONE);
            appTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                installBtn.setVisibility(View.GONE);
                if (isNativeNeedQT)
                    largeBtn.setVisibility(View.GONE);
            } else {
                setButton(installBtn);
                if (isNativeNeedQT)
                    setButton(largeBtn);
            }
        }

        renderAdLogoAndTag(mNativeAdContainer);
        mllContent.addView(mNativeAdContainer);
        //注册广告视图，传入mNativeAdContainer，和可以点击的按钮控件
        if (isNativeNeedQT) {
            mNativeResponse.registerView(mNativeAdContainer, null, largeBtn);
        }
        if (isRegister) {
            mNativeResponse.registerView(mNativeAdContainer, null, installBtn);
        } else {
            mNativeResponse.registerView(mNativeAdContainer, null, null);
        }
    }

    /**
     * 显示三小图样式
     */

    private static void showMultiImageAd() {
        // Three-image layout. The three images share the row width evenly, and all take their
        // height from one pair of image dimensions.
        Log.d(TAG, "showMultiImageAd: showMultiImageAd  ?????  NativeAD");
        final VivoNativeAdContainer mNativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.layout_stream_multi_image, null);//样式可以自定义，只要最外层是VivoNativeAdContainer即可
        LinearLayout mulImageCon = mNativeAdContainer.findViewById(R.id.ll_multi_image);
        ImageView image = mNativeAdContainer.findViewById(R.id.iv_image);
        ImageView image1 = mNativeAdContainer.findViewById(R.id.iv_image1);
        ImageView image2 = mNativeAdContainer.findViewById(R.id.iv_image2);
        LinearLayout appLayout = mNativeAdContainer.findViewById(R.id.ll_app_info);
        TextView appTitle = mNativeAdContainer.findViewById(R.id.tv_app_title);
        Button installBtn = mNativeAdContainer.findViewById(R.id.btn_install);
        Button multiBtn = mNativeAdContainer.findViewById(R.id.muiti_Btn1);

        mNativeAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mNativeAdContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mNativeAdContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int[] imgsize = mNativeResponse.getImgDimensions();
                int width = imgsize[0];
                int height = imgsize[1];
                // Example: a 1080 px row on a density-3 screen loses dp2px(2) = 6 px, giving
                // (1080-6)/3 = 358 px per image. With 480x320 dimensions, the height is
                // 358/480*320 = 238.67, rounded to 239.
                int imageWidth = (mulImageCon.getMeasuredWidth() - dp2px(activity, 2f)) / 3;
                int realHeight = Math.round((float) imageWidth / width * height);
                //设置图片高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = realHeight;
                image.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) image1.getLayoutParams();
                layoutParams1.width = imageWidth;
                layoutParams1.height = realHeight;
                image1.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) image2.getLayoutParams();
                layoutParams2.width = imageWidth;
                layoutParams2.height = realHeight;
                image2.setLayoutParams(layoutParams2);

                // Needs at least three image URLs; indices 0 to 2 load only after the sizes are
                // set.
                Picasso.with(activity).load(mNativeResponse.getImgUrl().get(0)).noFade().into(image);
                Picasso.with(activity).load(mNativeResponse.getImgUrl().get(1)).noFade().into(image1);
                Picasso.with(activity).load(mNativeResponse.getImgUrl().get(2)).noFade().into(image2);
            }
        });

        if (mNativeResponse.getAdType() == 1) {
            appLayout.setVisibility(View.GONE);
        } else {
            appTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                installBtn.setVisibility(View.GONE);
                if (isNativeNeedQT)
                    multiBtn.setVisibility(View.GONE);
            } else {
                setButton(installBtn);
                if (isNativeNeedQT)
                    setButton(multiBtn);
            }
        }

        renderAdLogoAndTag(mNativeAdContainer);
        mllContent.addView(mNativeAdContainer);
        //注册广告视图，传入mNativeAdContainer，和可以点击的按钮控件
        if (isRegister) {
            mNativeResponse.registerView(mNativeAdContainer, null, installBtn);
            if (isNativeNeedQT)
                mNativeResponse.registerView(mNativeAdContainer, null, multiBtn);
        } else {
            mNativeResponse.registerView(mNativeAdContainer, null, null);
            if (isNativeNeedQT)
                mNativeResponse.registerView(mNativeAdContainer, null, multiBtn);
        }
    }

    /**
     * 把dp转化为像素
     */
    public static int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates, so 2 dp at
        // density 2.625 gives 5.25, returned as 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    /***************************************render logo & tag****************************************************************/

    private static void renderAdLogoAndTag(View containerView) {
        // Chooses the ad mark in this order: the SDK's bitmap logo, then a logo image loaded from
        // the mark URL, then a text tag taken from the mark text, the ad tag or a default label.
        // Afterwards exactly one of logo and tag is visible.
        ImageView logo = containerView.findViewById(R.id.iv_ad_mark_logo);
        TextView tag = containerView.findViewById(R.id.tv_ad_mark_text);
        if (mNativeResponse.getAdLogo() != null) {
            logo.setVisibility(View.VISIBLE);
            tag.setVisibility(View.GONE);
            logo.setImageBitmap(mNativeResponse.getAdLogo());
        } else {
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
                logo.setVisibility(View.VISIBLE);
                tag.setVisibility(View.GONE);
                Picasso.with(activity).load(mNativeResponse.getAdMarkUrl()).into(logo);
            } else {
                String adMarkText;
                if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                    adMarkText = mNativeResponse.getAdMarkText();
                } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                    adMarkText = mNativeResponse.getAdTag();
                } else {
                    adMarkText = "广告"; // 默认文案
                }
                tag.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                tag.setText(adMarkText);
            }
        }
    }


    /**
     * Styles the button by the response's app status: 0 takes bg_install_btn, 1 takes bg_open_btn,
     * any other value bg_detail_btn. It reads the static mNativeResponse, so that must be set
     * first.
     */
    public static void setButton(Button next) {
        // 按应用安装状态选择按钮背景
        switch (mNativeResponse.getAPPStatus()) {
            case 0:
                next.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_install_btn));
                break;
            case 1:
                next.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_open_btn));
                break;
            default:
                next.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_detail_btn));
                break;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The config asks for red 5, green 6, blue 5, alpha 0, a 16-bit depth buffer and an 8-bit
        // stencil buffer. SDKWrapper receives this view before it is returned.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The native video on screen resumes with the activity; it is paused in onPause and released
        // in onDestroy, or when CloseNativeAD removes its overlay.
        if (videoView != null) {
            videoView.start();
        }
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is released on every destroy, even for instances that skipped setup.
        // SDKWrapper.onDestroy runs only for the task root, matching the check in onCreate.
        if (videoView != null) {
            videoView.release();
        }
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // SDKWrapper sees the back press before the exit prompt opens.
        SDKWrapper.getInstance().onBackPressed();
        // The union SDK shows its exit prompt. Confirming kills the process and calls System.exit
        // rather than finishing the activity; cancelling keeps the game.
        VivoUnionSDK.exit(AppActivity.this, new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is called before super for configuration changes, state restore, state save
        // and start; the other forwards run after super.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: ");
        // A back key-down opens the exit prompt and is consumed. Confirming here finishes the
        // activity, whereas confirming from onBackPressed kills the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            VivoUnionSDK.exit(this, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    AppActivity.this.finish();
                }

                @Override
                public void onExitCancel() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: ");
        // Back key-downs are consumed here: the exit prompt opens and super.dispatchKeyEvent is
        // skipped for them. Other keys and key-ups take the normal path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "dispatchKeyEvent: " + (System.currentTimeMillis() - exitTimeDispatchKeyEvent));
            VivoUnionSDK.exit(this, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    // Confirming from this prompt finishes the activity without ending the
                    // process.
                    AppActivity.this.finish();
                }

                @Override
                public void onExitCancel() {

                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static String _getPackageName() {
        // Reads appActivity, so this needs onCreate to have run as the task root.
        return appActivity.getPackageName();
    }
}
