/*
 * Runs the app outside the normal test run. main starts the API server, runs the nested Start test
 * through JUnitCore, prints each failure with its stack trace and exits with status 0 on success
 * or 1 otherwise. Start builds the launcher activity with native graphics so views really draw,
 * and lets the main looper run. It then walks the window's view tree, and that of any showing
 * dialog, and draws both into one bitmap.
 */
package com.garrario.onegametrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import onegametrade.server.ApiServer;

/**
 * Starts the app: the API stand-in on 127.0.0.1, then the manifest's Application and launcher
 * activity under Robolectric. Prints what the screen shows and saves target/onegametrade-start.png.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.garrario.onegametrade.Launch -Dexec.classpathScope=test
 */
public class Launch {

    public static void main(String[] args) {
        ApiServer.start();
        // Printed after start() so the value shown is the one in effect while the app runs.
        System.out.println("API stand-in: " + System.getProperty("onegametrade.api"));
        // JUnitCore lets a plain main method run a Robolectric test, which supplies the Android
        // environment the app needs.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> {
            System.out.println(f.getTestHeader() + ": " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the window is
            // attached and laid out before anything is read.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs work posted during start-up, such as a dialog being shown, before the texts are
            // collected.
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName());
            printTexts(decor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog still showing is included, since the latest dialog may already be
            // dismissed.
            View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (dialogView != null) {
                System.out.println("== dialog");
                printTexts(dialogView);
            }
            save(decor, dialogView, new File("target/onegametrade-start.png"));
        }

        private static void printTexts(View view) {
            // isShown is false for any view with a hidden ancestor, so returning here prunes whole
            // hidden subtrees.
            if (!view.isShown()) {
                return;
            }
            // Buttons are TextViews too, so their labels print; empty texts are skipped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        /** Draws the screen, and a showing dialog centred over it, into a PNG. */
        private static void save(View decor, View dialogView, File file) throws Exception {
            // Sized from the laid-out decor; a zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialogView != null) {
                // A dialog window that was never laid out has width zero; measuring AT_MOST the
                // screen size and laying it out at 0,0 gives it its wrapped size.
                if (dialogView.getWidth() == 0) {
                    dialogView.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
                    dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
                }
                // Alpha 0x66 is 102 of 255, so the screen behind the dialog is darkened by about
                // 40 percent.
                canvas.drawARGB(0x66, 0, 0, 0);
                canvas.save();
                // For example, a 1080-pixel-wide screen and a 900-pixel-wide dialog give an offset
                // of 90; save and restore keep the shift from affecting later drawing.
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
            }
            // mkdirs lets the write succeed when the target directory is missing; PNG is lossless,
            // so the quality value 100 has no effect.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }
}
