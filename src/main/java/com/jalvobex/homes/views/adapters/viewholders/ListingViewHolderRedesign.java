/*
 * Binds one listing card's views and runs its two fold-out panels, map and description, which
 * share a single back container beneath the front content. Each setup method first forces its
 * panel closed, which resets any state left from the row's previous listing. It then hides its
 * toggle when there is nothing to show, or attaches a listener that routes checked changes into
 * onShowHideMap or onShowHideDescription. Opening either panel unchecks the other toggle, so at
 * most one panel fills the back container, and each open or close animates the parent RecyclerView
 * with a ChangeBounds transition. loadMap sizes and starts the MapView and drops a marker once the
 * map is ready. setRatingProgress turns a rating into a 1–5 step.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolderRedesign;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.MapImageUrlBuilder;
import com.jalvobex.views.utils.Utils;

/**
 * mContext and mGoogleMap are not declared here, so they come from the base class, which shares
 * them with the map callback below.
 */
public class ListingViewHolderRedesign extends BaseListingViewHolderRedesign {

    //region variables
    @BindView(R.id.textview_listingitem_title)
    public TextView mTitleTextView;

    @BindView(R.id.textview_listingitem_partnername)
    public TextView mPartnerNameTextView;

    @BindView(R.id.textview_listingitem_dayssinceupdate)
    public TextView mPublishedDateTextView;

    @BindView(R.id.textview_listingitem_newlisting)
    public TextView mNewListingTag;

    @BindView(R.id.textview_listingitem_price)
    public TextView mPriceTextView;

    @BindView(R.id.textview_listingitem_price_reduced)
    public TextView mPriceReductionTextView;

    @BindView(R.id.imageview_listingitem_mainphoto)
    public ImageView mUrlImageView;

    @BindView(R.id.imageview_listingitem_favoriteicon)
    public ImageView mFavoriteImageView;

    @BindView(R.id.imageview_unavailablelistingitem_favoriteicon)
    public ImageView mUnavailableFavoriteImageView;

    @BindView(R.id.imageview_listingitem_shareicon)
    public ImageView mShareImageButton;

    @BindView(R.id.similar_listing_carousel)
    public View carouselView;

    @BindView(R.id.similar_listings_recycler)
    public RecyclerView similarListingsCarousel;

    @BindView(R.id.app_rating_layout)
    public View mAppRatingLayout;

    //region views.
    @BindView(R.id.textview_listingitem_rating_price_description)
    public TextView mRatingItemPriceDescription;

    @BindView(R.id.progressbar_listingitem_rating)
    public ProgressBar mRatingProgressBar;

    @BindView(R.id.linearlayout_listingitem_rating_stars)
    public LinearLayout mRatingBarLayout;

    @BindView(R.id.progressbar_listingitem_rating_avg_price)
    public TextView mRatingAveragePrice;

    @BindView(R.id.linearlayout_listingitem_rating_avg_price)
    public ViewGroup mRatingAveragePriceView;

    //region camera and filters controls
    @BindView(R.id.view_listingitem_camera)
    public ViewGroup mCameraView;

    @BindView(R.id.textview_listingitem_cameraicon_label)
    public TextView mCameraTextView;

    @BindView(R.id.view_listingitem_meters_details)
    public ViewGroup mListingItemSizeView;

    @BindView(R.id.textview_meters_description)
    public TextView mListingItemSizeTextView;

    @BindView(R.id.view_listingitem_rooms_details)
    public ViewGroup mListingItemRoomsView;

    @BindView(R.id.textview_rooms_description)
    public TextView mListingItemRoomsTextView;

    @BindView(R.id.view_listingitem_wc_details)
    public ViewGroup mListingItemWcView;

    @BindView(R.id.textview_wc_description)
    public TextView mListingItemWcTextView;

    @BindView(R.id.view_listingitem_garage_details)
    public ViewGroup mListingItemGarageView;

    @BindView(R.id.textview_garage_description)
    public TextView mListingItemGarageTextView;

    /**
     * Checked means the map panel is open; the listener set in setOnMapButtonListener keeps the
     * panel in step with this state.
     */
    @BindView(R.id.imageview_icon_map)
    public ToggleButton mMapButton;

    /**
     * Checked means the description panel is open; it and mMapButton exclude each other.
     */
    @BindView(R.id.imageview_icon_info)
    public ToggleButton mInfoButton;

    @BindView(R.id.mapView_listingitem_staticMap)
    public MapView mStaticMapView;

    @BindView(R.id.textView_listingitem_large_description)
    public TextView mListingItemDescription;

    @BindView(R.id.groupview_listingitem_description)
    public ViewGroup mListingItemDescriptionViewGroup;

    @BindView(R.id.price_reduced_container)
    public ViewGroup mReducedPriceContainer;
    //endregion

    @BindView(R.id.imageButton_listingitem_trash)
    public AppCompatImageButton mTrashButton;

    @BindView(R.id.layout_unavailable_item)
    public RelativeLayout mUnavailableItem;

    /**
     * Holds either the map or the description; its visibility, not either toggle, decides whether
     * a transition runs.
     */
    @BindView(R.id.back_view_container)
    public ViewGroup mBackViewContainer;

    @BindView(R.id.front_view_container)
    public ViewGroup mFrontViewContainer;

    @BindView(R.id.most_viewed_listing_carousel)
    public ViewGroup mRecommendedCarrousel;

    @BindView(R.id.viewed_listings_recycler)
    public RecyclerView mRecommendedRecyclerView;

    @BindView(R.id.textview_listingitem_location)
    public TextView mListingItemLocationTextView;

    //endregion


    public ListingViewHolderRedesign(View v) {
        super(v);
        // Fills every @BindView field from v, so the setters below can use them straight away; a
        // missing or wrongly typed view throws here instead of later.
        ButterKnife.bind(this, v);
    }

    @Override
    public TextView getPublishedDateTextView() {
        return mPublishedDateTextView;
    }

    @Override
    public TextView getPublishedTodayOrYesterdayTextView() {
        // The new-listing tag is the view the base class fills for listings published today or
        // yesterday.
        return mNewListingTag;
    }

    @Override
    public TextView getPartnerNameView() {
        return mPartnerNameTextView;
    }

    /**
     * Call on each bind, because the listener captures this listing and RecyclerView and would
     * otherwise act on a previous row's data.
     */
    public void setOnMapButtonListener(final Listing listing, final RecyclerView recyclerView) {
        // Closing first clears an open map left on a recycled row; if mMapButton was checked,
        // unchecking it fires the listener still attached from the previous bind, which also
        // closes the panel.
        onShowHideMap(false, listing, recyclerView);

        // With no coordinates the toggle is hidden, so loadMap is never reached for this listing.
        if (thereAreNotListingCoordinates(listing)) {
            mMapButton.setVisibility(View.GONE);
        }
        else {
            mMapButton.setVisibility(View.VISIBLE);
            // CompoundButton calls this only when the checked state really changes, so the
            // setChecked(false) calls in the show/hide methods don't loop.
            mMapButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onShowHideMap(isChecked, listing, recyclerView);
                }
            });
        }
    }

    @Override
    public void setRecommendedVisibility(int visibility) {
        mRecommendedCarrousel.setVisibility(visibility);
    }

    @Override
    public TextView getListingLocationView() {
        return mListingItemLocationTextView;
    }

    @Override
    public RecyclerView getRecommendedRecyclerView() {
        return mRecommendedRecyclerView;
    }

    @Override
    public RelativeLayout getItemUnavailableOverlay() {
        // setOnClickListener marks the overlay clickable even with a null listener, so it absorbs
        // taps without acting and any earlier listener is dropped.
        mUnavailableItem.setOnClickListener(null);
        return mUnavailableItem;
    }

    public void setOnDescriptionListener(final Listing listing, final RecyclerView recyclerView) {
        // Same reset as the map: any open description from the previous listing is closed before
        // the new listener is attached.
        onShowHideDescription(false, listing, recyclerView);

        // An empty or null description hides the toggle, matching the check inside
        // onShowHideDescription.
        if (TextUtils.isEmpty(listing.getPartnerListing().getDescription())) {
            mInfoButton.setVisibility(View.GONE);
        }
        else {
            mInfoButton.setVisibility(View.VISIBLE);
            mInfoButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onShowHideDescription(isChecked, listing, recyclerView);
                }
            });
        }
    }

    public void setRatingProgress(Float rating){
        // mutate() gives this bar its own drawable state, so the tint doesn't spread to other bars
        // that share the same resource.
        Drawable progressPrice = mRatingProgressBar.getProgressDrawable().mutate();
        progressPrice.setColorFilter(mContext.getResources().getColor(R.color.tertiary), PorterDuff.Mode.SRC_IN);

        mRatingProgressBar.setProgressDrawable(progressPrice);

        int maxStars = 5;
        // rating is unboxed here and must not be null; it is scaled by 5/100, so 70 gives 3.5
        // stars.
        float stars = rating*maxStars/100;
        // Values above 1 are rounded and anything else becomes 1: 3.5 rounds to 4, 20 gives
        // exactly 1.0 and so 1, 0 also gives 1.
        int priceDesc = stars > 1 ? Math.round(stars) : 1;

        if(priceDesc < 1){
            priceDesc = 1;
        }

        // The 1–5 step picks a string key, which is then resolved to the text shown next to the
        // bar.
        String rate = Utils.getRatingKey(priceDesc);

        String value = Utils.getStringResourceByName(rate);
        mRatingItemPriceDescription.setText(value);
        // The bar shows the same step as the text, not the raw rating.
        mRatingProgressBar.setProgress(priceDesc);
    }

    /**
     * isChecked true opens the map on the back container; false closes the back container
     * whichever panel it held.
     */
    private void onShowHideMap(boolean isChecked, final Listing listing, final RecyclerView recyclerView) {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(300);
        if (isChecked) {
			// The map is loaded on every opening, before visibility changes, so its height is set
			// before the panel expands.
			loadMap(listing);
			if(mInfoButton.isChecked()){
				// Unchecking fires the info listener, which already closes the description;
				// forcing GONE afterwards guarantees the reopen branch below runs.
				mInfoButton.setChecked(false);
				mBackViewContainer.setVisibility(View.GONE);
			}

			// The description group shares the back container, so it is hidden to leave only the
			// map.
			mListingItemDescriptionViewGroup.setVisibility(View.GONE);
			if (mBackViewContainer.getVisibility() == View.GONE) {
                mBackViewContainer.setVisibility(View.VISIBLE);
                // Start recursive box measure
                TransitionManager.beginDelayedTransition(recyclerView, transition);
                // Run just after showing the container, so this sets activated to false; the
                // closing branch sets it to true.
                itemView.setActivated(mBackViewContainer.getVisibility() == View.GONE);

            }
        }
        else {
            // Keeps the toggle in step when closing comes from setup rather than from a tap.
            mMapButton.setChecked(false);
            mFrontViewContainer.setVisibility(View.VISIBLE);
            // Only an open container is hidden and animated, so closing an already closed row does
            // nothing visible.
            if (mBackViewContainer.getVisibility() == View.VISIBLE) {
                mBackViewContainer.setVisibility(View.GONE);
                // Start recursive box measure
                TransitionManager.beginDelayedTransition(recyclerView, transition);
                itemView.setActivated(mBackViewContainer.getVisibility() == View.GONE);
            }
        }
    }

    /**
     * Mirrors onShowHideMap with a 200 ms transition: opening fills and shows the description,
     * closing hides the back container.
     */
    private void onShowHideDescription(boolean isChecked, final Listing listing, final RecyclerView recyclerView) {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        // Rechecks the description so a stray checked state can't open an empty panel; an empty
        // one takes the closing branch instead.
        if (isChecked && !TextUtils.isEmpty(listing.getPartnerListing().getDescription())) {
            mListingItemDescription.setText(listing.getPartnerListing().getDescription());
            mListingItemDescriptionViewGroup.setVisibility(View.VISIBLE);
            // Unchecking the map fires its listener and closes the map side before the description
            // takes the container.
            if (mMapButton.isChecked()) {
                mMapButton.setChecked(false);
                mBackViewContainer.setVisibility(View.GONE);
            }
            // The map view shares the back container, so it is hidden to leave only the
            // description.
            mStaticMapView.setVisibility(View.GONE);
            if (mBackViewContainer.getVisibility() == View.GONE) {
                mBackViewContainer.setVisibility(View.VISIBLE);
                // Start recursive box measure
                TransitionManager.beginDelayedTransition(recyclerView, transition);
                itemView.setActivated(mBackViewContainer.getVisibility() == View.GONE);
            }
        }
        else {
            // As in onShowHideMap, keeps the toggle unchecked when called during setup.
            mInfoButton.setChecked(false);
            mFrontViewContainer.setVisibility(View.VISIBLE);
            if (mBackViewContainer.getVisibility() == View.VISIBLE) {
                mBackViewContainer.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(recyclerView, transition);
                itemView.setActivated(mBackViewContainer.getVisibility() == View.GONE);
            }
        }
    }

    /**
     * Without Google Play services reporting SUCCESS nothing happens, and the map view keeps its
     * previous visibility.
     */
    private void loadMap(final Listing listing) {
        int playServicesResultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        if (playServicesResultCode == ConnectionResult.SUCCESS) {
            float maxWidthVisible = 2.75f;
            // The map height is the screen width divided by 2.75, so a width of 1100 gives 400.
            int listingMapHeight = (int)(MapImageUrlBuilder.getDeviceScreenWidh(mContext) / maxWidthVisible);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mStaticMapView.getLayoutParams();
            layoutParams.height = listingMapHeight;

            // Not clickable, so taps on the static preview don't start map interaction.
            mStaticMapView.setClickable(false);
            mStaticMapView.setVisibility(View.VISIBLE);
            // A MapView needs onCreate before getMapAsync; null means there is no saved state to
            // restore.
            mStaticMapView.onCreate(null);
            // Reassigning the params, not only editing them, requests a layout with the new
            // height.
            mStaticMapView.setLayoutParams(layoutParams);
            mStaticMapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Kept in the inherited field, so the map stays reachable after this callback.
                    mGoogleMap = googleMap;
                    // With no map a toast reports that no location is available and the map view
                    // is hidden again.
                    if (mGoogleMap == null) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.message_no_location_available), Toast.LENGTH_LONG).show();
                        mStaticMapView.setVisibility(View.GONE);
                    }
                    else {
                        MapsInitializer.initialize(mContext.getApplicationContext());
                        LatLng latlng = LocationUtils.getLatLngFromCoordinates(listing.getPartnerListing().getCoordinates());
                        // When the coordinates give no position, the map stays visible with no
                        // marker and the default camera.
                        if (latlng != null) {
                            mGoogleMap.addMarker(new MarkerOptions().position(latlng));
                            // Zoom 15 centres the camera on the marker at street level.
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,15));
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                }
            });
        }
    }

}
