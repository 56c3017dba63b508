/*
 * Connects a ListingViewHolderRedesign to its layout and disconnects it later, using ButterKnife's
 * lookup helpers. The constructor resolves each view id under the source view and stores the
 * result in the matching public field of the holder, checking the view's type where the field is
 * more specific than View. unbind later sets every one of those fields to null and forgets the
 * holder, so bind and unbind must come in that order and unbind only once.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.jalvobex.homes.R;

/**
 * T may be the holder or a subclass of it, so a subclass keeps these same bindings on its
 * inherited fields.
 */
public class ListingViewHolderRedesign_ViewBinding<T extends ListingViewHolderRedesign> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here means the bindings are already gone.
   */
  protected T target;

  /**
   * All lookups are relative to source, so it must be the root of the inflated listing card or an
   * ancestor of every id used below.
   */
  public ListingViewHolderRedesign_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view isn't the given class; the quoted field name goes into that error message.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_title, "field 'mTitleTextView'", TextView.class);
    target.mFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_favoriteicon, "field 'mFavoriteImageView'", ImageView.class);
    target.mShareImageButton = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_shareicon, "field 'mShareImageButton'", ImageView.class);
    target.mUrlImageView = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_mainphoto, "field 'mUrlImageView'", ImageView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_price, "field 'mPriceTextView'", TextView.class);
    target.mReducedPriceContainer = Utils.findRequiredViewAsType(source, R.id.price_reduced_container, "field 'mReducedPriceContainer'", ViewGroup.class);
    target.mPriceReductionTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_price_reduced, "field 'mPriceReductionTextView'", TextView.class);
    target.mPublishedDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_dayssinceupdate, "field 'mPublishedDateTextView'", TextView.class);
    target.mPartnerNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_partnername, "field 'mPartnerNameTextView'", TextView.class);
    target.mNewListingTag = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_newlisting, "field 'mNewListingTag'", TextView.class);
    // Plain View fields are looked up with findRequiredView, which still fails on a missing id but
    // needs no cast.
    target.carouselView = Utils.findRequiredView(source, R.id.similar_listing_carousel, "field 'carouselView'");
    target.similarListingsCarousel = Utils.findRequiredViewAsType(source, R.id.similar_listings_recycler, "field 'similarListingsCarousel'", RecyclerView.class);
    // Like carouselView, the rating layout is held only as a View, so any view type in the layout
    // satisfies it.
    target.mAppRatingLayout = Utils.findRequiredView(source, R.id.app_rating_layout, "field 'mAppRatingLayout'");
    target.mUnavailableItem = Utils.findRequiredViewAsType(source, R.id.layout_unavailable_item, "field 'mUnavailableItem'", RelativeLayout.class);
    target.mUnavailableFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.imageview_unavailablelistingitem_favoriteicon, "field 'mUnavailableFavoriteImageView'", ImageView.class);
    target.mRatingItemPriceDescription = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_rating_price_description, "field 'mRatingItemPriceDescription'", TextView.class);
    target.mRatingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_listingitem_rating, "field 'mRatingProgressBar'", ProgressBar.class);
    target.mRatingBarLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_listingitem_rating_stars, "field 'mRatingBarLayout'", LinearLayout.class);
    // This id names a progress bar, but the field is a TextView, so the view inflated under this
    // id must be a TextView or the cast check throws.
    target.mRatingAveragePrice = Utils.findRequiredViewAsType(source, R.id.progressbar_listingitem_rating_avg_price, "field 'mRatingAveragePrice'", TextView.class);
    target.mRatingAveragePriceView = Utils.findRequiredViewAsType(source, R.id.linearlayout_listingitem_rating_avg_price, "field 'mRatingAveragePriceView'", ViewGroup.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.view_listingitem_camera, "field 'mCameraView'", ViewGroup.class);
    target.mCameraTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_cameraicon_label, "field 'mCameraTextView'", TextView.class);
    target.mListingItemSizeView = Utils.findRequiredViewAsType(source, R.id.view_listingitem_meters_details, "field 'mListingItemSizeView'", ViewGroup.class);
    target.mListingItemSizeTextView = Utils.findRequiredViewAsType(source, R.id.textview_meters_description, "field 'mListingItemSizeTextView'", TextView.class);
    target.mListingItemRoomsView = Utils.findRequiredViewAsType(source, R.id.view_listingitem_rooms_details, "field 'mListingItemRoomsView'", ViewGroup.class);
    target.mListingItemRoomsTextView = Utils.findRequiredViewAsType(source, R.id.textview_rooms_description, "field 'mListingItemRoomsTextView'", TextView.class);
    target.mListingItemWcView = Utils.findRequiredViewAsType(source, R.id.view_listingitem_wc_details, "field 'mListingItemWcView'", ViewGroup.class);
    target.mListingItemWcTextView = Utils.findRequiredViewAsType(source, R.id.textview_wc_description, "field 'mListingItemWcTextView'", TextView.class);
    target.mListingItemGarageView = Utils.findRequiredViewAsType(source, R.id.view_listingitem_garage_details, "field 'mListingItemGarageView'", ViewGroup.class);
    target.mListingItemGarageTextView = Utils.findRequiredViewAsType(source, R.id.textview_garage_description, "field 'mListingItemGarageTextView'", TextView.class);
    // Both toggles must be ToggleButton in the layout, since the holder attaches checked-change
    // listeners to them.
    target.mMapButton = Utils.findRequiredViewAsType(source, R.id.imageview_icon_map, "field 'mMapButton'", ToggleButton.class);
    target.mInfoButton = Utils.findRequiredViewAsType(source, R.id.imageview_icon_info, "field 'mInfoButton'", ToggleButton.class);
    // The MapView is bound as a normal view; starting it with onCreate and getMapAsync is left to
    // the holder's loadMap.
    target.mStaticMapView = Utils.findRequiredViewAsType(source, R.id.mapView_listingitem_staticMap, "field 'mStaticMapView'", MapView.class);
    target.mListingItemDescription = Utils.findRequiredViewAsType(source, R.id.textView_listingitem_large_description, "field 'mListingItemDescription'", TextView.class);
    target.mListingItemDescriptionViewGroup = Utils.findRequiredViewAsType(source, R.id.groupview_listingitem_description, "field 'mListingItemDescriptionViewGroup'", ViewGroup.class);
    target.mTrashButton = Utils.findRequiredViewAsType(source, R.id.imageButton_listingitem_trash, "field 'mTrashButton'", AppCompatImageButton.class);
    // The front and back containers are bound here and swapped in visibility by the holder's map
    // and description toggles.
    target.mBackViewContainer = Utils.findRequiredViewAsType(source, R.id.back_view_container, "field 'mBackViewContainer'", ViewGroup.class);
    target.mFrontViewContainer = Utils.findRequiredViewAsType(source, R.id.front_view_container, "field 'mFrontViewContainer'", ViewGroup.class);
    target.mRecommendedCarrousel = Utils.findRequiredViewAsType(source, R.id.most_viewed_listing_carousel, "field 'mRecommendedCarrousel'", ViewGroup.class);
    target.mRecommendedRecyclerView = Utils.findRequiredViewAsType(source, R.id.viewed_listings_recycler, "field 'mRecommendedRecyclerView'", RecyclerView.class);
    target.mListingItemLocationTextView = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_location, "field 'mListingItemLocationTextView'", TextView.class);
  }

  /**
   * Drops every reference this binding gave the holder, in the same order the constructor set
   * them.
   */
  @Override
  public void unbind() {
    // Reading the field into a local lets a single null check guard all the assignments below.
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the holder's view fields are null, so any holder method that uses
    // them must not run after unbind.
    target.mTitleTextView = null;
    target.mFavoriteImageView = null;
    target.mShareImageButton = null;
    target.mUrlImageView = null;
    target.mPriceTextView = null;
    target.mReducedPriceContainer = null;
    target.mPriceReductionTextView = null;
    target.mPublishedDateTextView = null;
    target.mPartnerNameTextView = null;
    target.mNewListingTag = null;
    target.carouselView = null;
    target.similarListingsCarousel = null;
    target.mAppRatingLayout = null;
    target.mUnavailableItem = null;
    target.mUnavailableFavoriteImageView = null;
    target.mRatingItemPriceDescription = null;
    target.mRatingProgressBar = null;
    target.mRatingBarLayout = null;
    target.mRatingAveragePrice = null;
    target.mRatingAveragePriceView = null;
    target.mCameraView = null;
    target.mCameraTextView = null;
    target.mListingItemSizeView = null;
    target.mListingItemSizeTextView = null;
    target.mListingItemRoomsView = null;
    target.mListingItemRoomsTextView = null;
    target.mListingItemWcView = null;
    target.mListingItemWcTextView = null;
    target.mListingItemGarageView = null;
    target.mListingItemGarageTextView = null;
    target.mMapButton = null;
    target.mInfoButton = null;
    target.mStaticMapView = null;
    target.mListingItemDescription = null;
    target.mListingItemDescriptionViewGroup = null;
    target.mTrashButton = null;
    target.mBackViewContainer = null;
    target.mFrontViewContainer = null;
    target.mRecommendedCarrousel = null;
    target.mRecommendedRecyclerView = null;
    target.mListingItemLocationTextView = null;

    // Clearing the target marks this binding as spent, which is what the check at the top of
    // unbind relies on.
    this.target = null;
  }
}
