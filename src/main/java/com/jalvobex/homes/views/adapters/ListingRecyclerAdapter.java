/*
 * Binds property listing rows in a search results list, using either a classic or a redesigned row
 * layout. onCreateViewHolder must run before any binding, because it refreshes the weak context
 * and injects the presenters that the binders and getTargetingValueForPublisherAdView read.
 * addListingItem picks the binder from the redesign flag and the holder type, wires the favorite,
 * row and share callbacks to the detail listener, and records ad views once per position as the
 * list moves forward. Each binder fills the row through small helpers that turn
 * presenter-formatted strings into visible or hidden views. Shared base state includes mData, the
 * similar-carousel position and flag, and the selected position.
 */
package com.jalvobex.homes.views.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.viewholders.ListingViewHolder;
import com.jalvobex.homes.views.adapters.viewholders.ListingViewHolderRedesign;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.ListingImages;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;
import com.jalvobex.mobile.model.entities.v4.enums.EnumUpdateStatus;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.views.adapters.BaseListingRecyclerAdapter;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolderRedesign;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Listing adapter for the results screen. It builds rows from the inflated mResId layout, and its
 * text comes from ListingResultsPresenter formatting, so mListingPresenter is always cast to that
 * type.
 */
public class ListingRecyclerAdapter extends BaseListingRecyclerAdapter {

    @Inject
    AdsPresenter mAdsPresenter;
    /**
     * Set by the injection in onCreateViewHolder, so it is null until the first view holder has
     * been created.
     */
    @Inject
    CountriesPresenter mCountriesPresenter;
    /**
     * Typed copy of the detail listener, which receives the favorite toggle, row click and share
     * events raised by the bound rows.
     */
    protected final OnListingDetailListener listingListener;

    /**
     * Passes every argument to the base adapter and keeps the detail listener for this class's own
     * click handlers.
     */
    public ListingRecyclerAdapter(ArrayList<Listing> listings, ListingResultsPresenter listingPresenter, int resId,
                                  OnListingDetailListener listingListener, OnListingClickListener listener,
                                  OnServiceListener serviceListener) {
        super(listings, listingPresenter, resId, listingListener, listener, serviceListener);
        this.listingListener = listingListener;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Replaced on every call so the helpers that use mContext.get() resolve drawables and
        // strings against the current parent's context.
        mContext = new WeakReference<Context>(parent.getContext());
        // Injection runs on each holder creation and fills mAdsPresenter and mCountriesPresenter
        // before any bind reads them.
        HomesApplication.getComponent(getContext().get()).inject(this);
        RecyclerView.ViewHolder viewHolder;
        // view type 1 is a listing row
        if (viewType == 1) {
            View itemRowView = LayoutInflater.from(parent.getContext()).inflate(
                    mResId, parent, false);
            // The redesigned holder takes only the view; the classic holder also gets the swipe
            // item manager, the click listener and this adapter.
            viewHolder = isRedesign()? new ListingViewHolderRedesign(itemRowView) : new ListingViewHolder(itemRowView, mItemManger, mListener, this);
        } else {
            // Every other view type is built by the base adapter.
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    protected String getTargetingValueForPublisherAdView() {
        // Joins the selected country's ID with a fixed suffix; an ID of 34 gives "34_1". It needs
        // mCountriesPresenter, so it only works after injection.
        return mCountriesPresenter.getSelectedCountry().getCountryID() + "_1";
    }

    @Override
    protected CharSequence getRateTitle() {
        // Checks the package name for two markers in order; the first match wins, and a package
        // with neither marker gets the third app name. The chosen name is then formatted into the
        // generic rating title.
        String app_name;
        if (getPackageName().contains("jalvobex")) {
            app_name = mContext.get().getString(R.string.app_name_jalvobex);
        } else if (getPackageName().contains("nuroa")) {
            app_name = mContext.get().getString(R.string.app_name_nuroa);
        } else {
            app_name = mContext.get().getString(R.string.app_name_nestoria);
        }

        return mContext.get().getString(R.string.like_app_title_generic, app_name);
    }

    /**
     * Reads the package from the application context, so it does not depend on the weak mContext
     * still holding a value.
     */
    private String getPackageName() {
        return HomesApplication.getAppContext().getPackageName();
    }

    @Override
    protected void addListingItem(RecyclerView.ViewHolder holder, final int position) {
        // Positions at or past the end of mData bind nothing and leave the holder's old content in
        // place.
        if (position < mData.size()) {
        final Listing listing = mData.get(position);

        // Asks for the opposite of the current favorite state; a null state counts as not
        // favorite, so clicking it requests true.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listingListener.onSetFavorite(!Boolean.TRUE.equals(listing.getPartnerListing().isFavorite()), position);
            }
        };

        // The redesigned binder runs only when the flag is on and the holder really is a
        // redesigned one; every other case is cast to the classic holder.
        if (isRedesign() && holder instanceof ListingViewHolderRedesign) {
            setListingDetailsRedesign((ListingViewHolderRedesign) holder, position, listing, clickListener);
        } else {
            setListingDetails((ListingViewHolder) holder, position, listing, clickListener);
        }

        // A tap anywhere on the row reports its adapter position to the detail listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listingListener.onItemClick(position);
            }
        });

        // positionAdViewedCounter is a high-water mark: with the counter at 5, binding position 3
        // is skipped, and binding 5 tracks it and moves the counter to 6. A jump to 8 tracks 8 and
        // sets the counter to 9, so positions 6 and 7 are then never tracked.
        if(positionAdViewedCounter <= position) {
            TrackAdViewed(position, listing);
            positionAdViewedCounter = position + 1;
        }
    }
    }
    /**
     * Fills a redesigned row. Each helper sets both the shown and the hidden state of its view,
     * because recycled rows keep whatever the previous listing left there.
     */
    protected void setListingDetailsRedesign(final ListingViewHolderRedesign viewHolder, final int position, final Listing listing,
                                       View.OnClickListener clickListener) {
        // Prefers the first large image from the listing's image set, and uses it only when both
        // the set and its file names exist; otherwise it falls back to the single image URL.
        if (listing.getPartnerListing().getImageURLs() != null && listing.getPartnerListing().getImageURLs().getImageFileNames() != null) {
            ListingImages listingImages = listing.getPartnerListing().getImageURLs();
            ImageLoader.getInstance().displayImage(listingImages.getUrlForImageFileAtPosition(0, EnumImageSize.LARGE), viewHolder.mUrlImageView, animateFirstListener);
        } else {
            ImageLoader.getInstance().displayImage(listing.getPartnerListing().getImageUrl(), viewHolder.mUrlImageView, animateFirstListener);
        }
        viewHolder.mTitleTextView.setText(listing.getPartnerListing().getTitle());
        setNumberOfPhotosRedesign(viewHolder, listing);
        addListingAreaRedesign(viewHolder, listing);
        addNumberOfRoomsRedesign(viewHolder, listing);
        addNumberOfBathRoomRedesign(viewHolder, listing);
        setItemRatingRedesign(viewHolder, listing);
        setPublishedDateRedesign(viewHolder, listing, true);
        setPartnerNameRedesign(viewHolder, listing);
        setListingLocationRedesign(viewHolder, listing);
        setIsFavoriteRedesign(viewHolder, listing);
        showHideRateAppLayout(position, viewHolder.mAppRatingLayout);
        setPriceRedesign(viewHolder, listing);
        setPriceReductionRedesign(viewHolder, listing);
        setListingsClicks(listing.getPartnerListing().getClicks(), position, viewHolder);
        setSimilarListingsRedesign(viewHolder, position);
        setItemAsVisitedRedesign(viewHolder, position);
        setListingIsRecommendedRedesign(viewHolder, position, listing.getPartnerListing().getRecommended());
        setAvailabilityRedesign(viewHolder, listing);


        // Recycled rows may have shown the recommended block, so it is hidden everywhere except at
        // the recommended carousel position.
        if (position != mRecommendedCarrouselPosition) {
            viewHolder.setRecommendedVisibility(View.GONE);
        }
        viewHolder.setOnMapButtonListener(listing, mRecyclerView);
        viewHolder.setOnDescriptionListener(listing, mRecyclerView);

        viewHolder.mShareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listingListener.onShareListingItem(listing, position);
            }
        });

        // A removed listing shows its heart on the unavailable icon (see setIsFavoriteRedesign),
        // so the toggle listener goes on whichever icon is visible.
        if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
            viewHolder.mUnavailableFavoriteImageView.setOnClickListener(clickListener);
        } else {
            viewHolder.mFavoriteImageView.setOnClickListener(clickListener);
        }
        viewHolder.mTrashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveItem(viewHolder);
            }
        });

        // The null check comes first because mSelectedPosition is compared by value against an
        // int, and a null value would fail during that comparison.
        if(mSelectedPosition != null && mSelectedPosition == position) {
            viewHolder.itemView.setActivated(true);
        }
    }

    /**
     * Fills a classic row. Price, details, badges and image are set first, then the visited color,
     * clicks and favorite listener, and finally the similar carousel, rating prompt and swipe
     * binding.
     */
    protected void setListingDetails(final ListingViewHolder holder, final int position, final Listing listing, View.OnClickListener clickListener) {

        setPrice(holder, listing);
        setPriceReduction(holder, listing);
        setListingDescription(holder, listing);
        setPublishedDate(holder, listing, true);
        setPartnerName(holder, listing);
        setIsFavorite(holder, listing);
        setListingIsRecommended(holder, position, listing.getPartnerListing().getRecommended());
        setItemRating(holder, listing);

        // Classic rows use only the single image URL, never the image set used by the redesigned
        // row.
        ImageLoader.getInstance().displayImage(listing.getPartnerListing().getImageUrl(), holder.mUrlImageView, animateFirstListener);

        setItemAsVisited(holder, position);
        setListingsClicks(listing.getPartnerListing().getClicks(), position, holder);


        if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
            holder.mUnavailableFavoriteImageView.setOnClickListener(clickListener);
        } else {
            holder.mFavoriteImageView.setOnClickListener(clickListener);
        }
        holder.mTitleTextView.setText(listing.getPartnerListing().getTitle());
        setSimilarListings(holder, position);
        showHideRateAppLayout(position, holder.mAppRatingLayout);

        if (position != mRecommendedCarrouselPosition) {
            holder.setRecommendedVisibility(View.GONE);
        }
        // A selected classic row also marks its swipe layout as selected and activated, not just
        // the row view.
        if(mSelectedPosition != null && mSelectedPosition == position) {
            holder.itemView.setActivated(true);
            holder.mSwipeLayout.setSelected(true);
            holder.mSwipeLayout.setActivated(true);
        }
        // Hands the row view and its position to mItemManger; this runs last, after all content
        // has been set.
        mItemManger.bindView(holder.itemView, position);

    }

    /**
     * The rating bar shows only when the price is above zero, a rating with a score exists, and
     * the presenter produces a non-empty formatted price. For example, a price of 0.0 hides the
     * bar even when there is a score.
     */
    private void setItemRating(final ListingViewHolder holder, Listing listing) {
        if (((PartnerListingHome) listing.getPartnerListing()).getPrice() == null
                || ((PartnerListingHome) listing.getPartnerListing()).getPrice() <= 0.0
                || listing.getPartnerListing().getRating() == null
                || listing.getPartnerListing().getRating().getScore() == null) {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(((ListingResultsPresenter) mListingPresenter).getPriceWithCurrencySymbol(listing))) {
            holder.mRatingBarLayout.setVisibility(View.VISIBLE);
            holder.setRatingStars(listing.getPartnerListing().getRating().getScore());
        } else {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same visibility rules as setItemRating, but shows the score as progress and adds
     * the average display price only when that text is non-empty.
     */
    private void setItemRatingRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        if (((PartnerListingHome) listing.getPartnerListing()).getPrice() == null
                || ((PartnerListingHome) listing.getPartnerListing()).getPrice() <= 0.0
                || listing.getPartnerListing().getRating() == null
                || listing.getPartnerListing().getRating().getScore() == null) {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(((ListingResultsPresenter) mListingPresenter).getPriceWithCurrencySymbol(listing))) {
            holder.mRatingBarLayout.setVisibility(View.VISIBLE);
            holder.setRatingProgress(listing.getPartnerListing().getRating().getScore());
            if (!TextUtils.isEmpty(listing.getPartnerListing().getRating().getAvgDisplayPrice())) {
                holder.mRatingAveragePriceView.setVisibility(View.VISIBLE);
                holder.mRatingAveragePrice.setText(listing.getPartnerListing().getRating().getAvgDisplayPrice());
            } else {
                holder.mRatingAveragePriceView.setVisibility(View.GONE);
            }
        } else {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line in a fixed order: photos, area, price per area, rooms, bathrooms, location.
     * With 5 photos, "80 m²" and "3 rooms" it gives "5 - 80 m², 3 rooms", because no separator is
     * added after the photo prefix.
     */
    private void setListingDescription(final ListingViewHolder holder, Listing listing) {
        String description = "";
        description = setNumberOfPhotos(holder, listing, description);
        description = addListingArea(listing, ", ", description);
        description = addListingPriceArea(listing, ", ", description);
        description = addNumberOfRooms(listing, ", ", description);
        description = addNumberOfBathRoom(listing, ", ", description);
        description = addLocationIfNeeded(listing, ", ", description);
        holder.mListingDescription.setText(description);
        setAvailability(holder, listing);
    }

    /**
     * Appends the listing's own location unless the search already names one. The location is
     * added when any part of the search location is missing, when a custom area is selected, or
     * when the location name is empty.
     */
    private String addLocationIfNeeded(Listing listing, String separator, String description) {
        if (mListingPresenter.getSearchParameters() == null
                || mListingPresenter.getSearchParameters().getFilters() == null
                || mListingPresenter.getSearchParameters().getFilters().getLocation() == null
                || LocationUtils.locationHasCustomAreaSelected(mListingPresenter.getSearchParameters().getFilters().getLocation())
                || TextUtils.isEmpty(mListingPresenter.getSearchParameters().getFilters().getLocation().getLocationName())) {
            description = addComaIfNotEmpty(separator, description);
            description = description + LocationUtils.getLocationName(listing.getPartnerListing().getLocation());
        }
        return description;
    }

    private String addNumberOfBathRoom(Listing listing, String separator, String description) {
        String numberOfBathrooms = ((ListingResultsPresenter) mListingPresenter).getNumberOfBathrooms(listing);
        // This relies on the presenter returning a non-null string, since isEmpty is called on it
        // directly; an empty string means the part is left out.
        if (!numberOfBathrooms.isEmpty()) {
            description = addComaIfNotEmpty(separator, description);
            description += numberOfBathrooms;
        }
        return description;
    }

    /**
     * The bathroom block is hidden when the presenter gives an empty string, so recycled rows do
     * not keep an old count.
     */
    private void addNumberOfBathRoomRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        String numberOfBathrooms = ((ListingResultsPresenter) mListingPresenter).getNumberOfBathrooms(listing);
        if (!numberOfBathrooms.isEmpty()) {
            holder.mListingItemWcView.setVisibility(View.VISIBLE);
            holder.mListingItemWcTextView.setText(numberOfBathrooms);
        } else {
            holder.mListingItemWcView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the room text only when it is non-empty, putting a separator first if the line
     * already has content.
     */
    private String addNumberOfRooms(Listing listing, String separator, String description) {
        String numberOfRoomsString = ((ListingResultsPresenter) mListingPresenter).getNumberOfRoomsString(listing);
        if (!numberOfRoomsString.isEmpty()) {
            description = addComaIfNotEmpty(separator, description);
            description = description + numberOfRoomsString;
        }
        return description;
    }

    private void addNumberOfRoomsRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        String numberOfRoomsString = ((ListingResultsPresenter) mListingPresenter).getNumberOfRoomsString(listing);
        if (!numberOfRoomsString.isEmpty()) {
            holder.mListingItemRoomsView.setVisibility(View.VISIBLE);
            holder.mListingItemRoomsTextView.setText(numberOfRoomsString);
        } else {
            holder.mListingItemRoomsView.setVisibility(View.GONE);
        }
    }

    /**
     * Price per area follows the area in the line, and is skipped when the presenter returns an
     * empty string.
     */
    private String addListingPriceArea(Listing listing, String separator, String description) {
        String pricePerAreaWithSymbol = ((ListingResultsPresenter) mListingPresenter).getPricePerAreaWithSymbol(listing);
        if (!pricePerAreaWithSymbol.isEmpty()) {
            description = addComaIfNotEmpty(separator, description);
            description = description + pricePerAreaWithSymbol;
        }
        return description;
    }

    private String addListingArea(Listing listing, String separator, String description) {
        String areaWithMeasureUnitSymbol = ((ListingResultsPresenter) mListingPresenter).getAreaWithMeasureUnitSymbol(listing);
        if (!areaWithMeasureUnitSymbol.isEmpty()) {
            description = addComaIfNotEmpty(separator, description);
            description = description + areaWithMeasureUnitSymbol;
        }
        return description;
    }
    /**
     * Shows the size block with the area text, or hides it when the area is empty.
     */
    private void addListingAreaRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        String areaWithMeasureUnitSymbol = ((ListingResultsPresenter) mListingPresenter).getAreaWithMeasureUnitSymbol(listing);
        if (!areaWithMeasureUnitSymbol.isEmpty()) {
            holder.mListingItemSizeView.setVisibility(View.VISIBLE);
            holder.mListingItemSizeTextView.setText(areaWithMeasureUnitSymbol);
        } else {
            holder.mListingItemSizeView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private String addComaIfNotEmpty(String separator, String description) {
        // The separator goes only between parts. An empty description, or one ending with the
        // photo count's " - ", gets none, so no part starts with a separator.
        if (!description.isEmpty() && !description.endsWith(" - ")) {
            description = description + separator;
        }
        return description;
    }

    /**
     * Runs first because it replaces the description instead of appending to it. A count of 3
     * shows the camera and gives "3 - "; a count of 2 or less, or no count, hides the camera and
     * returns the input unchanged.
     */
    private String setNumberOfPhotos(final ListingViewHolder holder, Listing listing, String description) {
        if (listing.getPartnerListing() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() > 2) {
            holder.mCameraLogo.setVisibility(View.VISIBLE);
            description = ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() + " - ";
        } else {
            holder.mCameraLogo.setVisibility(View.GONE);
        }
        return description;
    }

    /**
     * Uses the same count-above-two rule as setNumberOfPhotos, and prints the count through
     * intValue() as a whole number.
     */
    private void setNumberOfPhotosRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        if (listing.getPartnerListing() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() > 2) {
            holder.mCameraView.setVisibility(View.VISIBLE);
            holder.mCameraTextView.setText(String.valueOf(((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias().intValue()));
        } else {
            holder.mCameraView.setVisibility(View.GONE);
        }
    }

    /**
     * The carousel shows only at mSimilarCarouselPosition, where -1 means none, and only when
     * there is at least one similar listing. A new adapter and carousel are built on every bind.
     * The update flag is one-shot: the first bind after it is set animates the expansion and
     * clears it, and later binds simply show the view.
     */
    private void setSimilarListings(final ListingViewHolder holder, int position) {
        if (mSimilarCarouselPosition != -1 && mSimilarCarouselPosition == position && (mData.get(position).getPartnerListing().getSimilarListings() != null && mData.get(position).getPartnerListing().getSimilarListings().size() >= 1)) {
            Listing listing = mData.get(position);
            HomesSimilarListingsAdapter homesSimilarListingsAdapter = new HomesSimilarListingsAdapter(listing.getPartnerListing().getSimilarListings(), mListingPresenter, mSimilarListingClickListener, 0, "RELATED");
            SimilarListingCarousel carousel = new SimilarListingCarousel(homesSimilarListingsAdapter);
            carousel.setSimilarListingsRecyclerView(holder.similarListingsCarousel, mContext.get());
            carousel.setCollapseListener(holder.carouselView);
            if (mSimilarListingsUpdated) {
                AnimationUtils.expand(holder.carouselView);
                mSimilarListingsUpdated = false;
            } else {
                holder.carouselView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.carouselView.setVisibility(View.GONE);
        }

    }

    /**
     * Same carousel rules as setSimilarListings, applied to the redesigned holder's carousel
     * views.
     */
    private void setSimilarListingsRedesign(final ListingViewHolderRedesign holder, int position) {
        if (mSimilarCarouselPosition != -1 && mSimilarCarouselPosition == position && (mData.get(position).getPartnerListing().getSimilarListings() != null && mData.get(position).getPartnerListing().getSimilarListings().size() >= 1)) {
            Listing listing = mData.get(position);
            HomesSimilarListingsAdapter homesSimilarListingsAdapter = new HomesSimilarListingsAdapter(listing.getPartnerListing().getSimilarListings(), mListingPresenter, mSimilarListingClickListener, 0, "RELATED");
            SimilarListingCarousel carousel = new SimilarListingCarousel(homesSimilarListingsAdapter);
            carousel.setSimilarListingsRecyclerView(holder.similarListingsCarousel, mContext.get());
            carousel.setCollapseListener(holder.carouselView);
            if (mSimilarListingsUpdated) {
                AnimationUtils.expand(holder.carouselView);
                mSimilarListingsUpdated = false;
            } else {
                holder.carouselView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.carouselView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles three states. True gives a filled heart tinted with SRC_ATOP, false gives a bordered
     * heart multiplied with light grey, and null gives an untinted bordered heart. Removed
     * listings draw the heart on the unavailable icon and hide the regular one.
     */
    private void setIsFavorite(final ListingViewHolder holder, Listing listing) {
        ImageView mFavoriteImageView = holder.mFavoriteImageView;
        ImageView mUnavailableFavoriteImageView = holder.mUnavailableFavoriteImageView;
        // The regular icon is made visible first because a recycled row may have hidden it for a
        // removed listing.
        mFavoriteImageView.setVisibility(View.VISIBLE);
        if (listing.getPartnerListing().isFavorite() != null) {
            Drawable image;
            if (listing.getPartnerListing().isFavorite()) {
                image = ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_filled_red);
                image.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext.get(), R.color.heart_color), PorterDuff.Mode.SRC_ATOP));
            } else {
                image = ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_bordered_white);
                image.setColorFilter(ContextCompat.getColor(mContext.get(), R.color.light_grey), PorterDuff.Mode.MULTIPLY);
            }
            if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
                mUnavailableFavoriteImageView.setImageDrawable(image);
                mFavoriteImageView.setVisibility(View.GONE);
            } else {
                mFavoriteImageView.setImageDrawable(image);
            }
            // The holder's button gets the boolean state here, while the null branch below passes
            // false.
            holder.setUpFavoriteButton(listing.getPartnerListing().isFavorite());
        } else {

            if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
                mUnavailableFavoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_bordered_white));
                mFavoriteImageView.setVisibility(View.GONE);
            } else {
                mFavoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_bordered_white));
            }
            holder.setUpFavoriteButton(false);
        }
    }

    /**
     * The redesigned hearts use their own filled and outlined drawables with no tint, while a null
     * state falls back to the classic bordered drawable.
     */
    private void setIsFavoriteRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        ImageView mFavoriteImageView = holder.mFavoriteImageView;
        ImageView mUnavailableFavoriteImageView = holder.mUnavailableFavoriteImageView;
        mFavoriteImageView.setVisibility(View.VISIBLE);
        if (listing.getPartnerListing().isFavorite() != null) {
            Drawable image;
            if (listing.getPartnerListing().isFavorite()) {
                image = ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favoritos_relleno);
            } else {
                image = ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favoritos);
            }
            if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
                mUnavailableFavoriteImageView.setImageDrawable(image);
                mFavoriteImageView.setVisibility(View.GONE);
            } else {
                mFavoriteImageView.setImageDrawable(image);
            }
        } else {
            if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
                mUnavailableFavoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_bordered_white));
                mFavoriteImageView.setVisibility(View.GONE);
            } else {
                mFavoriteImageView.setImageDrawable(ContextCompat.getDrawable(mContext.get(), R.drawable.ic_favorite_list_bordered_white));
            }
        }
    }

    /**
     * Hides the price view when the formatted price is empty or null, instead of showing blank
     * text.
     */
    private void setPriceRedesign(ListingViewHolderRedesign holder, Listing listing) {
        String priceWithCurrencySymbol = ((ListingResultsPresenter) mListingPresenter).getPriceWithCurrencySymbol(listing);
        if (!TextUtils.isEmpty(priceWithCurrencySymbol)) {
            holder.mPriceTextView.setText(priceWithCurrencySymbol);
            holder.mPriceTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mPriceTextView.setVisibility(View.GONE);
        }
    }

    private void setPrice(ListingViewHolder holder, Listing listing) {
        String priceWithCurrencySymbol = ((ListingResultsPresenter) mListingPresenter).getPriceWithCurrencySymbol(listing);
        if (!TextUtils.isEmpty(priceWithCurrencySymbol)) {
            holder.mPriceTextView.setText(priceWithCurrencySymbol);
            holder.mPriceTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mPriceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The badge shows only when both prices exist and the previous price is strictly higher:
     * previous 200000 and price 180000 shows it, while equal prices hide it.
     */
    private void setPriceReduction(final ListingViewHolder holder, Listing listing) {
        if (listing.getPartnerListing() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getPreviousPrice() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getPrice() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getPreviousPrice() > ((PartnerListingHome) listing.getPartnerListing()).getPrice()) {
            holder.mPriceReductionImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mPriceReductionImageView.setVisibility(View.GONE);
        }
    }
    /**
     * Besides a strictly higher previous price, this also needs non-empty display text for the
     * previous price, and that text is shown in the container.
     */
    private void setPriceReductionRedesign(final ListingViewHolderRedesign holder, Listing listing) {
        if (listing.getPartnerListing() != null
                && !TextUtils.isEmpty(((PartnerListingHome) listing.getPartnerListing()).getDisplayPreviousPrice())
                && ((PartnerListingHome) listing.getPartnerListing()).getPreviousPrice() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getPrice() != null
                && ((PartnerListingHome) listing.getPartnerListing()).getPreviousPrice() > ((PartnerListingHome) listing.getPartnerListing()).getPrice()) {
            holder.mReducedPriceContainer.setVisibility(View.VISIBLE);
            holder.mPriceReductionTextView.setText(((PartnerListingHome) listing.getPartnerListing()).getDisplayPreviousPrice());
        } else {
            holder.mReducedPriceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The holder is cast to ListingViewHolder, so callers must pass a classic holder. Visited
     * titles use the primary color, and all others use the unvisited color.
     */
    private void setItemAsVisited(final BaseListingViewHolder holder, int position) {
        if (isVisited(position)) {
            ((ListingViewHolder) holder).mTitleTextView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.primary));
        } else {
            ((ListingViewHolder) holder).mTitleTextView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.unvisited));
        }
    }
    /**
     * Redesigned version of setItemAsVisited; it casts to ListingViewHolderRedesign and uses the
     * same two colors.
     */
    private void setItemAsVisitedRedesign(final BaseListingViewHolderRedesign holder, int position) {
        if (isVisited(position)) {
            ((ListingViewHolderRedesign) holder).mTitleTextView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.primary));
        } else {
            ((ListingViewHolderRedesign) holder).mTitleTextView.setTextColor(ContextCompat.getColor(mContext.get(), R.color.unvisited));
        }
    }

}
