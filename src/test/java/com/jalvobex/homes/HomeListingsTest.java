/*
 * Checks the home's recommended listings after a search has been stored. A location is picked, the
 * resulting search is saved to the app's last searches, and the home is opened again on the same
 * server. The test waits for the carousel, checks the header card's title and price, and taps the
 * first carousel card. It then expects the detail activity to be started for a result with that
 * card's listing.
 */
package com.jalvobex.homes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.jalvobex.homes.HomesApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a search, the next start of the home shows listings recommended for it: one in the
 * header, the others in the carousel; a tap on a card opens the listing's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListingsTest {

    @Test
    public void recommendedListingsShowInTheHeaderAndCarouselAndOpen() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // Types "Lond" and takes the first place the server finds, so the search below carries
        // that location.
        HomesApp.pickLocation(home, "Lond");
        SavedSearch lastSearch = new SavedSearch();
        lastSearch.setCountryId("GB");
        // HomesApp.search presses the home's search button and takes the parameters from the
        // results intent; the started results screen itself is never built.
        lastSearch.setSearchParameters(HomesApp.search(home));
        // Stores the search through the application's base component, where the next launch of the
        // home reads its last searches.
        HomesApplication.getBaseComponent(RuntimeEnvironment.getApplication()).provideLastSearches().addToLastSearches(lastSearch);

        // openHome launches the splash again without resetting the singletons, so the stored
        // search is still there.
        SearchActivity next = HomesApp.openHome();
        // The carousel turns visible only once the recommendations have come from the server.
        HomesApp.idleUntil(() -> next.findViewById(R.id.most_viewed_listing_carousel).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.findViewById(R.id.header_listing_layout).getVisibility());
        assertFalse(text(next, R.id.header_listing_title).isEmpty());
        // The price is expected in pounds, matching the country set on the stored search.
        assertTrue(text(next, R.id.header_listing_price).startsWith("£"));

        RecyclerView cards = (RecyclerView) next.findViewById(R.id.viewed_listings_recycler);
        // A card's view holder exists only after the carousel's list has been laid out, so it is
        // waited for before the tap.
        HomesApp.idleUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        String cardTitle = ((TextView) card.findViewById(R.id.listing_title)).getText().toString();
        card.performClick();
        // The card starts the detail for a result, so the intent is read from the home's own
        // recorded starts, not the application's.
        ShadowActivity.IntentForResult detail = shadowOf(next).getNextStartedActivityForResult();
        assertEquals("com.jalvobex.homes.views.activities.ListingDetailActivity", detail.intent.getComponent().getClassName());
        // The request code the home uses for the detail is checked along with the target class.
        assertEquals(6, detail.requestCode);
        assertEquals(cardTitle, ((Listing) detail.intent.getSerializableExtra("listing")).getPartnerListing().getTitle());
    }
}
