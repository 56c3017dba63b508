/*
 * Opens the results from the home, clicks the share view of row 1, and reads the chooser intent
 * the app starts to check its title and the subject of the ACTION_SEND intent it wraps. A new
 * SharedListingPresenter, built from the application's components, then gives the stored shared
 * listings; this checks that the shared listing was kept with its share URL and that the text sent
 * leads to that URL. A second share with the API key cleared must send the full URL itself.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.widget.TextView;

import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.jalvobex.homes.ResultsApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The share button of a row (uncovered by swiping it to the right) offers the apps to share
 * the listing's page with, by a short link of the server (the full URL when the server refuses
 * it), and keeps the listing among those the user shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareListingTest {

    @Test
    public void rowSharesTheListingPage() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        String title = ((TextView) row(results, 1).findViewById(R.id.textview_listingitem_title)).getText().toString();
        row(results, 1).findViewById(R.id.swipe_share_view).performClick();

        Intent chooser = DetailApp.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(results.getString(R.string.share_item_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent under EXTRA_INTENT, and the checks below look
        // at that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(results.getString(R.string.share_item_message), send.getStringExtra(Intent.EXTRA_SUBJECT));

        List<Listing> shared = new SharedListingPresenter(HomesApplication.getBaseComponent(results),
                HomesApplication.getComponent(results)).getSharedListings();
        assertEquals(1, shared.size());
        assertEquals(title, shared.get(0).getPartnerListing().getTitle());
        String shareUrl = shared.get(0).getPartnerListing().getShareURL();
        // The URL must start with https, contain no whitespace and end in an id query of gb-
        // followed by digits; the assertion's message is the URL itself, so a failure shows it.
        assertTrue(shareUrl, shareUrl.matches("https://\\S+\\?id=gb-\\d+"));
        // The text sent is compared through HomesApp.location rather than directly, since with the
        // key set the app sends a short link and not the share URL.
        assertEquals(shareUrl, HomesApp.location(send.getStringExtra(Intent.EXTRA_TEXT)));

        // The server refuses a short link without API key.
        BaseApplication.API_KEY = "";
        row(results, 1).findViewById(R.id.swipe_share_view).performClick();
        send = DetailApp.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a short link the text sent is the share URL itself, equal to the one stored by
        // the first share.
        assertEquals(shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
