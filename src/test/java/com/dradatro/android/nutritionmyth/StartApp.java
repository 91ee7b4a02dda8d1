/*
 * Boots the launcher activity in a single Robolectric test against a local server, waits for
 * pictures to load, renders the window to a PNG and prints a report to standard output. The server
 * starts first, on the port parsed from the app's webservice_base_url string, so requests made
 * while the activity sets up reach it. The PNG path comes from the start.png system property and
 * defaults to a file under target named after the package.
 */
package com.dradatro.android.nutritionmyth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric, the host here, creates the Application from the manifest,
 * launches the launcher activity, draws its window into a PNG and prints the PNG's path and the texts on screen.
 * The server stand-in runs on the port the app's webservice_base_url setting names.
 * Not part of the test suite; run by ./start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The value returned by StubServer.start is printed as it is.
        System.out.println("Server stand-in: " + StubServer.start(Uri.parse(app.getString(R.string.webservice_base_url)).getPort()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent, so the built flavour
        // decides which activity starts.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Pictures load on the image loader's own threads and are shown through the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        View root = activity.getWindow().getDecorView();
        // The qualifier's screen of 360 by 640 dp at xhdpi is 720 by 1280 pixels, and the bitmap
        // takes the decor view's size after setup's layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-" + app.getPackageName() + ".png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("Activity: " + activity.getClass().getName() + ", title: " + activity.getTitle());
        System.out.println("PNG: " + png);
        System.out.println("Texts on screen:");
        printTexts(root);
        // Stopped at the end of a successful run; an exception thrown earlier skips this line.
        StubServer.stop();
    }

    private static void printTexts(View view) {
        // Invisible and gone subtrees are skipped whole, so no text under them is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, and text views are printed in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
