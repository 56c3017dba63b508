/*
 * RecyclerView adapter of the homes carousel of similar listings, on top of
 * BaseSimilarListingRecyclerAdapter. onCreateViewHolder inflates recycler_item_similar_listing
 * into a HomesSimilarListingViewHolder. onBindViewHolder fills it from mListings, using the
 * ListingResultsPresenter for the price and rooms texts, and loads the photo through ImageLoader.
 */
package com.jalvobex.homes.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.viewholders.HomesSimilarListingViewHolder;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.ListingImages;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.adapters.viewholders.BaseSimilarListingViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Homes carousel cards: photo, price, title and number of rooms of each listing. The presenter
 * must be a ListingResultsPresenter, which formats the price and the rooms.
 */
public class HomesSimilarListingsAdapter extends BaseSimilarListingRecyclerAdapter {

    public HomesSimilarListingsAdapter(List<Listing> listings, BaseListingPresenter listingPresenter,
                                       OnListingClickListener clickListener, int itemPosition, String trackTag) {
        // The base class keeps the listings, presenter, listener, position and tag. They are read
        // here as mListings and mListingPresenter.
        super(listings, listingPresenter, clickListener, itemPosition, trackTag);
    }

    @Override
    public BaseSimilarListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_similar_listing, parent, false);
        // The holder gets this adapter and the shared list, so it can act on the listing at its
        // position.
        return new HomesSimilarListingViewHolder(view, this, mListings);
    }

    @Override
    public void onBindViewHolder(BaseSimilarListingViewHolder viewHolder, int position) {
        // Both casts throw ClassCastException if another holder or presenter type is used.
        HomesSimilarListingViewHolder holder = (HomesSimilarListingViewHolder) viewHolder;
        Listing listing = mListings.get(position);
        ListingResultsPresenter presenter = (ListingResultsPresenter) mListingPresenter;

        // getPartnerListing() is used without a null check here and below, so every listing must
        // carry one.
        holder.mTitle.setText(listing.getPartnerListing().getTitle());
        holder.mPriceText.setText(presenter.getPriceWithCurrencySymbol(listing));
        // Both texts are formatted by the presenter, not by the adapter.
        holder.mRoomsNumber.setText(presenter.getNumberOfRoomsString(listing));

        // The first large image of the list is preferred; otherwise the single image URL is used.
        ListingImages images = listing.getPartnerListing().getImageURLs();
        if (images != null && images.getImageFileNames() != null) {
            // Position 0 at LARGE size. This branch needs both the image list and its file names
            // to be non-null.
            ImageLoader.getInstance().displayImage(images.getUrlForImageFileAtPosition(0, EnumImageSize.LARGE), holder.mListingImage);
        } else {
            // A null image list or null file names fall back to the single image URL.
            ImageLoader.getInstance().displayImage(listing.getPartnerListing().getImageUrl(), holder.mListingImage);
        }
    }
}
