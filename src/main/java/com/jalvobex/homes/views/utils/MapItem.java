/*
 * Pairs a map position with a listing so the clustering library can place each listing as a
 * marker, and the renderer can later read back the listing behind that marker.
 */
package com.jalvobex.homes.views.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

/**
 * This object is used to display every marker on the map and implements the ClusterItem interface.
 */
public class MapItem implements ClusterItem {

    private final LatLng mPosition;
    /**
     * May be null; the renderer checks for null before reading the favorite flag.
     */
    private Listing mPartnerListingHomeInfo;

    public MapItem(LatLng latLng, Listing partnerListingHomeInfo){
        mPosition = latLng;
        mPartnerListingHomeInfo = partnerListingHomeInfo;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public Listing getListingHomesInfo() {
        return mPartnerListingHomeInfo;
    }

    @Override
    public String getTitle() {
        // Returns null because the renderer sets the title on the marker options itself.
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
