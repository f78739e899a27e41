/*
 * start follows at most three activities. For each one, it idles the looper, prints and saves the
 * window, then handles each newly shown dialog once, tapping its agree button if present, and
 * finally builds the next started activity. show measures, lays out and renders a view tree into a
 * PNG, while print and find walk the same tree depth-first.
 */
package com.belnebex.hbls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import updateserver.UpdateServer;

/**
 * The README's start example, not part of the default test run: starts the app as the host does
 * (APP, then the manifest's launcher activity, with the update server stand-in), prints the texts of each screen and dialog it shows
 * and saves a PNG of each under target/start/, agrees to the consent dialog and follows the
 * activities that are started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * The output folder is relative to the working directory, and start creates it before any
     * screenshot is written.
     */
    private final File out = new File("target/start");
    /**
     * This counter is put in front of each PNG name, so the files sort in the order they were
     * shown.
     */
    private int shots;
    /**
     * ShadowDialog keeps every dialog ever shown, so without this set each step would print and
     * save the earlier dialogs again.
     */
    private final Set<Dialog> shown = new HashSet<>();

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // a phone with its storage mounted, and a user who grants what the app asks for
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // the app's update check asks the update server stand-in on this machine
        UpdateServer server = new UpdateServer(new File("stubs/updateserver/apps.json"), new File("stubs/updateserver/files"));
        // The value returned by start() is placed in the hbls.update.url system property before
        // the first activity is built, so the update check already sees it.
        System.setProperty("hbls.update.url", server.start());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // At most three screens are followed, so a chain of activities that keeps starting others
        // still ends.
        for (int step = 0; activity != null && step < 3; step++) {
            idle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // add returns false for a dialog that was already handled, so each dialog is
                // printed, saved and tapped at most once across all steps.
                if (!dialog.isShowing() || !shown.add(dialog)) {
                    continue;
                }
                show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                // The consent button is found by its exact label; after the click, idling lets the
                // screen react before the next dialog is looked at.
                Button agree = find(dialog.getWindow().getDecorView(), "同意");
                if (agree != null) {
                    System.out.println("> tap " + agree.getText());
                    agree.performClick();
                    idle();
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A missing intent, or one without a component, ends the walk, because there is no
            // class to build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("> starts " + next.getComponent().getShortClassName());
            // The next activity is built with the intent that started it, so its extras reach
            // onCreate.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    // lets the screens' posted and background work (the update check) finish
    private static void idle() throws InterruptedException {
        // Each of the ten rounds advances the looper by 500 ms, which runs delayed posts, then
        // sleeps 100 ms of real time, which lets background threads finish and post results for
        // the next round to run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private void show(String title, View root) throws Exception {
        System.out.println("=== " + title);
        print(root);
        // A view that has not been laid out has a width of 0, so 720x1280 is used as a phone-sized
        // fallback.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        // The width is measured EXACTLY and the height AT_MOST, so a dialog gets its content
        // height instead of a full screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, width, root.getMeasuredHeight());
        // The bitmap uses the measured height, with a minimum of 1 because createBitmap rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(root.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so any area the views leave undrawn is white in the
        // PNG rather than transparent.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // For example, a third shot titled "Setting dialog" is saved as 3-Setting-dialog.png.
        File file = new File(out, (++shots) + "-" + title.replace(' ', '-') + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("(saved " + file + ")");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so only what could
        // be seen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button labels are printed in brackets to tell them apart from plain text, and empty
            // texts are left out.
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Button find(View view, String text) {
        // contentEquals compares the string with the label as a CharSequence, which need not be a
        // String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // The search is depth-first and returns the first matching button in child order, or null
        // if there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
