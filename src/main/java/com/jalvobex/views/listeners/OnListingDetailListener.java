package com.jalvobex.views.listeners;

import android.support.v7.widget.RecyclerView;

import com.jalvobex.views.fragments.BaseFragment;

/**
 * Listener used to communicate to the activity detail.
 */
public interface OnListingDetailListener extends OnItemClickListener {

    /**
     * Sets the favorite state of a listing.
     */
    void onSetFavorite(boolean isFavorite, int position);

    /**
     * Click on one of the recommended listings
     */
    void onRecommendedItemClick(Object listing);

    /**
     * A listing item was shared.
     */
    void onShareListingItem(Object listing, int position);

    /**
     * Set action when listing item is discarded
     */
    void onDiscardListingItem(int position, Object listing);

    /**
     * Set action when listing item restored
     */
    void onUndoListingItem(Object listing);

    /**
     * Called with the visibility of a recommended listing item.
     */
    void onRecommendedListingsVisibility(RecyclerView.ViewHolder recommendation, int position);

    /**
     * Called when the fragment is ready
     */
    void onFragmentReady(BaseFragment baseFragment);
}
