/*
 * Keeps a carousel's listings and sits between its cards and the screen. Taps reach
 * onListingClicked, which records a SIMILAR_LISTINGS event named after the track tag, with the
 * item position as its label, and then forwards the listing. The activity used for tracking comes
 * from the RecyclerView's context when the adapter is attached. Removal and favorite updates edit
 * the list and notify only the card they touch.
 */
package com.jalvobex.views.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.adapters.viewholders.BaseSimilarListingViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

/**
 * Adapter of a horizontal carousel of listings (similar, recommended or featured). The verticals
 * build the cards; this base keeps the list, tracks the taps under the carousel's tag and passes
 * them on to the screen's click listener.
 */
public abstract class BaseSimilarListingRecyclerAdapter extends RecyclerView.Adapter<BaseSimilarListingViewHolder>
        implements OnListingClickListener {

    /**
     * Kept by reference, not copied: removeSimilarListing and updateFavoriteIcon change the
     * caller's list, and the cards index into it by adapter position.
     */
    protected List<Listing> mListings;
    protected BaseListingPresenter mListingPresenter;
    protected OnListingClickListener mClickListener;
    /**
     * Position of the listing (or screen section) the carousel belongs to, sent with the tracking.
     */
    protected int mItemPosition;
    /**
     * Names the carousel in the tracking, e.g. "RELATED" or "RECOMMENDED_INTERMEDIATE".
     */
    protected String mTrackTag;
    protected Activity mActivity;

    public BaseSimilarListingRecyclerAdapter(List<Listing> listings, BaseListingPresenter listingPresenter,
                                             OnListingClickListener clickListener, int itemPosition,
                                             String trackTag) {
        mListings = listings;
        mListingPresenter = listingPresenter;
        mClickListener = clickListener;
        mItemPosition = itemPosition;
        mTrackTag = trackTag;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to have been created with an Activity as its context;
        // any other context throws ClassCastException here.
        mActivity = (Activity) recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return mListings != null ? mListings.size() : 0;
    }

    /**
     * The cards are built with the adapter as their listener, so every tap is tracked before the
     * screen sees it.
     */
    @Override
    public void onListingClicked(Listing listing) {
        // Example: tag "RELATED" at item position 4 sends the action "CLICK_RELATED" with the
        // label "4".
        TrackingUtils.trackEvent(mActivity, "SIMILAR_LISTINGS", "CLICK_" + mTrackTag, String.valueOf(mItemPosition));
        if (mClickListener != null) {
            mClickListener.onListingClicked(listing);
        }
    }

    public void removeSimilarListing(int index) {
        // Removing by index and notifying only that removal lets the following cards shift into
        // place. The index must lie inside the list.
        mListings.remove(index);
        notifyItemRemoved(index);
    }

    public void updateFavoriteIcon(int index, boolean isFavorite) {
        // Changes the flag on the listing object itself and redraws only that card, so its icon
        // follows the new value.
        mListings.get(index).getPartnerListing().setIsFavorite(isFavorite);
        notifyItemChanged(index);
    }
}
