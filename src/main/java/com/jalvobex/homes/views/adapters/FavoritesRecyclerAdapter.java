/*
 * Listing adapter for favorites that extends ListingRecyclerAdapter. It adds a flag deciding
 * whether a bound row can be swiped left or right.
 */
package com.jalvobex.homes.views.adapters;

import android.support.v7.widget.RecyclerView;

import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.listeners.OnListingDetailListener;

import java.util.ArrayList;

/**
 * Rows of favorite listings: the results rows without the similar listings, ads and services.
 * Their swipe (share, remove) can be turned off.
 */
public class FavoritesRecyclerAdapter extends ListingRecyclerAdapter {

    /**
     * Swiping is enabled until enableSwiping(false) is called.
     */
    private boolean mSwipingEnabled = true;

    public FavoritesRecyclerAdapter(ArrayList<Listing> data, ListingResultsPresenter presenter, int resId,
                                    OnListingDetailListener listener) {
        // The two nulls fill the last two parameters of ListingRecyclerAdapter. No extra content
        // rows are built.
        super(data, presenter, resId, listener, null, null);
    }

    public void enableSwiping(boolean enabled) {
        // The flag is read only when a row is bound. Rows already on screen keep their swipe state
        // until they are bound again.
        mSwipingEnabled = enabled;
    }

    @Override
    protected void addListingItem(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the row first. Only afterwards are its swipe directions set from
        // the flag.
        super.addListingItem(holder, position);
        // Holders of other types, or rows without a swipe layout, are left as the base class bound
        // them.
        if (holder instanceof BaseListingViewHolder && ((BaseListingViewHolder) holder).mSwipeLayout != null) {
            ((BaseListingViewHolder) holder).mSwipeLayout.setLeftSwipeEnabled(mSwipingEnabled);
            ((BaseListingViewHolder) holder).mSwipeLayout.setRightSwipeEnabled(mSwipingEnabled);
        }
    }
}
