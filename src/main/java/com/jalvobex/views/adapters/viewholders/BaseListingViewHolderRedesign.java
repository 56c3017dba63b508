/*
 * Base holder for the card results. It keeps the context and the click-count view for every card
 * and declares getters for the views that each card layout places itself. It also provides the
 * coordinate check that subclasses use to decide whether the card's map can show the listing.
 */
package com.jalvobex.views.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.R;

/**
 * Redesigned card of a listing in the results. It has no swipe: the card has its own share and
 * trash buttons, and a small map of the listing (mGoogleMap once it is loaded).
 */
public abstract class BaseListingViewHolderRedesign extends RecyclerView.ViewHolder {

    protected Context mContext;

    /**
     * The card's map once it is ready; the list clears it when the card is recycled.
     */
    public GoogleMap mGoogleMap;

    protected TextView mClicksTextView;

    public BaseListingViewHolderRedesign(View itemView) {
        super(itemView);
        // Taken from the item view, so subclasses can resolve resources and set up the map without
        // needing another reference.
        mContext = itemView.getContext();
        mClicksTextView = (TextView) itemView.findViewById(R.id.textview_listingitem_clicks);
    }

    public abstract TextView getPublishedDateTextView();

    public abstract TextView getPublishedTodayOrYesterdayTextView();

    public abstract TextView getPartnerNameView();

    public abstract View getItemUnavailableOverlay();

    public abstract TextView getListingLocationView();

    public abstract void setRecommendedVisibility(int visibility);

    public abstract RecyclerView getRecommendedRecyclerView();

    /**
     * True when the listing has no latitude or longitude to put on the map.
     */
    protected boolean thereAreNotListingCoordinates(Listing listing) {
        // A listing without a partner listing is treated the same as one without coordinates, so
        // the result is true for it too.
        Coordinates coordinates = listing.getPartnerListing() != null ? listing.getPartnerListing().getCoordinates() : null;
        // Coordinates are held as text: a null or empty latitude or longitude makes the result
        // true.
        return coordinates == null || TextUtils.isEmpty(coordinates.getLatitude())
                || TextUtils.isEmpty(coordinates.getLongitude());
    }

    /**
     * How many people opened the listing lately; hidden while nobody has.
     */
    public void setListingClicks(int clicks) {
        if (mClicksTextView == null) {
            return;
        }
        // Same rule as the classic row: a count of zero or below hides the view. Otherwise clicks
        // picks the plural form and also fills its placeholder.
        if (clicks > 0) {
            mClicksTextView.setText(mClicksTextView.getResources().getQuantityString(
                    R.plurals.listing_clicks, clicks, clicks));
            mClicksTextView.setVisibility(View.VISIBLE);
        } else {
            mClicksTextView.setVisibility(View.GONE);
        }
    }
}
