/*
 * Starts the app through HomesApp.startApp, prints the server's address and the texts of the home
 * screen's views, then draws the decor view into an ARGB_8888 bitmap and writes it out as a PNG.
 * The NATIVE graphics mode makes the drawing produce real pixels, and the fixed qualifiers set the
 * screen size that the bitmap takes.
 */
package com.jalvobex.homes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command: starts the API server replacement and the app from its launcher, and
 * once the home search screen shows, prints its texts and saves it as target/screenshots/home.png.
 * Run it with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SearchActivity home = HomesApp.startApp();
        System.out.println("API server: http://" + HomesApp.server.getAddress());
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        printTexts(home.getWindow().getDecorView());

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at w360dp-h640dp-xhdpi that is about
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/home.png");
        // mkdirs creates target/screenshots if it is missing; its result is ignored, and if it
        // fails the stream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * The texts of the visible views, in layout order.
     */
    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, since its children are not
        // shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are printed, each on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
