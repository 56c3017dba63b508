/*
 * Registers itself as the card's click handler. On a tap, it looks up the listing at its current
 * adapter position in the list it was given and passes that listing to the listener.
 */
package com.jalvobex.views.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.listeners.OnListingClickListener;

import java.util.List;

/**
 * Card of one listing in a similar, recommended or featured carousel. A tap on the card hands the
 * listing at the holder's position to the click listener.
 */
public class BaseSimilarListingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected OnListingClickListener mListingClickListener;

    protected List<Listing> mListings;

    public BaseSimilarListingViewHolder(View itemView, OnListingClickListener listingClickListener,
                                        List<Listing> listings) {
        super(itemView);
        mListingClickListener = listingClickListener;
        mListings = listings;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read at tap time rather than bind time, so cards shifted by a removal still resolve to
        // their own listing.
        int position = getAdapterPosition();
        // A card being removed has no position any more; its tap is ignored.
        if (mListingClickListener != null && position != RecyclerView.NO_POSITION) {
            mListingClickListener.onListingClicked(mListings.get(position));
        }
    }
}
