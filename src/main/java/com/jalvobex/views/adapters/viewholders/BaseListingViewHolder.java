/*
 * Adds the views shared by the classic result rows on top of SwipeViewHolder's swipe handling. The
 * favorite button, the click count and the sharing progress are looked up once by id and may be
 * missing from a layout, so every setter checks for null first. The abstract getters give shared
 * binding code the views that each subclass layout places differently, such as the dates, the
 * partner name, the unavailable overlay and the nested recommended list.
 */
package com.jalvobex.views.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.OnListingDetailListener;

/**
 * Classic row of a listing in the results: a swipe row (share at the left, discard at the right)
 * with the favorite button, the number of people who saw the listing and a sharing indicator.
 * Subclasses give the views of their own layout.
 */
public abstract class BaseListingViewHolder extends SwipeViewHolder {

    protected OnListingDetailListener mListingDetailListener;

    protected ImageView mFavoriteButton;
    protected TextView mClicksTextView;
    protected View mSharingProgress;

    public BaseListingViewHolder(View itemView, SwipeItemRecyclerMangerImpl itemManger,
                                 OnListingDetailListener listingDetailListener,
                                 SwipeViewHolder.OnSwipeViewHolderListener swipeListener) {
        // The super constructor runs first, so mSwipeLayout and its listeners are ready before the
        // lookups below. The detail listener is only stored here, for subclasses to use.
        super(itemView, itemManger, swipeListener);
        mListingDetailListener = listingDetailListener;
        mFavoriteButton = (ImageView) itemView.findViewById(R.id.imageview_listingitem_favoriteicon);
        mClicksTextView = (TextView) itemView.findViewById(R.id.textview_listingitem_clicks);
        mSharingProgress = itemView.findViewById(R.id.progressbar_listingitem_sharing);
    }

    public abstract TextView getPublishedDateTextView();

    public abstract TextView getPublishedTodayOrYesterdayTextView();

    public abstract TextView getPartnerNameView();

    public abstract View getItemUnavailableOverlay();

    public abstract void setRecommendedVisibility(int visibility);

    public abstract RecyclerView getRecommendedRecyclerView();

    /**
     * The button is marked selected for a favorite and says what a tap will do.
     */
    public void setUpFavoriteButton(Boolean isFavorite) {
        if (mFavoriteButton != null) {
            // A null Boolean counts as not favorite.
            boolean favorite = isFavorite != null && isFavorite;
            mFavoriteButton.setSelected(favorite);
            // The description names the action a tap will perform: a favorite gets
            // favorite_remove_action, anything else gets favorite_add_action.
            mFavoriteButton.setContentDescription(itemView.getContext().getString(
                    favorite ? R.string.favorite_remove_action : R.string.favorite_add_action));
        }
    }

    /**
     * While the listing is being shared the row shows a progress and cannot be swiped.
     */
    public void setSharingItem(boolean isSharing) {
        if (mSharingProgress != null) {
            mSharingProgress.setVisibility(isSharing ? View.VISIBLE : View.GONE);
        }
        if (mSwipeLayout != null) {
            // Both edges are locked while sharing, so neither side of the row can be dragged open.
            mSwipeLayout.setLeftSwipeEnabled(!isSharing);
            mSwipeLayout.setRightSwipeEnabled(!isSharing);
            if (!isSharing) {
                // Closing with animation when sharing ends makes sure the row comes back shut.
                mSwipeLayout.close(true);
            }
        }
    }

    /**
     * How many people opened the listing lately; hidden while nobody has.
     */
    public void setListingClicks(int clicks) {
        if (mClicksTextView == null) {
            return;
        }
        // Zero or a negative count hides the view.
        if (clicks > 0) {
            // The plural form is chosen by clicks and the same number fills the placeholder; in
            // English, for example, 1 picks the singular form and 5 the plural.
            mClicksTextView.setText(mClicksTextView.getResources().getQuantityString(
                    R.plurals.listing_clicks, clicks, clicks));
            mClicksTextView.setVisibility(View.VISIBLE);
        } else {
            mClicksTextView.setVisibility(View.GONE);
        }
    }
}
