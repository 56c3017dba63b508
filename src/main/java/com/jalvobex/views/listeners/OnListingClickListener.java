/*
 * A single callback that passes the clicked Listing itself, not its position in a list.
 */
package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.Listing;

/**
 * Click on a listing of a carousel, a map list or a results list.
 */
public interface OnListingClickListener {

    void onListingClicked(Listing listing);
}
