/*
 * Shows shared listings under section headers chosen per row. getItemViewType gives each position
 * a header kind from its listing's shared value, and -1 for a null entry. onBindViewHolder shows
 * or hides the sharing container and title by that kind, sets the icon and text, and then hands
 * the row to the favorites binding. addListingItem hides the favorite icon on every row.
 */
package com.jalvobex.homes.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.viewholders.ListingViewHolder;
import com.jalvobex.homes.views.adapters.viewholders.SharingViewHolder;
import com.jalvobex.homes.views.adapters.viewholders.SharingViewHolderRedesign;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.listeners.OnListingDetailListener;

import java.util.ArrayList;

public class SharingRecyclerAdapter extends FavoritesRecyclerAdapter {

    /**
     * These values serve both as RecyclerView view types and as header kinds; -1 marks null
     * entries.
     */
    private static final int NO_TITLE = 0;
    private static final int SHARED_TITLE_TYPE = 1;
    private static final int SHARING_TITLE_TYPE = 2;

    public SharingRecyclerAdapter(ArrayList<Listing> data, ListingResultsPresenter presenter, int resId,
                                  OnListingDetailListener mListener) {
        super(data, presenter, resId, mListener);
    }

    @Override
    protected void addListingItem(final RecyclerView.ViewHolder holder, final int position) {
        // The favorite icon is hidden after the superclass bind, so INVISIBLE is the last setting
        // applied; INVISIBLE keeps the icon's layout space.
        super.addListingItem(holder, position);
        if (holder instanceof ListingViewHolder) {
            ((ListingViewHolder) holder).mFavoriteImageView.setVisibility(View.INVISIBLE);
        } else if (holder instanceof SharingViewHolderRedesign) {
            ((SharingViewHolderRedesign) holder).mFavoriteImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder built by the superclass is discarded, and a new view is inflated from mResId
        // below.
        super.onCreateViewHolder(parent, viewType);
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mResId, parent, false);
        if (isRedesign()) {
            // The redesign holder gets only the view, while the classic holder also receives the
            // item manager, listener and adapter.
            return new SharingViewHolderRedesign(view);
        }

        return new SharingViewHolder(view, mItemManger, mListener, this);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Rows typed -1, which are null entries, have their whole sharing container hidden and are
        // never passed to the superclass bind.
        if (holder.getItemViewType() != -1) {
            if (holder instanceof SharingViewHolder) {
                setItemDetailsByType((SharingViewHolder) holder, position);
            } else if (holder instanceof SharingViewHolderRedesign) {
                setItemDetailsByTypeRedesign((SharingViewHolderRedesign) holder, position);
            }
        } else {
            if (holder instanceof SharingViewHolder) {
                ((SharingViewHolder) holder).mSharingContainer.setVisibility(View.GONE);
            } else if (holder instanceof SharingViewHolderRedesign) {
                ((SharingViewHolderRedesign) holder).mSharingContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setItemDetailsByType(SharingViewHolder holder, int position) {
        holder.mSharingContainer.setVisibility(View.VISIBLE);
        // Type 2 shows the header with the outgoing icon and the sharing title; type 1 shows the
        // incoming icon and the shared title. Both then bind the listing.
        if (holder.getItemViewType() == SHARING_TITLE_TYPE) {
            holder.mSharingTitleContainer.setVisibility(View.VISIBLE);
            holder.mSharingIconImageView.setImageResource(R.drawable.ic_call_made_black_24dp);
            holder.mSharingTitleTextView.setText(mContext.get().getString(R.string.sharing_listing_title));
            super.onBindViewHolder(holder, position);
        } else if (holder.getItemViewType() == SHARED_TITLE_TYPE) {
            holder.mSharingTitleContainer.setVisibility(View.VISIBLE);
            holder.mSharingIconImageView.setImageResource(R.drawable.ic_call_received_black_24dp);
            holder.mSharingTitleTextView.setText(mContext.get().getString(R.string.shared_listing_title));
            super.onBindViewHolder(holder, position);
        } else if (holder.getItemViewType() == NO_TITLE) {
            holder.mSharingTitleContainer.setVisibility(View.GONE);
            super.onBindViewHolder(holder, position);
        } else {
            // Any other type hides the container, just like the -1 case in onBindViewHolder.
            holder.mSharingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats setItemDetailsByType for redesign holders, so any change must be made in both.
     */
    private void setItemDetailsByTypeRedesign(SharingViewHolderRedesign holder, int position) {
        holder.mSharingContainer.setVisibility(View.VISIBLE);
        if (holder.getItemViewType() == SHARING_TITLE_TYPE) {
            holder.mSharingTitleContainer.setVisibility(View.VISIBLE);
            holder.mSharingIconImageView.setImageResource(R.drawable.ic_call_made_black_24dp);
            holder.mSharingTitleTextView.setText(mContext.get().getString(R.string.sharing_listing_title));
            super.onBindViewHolder(holder, position);
        } else if (holder.getItemViewType() == SHARED_TITLE_TYPE) {
            holder.mSharingTitleContainer.setVisibility(View.VISIBLE);
            holder.mSharingIconImageView.setImageResource(R.drawable.ic_call_received_black_24dp);
            holder.mSharingTitleTextView.setText(mContext.get().getString(R.string.shared_listing_title));
            super.onBindViewHolder(holder, position);
        } else if (holder.getItemViewType() == NO_TITLE) {
            holder.mSharingTitleContainer.setVisibility(View.GONE);
            super.onBindViewHolder(holder, position);
        } else {
            holder.mSharingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with shared values [2,2,1,1,2]: position 0 gives SHARED_TITLE_TYPE, 1 gives
        // NO_TITLE, 2 gives SHARING_TITLE_TYPE (its neighbour differs), 3 gives NO_TITLE and 4
        // gives NO_TITLE. Only position 0 can receive the shared header.
        if (mData.get(position) != null) {
            if (position == 0 && mData.get(position).getPartnerListing().getShared() == 2) {
                return SHARED_TITLE_TYPE;
            } else if (mData.get(position).getPartnerListing().getShared() == 1
                    && (position == 0 || (mData.size() > position
                    && mData.get(position - 1).getPartnerListing().getShared() != mData.get(position).getPartnerListing().getShared()))) {
                return SHARING_TITLE_TYPE;
            } else {
                return NO_TITLE;
            }
        } else {
            return -1;
        }
    }
}
