/*
 * Rebuilds a Listing object from JSON text, for code that carries listing data as a string; one
 * static method and no state.
 */
package com.jalvobex.domain.utils;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.rest.RestUtils;

public class ListingHomesUtils {

    /**
     * Reads a listing written as JSON by RestUtils' Gson, which reads its partner listing as a
     * PartnerListingHome.
     *
     * @return the listing, or null for null text
     */
    public static Listing deserializeListing(String listingData) {
        return RestUtils.getGsonWithTypeAdapters().fromJson(listingData, Listing.class);
    }
}
