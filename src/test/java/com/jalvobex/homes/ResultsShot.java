package com.jalvobex.homes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalvobex.homes.views.activities.ListingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Saves the results screen of the home's default search (flats to buy), with the listings the
 * API server replacement found, as target/screenshots/results.png. Run it with
 * {@code mvn -B -q test -Dtest=ResultsShot}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultsShot {

    @Test
    public void shot() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        ResultsApp.row(results, 1);
        // Past the hint that swipes the first row open and closed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ResultsApp.rows(results).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = results.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/results.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Results (" + ResultsApp.subtitle(results) + "): " + file.getAbsolutePath());
    }
}
