/*
 * Opens a listing without native detail, which the results send to ListingDetailActivity. It
 * checks that the WebView loaded the partner's page and that related listings fill the carousel.
 * It also checks that favorite, share and map act on the same listing.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.jalvobex.homes.views.activities.ListingDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.activities.BaseListingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A listing without native detail, opened from the results, shows the partner's page with
 * the related listings under it; favorite, share and map from its toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailWebTest {

    @Test
    public void webDetailShowsThePageRelatedListingsAndActions() throws Exception {
        ShadowActivity.IntentForResult opened = DetailApp.openListing(false);
        // openListing(false) picked a listing without native detail, so the web detail screen must
        // be the one started.
        assertEquals(ListingDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        Listing listing = (Listing) opened.intent.getSerializableExtra("listing");
        ListingDetailActivity detail = Robolectric.buildActivity(ListingDetailActivity.class, opened.intent).setup().get();

        // The shadow records the last URL passed to the WebView; no page is fetched, and only the
        // address is compared.
        assertEquals(listing.getPartnerListing().getListingURL(),
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.similar_listings_recycler);
        idleUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.similar_listing_carousel).getVisibility());

        // Favorite doesn't close the screen, so share and map can follow on the same activity.
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        assertEquals(BaseListingDetailActivity.RESULT_FAVORITE_CHANGED, shadowOf(detail).getResultCode());
        assertTrue(((Listing) shadowOf(detail).getResultIntent().getSerializableExtra("listing")).getPartnerListing().isFavorite());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // The started intent wraps the share intent in EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(listing.getPartnerListing().getShareURL(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(detail).clickMenuItem(R.id.action_map);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.jalvobex.homes.views.activities.MapDetailActivity", map.getComponent().getClassName());
        // The map receives the listing as an extra, and its id must match the listing that was
        // opened.
        assertEquals(listing.getPartnerListing().getId(),
                ((Listing) map.getSerializableExtra("listing")).getPartnerListing().getId());
    }
}
