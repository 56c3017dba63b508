/*
 * Holds the map screen's listings in one list object that is filled by copying and never replaced,
 * so holders built with getListingList() keep reading current data. setData swaps both the content
 * and the presenter that formats the rows, then redraws every row. setFavoriteItem changes one
 * listing's flag in place and redraws only that row. Subclasses create and bind the holders using
 * the protected presenter and listeners.
 */
package com.jalvobex.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.adapters.viewholders.BaseListingMapViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listings of the map screen: the one of a tapped marker (bottom sheet) or those of a tapped
 * cluster (listings drawer). The verticals build the rows; this base keeps the data. The list
 * object never changes, new data replaces its content, so the holders built on it stay in step.
 */
public abstract class BaseMapListingRecyclerAdapter extends RecyclerView.Adapter<BaseListingMapViewHolder> {

    protected Context mContext;
    protected OnListingDetailListener mListener;
    protected OnListingClickListener mClickListener;
    protected BaseListingPresenter mListingPresenter;

    /**
     * Created here and final. Listings are copied into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private final List<Listing> mListingList = new ArrayList<>();

    /**
     * The list and the presenter may be null: the adapter then starts empty until setData.
     */
    public BaseMapListingRecyclerAdapter(List<Listing> listingList, BaseListingPresenter listingPresenter,
                                         OnListingDetailListener listener, OnListingClickListener clickListener) {
        if (listingList != null) {
            mListingList.addAll(listingList);
        }
        mListingPresenter = listingPresenter;
        mListener = listener;
        mClickListener = clickListener;
    }

    /**
     * Returns the live list, not a copy: holders index into it by adapter position. Changes made
     * through this reference skip the notify calls.
     */
    public List<Listing> getListingList() {
        return mListingList;
    }

    /**
     * Shows these listings, formatted by this presenter, instead of the previous ones.
     */
    public void setData(List<Listing> listings, BaseListingPresenter listingPresenter) {
        mListingPresenter = listingPresenter;
        // Clearing and then adding keeps the same list object that the holders hold. A null list
        // leaves the adapter empty.
        mListingList.clear();
        if (listings != null) {
            mListingList.addAll(listings);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the favorite flag of the listing at this position and redraws its row. A position
     * outside the list is ignored.
     */
    public void setFavoriteItem(int position, boolean favorite) {
        // Example: with three listings, position 3 or position -1 changes nothing and redraws
        // nothing.
        if (position >= 0 && position < mListingList.size()) {
            mListingList.get(position).getPartnerListing().setIsFavorite(favorite);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mListingList.size();
    }
}
