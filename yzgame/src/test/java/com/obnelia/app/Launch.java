/*
 * A command-line entry point: it starts ApiServer, prints the yzgame.api property, and runs the
 * nested Start test through JUnitCore. It prints any failure traces and exits with 0 on success or
 * 1 on failure. Start opens the manifest's launcher activity under Robolectric and lets the main
 * looper settle. It then prints the visible text of the window and of each showing dialog, and
 * draws them into a PNG.
 */
package com.obnelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import yzgame.server.ApiServer;

/**
 * Starts yzgame as a new user would: the API stand-in on this machine, then the app's launcher
 * activity under Robolectric; prints what the screen shows and saves target/yzgame-start.png.
 */
public class Launch {

    public static void main(String[] args) {
        ApiServer.start();
        // The address printed is the system property as read after ApiServer.start returns.
        System.out.println("API stand-in: " + System.getProperty("yzgame.api"));
        // runClasses honours Start's RunWith, so Robolectric runs even though this is started from
        // a plain main.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics makes Robolectric render real pixels; without it the saved bitmap would not
     * show the interface.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws ClassCastException if the launcher entry is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Idling runs tasks posted during startup, so dialogs shown from posted code are
            // showing before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            save(activity, new File("target/yzgame-start.png"));
        }

        private static void printTexts(View view) {
            // A hidden view is skipped together with its whole subtree, so only visible text is
            // printed, depth-first in child order.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Text that is empty or only whitespace is skipped.
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        /** The activity's window, with the showing dialogs drawn over it on a dim layer. */
        private static void save(Activity activity, File file) throws Exception {
            View decor = activity.getWindow().getDecorView();
            int w = decor.getWidth(), h = decor.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is filled with white first, so transparent parts of the window come out
            // white rather than clear.
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                View view = dialog.getWindow().getDecorView();
                // A dialog whose window was never laid out is measured with the screen size as its
                // upper bound and then laid out at the origin, so it has a size to draw and place.
                if (view.getWidth() == 0) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
                // Alpha 0x99 is 153 of 255, about 60% black over everything drawn so far. The
                // layer is painted once for each showing dialog, so with two dialogs the window is
                // dimmed twice.
                canvas.drawColor(0x99000000);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // Only vertical gravity is honoured, and the dialog is always centred across.
                // Example: with a screen 1920 high and a centred dialog 600 high, top = (1920 -
                // 600) / 2 = 660.
                int top = vertical == Gravity.BOTTOM ? h - view.getHeight()
                        : vertical == Gravity.TOP ? 0 : (h - view.getHeight()) / 2;
                // Save and restore keep this dialog's translation from shifting the next dialog.
                canvas.save();
                canvas.translate((w - view.getWidth()) / 2f, top);
                view.draw(canvas);
                canvas.restore();
            }
            // The parent directory is created if it is missing, so the file can be written from a
            // fresh checkout.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }
}
