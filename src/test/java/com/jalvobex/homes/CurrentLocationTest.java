/*
 * Drives the home search screen under Robolectric with a faked location service and geocoder, then
 * checks that tapping the geolocation button writes the geocoded address into the location field
 * and puts the fix's coordinates into the search filters.
 */
package com.jalvobex.homes;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.views.activities.GoogleApiClientWithMenuForSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location of the device, asked of the host, becomes the location of the search.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {

    @Test
    public void deviceLocationIsUsedForTheSearch() throws Exception {
        SearchActivity home = HomesApp.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The device-location request needs these permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.539);
        fix.setLongitude(-0.1426);
        // Gives the fix a time so that it can be compared with other last known fixes.
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Gives the enabled provider a fix, so the location request can use it at once instead of
        // waiting for updates.
        shadowOf(locationManager).simulateLocation(fix);
        // The geocoder is a private field of the base activity, so it is reached by reflection.
        Field geocoder = GoogleApiClientWithMenuForSearchActivity.class.getDeclaredField("mGeocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "Camden High Street, London");
        // The geocoder will answer with this one address, whose first line is what the screen
        // shows.
        shadowOf((Geocoder) geocoder.get(home)).setFromLocation(Collections.singletonList(address));

        HomesApp.click(home, R.id.imageview_geolocation);
        // The address is looked up on a background thread and then posted to the UI thread, so the
        // test waits for the text.
        HomesApp.waitForText(home, R.id.edittext_location, "Camden High Street, London");

        SearchParameters search = HomesApp.search(home);
        // The filters hold the coordinates as strings.
        assertEquals("51.539", search.getFilters().getLocation().getUserLocation().getCoordinates().getLatitude());
        assertEquals("-0.1426", search.getFilters().getLocation().getUserLocation().getCoordinates().getLongitude());
    }
}
