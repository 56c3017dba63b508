/*
 * Checks each tracking report one listing sends as it moves from the results, through its native
 * detail, to the partner page. Each step first waits for the server to record the report. It then
 * checks the report's fields against the extras of the intent that opened the listing. The detail
 * and partner screens must show scores that grow with each report, so the steps must run in this
 * order.
 */
package com.jalvobex.homes;

import com.jalvobex.homes.views.activities.IntermediateDetailActivity;
import com.jalvobex.homes.views.activities.ListingDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tap on a listing of the results sends its click and position; its native detail sends
 * a view event and its partner's page a click event, and each shows the listing's score that the
 * server answers (a click of the results counts 3, a view 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTrackingTest {

    @Test
    public void clicksAndViewsReachTheServerAndTheScoreShows() throws Exception {
        // The returned intent carries the "listing" and "listing_position" extras that the track
        // record is checked against below.
        ShadowActivity.IntentForResult opened = DetailApp.openListing(true);
        Listing listing = (Listing) opened.intent.getSerializableExtra("listing");
        String id = listing.getPartnerListing().getId();
        // The track is sent in the background, so the test idles the app until the server holds a
        // record and only then reads the first one.
        idleUntil(() -> !HomesApp.server.getRecords("tracks").isEmpty());
        String track = HomesApp.server.getRecords("tracks").get(0);
        // The -9 default only matters if the position extra is absent; the check would then look
        // for a position of -9.
        assertTrue(track, track.contains("\"listingID\":\"" + id + "\"")
                && track.contains("\"listingPosition\":" + opened.intent.getIntExtra("listing_position", -9)));

        IntermediateDetailActivity detail = Robolectric.buildActivity(IntermediateDetailActivity.class, opened.intent).setup().get();
        // Score worked through: the results click counted 3 and this detail's view adds 1, so 3 +
        // 1 = 4.
        waitForText(detail, R.id.toolbar_subtitle, "Interest in this home: 4");

        HomesApp.click(detail, R.id.button_intermediate_detail_open_listing);
        ListingDetailActivity page = Robolectric.buildActivity(ListingDetailActivity.class,
                HomesApp.nextStarted(ListingDetailActivity.class.getName())).setup().get();
        // Opening the partner page reports a click worth 3, so the score rises from 4 to 7.
        waitForText(page, R.id.toolbar_subtitle, "Interest in this home: 7");

        List<String> events = HomesApp.server.getRecords("events");
        // Tracks are kept apart from events, so only the two detail screens count here; their
        // order follows the order the screens opened.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).contains("\"listingId\":\"" + id + "\"") && events.get(0).contains("\"event\":\"VIEW\""));
        assertTrue(events.get(1), events.get(1).contains("\"listingId\":\"" + id + "\"") && events.get(1).contains("\"event\":\"CLICK\""));
    }
}
