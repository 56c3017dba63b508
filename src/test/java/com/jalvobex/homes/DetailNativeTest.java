/*
 * Opens a listing with native detail and checks the screen's content, then each toolbar action in
 * turn. Share and map start activities. Favorite and discard set the activity result with the
 * changed listing. The open button starts a Custom Tab in the fake browser. Discard runs last
 * because it finishes the screen.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvobex.homes.views.activities.IntermediateDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A listing with a native detail, opened from the results: price, details, rating and
 * similar listings; share, favorite, map, the partner's page in a Custom Tab, discard.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailNativeTest {

    @Test
    public void nativeDetailShowsTheListingAndItsActions() throws Exception {
        ShadowActivity.IntentForResult opened = DetailApp.openListing(true);
        Listing listing = (Listing) opened.intent.getSerializableExtra("listing");
        PartnerListingHome partner = (PartnerListingHome) listing.getPartnerListing();
        IntermediateDetailActivity detail = Robolectric.buildActivity(IntermediateDetailActivity.class, opened.intent).setup().get();

        assertEquals(partner.getDisplayPrice(), text(detail, R.id.textview_listingitem_price));
        // The size is rounded to whole m², so 74.6 shows as 75 m².
        assertTrue(text(detail, R.id.listing_details).startsWith(Math.round(partner.getSize()) + " m²"));
        // The rooms check uses contains, so "3 room" also matches "3 rooms".
        assertTrue(text(detail, R.id.listing_details).contains(partner.getNumberOfRooms() + " room"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_listingitem_rating_stars).getVisibility());
        RecyclerView similar = (RecyclerView) detail.findViewById(R.id.similar_listings_recycler);
        // Similar listings load after setup, so the carousel is checked once the adapter has rows.
        idleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.similar_listing_carousel).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // The started intent wraps the share intent in EXTRA_INTENT, and the shared text is read
        // from that inner intent.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(partner.getShareURL(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(detail).clickMenuItem(R.id.action_map);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.jalvobex.homes.views.activities.MapDetailActivity", map.getComponent().getClassName());

        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        // Favorite changes the result but not the screen; the listing in the result intent carries
        // the new favorite state.
        assertEquals(IntermediateDetailActivity.RESULT_FAVORITE_CHANGED, shadowOf(detail).getResultCode());
        assertTrue(((Listing) shadowOf(detail).getResultIntent().getSerializableExtra("listing")).getPartnerListing().isFavorite());

        // Installed before the tap so that a browser with a Custom Tabs service exists. The tab
        // intent then names that package and carries four toolbar actions.
        DetailApp.installCustomTabsBrowser();
        HomesApp.click(detail, R.id.button_intermediate_detail_open_listing);
        Intent tab = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailApp.BROWSER, tab.getPackage());
        assertEquals(partner.getListingURL(), tab.getDataString());
        assertEquals(4, DetailApp.menuItems(tab).size());

        // Discard sets its result and finishes the activity, which is why it comes after every
        // other action.
        shadowOf(detail).clickMenuItem(R.id.action_discard);
        assertEquals(IntermediateDetailActivity.RESULT_LISTING_DISCARDED, shadowOf(detail).getResultCode());
        assertTrue(((Listing) shadowOf(detail).getResultIntent().getSerializableExtra("listing")).getPartnerListing().getIsDiscarded());
        assertTrue(detail.isFinishing());
    }
}
