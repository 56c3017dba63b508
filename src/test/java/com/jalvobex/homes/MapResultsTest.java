/*
 * Drives the results map from a rent search to the list and back. It waits for the GoogleMap, then
 * uses cluster and single markers, the bottom sheet and the drawer. A camera move and a drawn area
 * each start a new search, and the count text reports the result. Saving an alert and closing the
 * map follow, and the map's result intent, with the drawn polygon, is handed to the results screen
 * by hand. The helpers idle the main looper, and the drawer also needs frames drawn before its
 * slide finishes.
 */
package com.jalvobex.homes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.MapActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.adapters.MapListingRecyclerAdapter;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.PolygonalLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.text;
import static com.jalvobex.homes.HomesApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of the results. The listings of the visible area come as markers and clusters; a
 * marker opens its listing in the bottom sheet, a cluster lists its listings in the drawer; moving
 * the map searches the new area; a drawn area becomes the search; the search is saved as an alert;
 * the list shows the map's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapResultsTest {

    /**
     * The eight London titles are compared as sets with the drawer's list, so order is ignored and
     * a duplicate would collapse.
     */
    private static final List<String> LONDON_FLATS_TO_RENT = Arrays.asList(
            "Bright two-bedroom flat by Regent's Park", "Furnished studio near Highbury",
            "Two-bedroom flat in Kentish Town", "Studio by King's Cross", "Garden flat in Barnsbury",
            "Duplex on Camden Road", "One-bedroom flat near Mornington Crescent",
            "Two-bedroom apartment with concierge");
    /**
     * The only single marker the test finds by title while the whole country is in view.
     */
    private static final String MANCHESTER_FLAT = "One-bedroom flat in the Northern Quarter";

    /**
     * Every later step depends on the ones before it: the map, the searched area and the saved
     * alert all carry over.
     */
    @Test
    public void mapShowsSearchesAndSavesTheAreaAndGoesBackToTheList() throws Exception {
        SearchActivity home = HomesApp.startApp();
        ((RadioButton) home.findViewById(R.id.operation_type_rent)).performClick();
        // Choosing rent makes the form ask the server for a count, and the button text changes
        // when that answer comes.
        waitForText(home, R.id.search_button_textview, "See 10 listings");
        click(home, R.id.search_button);
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup().get();
        // The map is opened for a result; its request intent is kept to hand the map's result back
        // to this screen at the end.
        click(results, R.id.linearlayout_buttontoolbar_map);
        ShadowActivity.IntentForResult toMap = shadowOf(results).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap.intent).setup().get();
        GoogleMap googleMap = googleMap(map);

        // The whole country is in view: London's flats make one cluster, the others single markers.
        Marker cluster = waitForMarker(googleMap, null);
        // Markers are added once the server answers and the clusters are computed, so each one is
        // awaited instead of read at once.
        Marker manchester = waitForMarker(googleMap, MANCHESTER_FLAT);

        // The assertion requires the click to be handled, not just made.
        assertTrue(googleMap.performMarkerClick(manchester));
        // One second of looper time lets the bottom sheet finish expanding before its state is
        // read.
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(map.findViewById(R.id.layout_bottom_sheet)).getState());
        // The bottom sheet lists only the tapped listing.
        assertEquals(Arrays.asList(MANCHESTER_FLAT), titles(map, R.id.layout_bottom_sheet));

        assertTrue(googleMap.performMarkerClick(cluster));
        // The drawer slides open across several frames, so the screen is drawn while time passes;
        // before that, isDrawerOpen would still be false.
        showFrames(map);
        assertTrue(((DrawerLayout) map.findViewById(R.id.map_drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The cluster's drawer holds exactly the London flats; compared as sets, so the adapter's
        // order does not matter.
        assertEquals(new TreeSet<>(LONDON_FLATS_TO_RENT), new TreeSet<>(titles(map, R.id.navigation_drawer_map)));
        ((DrawerLayout) map.findViewById(R.id.map_drawer_layout)).closeDrawers();
        showFrames(map);

        // Moving the map searches the area in view: north London has 7 of the flats.
        moveCamera(googleMap, new LatLng(51.538, -0.128), 13);
        // The new view covers north London, so the count drops from the whole country's results to
        // 7 of the 8 London flats.
        waitForText(map, R.id.textview_listing_numberandlocation, "7 in all locations");

        // A drawn area around Camden Town is searched instead.
        click(map, R.id.linearlayout_buttontoolbar_draw);
        // Four corners of a rectangle; draw adds the lift at the last corner itself.
        draw(map, googleMap, new LatLng(51.5435, -0.1420), new LatLng(51.5435, -0.1280),
                new LatLng(51.5280, -0.1280), new LatLng(51.5280, -0.1420));
        // The count now names the custom area, whose label comes from resources, rather than a
        // location.
        waitForText(map, R.id.textview_listing_numberandlocation, "3 in " + map.getString(R.string.map_custom_area_summary));
        // The drawn area appears as exactly one polygon on the map.
        assertEquals(1, googleMap.getPolygons().size());
        // listingTitles skips cluster markers, which have no title, and hidden markers, so this
        // counts only visible single listings.
        idleUntil(() -> listingTitles(googleMap).size() == 3);
        assertEquals(new TreeSet<>(Arrays.asList("Bright two-bedroom flat by Regent's Park", "Duplex on Camden Road",
                "One-bedroom flat near Mornington Crescent")), new TreeSet<>(listingTitles(googleMap)));

        // Saved as an alert.
        click(map, R.id.linearlayout_buttontoolbar_alert);
        // The icon turns selected only after the save completes, so the test waits on it instead
        // of asserting at once.
        idleUntil(() -> map.findViewById(R.id.imageview_buttonbar_alerticon).isSelected());

        // Back to the list with the drawn area as the search.
        click(map, R.id.linearlayout_buttontoolbar_list);
        // The list button closes the map and sets its result, which is read below.
        assertTrue(map.isFinishing());
        Intent mapData = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PolygonalLocation area = ((SearchParameters) mapData.getSerializableExtra("mapData")).getFilters()
                .getLocation().getPolygonalLocation();
        // Five points for four drawn corners; draw sends five touch events, the last repeating the
        // final corner.
        assertEquals(5, area.getPolyline().size());
        // A drawn search has no named boundary, only its polyline.
        assertNull(area.getBoundary());
        // The map's result goes back to the results screen through the request intent kept
        // earlier, as Robolectric does not pass it itself.
        shadowOf(results).receiveResult(toMap.intent, Activity.RESULT_OK, mapData);
        // The subtitle starts with the new count; the rest of its text is not checked.
        idleUntil(() -> text(results, R.id.toolbar_subtitle).startsWith("3 listings"));
    }

    /**
     * Same lookup as the detail map: the map fragment is nested in the fragment of
     * framelayout_map, and the ready callback is awaited on the main looper.
     */
    private static GoogleMap googleMap(MapActivity map) {
        Fragment mapFragment = map.getSupportFragmentManager().findFragmentById(R.id.framelayout_map);
        SupportMapFragment support = (SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.map);
        final GoogleMap[] googleMap = new GoogleMap[1];
        support.getMapAsync(ready -> googleMap[0] = ready);
        idleUntil(() -> googleMap[0] != null);
        return googleMap[0];
    }

    /**
     * The marker with this title; a cluster's marker has none.
     */
    private static Marker waitForMarker(GoogleMap googleMap, String title) {
        // A one-element array lets the polling lambda keep the marker it found.
        final Marker[] found = new Marker[1];
        idleUntil(() -> {
            for (Marker marker : googleMap.getMarkers()) {
                // A null title matches a cluster's marker; if several match, the last one in the
                // map's list is kept.
                if (title == null ? marker.getTitle() == null : title.equals(marker.getTitle())) {
                    found[0] = marker;
                }
            }
            return found[0] != null;
        });
        // The wait ends only once found[0] has been set, so the marker returned is the one found.
        return found[0];
    }

    /**
     * Only markers that have a title and are visible count as listings; clusters and hidden
     * markers are skipped.
     */
    private static List<String> listingTitles(GoogleMap googleMap) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : googleMap.getMarkers()) {
            if (marker.getTitle() != null && marker.isVisible()) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    /**
     * The listings of the bottom sheet's or the drawer's list.
     */
    private static List<String> titles(MapActivity map, int containerId) {
        // Both containers hold a list with the id recycler_view, so the search starts inside the
        // given container to get the right one.
        RecyclerView list = (RecyclerView) map.findViewById(containerId).findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's listings, not from the rows, so listings not yet laid out
        // are counted too.
        for (Listing listing : ((MapListingRecyclerAdapter) list.getAdapter()).getListingList()) {
            titles.add(listing.getPartnerListing().getTitle());
        }
        return titles;
    }

    /**
     * A move of the map by the user, once the map has been still for a while.
     */
    private static void moveCamera(GoogleMap googleMap, LatLng target, float zoom) throws InterruptedException {
        // This waits in real time rather than looper time before the move.
        Thread.sleep(500);
        // The camera jumps straight to the target; the idle that follows lets the app see the move
        // and start its search.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        idle();
    }

    /**
     * A finger drawing through these points on the map.
     */
    private static void draw(MapActivity map, GoogleMap googleMap, LatLng... points) {
        // Touches go to frame_map, the view in front of the map that takes the drawing, and not to
        // the map itself.
        View surface = map.findViewById(R.id.frame_map);
        // Every event of one gesture shares this down time, as MotionEvent expects.
        long downTime = SystemClock.uptimeMillis();
        // The loop runs one step more than there are points. For 4 points: i = 0 is DOWN at the
        // first, i = 1 to 3 are MOVE at the next three, and i = 4 is UP, with Math.min clamping
        // the index back to the last point.
        for (int i = 0; i <= points.length; i++) {
            // Coordinates are turned into screen pixels with the current camera, so the drawing
            // depends on the camera set earlier.
            Point point = googleMap.getProjection().toScreenLocation(points[Math.min(i, points.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, and the meta state is 0 for no modifier keys.
            MotionEvent event = MotionEvent.obtain(downTime, downTime + 20 * i, action, point.x, point.y, 0);
            surface.dispatchTouchEvent(event);
            // Each event goes back to the pool once dispatched and is not used again.
            event.recycle();
        }
        idle();
    }

    /**
     * Each call advances the main looper one second, running every task due in that time,
     * including delayed ones and animation steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The screen drawn a few times while time passes, so that sliding views (the drawer) move.
     */
    private static void showFrames(Activity activity) {
        // The decor view has to be laid out already; with a width or height of 0, createBitmap
        // would throw.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Five rounds of one second of looper time and a full redraw, which is enough for the
        // drawer to finish sliding.
        for (int i = 0; i < 5; i++) {
            idle();
            screen.draw(new Canvas(bitmap));
        }
        idle();
    }
}
