/*
 * Runs the app's launcher screen under Robolectric against a local server started on the port of
 * Constants.URL and seeded from stubs/seed.json. Permissions are granted before the activity is
 * built, so the screen starts as on an installed device. After three seconds of main-looper time
 * for replies, it prints every visible non-empty text in the view tree and saves a PNG of the
 * window.
 */
package com.lantano.gs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantano.gs.activity.MainActivity;
import com.lantano.gs.utils.Constants;

import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ShopServer;

/**
 * The start (README): starts the server stand-in on the port the app's setting points at, opens the launcher as the device does, lets the replies arrive, prints the
 * texts on the screen and writes target/screenshot.png. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the app's configured URL rather than a free one, so the app's
        // settings reach this server unchanged.
        ShopServer server = new ShopServer(URI.create(Constants.URL).getPort(), "stubs/seed.json").start();
        TestSupport.installedApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // The condition becomes true only after the deadline, so this just runs the main looper
        // for about three seconds, inside waitFor's ten-second limit.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view has been laid out by setup, and its size, set by the w360dp-h640dp
        // qualifiers, gives the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
        server.stop();
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
