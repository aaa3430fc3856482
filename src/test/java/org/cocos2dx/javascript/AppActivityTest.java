/*
 * Drives AppActivity under Robolectric the way the JS bridge and a player would: static calls into
 * its ad entry points, clicks on overlay views, back keys and lifecycle steps. Before each test,
 * startTheGame clears AppActivity's static ad state and builds a fresh activity. Because ad
 * answers and JS reports are posted to the main thread, tests call run or runFor to drain the main
 * looper before asserting. Results are read back from AppActivity's static fields, the content
 * view's children, the latest dialog, and log lines captured by ShadowLog; js() gives the
 * JavaScript call strings logged under the JSBridge tag.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.VOpenLog;
import com.xqjs.cc1059.vivo.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Kept so lifecycle tests can pause, resume and destroy the same activity that startTheGame
     * built.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity app;

    @Before
    public void startTheGame() {
        // AppActivity keeps its ads in static fields, which outlive a test.
        AppActivity.bannerAd = null;
        AppActivity.old_bannerView = null;
        AppActivity.pageAd = null;
        AppActivity.rewardAd = null;
        // Without this reset, a reward loaded in an earlier test would make RewardADIsReady true
        // before any load here.
        AppActivity.rewardADIsReady = false;
        AppActivity.isRewardADNeedShow = false;
        // Zero lets the first reward load of each test pass the 61-second throttle that
        // rewardLoadsAreThrottledToOnePer61Seconds checks.
        AppActivity.lastTime = 0;
        AppActivity.nativeView = null;
        AppActivity.VIVO_Banner_ID = null;
        // Several tests look for SDK lines under the VOpenLog tag, so the SDK log must be on
        // before the activity starts.
        VOpenLog.setEnableLog(true);
        // setup() runs create, start and resume, so AppActivity's start-up work has run once this
        // returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
    }

    private static void initFromJs(String nativeId) {
        // The banner, page, reward and native IDs go in positions two to five, which is where the
        // tests later read them back from AppActivity's static fields.
        AppActivity.InitAndroidSDK("", "banner-1", "page-1", "reward-1", nativeId, "", "");
    }

    private static void openNativeOverlay(String nativeId) {
        initFromJs(nativeId);
        AppActivity.NativeADShow(true);
        run();
    }

    private static void run() {
        // idle() runs only the tasks that are due now; work posted with a delay stays queued until
        // runFor moves the clock.
        shadowOf(getMainLooper()).idle();
    }

    private static void runFor(int seconds) {
        // Moves the looper clock forward, so delayed posts fire. The splash uses three seconds and
        // the reward throttle uses 60 and 61.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> logged(String tag) {
        // Messages keep the order they were logged in, so tests that compare whole lists also
        // check order and count.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> js() {
        return logged("JSBridge");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Starts at the runtime class and climbs, because a private field such as
        // mEGLConfigChooser is declared on a superclass. The loop ends either by returning a value
        // or, once Object has no such field either, by rethrowing.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }

    private ViewGroup content() {
        // The content FrameLayout holds the GL view as child 0; the banner and the native overlay
        // are added after it, which is why the child counts below are 1 or 2.
        return app.findViewById(android.R.id.content);
    }

    // Job 1
    @Test
    public void startHandsTheGlViewOnInitializesBothSdksAndOpensTheSplash() throws Exception {
        GLSurfaceView glView = SDKWrapper.getInstance().glSurfaceView;
        assertSame(glView, content().getChildAt(0));
        assertSame(app, SDKWrapper.getInstance().context);
        // The config chooser is private to GLSurfaceView, so its requested bit sizes are read by
        // reflection.
        Object chooser = field(glView, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = (Integer) field(chooser, names[i]);
        }
        // The order is red, green, blue, alpha, depth, stencil: an RGB565 surface with no alpha, a
        // 16-bit depth buffer and an 8-bit stencil.
        assertEquals("[5, 6, 5, 0, 16, 8]", Arrays.toString(sizes));
        assertSame(app, AppActivity.activity);
        assertTrue(logged("VivoUnionSDK").contains("initSdk YOUR_VIVO_APP_ID"));
        assertTrue(logged("VOpenLog").contains("init YOUR_VIVO_MEDIA_ID"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInstanceThatIsNotTaskRootSetsNothingUp() {
        GLSurfaceView glView = SDKWrapper.getInstance().glSurfaceView;
        // Drops the splash intent that the first instance started, so the null check at the end
        // sees only what the second instance starts.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Must be set before create(), because that is where AppActivity decides whether to set
        // anything up.
        shadowOf(second.get()).setIsTaskRoot(false);
        // If destroying this instance reached SDKWrapper.onDestroy, the context would become null
        // and the next assertion would fail.
        second.create().destroy();
        assertSame(app, AppActivity.activity);
        assertSame(app, SDKWrapper.getInstance().context);
        assertSame(glView, SDKWrapper.getInstance().glSurfaceView);
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }

    // Job 2
    @Test
    public void splashShowsItsAdAndFinishesOnceItIsDismissed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Delivers onADPresent, but the ad is not yet dismissed, so the activity is still running.
        run();
        assertEquals("YOUR_VIVO_SPLASH_ID", AppActivity.VIVO_Splash_ID);
        assertTrue(logged("JS").contains("onADPresent: SplashAD"));
        assertFalse(splash.isFinishing());
        // Three seconds of clock time lets the ad dismiss itself, and onADDismissed then calls
        // finish().
        runFor(3);
        assertTrue(splash.isFinishing());
    }

    // Job 3
    @Test
    public void initFromJsKeepsTheIdsTurnsTheSdkLogOnAndLoadsTheRewardAd() throws Exception {
        // Turned off here so that the VOpenLog assertion below can only pass if InitAndroidSDK
        // turns the SDK log back on.
        VOpenLog.setEnableLog(false);
        // The JS bridge calls on the GL thread, which has no Looper.
        FutureTask<Void> glCall = new FutureTask<>(() -> initFromJs("native-large"), null);
        new Thread(glCall).start();
        glCall.get();
        assertEquals("banner-1", AppActivity.VIVO_Banner_ID);
        assertEquals("page-1", AppActivity.VIVO_Page_ID);
        assertEquals("reward-1", AppActivity.VIVO_Reward_ID);
        assertEquals("native-large", AppActivity.VIVO_Native_ID);
        // The reward load answers on the main thread, so the ad is not ready until the looper is
        // drained.
        assertFalse(AppActivity.RewardADIsReady());
        run();
        assertTrue(AppActivity.RewardADIsReady());
        assertTrue(logged("VOpenLog").contains("reward video loaded reward-1"));
    }

    // Job 4
    @Test
    public void bannerIsBuiltOnceAtTheBottomHidingDestroysItAndShowingRebuildsIt() {
        initFromJs("native-large");
        AppActivity.BannerADShow();
        // The second call comes before the first one's posted work has run, yet the child count
        // below is 2 (GL view plus one banner), so only one banner is added.
        AppActivity.BannerADShow();
        run();
        View banner = AppActivity.old_bannerView;
        assertSame(content(), banner.getParent());
        assertEquals(2, content().getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(banner.isShown());
        AppActivity.BannerADHide();
        // No run() is needed here: hiding detaches the banner synchronously.
        assertNull(banner.getParent());
        AppActivity.BannerADShow();
        run();
        assertSame(content(), AppActivity.old_bannerView.getParent());
    }

    @Test
    public void aBannerThatFailsAddsNothing() {
        // No initFromJs call, so VIVO_Banner_ID is still null from startTheGame, the SDK fails the
        // request, and the content keeps only the GL view.
        AppActivity.BannerADShow();
        run();
        assertNull(AppActivity.old_bannerView);
        assertEquals(1, content().getChildCount());
        assertTrue(logged("JS").stream().anyMatch(line -> line.startsWith("onAdFailed: BannerAD")));
    }

    // Job 5
    @Test
    public void interstitialIsLoadedThenShown() {
        initFromJs("native-large");
        // PageAdShow both loads and shows, so the interstitial is ready only after the posted load
        // answer has run.
        assertFalse(AppActivity.PageAdIsReady());
        AppActivity.PageAdShow();
        run();
        assertTrue(AppActivity.PageAdIsReady());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(logged("JS").contains("onAdShow: PageAD 广告展示成功"));
    }

    // Job 6
    @Test
    public void rewardVideoPlaysAndTellsJsItWasWatched() {
        initFromJs("native-large");
        run();
        AppActivity.RewardADShow();
        // Showing consumes the loaded ad synchronously, so readiness drops before any posted work
        // runs.
        assertFalse(AppActivity.RewardADIsReady());
        AppActivity.SendToJSRewardADIsReady(true);
        run();
        assertTrue(js().contains("window.DDAndroidAD.fromJavaVideoIsEnd(true)"));
        assertTrue(js().contains("window.DDAndroidAD.fromJavaVideoReady(true)"));
    }

    @Test
    public void rewardShownBeforeItLoadedPlaysOnceLoaded() {
        initFromJs("native-large");
        // Shown before any load has answered, the ad plays once loaded. The JS log then holds
        // exactly one watched-to-the-end report and no ready report.
        AppActivity.RewardADShow();
        run();
        assertEquals(List.of("window.DDAndroidAD.fromJavaVideoIsEnd(true)"), js());
    }

    @Test
    public void rewardEndsWithoutAFullViewReportFalseAndReplaceTheAd() {
        initFromJs("native-large");
        run();
        // The listener is called directly, simulating SDK callbacks without playing a video.
        VideoAdListener first = AppActivity.rewardAd.listener;
        // Closing at position 3, before completion, reports false and replaces rewardAd, so the
        // next callbacks go to the new ad's listener.
        first.onVideoClose(3);
        VideoAdListener second = AppActivity.rewardAd.listener;
        assertNotSame(first, second);
        second.onAdFailed("failed");
        AppActivity.rewardAd.listener.onNetError("net");
        AppActivity.rewardAd.listener.onRequestLimit();
        VideoAdListener kept = AppActivity.rewardAd.listener;
        // onFrequency is the one callback that leaves the ad in place. Five of the six callbacks
        // add a false report, which run() then flushes to the JS log.
        kept.onFrequency();
        assertSame(kept, AppActivity.rewardAd.listener);
        kept.onVideoError("error");
        assertNotSame(kept, AppActivity.rewardAd.listener);
        run();
        assertEquals(Collections.nCopies(5, "window.DDAndroidAD.fromJavaVideoIsEnd(false)"), js());
    }

    @Test
    public void rewardLoadsAreThrottledToOnePer61Seconds() {
        initFromJs("native-large");
        run();
        // Showing triggers the next load, but less than 61 seconds have passed since the last one,
        // so that load waits. Worked example: the first load is at t, it is still not ready at
        // t+60, and it is ready at t+61.
        AppActivity.RewardADShow();
        run();
        assertFalse(AppActivity.RewardADIsReady());
        runFor(60);
        assertFalse(AppActivity.RewardADIsReady());
        runFor(1);
        assertTrue(AppActivity.RewardADIsReady());
    }

    // Job 7
    @Test
    public void nativeAdOpensInAnOverlayThatItsCloseButtonRemoves() {
        openNativeOverlay("native-large");
        View overlay = AppActivity.nativeView;
        assertSame(content(), overlay.getParent());
        // ll_content lists the loaded ads; child 0 is the first ad the overlay received.
        ViewGroup ad = (ViewGroup) ((ViewGroup) app.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("Large image ad", ((TextView) ad.findViewById(R.id.tv_app_title)).getText().toString());
        ad.findViewById(R.id.btn_install).performClick();
        assertTrue(logged("JS").contains("onClick: NativeADInit  原生广告被点击 "));
        Object loader = AppActivity.nativeAd;
        // The close button detaches the overlay synchronously but keeps the same nativeAd loader.
        // The close report reaches JS only after run().
        app.findViewById(R.id.btn_loadAd_no_auto).performClick();
        assertNull(overlay.getParent());
        assertSame(loader, AppActivity.nativeAd);
        run();
        assertEquals(List.of("window.DDAndroidAD.fromJavaNativeIsClose()"), js());
    }

    @Test
    public void materialModePicksTheLayout() {
        openNativeOverlay("native-large");
        ViewGroup list = app.findViewById(R.id.ll_content);
        String[] ids = {"native-video", "native-text", "native-three", "native-large", "native-tiny"};
        int[] marks = {R.id.nvv_video, R.id.tv_desc, R.id.ll_multi_image, R.id.large_Btn1, R.id.tiny_Btn1};
        for (int i = 0; i < ids.length; i++) {
            AppActivity.VIVO_Native_ID = ids[i];
            AppActivity.loadNativeAd();
            run();
            // Each load appends another ad view, so the newest one is the list's last child. A
            // view that exists only in one layout proves which layout its materialMode selected.
            assertNotNull(ids[i], list.getChildAt(list.getChildCount() - 1).findViewById(marks[i]));
        }
        app.findViewById(R.id.btn_loadAd_no_auto).performClick();
        // Closing removes the whole overlay along with every ad in it, leaving only the GL view.
        assertEquals(1, content().getChildCount());
    }

    private ViewGroup showNative(Map<String, String> fields) {
        // Feeds a response built from the given fields straight to the current native listener,
        // skipping the SDK request; the view it appends is then the list's last child.
        List<NativeResponse> ads = List.of(new NativeResponse(fields, AppActivity.nativeAd.listener));
        AppActivity.nativeAd.listener.onADLoaded(ads);
        ViewGroup list = app.findViewById(R.id.ll_content);
        return (ViewGroup) list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void adTypeAndAppStatusStyleTheAppRowAndButtons() {
        openNativeOverlay("native-large");
        ViewGroup plain = showNative(Map.of("materialMode", "2", "adType", "1", "title", "T", "images", "image.png"));
        // adType 1 hides the app row and puts the title in the plain title view.
        assertEquals(View.GONE, plain.findViewById(R.id.ll_app_info).getVisibility());
        assertEquals("T", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup noInstall = showNative(Map.of("materialMode", "2", "adType", "8", "title", "T", "images", "image.png"));
        // adType 8 moves the title into the app row and hides both the install and the large
        // buttons.
        assertEquals(View.GONE, noInstall.findViewById(R.id.tv_title).getVisibility());
        assertEquals("T", ((TextView) noInstall.findViewById(R.id.tv_app_title)).getText().toString());
        assertEquals(View.GONE, noInstall.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, noInstall.findViewById(R.id.large_Btn1).getVisibility());
        int[] backgrounds = {R.drawable.bg_install_btn, R.drawable.bg_open_btn, R.drawable.bg_detail_btn};
        for (int status = 0; status < 3; status++) {
            // With adType 2, appStatus 0, 1 and 2 give the install, open and detail backgrounds.
            // The local name app hides the activity field only inside this loop.
            ViewGroup app = showNative(Map.of("materialMode", "2", "adType", "2", "appStatus", "" + status,
                    "images", "image.png"));
            for (int button : new int[] {R.id.btn_install, R.id.large_Btn1}) {
                assertEquals(backgrounds[status],
                        shadowOf(app.findViewById(button).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void adMarkIsTheLogoThenTheMarkImageThenTheMarkTextThenTheTagThenTheDefault() {
        openNativeOverlay("native-large");
        // A logo bitmap wins even when a mark image is also present; the text mark is then hidden.
        ViewGroup logo = showNative(Map.of("materialMode", "-1", "icon", "icon.png", "logo", "logo.png", "markImage", "mark.png"));
        assertEquals(View.VISIBLE, logo.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals(View.GONE, logo.findViewById(R.id.tv_ad_mark_text).getVisibility());
        ViewGroup markImage = showNative(Map.of("materialMode", "-1", "icon", "icon.png", "markImage", "mark.png", "markText", "M"));
        assertEquals(View.VISIBLE, markImage.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals(View.GONE, markImage.findViewById(R.id.tv_ad_mark_text).getVisibility());
        String[][] texts = {{"markText", "M", "tag", "G"}, {"tag", "G", "title", "T"}, {"title", "T", "desc", "D"}};
        // Worked order: markText beats tag, tag beats title, and with none of these the default
        // mark text is shown.
        String[] shown = {"M", "G", "广告"};
        for (int i = 0; i < texts.length; i++) {
            ViewGroup ad = showNative(Map.of("materialMode", "-1", "icon", "icon.png", texts[i][0], texts[i][1], texts[i][2], texts[i][3]));
            assertEquals(View.GONE, ad.findViewById(R.id.iv_ad_mark_logo).getVisibility());
            assertEquals(shown[i], ((TextView) ad.findViewById(R.id.tv_ad_mark_text)).getText().toString());
        }
    }

    @Test
    public void noNativeAdOrAnEmptyListClosesTheOverlay() {
        // An ID the SDK does not serve ends in onNoAD, which closes the overlay at once, so
        // nativeView stays null.
        initFromJs("no-such-ad");
        AppActivity.NativeADShow(false);
        run();
        assertNull(AppActivity.nativeView);
        assertEquals(1, content().getChildCount());
        AppActivity.VIVO_Native_ID = "native-large";
        AppActivity.NativeADShow(false);
        View overlay = AppActivity.nativeView;
        // An empty list also detaches the overlay synchronously. Both closes add one report each,
        // seen after run().
        AppActivity.nativeAd.listener.onADLoaded(Collections.emptyList());
        assertNull(overlay.getParent());
        run();
        assertEquals(Collections.nCopies(2, "window.DDAndroidAD.fromJavaNativeIsClose()"), js());
    }

    // Job 8
    private void answerExitPrompt(int button) {
        // The prompt is read as the latest AlertDialog, so it must be showing before a button is
        // pressed; run() then lets a posted finish take effect.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        run();
    }

    @Test
    public void backKeyAsksTheExitPromptAndConfirmingFinishesTheGame() {
        // True means AppActivity consumed the key, so the system back handling never runs.
        assertTrue(app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        answerExitPrompt(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
    }

    @Test
    public void cancellingTheExitPromptKeepsTheGame() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answerExitPrompt(DialogInterface.BUTTON_NEGATIVE);
        // onBackPressed and onKeyDown each open the prompt as well, and a negative answer every
        // time keeps the game running.
        app.onBackPressed();
        answerExitPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(app.isFinishing());
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        answerExitPrompt(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.isFinishing());
    }

    // Job 9
    @Test
    public void nativeVideoFollowsTheActivityLifecycle() {
        openNativeOverlay("native-video");
        controller.pause();
        run();
        controller.resume();
        run();
        // Starts at the first onVideoPause line, so earlier playback lines from opening the
        // overlay are ignored.
        assertEquals(List.of("onVideoPause", "onVideoStart", "onVideoPlay"), logged("JS").subList(
                logged("JS").indexOf("onVideoPause"), logged("JS").size()));
        // Destroying the activity releases the native video and, through SDKWrapper.onDestroy,
        // clears its context.
        controller.pause().stop().destroy();
        assertTrue(logged("VOpenLog").contains("native video released"));
        assertNull(SDKWrapper.getInstance().context);
    }

    @Test
    public void aClosedNativeVideoIsReleasedAndNoLongerResumes() {
        openNativeOverlay("native-video");
        app.findViewById(R.id.btn_loadAd_no_auto).performClick();
        assertTrue(logged("VOpenLog").contains("native video released"));
        // After closing, lifecycle resumes must not reach the released video, so no onVideoPlay
        // line appears.
        controller.pause().resume();
        run();
        assertFalse(logged("JS").contains("onVideoPlay"));
    }

    // Job 10
    @Test
    public void packageNameIsTheApps() {
        assertEquals("com.xqjs.cc1059.vivo", AppActivity._getPackageName());
    }
}
