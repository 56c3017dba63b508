/*
 * Drives the home search screen through Robolectric: after a location is picked, made-up touch
 * events drag the radius bar to its middle and the main looper is run so the map preview fragment
 * lays out. The test then reads the shown radius, the preview's height, and the marker and circle
 * of the preview's map before it releases the bar and checks the search's radius filter. The touch
 * helper idles the looper after each event, so every step sees the effects of the one before. The
 * order down, move, check, up matters because the preview is checked while the bar is still held.
 */
package com.jalvobex.homes;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jalvobex.homes.views.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.jalvobex.homes.HomesApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With a location chosen, dragging the radius bar shows the radius on a map preview and the
 * radius goes into the search. Play services are part of this host's device (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRadiusTest {

    @Test
    public void draggedRadiusShowsTheMapPreviewAndGoesIntoTheSearch() throws Exception {
        SearchActivity home = HomesApp.startApp();
        HomesApp.pickLocation(home, "Lond");
        View bar = home.findViewById(R.id.radius_range_bar);
        assertTrue(bar.isEnabled());

        // Pressing at x = 0 and moving to half the width drags the thumb to the middle of the bar;
        // ACTION_UP is held back until after the preview checks.
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        Fragment map = home.getSupportFragmentManager().findFragmentByTag("SearchFragment")
                .getChildFragmentManager().findFragmentByTag("MapRadiusFragment");
        View preview = map.getView().findViewById(R.id.linearlayout_radius_map_fragment);
        // Advancing the looper clock by one second runs delayed main-thread work as well as
        // pending work, before the preview's height and the radius text are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // While the bar is held, the preview shows at its layout height, with the location and a
        // circle of the radius.
        int radius = Integer.parseInt(text(home, R.id.radius_value).replace(" km", ""));
        // Only a range is checked, since the value at half the bar's width depends on the bar's
        // scale; a reading of "25 km", for example, parses to 25.
        assertTrue(radius > 10 && radius < 40);
        // 200 dp in pixels: at the default density of 1.0 this is 200, and at a density of 2.0 it
        // would be 400.
        assertEquals(Math.round(200 * home.getResources().getDisplayMetrics().density), preview.getHeight());
        // A one-element array lets the lambda hand out the map, since a lambda cannot assign a
        // local variable; the idle below runs the callback.
        GoogleMap[] googleMap = new GoogleMap[1];
        ((MapView) preview.findViewById(R.id.mapView_map_radius)).getMapAsync(ready -> googleMap[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, googleMap[0].getMarkers().size());
        // The circle's radius is in metres, so a bar reading of 25 km must give 25000; the delta
        // of 0 demands an exact match.
        assertEquals(radius * 1000, googleMap[0].getCircles().get(0).getRadius(), 0);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        // The radius is read from the search parameters only after the release, so this checks
        // that the held value reached the search.
        assertEquals(radius, (int) HomesApp.search(home).getFilters().getRadiusSearch().getSel());
    }

    /**
     * Builds one MotionEvent at the vertical middle of the view, with down time and event time
     * both set to now. It dispatches the event, hands it back to the pool with recycle, and runs
     * the main looper so that work posted by the touch finishes before the caller checks.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
