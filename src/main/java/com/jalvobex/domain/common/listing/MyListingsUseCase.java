/*
 * Declares one void call per operation; each takes a whole Listing, except requestMyListings,
 * which takes the User.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;

/**
 * The user's own listings: get, post, update and delete.
 */
public interface MyListingsUseCase {

    void requestMyListings(User user);

    void postListing(Listing listing);

    void updateListing(Listing listing);

    void deleteListing(Listing listing);
}
