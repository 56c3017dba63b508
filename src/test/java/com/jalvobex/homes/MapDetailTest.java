/*
 * Opens one listing's map from its detail screen and checks the map's contents. It first waits for
 * the asynchronous GoogleMap and for the listing's marker at fixed coordinates. It then toggles
 * the map type with the first tab. Each remaining tab loads one kind of nearby place as markers,
 * added after the listing's own marker, around a single circle centred on that marker.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalvobex.homes.views.activities.IntermediateDetailActivity;
import com.jalvobex.homes.views.activities.MapDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of one listing, opened from its detail: the listing's marker on the map, satellite
 * and back to the map, and the hospitals, schools, subway stations and supermarkets within 2 km.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapDetailTest {

    @Test
    public void mapDetailShowsTheListingAndThePlacesNearby() throws Exception {
        ShadowActivity.IntentForResult opened = DetailApp.openListing(true);
        IntermediateDetailActivity detail = Robolectric.buildActivity(IntermediateDetailActivity.class, opened.intent).setup().get();
        // The map is opened from the detail's menu item, not from a button.
        shadowOf(detail).clickMenuItem(R.id.action_map);
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        MapDetailActivity mapDetail = Robolectric.buildActivity(MapDetailActivity.class, toMap).setup().get();
        // The map is built asynchronously; the helper returns only once it is ready, so every
        // marker query below has a map to work on.
        GoogleMap googleMap = googleMap(mapDetail);
        Listing listing = (Listing) toMap.getSerializableExtra("listing");
        assertEquals("gb-01", listing.getPartnerListing().getId());
        String title = listing.getPartnerListing().getTitle();
        // The wait ends only when the markers are exactly the listing's own, because List equality
        // checks both size and order.
        idleUntil(() -> titles(googleMap).equals(Arrays.asList(title)));
        LatLng position = googleMap.getMarkers().get(0).getPosition();
        // LatLng equality compares coordinates exactly, so the listing's stored position must
        // match these values to the digit.
        assertEquals(new LatLng(51.5412, -0.1455), position);

        // The first tab switches to satellite and back.
        TabLayout tabs = (TabLayout) mapDetail.findViewById(R.id.sliding_tabs);
        // The first select shows satellite, and the tab's label turns to "Map" to offer the way
        // back; selecting the same tab again restores the normal map.
        tabs.getTabAt(0).select();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
        assertEquals("Map", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.textview_tab)).getText().toString());
        tabs.getTabAt(0).select();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap.getMapType());

        // Each kind of place: those within 2 km of the listing, around a 2 km circle.
        String[][] nearby = {
                {"Camden Community Hospital", "Camden Medical Centre"},
                {"Camden Primary School", "Camden Secondary School", "St Mary's School Camden", "St Mary's School Islington"},
                {"Camden Road Station", "Camden Park Station", "Islington High Street Station"},
                {"Camden Food Market", "Corner Grocer Camden", "Camden Fresh Foods"}};
        // Tabs 1 to 4 match the rows of nearby in order; kind + 1 skips tab 0, which only switches
        // the map type.
        for (int kind = 0; kind < nearby.length; kind++) {
            tabs.getTabAt(kind + 1).select();
            // The listing's marker stays first, and the places follow in the order the map holds
            // them, since equals on lists checks order.
            List<String> expected = new ArrayList<>(Arrays.asList(title));
            expected.addAll(Arrays.asList(nearby[kind]));
            idleUntil(() -> titles(googleMap).equals(expected));
            // Once the markers match, the place search is done, so its progress bar must be
            // hidden.
            assertEquals(View.GONE, mapDetail.findViewById(R.id.progressbar_map).getVisibility());
            Circle circle = googleMap.getCircles().get(0);
            // get(0) runs before the size check, so a map with no circle fails there with an
            // exception rather than on this assertion.
            assertEquals(1, googleMap.getCircles().size());
            assertEquals(position, circle.getCenter());
            // The radius is in metres, so 2000 is the 2 km range; a delta of 0 demands that exact
            // value.
            assertEquals(2000, circle.getRadius(), 0);
        }
    }

    /**
     * The map lives in a child fragment of the fragment in framelayout_map, so it is found through
     * that fragment's child manager.
     */
    private static GoogleMap googleMap(MapDetailActivity mapDetail) {
        Fragment mapFragment = mapDetail.getSupportFragmentManager().findFragmentById(R.id.framelayout_map);
        SupportMapFragment support = (SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the callback lambda store the map, since lambdas may only
        // capture effectively final locals.
        final GoogleMap[] googleMap = new GoogleMap[1];
        // The ready callback is posted to the main looper, so the test idles until it has run.
        support.getMapAsync(ready -> googleMap[0] = ready);
        idleUntil(() -> googleMap[0] != null);
        return googleMap[0];
    }

    /**
     * Titles are collected in the map's marker order, which the callers compare with ordered
     * lists.
     */
    private static List<String> titles(GoogleMap googleMap) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : googleMap.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
