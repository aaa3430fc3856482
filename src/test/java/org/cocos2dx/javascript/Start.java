/*
 * Runs the game shell as a scripted session. It launches AppActivity, plays the splash that
 * AppActivity starts until the splash finishes, and returns to the game. It then reads the calls
 * file line by line and carries each step out, draining the main looper after each one so posted
 * work lands before the next step. A step is back, click with a view ID name, wait with seconds,
 * screen, or a comma-separated call to one of AppActivity's public static methods. All output,
 * including log lines, goes to standard output.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part: launches the game shell under Robolectric, then carries out the steps of the file
 * named by -Dcalls, one a line. Run with: mvn -q test -Dtest=Start -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private AppActivity app;

    @Test
    public void run() throws Exception {
        // Routes every log line to standard output, so SDK and JS reports appear between the
        // echoed steps.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        app = game.get();
        System.out.println("AppActivity started");
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        // Paused as a real activity would be while the splash covers it, so resuming it later runs
        // the same lifecycle path as on a device.
        game.pause();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // Polls in 100 ms clock steps; if the splash never finishes, this loop never ends.
        while (!splash.get().isFinishing()) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        splash.pause().stop().destroy();
        game.resume();
        System.out.println("SplashActivity finished, back to the game");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String step = line.trim();
            // Lines are trimmed first, so indented comments and whitespace-only lines are skipped
            // too.
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            System.out.println("> " + step);
            carryOut(step);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void carryOut(String step) throws Exception {
        if (step.equals("back")) {
            app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Both down and up are sent, so a handler keyed to either action sees the press.
            app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("click ")) {
            click(step.substring(6).trim());
        } else if (step.startsWith("wait ")) {
            double seconds = Double.parseDouble(step.substring(5).trim());
            // Worked example: "wait 1.5" advances 1500 ms. A value that is not a number throws and
            // ends the run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
        } else if (step.equals("screen")) {
            System.out.println("AppActivity" + (app.isFinishing() ? ", finishing" : ""));
            print(app.findViewById(android.R.id.content), 1);
            // The latest dialog is printed only while it is showing, so an answered prompt does
            // not appear.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog");
                print(dialog.getWindow().getDecorView(), 1);
            }
        } else {
            // The -1 limit keeps trailing empty fields: "InitAndroidSDK,,a,b,c,d,," yields seven
            // arguments, and "BannerADShow" yields none.
            call(step.split(",", -1));
        }
    }

    /** Calls AppActivity's public static method, as the JS bridge does. */
    private static void call(String[] parts) throws Exception {
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // getMethods lists only public methods. The first static one whose name and parameter
        // count match is used, so overloads with the same count cannot be chosen between.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(parts[0]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    boolean isBoolean = method.getParameterTypes()[i] == boolean.class;
                    // Boolean parameters go through parseBoolean, so anything but "true" in any
                    // letter case becomes false. Every other parameter is passed as a String, so a
                    // method taking any other type would make invoke throw.
                    values[i] = isBoolean ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + result);
                }
                return;
            }
        }
        System.out.println("AppActivity has no public static " + parts[0] + " taking " + args.length + " arguments");
    }

    private void click(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // getIdentifier returns 0 when the name is not in the app's package, so the platform's own
        // IDs are tried next.
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a dialog is showing, clicks go to it rather than to the activity behind it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : app.findViewById(id);
        if (view == null) {
            System.out.println("no view " + name + " on screen");
        } else {
            view.performClick();
        }
    }

    private void print(View view, int depth) {
        String id = "";
        // A view's ID is printed by its resource name, or as "#" plus the raw number when that ID
        // has no resource entry.
        if (view.getId() != View.NO_ID) {
            try {
                id = " " + app.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each level of depth indents by two spaces, so the printed tree mirrors the view
        // hierarchy.
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text
                + (view.isShown() ? " shown" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
