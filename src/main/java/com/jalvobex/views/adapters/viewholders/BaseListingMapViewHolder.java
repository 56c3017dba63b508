/*
 * Makes the whole row clickable at construction. On a tap, it resolves the row's current adapter
 * position in the shared listings list and hands that listing on.
 */
package com.jalvobex.views.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.listeners.OnListingClickListener;

import java.util.List;

/**
 * Row of one listing of the map screen, in its bottom sheet or in its listings drawer. A tap on
 * the row hands the listing at the holder's position to the click listener.
 */
public class BaseListingMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected OnListingClickListener mListingClickListener;

    /**
     * The adapter's list itself, so the position of the holder keeps pointing into the data shown.
     */
    protected List<Listing> mListings;

    public BaseListingMapViewHolder(View itemView, List<Listing> listings,
                                    OnListingClickListener listingClickListener) {
        super(itemView);
        mListings = listings;
        mListingClickListener = listingClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition includes adapter changes made since the row was bound, so a tap after
        // an insertion still picks the right listing. The size check covers data cleared before
        // the layout caught up.
        int position = getAdapterPosition();
        // A row being removed has no position any more; its tap is ignored.
        if (mListingClickListener != null && mListings != null && position != RecyclerView.NO_POSITION
                && position < mListings.size()) {
            mListingClickListener.onListingClicked(mListings.get(position));
        }
    }
}
