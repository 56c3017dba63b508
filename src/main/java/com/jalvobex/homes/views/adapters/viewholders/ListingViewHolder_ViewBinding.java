/*
 * Fills a ListingViewHolder's view fields from an inflated listing item layout, then later
 * releases them. The constructor looks up each layout id under the source view and assigns the
 * match to the holder's field. unbind clears the same fields and drops the holder reference. It
 * must be called at most once per binding.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

/**
 * The type parameter lets the same binding serve ListingViewHolder subclasses, which still receive
 * these parent fields.
 */
public class ListingViewHolder_ViewBinding<T extends ListingViewHolder> implements Unbinder {
  /**
   * The holder whose fields are written. It stays non-null from construction until unbind, and
   * unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Each ButterKnife lookup throws if the id is absent under source or the view has another class.
   * The quoted text names the field in that error, so a layout lacking any of these ids fails here
   * rather than later.
   */
  public ListingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_title, "field 'mTitleTextView'", TextView.class);
    target.mFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_favoriteicon, "field 'mFavoriteImageView'", ImageView.class);
    target.mUrlImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_mainphoto, "field 'mUrlImageView'", ImageView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_price, "field 'mPriceTextView'", TextView.class);
    target.mPriceTriangle = Utils.findRequiredViewAsType(source, R.id.imageview_price_triangle, "field 'mPriceTriangle'", ImageView.class);
    target.mPriceReductionImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_price_reduction, "field 'mPriceReductionImageView'", ImageView.class);
    target.mListingDescription = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_description, "field 'mListingDescription'", TextView.class);
    target.mCameraLogo = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_cameraicon, "field 'mCameraLogo'", ImageView.class);
    target.mPublishedDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_dayssinceupdate, "field 'mPublishedDateTextView'", TextView.class);
    target.mPartnerNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_partnername, "field 'mPartnerNameTextView'", TextView.class);
    target.mNewListingTag = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_newlisting, "field 'mNewListingTag'", TextView.class);
    // Looked up without a type check, so only a plain View is assigned.
    target.carouselView = Utils.findRequiredView(source, R.id.similar_listing_carousel, "field 'carouselView'");
    target.similarListingsCarousel = Utils.findRequiredViewAsType(source, R.id.similar_listings_recycler, "field 'similarListingsCarousel'", RecyclerView.class);
    // Also bound as a plain View with no class check, unlike most neighbouring fields.
    target.mAppRatingLayout = Utils.findRequiredView(source, R.id.app_rating_layout, "field 'mAppRatingLayout'");
    target.mUnavailableItem = Utils.findRequiredViewAsType(source, R.id.layout_unavailable_item, "field 'mUnavailableItem'", RelativeLayout.class);
    target.mUnavailableFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_unavailablelistingitem_favoriteicon, "field 'mUnavailableFavoriteImageView'", ImageView.class);
    target.mRatingItemPriceDescription = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_rating_price_description, "field 'mRatingItemPriceDescription'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar_listingitem_rating, "field 'mRatingBar'", RatingBar.class);
    target.mRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_listingitem_rating_stars, "field 'mRatingBarLayout'", LinearLayout.class);
    // Only a ViewGroup is required here, so any layout container type satisfies the binding.
    target.mRecommendedCarrousel = Utils.findRequiredViewAsType(source, R.id.most_viewed_listing_carousel, "field 'mRecommendedCarrousel'", ViewGroup.class);
    target.mRecommendedRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewed_listings_recycler, "field 'mRecommendedRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast instead of silently clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the holder from keeping the item's view tree reachable after
    // release.
    target.mTitleTextView = null;
    target.mFavoriteImageView = null;
    target.mUrlImageView = null;
    target.mPriceTextView = null;
    target.mPriceTriangle = null;
    target.mPriceReductionImageView = null;
    target.mListingDescription = null;
    target.mCameraLogo = null;
    target.mPublishedDateTextView = null;
    target.mPartnerNameTextView = null;
    target.mNewListingTag = null;
    target.carouselView = null;
    target.similarListingsCarousel = null;
    target.mAppRatingLayout = null;
    target.mUnavailableItem = null;
    target.mUnavailableFavoriteImageView = null;
    target.mRatingItemPriceDescription = null;
    target.mRatingBar = null;
    target.mRatingBarLayout = null;
    target.mRecommendedCarrousel = null;
    target.mRecommendedRecyclerView = null;

    // Cleared last so the guard above rejects any later unbind.
    this.target = null;
  }
}
