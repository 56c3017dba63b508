/*
 * Sets up the favorites list adapter and updates the sharing state of a single visible row. The
 * base fragment owns mAdapter, mRecyclerView, mListener and the isRedesign flag that selects the
 * row layout.
 */
package com.jalvobex.homes.views.fragments;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;
import com.jalvobex.homes.R;
import com.jalvobex.homes.views.adapters.FavoritesRecyclerAdapter;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.fragments.BaseFavoritesFragment;

/**
 * Favorites of the homes application: the classic swipe rows or the redesigned cards.
 */
public class FavoritesFragment extends BaseFavoritesFragment {

    @Override
    protected void initAdapter() {
        // The only difference between the classic and redesigned favorites is the row layout
        // passed in; the same adapter class serves both.
        mAdapter = new FavoritesRecyclerAdapter(null, null,
                isRedesign ? R.layout.recycler_item_listing_redesign : R.layout.recycler_item_listing, mListener);
        // Swipe library mode in which only one row can be swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
    }

    /**
     * Only the classic rows show the sharing state; a row off screen has no holder.
     */
    @Override
    public void notifySharingItem(boolean isSharing, int position) {
        if (mRecyclerView != null && mAdapter != null) {
            // Returns null for a position that is not laid out, and the instanceof check below
            // turns that into a no-op.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof BaseListingViewHolder) {
                mAdapter.setSharingItem(isSharing, (BaseListingViewHolder) holder);
            }
        }
    }
}
