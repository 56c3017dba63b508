/*
 * Gives a direction to every listing that has none, then fills the inherited list through
 * showListings. Unlike showFavorites, it never shows the empty state.
 */
package com.jalvobex.views.fragments;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;

import java.util.ArrayList;

/**
 * List of the shared listings, in the shared tab of the saved screen (BaseSharedMainFragment).
 * Each listing's shared value says its direction: 2 shared with the user, 1 shared by the user.
 */
public abstract class BaseSharedFragment extends BaseFavoritesFragment {

    private static final int SHARED_BY_USER = 1;

    /**
     * A listing kept with no direction is one the user shared: the direction is not stored with
     * the listing.
     */
    public void showSharedItems(ArrayList<Listing> shared, BaseListingPresenter presenter) {
        for (Listing listing : shared) {
            // Listings without a partner listing pass through unchanged. The value is set on the
            // listing objects themselves, so the caller's list sees the change.
            if (listing.getPartnerListing() != null && listing.getPartnerListing().getShared() == 0) {
                listing.getPartnerListing().setShared(SHARED_BY_USER);
            }
        }
        showListings(shared, presenter);
    }
}
