package com.jalvobex.homes;

import android.content.Intent;
import android.widget.TextView;

import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.jalvobex.homes.ResultsApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the share button of a row (uncovered by swiping it to the right) offers the apps to share
 * the listing's page with, and keeps the listing among those the user shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareListingTest {

    @Test
    public void rowSharesTheListingPage() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        String title = ((TextView) row(results, 1).findViewById(R.id.textview_listingitem_title)).getText().toString();
        row(results, 1).findViewById(R.id.swipe_share_view).performClick();

        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(results.getString(R.string.share_item_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(results.getString(R.string.share_item_message), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).matches("https://\\S+\\?id=gb-\\d+"));

        List<Listing> shared = new SharedListingPresenter(HomesApplication.getBaseComponent(results),
                HomesApplication.getComponent(results)).getSharedListings();
        assertEquals(1, shared.size());
        assertEquals(title, shared.get(0).getPartnerListing().getTitle());
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), shared.get(0).getPartnerListing().getShareURL());
    }
}
