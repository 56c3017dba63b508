/*
 * Holds and colors the views of one listing row in the map-side list, binding them by resource id
 * when built and keeping the row's Context for color lookups. The constructor must run ButterKnife
 * before any field is read. setRatingStars then converts a 0-100 score into one to five stars, a
 * matching description text and, on API 21 and up, star tints. The remaining methods only read or
 * replace the bound view references.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.adapters.viewholders.BaseListingMapViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.utils.Utils;

import java.util.List;

public class ListingMapViewHolder extends BaseListingMapViewHolder {

  /**
   * Filled from the item view in the constructor and null before that; setRatingStars needs it for
   * ContextCompat.getColor.
   */
  private Context mContext = null;

  @BindView(R.id.textview_listingitem_price)
  TextView mPriceTextView;
  @BindView(R.id.imageview_listingitem_mainphoto)
  ImageView mUrlImageView;
  @BindView(R.id.textview_listingitem_title)
  TextView mTitleTextView;
  @BindView(R.id.imageview_listingitem_favoriteicon)
  ImageView mFavoriteImageView;
  @BindView(R.id.textview_listingitem_description)
  TextView mListingDescription;
  @BindView(R.id.imageview_listingitem_cameraicon)
  ImageView mCameraLogo;
  @BindView(R.id.textview_listingitem_dayssinceupdate)
  TextView mPublishedDateTextView;
  @BindView(R.id.textview_listingitem_partnername)
  TextView mPartnerNameTextView;
  @BindView(R.id.textview_listingitem_newlisting)
  TextView mNewListingTag;
  @BindView(R.id.swipe_surface)
  View mSwipe_surface;
  @BindView(R.id.linearlayout_listingitem_rating_stars)
  public LinearLayout mRatingBarLayout;
  @BindView(R.id.ratingbar_listingitem_rating)
  public RatingBar mRatingBar;
  @BindView(R.id.textview_listingitem_rating_price_description)
  public TextView mRatingItemPriceDescription;

  public Context getContext() {
    return mContext;
  }

  public View getSwipe_surface() {
    return mSwipe_surface;
  }

  public TextView getmTitleTextView() {
    return mTitleTextView;
  }

  /**
   * Setters only replace the reference kept here; the view that was bound stays in the layout
   * unchanged.
   */
  public void setmTitleTextView(TextView mTitleTextView) {
    this.mTitleTextView = mTitleTextView;
  }

  public ImageView getmFavoriteImageView() {
    return mFavoriteImageView;
  }

  public void setmFavoriteImageView(ImageView mFavoriteImageView) {
    this.mFavoriteImageView = mFavoriteImageView;
  }

  public ImageView getmUrlImageView() {
    return mUrlImageView;
  }

  public void setmUrlImageView(ImageView mUrlImageView) {
    this.mUrlImageView = mUrlImageView;
  }

  public TextView getmPriceTextView() {
    return mPriceTextView;
  }

  public void setmPriceTextView(TextView mPriceTextView) {
    this.mPriceTextView = mPriceTextView;
  }

  public TextView getmListingDescription() {
    return mListingDescription;
  }

  public void setmListingDescription(TextView mListingDescription) {
    this.mListingDescription = mListingDescription;
  }

  public ImageView getmCameraLogo() {
    return mCameraLogo;
  }

  public void setmCameraLogo(ImageView mCameraLogo) {
    this.mCameraLogo = mCameraLogo;
  }

  public TextView getmPublishedDateTextView() {
    return mPublishedDateTextView;
  }

  public void setmPublishedDateTextView(TextView mPublishedDateTextView) {
    this.mPublishedDateTextView = mPublishedDateTextView;
  }

  public TextView getmPartnerNameTextView() {
    return mPartnerNameTextView;
  }

  public void setmPartnerNameTextView(TextView mPartnerNameTextView) {
    this.mPartnerNameTextView = mPartnerNameTextView;
  }

  public TextView getmNewListingTag() {
    return mNewListingTag;
  }

  public void setmNewListingTag(TextView mNewListingTag) {
    this.mNewListingTag = mNewListingTag;
  }

  /**
   * Constructor
   */
  public ListingMapViewHolder(View itemView, List<Listing> mListings, OnListingClickListener listingClickListener) {
    // The listings and click listener go to the base first, so the @BindView fields are still null
    // while the base constructor runs.
    super(itemView, mListings, listingClickListener);
    ButterKnife.bind(this, itemView);
    // Kept for the color lookups in setRatingStars.
    mContext = itemView.getContext();
  }

  /**
   * Shows a score as stars. The score must be non-null because it is unboxed, and it is scaled by
   * 5/100, so 70 becomes 3.5 and rounds to 4 stars.
   */
  public void setRatingStars(Float rating) {

    int ratingValue;
    float index_stars = (rating * 5) / 100; // maps the 0-100 rating to a star count, at least 1
    // Star values at or below 1.0 give one star; this covers scores up to 20, zero and negatives.
    // Above that, Math.round rounds half up, so 30 gives 1.5 and two stars, and 100 gives 5.
    if (index_stars > 1) {
      ratingValue = Math.round(index_stars);
    } else {
      ratingValue = 1;
    }

    if (ratingValue < 1) {
      ratingValue = 1;
    }

    // The star count picks a string key, and that key's resource text becomes the description
    // shown next to the bar.
    String ratingKey = Utils.getRatingKey(ratingValue);
    String indexString = Utils.getStringResourceByName(ratingKey);

    mRatingItemPriceDescription.setText(indexString);
    // The bar always shows five stars and is filled with the whole-number count, so it never shows
    // a half star.
    mRatingBar.setNumStars(5);
    mRatingBar.setRating((float) ratingValue);

    int disabledStarColor = ContextCompat.getColor(mContext, R.color.index_rating_no_star_color);
    int rateStarColor;

    // Counts 1 to 5 all share the five-star color. Only a count above 5 falls to the no-star
    // color, which needs a score of 110 or more (110 gives 5.5, rounded to 6).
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

    // Drawable.setTint exists only from API 21, so below that the bar keeps its default colors. In
    // the standard rating drawable, layers 0 and 1 are the empty and secondary parts and layer 2
    // holds the filled stars. mutate() gives this bar its own drawable state, so the tint does not
    // reach other bars that share it.
    if (Build.VERSION.SDK_INT >= 21) {
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(0).mutate().setTint(disabledStarColor);
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(1).mutate().setTint(disabledStarColor);
      ((LayerDrawable) mRatingBar.getProgressDrawable()).getDrawable(2).mutate().setTint(rateStarColor);
    }
  }
}
