/*
 * Static helpers for small UI tasks: toasts shown through the application instance, HTML text with
 * clickable links, a bitmap snapshot of a view and background transparency. The three toast entry
 * points all pass through one private method and differ only in duration and gravity.
 */
package com.belnebex.hbls.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnebex.hbls.APP;

public class ToastUtils {

    private static void toast(String text, int duration, int gravity) {
        Toast toast = Toast.makeText(APP.getInstance(), text, duration);
        // A gravity of 0 means no placement was asked for, so the toast keeps the system's default
        // position; only showHint passes CENTER.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT, 0);
    }

    public static void showLong(String text) {
        toast(text, Toast.LENGTH_LONG, 0);
    }

    // a hint stands in the middle of the screen
    public static void showHint(String text) {
        toast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    // shows the html text with its links clickable
    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // draws the view as it is laid out now into a new bitmap
    public static Bitmap captureView(View view) {
        // Both sizes are clamped to at least 1 because createBitmap rejects a zero size, which a
        // view that has not been laid out reports; such a view yields a 1x1 bitmap.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void setBackgroundAlpha(View view, float alpha) {
        if (view.getBackground() != null) {
            // mutate() gives this view its own drawable state, so the new alpha does not also
            // change other views built from the same background resource; alpha 0.5 becomes (int)
            // 127.5 = 127.
            view.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }
}
