/*
 * ButterKnife Unbinder for ListingMapViewHolder. It fills thirteen fields of the holder from the
 * item view: price, photo, title, favorite icon, description, camera icon, days since update,
 * partner name, new listing tag, swipe surface and the rating row with its bar and price
 * description. The constructor must run with a view of the matching layout, because every lookup
 * is required. unbind() is the reverse: it nulls every field and the target, so it can run only
 * once.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

/**
 * Binds ListingMapViewHolder's row views (layout recycler_item_listing_map). unbind() clears them.
 */
public class ListingMapViewHolder_ViewBinding<T extends ListingMapViewHolder> implements Unbinder {
  protected T target;

  public ListingMapViewHolder_ViewBinding(T target, View source) {
    // The holder is kept for unbind() to clear.
    this.target = target;

    // Required lookups fail when an ID is missing from the row or has another view type. The
    // failure names the field in its message.
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_price, "field 'mPriceTextView'", TextView.class);
    target.mUrlImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_mainphoto, "field 'mUrlImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_title, "field 'mTitleTextView'", TextView.class);
    target.mFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_favoriteicon, "field 'mFavoriteImageView'", ImageView.class);
    target.mListingDescription = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_description, "field 'mListingDescription'", TextView.class);
    target.mCameraLogo = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_cameraicon, "field 'mCameraLogo'", ImageView.class);
    target.mPublishedDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_dayssinceupdate, "field 'mPublishedDateTextView'", TextView.class);
    target.mPartnerNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_partnername, "field 'mPartnerNameTextView'", TextView.class);
    target.mNewListingTag = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_newlisting, "field 'mNewListingTag'", TextView.class);
    // The swipe surface is bound as a plain View, without a type check.
    target.mSwipe_surface = Utils.findRequiredView(source, R.id.swipe_surface, "field 'mSwipe_surface'");
    // The rating row, its RatingBar and the price description are bound in the same way as the
    // other views. The holder decides when they are shown.
    target.mRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_listingitem_rating_stars, "field 'mRatingBarLayout'", LinearLayout.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar_listingitem_rating, "field 'mRatingBar'", RatingBar.class);
    target.mRatingItemPriceDescription = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_rating_price_description, "field 'mRatingItemPriceDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field bound in the constructor is nulled, so the holder keeps no views after
    // unbinding.
    target.mPriceTextView = null;
    target.mUrlImageView = null;
    target.mTitleTextView = null;
    target.mFavoriteImageView = null;
    target.mListingDescription = null;
    target.mCameraLogo = null;
    target.mPublishedDateTextView = null;
    target.mPartnerNameTextView = null;
    target.mNewListingTag = null;
    target.mSwipe_surface = null;
    target.mRatingBarLayout = null;
    target.mRatingBar = null;
    target.mRatingItemPriceDescription = null;

    // Clearing the target last marks this binding as used.
    this.target = null;
  }
}
