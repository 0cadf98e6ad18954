/*
 * start() launches MainActivity, optionally taps texts in the top window, lets the main looper
 * run, then prints and draws every window. windows() is the shared view of what is on screen: the
 * activity's decor view first, then each dialog still showing, and topWindow, the text dump and
 * the picture all build on it.
 */
package com.smart.app.jijia.xin.saveMoneyShop;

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
import android.widget.TextView;

import com.smart.app.jijia.xin.saveMoneyShop.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android starts it (the manifest's application class and launcher activity)
 * on Robolectric, prints the texts on the screen and saves a picture of it to target/screen.png.
 * It taps nothing unless asked: -Dtap=同意 taps the view with that text first (several texts may
 * be given, separated by commas), as a user would. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and becoming visible; the
        // launch intent makes getIntent look like a start from the home screen.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs tasks the activity posted while starting, so dialogs opened from them exist before
        // any tap.
        shadowOf(Looper.getMainLooper()).idle();
        String taps = System.getProperty("tap", "");
        // An unset property gives "", whose single empty piece is skipped; "-Dtap=A, B" taps "A"
        // then "B" after trimming.
        for (String text : taps.split(",")) {
            if (!text.trim().isEmpty()) {
                // Only the top window is searched, so a dialog's button is found rather than a
                // text on the page beneath it.
                View view = findText(topWindow(activity), text.trim());
                System.out.println(view != null ? "tap: " + text : "no view shows: " + text);
                if (view != null) {
                    view.performClick();
                    // Idling after each tap lets a dialog opened by it appear before the next text
                    // is looked up.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        // As on a device, the app runs on a moment: replies from the network reach the main thread.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // About 100 idle passes, one every 20 ms over 2 seconds of real time.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // isFinishing is checked because a tap may have closed the activity.
        System.out.println("== " + (activity.isFinishing() ? "the app has closed" : activity.getClass().getSimpleName()));
        for (View window : windows(activity)) {
            List<String> texts = new ArrayList<>();
            collectTexts(window, texts);
            for (String text : texts) {
                System.out.println(text);
            }
        }
        File out = new File("target/screen.png");
        savePicture(activity, out);
        System.out.println("== picture: " + out.getAbsolutePath());
    }

    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        // The isShowing check drops dialogs that were shown and then dismissed; the remaining
        // order is taken as the stacking order.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    private static View topWindow(Activity activity) {
        List<View> windows = windows(activity);
        // Never empty, since the decor view is always added first; the last entry counts as the
        // top window.
        return windows.get(windows.size() - 1);
    }

    private static View findText(View view, String text) {
        // The text must match exactly, and isShown needs the view and all its ancestors visible;
        // children are searched depth first in order, and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so nothing under it is collected; empty texts are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void savePicture(Activity activity, File out) throws Exception {
        // 1080 x 1920 px is the 360 x 640 dp screen of the Config qualifiers at xxhdpi's factor of
        // 3.
        int width = 1080;
        int height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        boolean first = true;
        for (View window : windows(activity)) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // The page fills the picture exactly; a dialog may be at most picture-high and so
            // takes its own content height.
            int heightSpec = first ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
            window.measure(widthSpec, heightSpec);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            if (!first) {
                // A dialog: dim the page behind it and put the dialog at the bottom, as it shows.
                canvas.drawColor(0x99000000);
                canvas.save();
                // e.g. a dialog measured 600 px tall is shifted down by 1320 px, so its bottom
                // meets the picture's bottom.
                canvas.translate(0, height - window.getMeasuredHeight());
                window.draw(canvas);
                canvas.restore();
            } else {
                window.draw(canvas);
            }
            first = false;
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
