/*
 * Binds the views of one listing row in the main list: price, photo, favorite icons, an
 * unavailable-item overlay, a rating bar, and the recommended and similar-listing carousels. The
 * swipe manager and listeners go to the base class. Overridden accessors hand back this layout's
 * date, new-listing tag, partner and overlay views. The row also toggles the recommended carousel
 * and turns a 0-100 score into one to five stars with text and, on API 21 and up, tinted stars,
 * reading colors through the Context saved at construction.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.jalvobex.homes.R;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.adapters.viewholders.SwipeViewHolder;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.utils.Utils;

public class ListingViewHolder extends BaseListingViewHolder {

  @BindView(R.id.textview_listingitem_price)
  public TextView mPriceTextView;
  @BindView(R.id.imageview_listingitem_mainphoto)
  public ImageView mUrlImageView;
  @BindView(R.id.textview_listingitem_title)
  public TextView mTitleTextView;
  @BindView(R.id.imageview_listingitem_favoriteicon)
  public ImageView mFavoriteImageView;
  @BindView(R.id.imageview_unavailablelistingitem_favoriteicon)
  public ImageView mUnavailableFavoriteImageView;
  @BindView(R.id.imageview_listingitem_cameraicon)
  public ImageView mCameraLogo;
  @BindView(R.id.imageview_listingitem_price_reduction)
  public ImageView mPriceReductionImageView;
  @BindView(R.id.textview_listingitem_description)
  public TextView mListingDescription;
  @BindView(R.id.textview_listingitem_dayssinceupdate)
  public TextView mPublishedDateTextView;
  @BindView(R.id.textview_listingitem_partnername)
  public TextView mPartnerNameTextView;
  @BindView(R.id.textview_listingitem_newlisting)
  public TextView mNewListingTag;
  @BindView(R.id.layout_unavailable_item)
  public RelativeLayout mUnavailableItem;
  @BindView(R.id.app_rating_layout)
  public View mAppRatingLayout;
  @BindView(R.id.imageview_price_triangle)
  public ImageView mPriceTriangle;
  @BindView(R.id.linearlayout_listingitem_rating_stars)
  public LinearLayout mRatingBarLayout;
  @BindView(R.id.ratingbar_listingitem_rating)
  public RatingBar mRatingBar;
  @BindView(R.id.textview_listingitem_rating_price_description)
  public TextView mRatingItemPriceDescription;
  @BindView(R.id.viewed_listings_recycler)
  public RecyclerView mRecommendedRecyclerView;
  /**
   * setRecommendedVisibility changes the visibility of this group, not of the recycler above it.
   */
  @BindView(R.id.most_viewed_listing_carousel)
  public ViewGroup mRecommendedCarrousel;
  @BindView(R.id.similar_listings_recycler)
  public RecyclerView similarListingsCarousel;
  @BindView(R.id.similar_listing_carousel)
  public View carouselView;

  /**
   * Set once from the item view; setRatingStars needs it to resolve colors.
   */
  private final Context mContext;

  /**
   * Constructor
   */
  public ListingViewHolder(View itemView, SwipeItemRecyclerMangerImpl mItemManger, OnListingDetailListener listingClickListener,
      SwipeViewHolder.OnSwipeViewHolderListener itemSwipedListener) {
    // The swipe manager and both listeners reach the base first. ButterKnife then fills the
    // @BindView fields, which are null until this line finishes.
    super(itemView, mItemManger, listingClickListener, itemSwipedListener);
    ButterKnife.bind(this, itemView);
    mContext = itemView.getContext();
  }

  /**
   * @return the mPublishedDateTextView
   */
  @Override
  public TextView getPublishedDateTextView() {
    return mPublishedDateTextView;
  }

  /**
   * Answers this accessor with the new-listing tag view.
   */
  @Override
  public TextView getPublishedTodayOrYesterdayTextView() {
    return mNewListingTag;
  }

  @Override
  public TextView getPartnerNameView() {
    return mPartnerNameTextView;
  }

  /**
   * Runs on every call, so any listener attached earlier to this reused row is dropped before the
   * overlay is handed out.
   */
  @Override
  public RelativeLayout getItemUnavailableOverlay() {
    mUnavailableItem.setOnClickListener(null); // Make sure the overlay has no click listener
    return mUnavailableItem;
  }

  @Override
  public void setRecommendedVisibility(int visibility) {
    mRecommendedCarrousel.setVisibility(visibility);
  }

  @Override
  public RecyclerView getRecommendedRecyclerView() {
    return mRecommendedRecyclerView;
  }

  /**
   * Uses the same conversion as the map row: a non-null score is scaled by 5/100, so 90 becomes
   * 4.5 and rounds to 5 stars.
   */
  public void setRatingStars(Float rating) {

    int ratingValue;
    float index_stars = (rating * 5) / 100; // maps the 0-100 rating to a star count, at least 1
    // At or below 1.0 (scores up to 20, zero and negatives) the count is 1. Otherwise Math.round
    // gives the nearest whole star, with halves rounding up.
    if (index_stars > 1) {
      ratingValue = Math.round(index_stars);
    } else {
      ratingValue = 1;
    }

    if (ratingValue < 1) {
      ratingValue = 1;
    }

    // The key and its resource text come from the count, for example 5, and are shown as the price
    // description beside the bar.
    String ratingKey = Utils.getRatingKey(ratingValue);
    String indexString = Utils.getStringResourceByName(ratingKey);

    mRatingItemPriceDescription.setText(indexString);
    // Five stars are set again on each call, and the rating is the whole count.
    mRatingBar.setNumStars(5);
    mRatingBar.setRating((float) ratingValue);

    int disabledStarColor = ContextCompat.getColor(mContext, R.color.index_rating_no_star_color);
    int rateStarColor;

    // Any count from 1 to 5 uses the five-star color. A score of 110 or more gives a count of 6 or
    // higher, which uses the no-star color, so the filled layer then matches the empty ones.
    switch (Math.round((float) ratingValue)) {
      case 1:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_5_star_color);
        break;
      case 2:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_5_star_color);
        break;
      case 3:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_5_star_color);
        break;
      case 4:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_5_star_color);
        break;
      case 5:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_5_star_color);
        break;
      default:
        rateStarColor = ContextCompat.getColor(mContext, R.color.index_rating_no_star_color);
        break;
    }

    // setTint is available only from API 21, so older devices keep the default star colors.
    // mutate() keeps the tint on this bar's own copy of the layer state. Layers 0 and 1 take the
    // disabled color and layer 2 takes the rate color.
    if (Build.VERSION.SDK_INT >= 21) {
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(0).mutate().setTint(disabledStarColor);
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(1).mutate().setTint(disabledStarColor);
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(2).mutate().setTint(rateStarColor);
    }
  }
}
