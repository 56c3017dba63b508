/*
 * Tests the location picker as the search form reaches it. The location field opens the picker for
 * a result, typing fills its list from the server, and a tap hands the pick back through the
 * activity result. Reopening the picker with the same intent and no typed text must then list only
 * that pick.
 */
package com.jalvobex.homes;

import android.widget.EditText;
import android.widget.ListView;

import com.jalvobex.homes.views.activities.LocationsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The locations screen finds locations on the server as the user types and keeps the
 * picked ones as recent locations of the country; the pick goes back to the search form.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Test
    public void pickedLocationGoesToTheSearchFormAndTheRecentLocations() throws Exception {
        SearchActivity home = HomesApp.startApp();
        HomesApp.click(home, R.id.edittext_location);
        // The picker is started for a result, so the test takes that request and keeps its intent
        // to reopen the picker and to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LocationsActivity.class.getName(), request.intent.getComponent().getClassName());

        LocationsActivity locations = Robolectric.buildActivity(LocationsActivity.class, request.intent).setup().get();
        ((EditText) locations.findViewById(R.id.edittext_locations_search)).setText("Lond");
        final ListView list = (ListView) locations.findViewById(R.id.listview_locations);
        // Suggestions arrive only after the server answers, so the adapter stays empty until then
        // and the test idles until it has rows.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("London", list.getAdapter().getItem(0));
        assertEquals("Greater London", list.getAdapter().getItem(1));

        // Position 0 picks "London"; the null view and the id 0 are enough for the list's item
        // click listener to run.
        list.performItemClick(null, 0, 0);
        // Robolectric does not pass results between activities built on their own, so the picker's
        // result code and intent are given to the home by hand.
        shadowOf(home).receiveResult(request.intent, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());
        assertEquals("London", text(home, R.id.edittext_location));
        assertEquals("London", text(home, R.id.search_summary_location));

        // The same intent again, with nothing typed, so the list shows the recent locations; a
        // count of 1 shows the pick was stored once.
        LocationsActivity again = Robolectric.buildActivity(LocationsActivity.class, request.intent).setup().get();
        ListView recent = (ListView) again.findViewById(R.id.listview_locations);
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("London", recent.getAdapter().getItem(0));
    }
}
