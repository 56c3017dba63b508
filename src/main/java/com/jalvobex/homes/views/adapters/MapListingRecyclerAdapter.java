/*
 * Binds listings into rows of a map result list. Each row shows a title, price, a composed
 * description, a day-count label or new tag, a partner name, a favorite icon, an image and a
 * rating. onCreateViewHolder inflates a row with swiping turned off and records the context.
 * onBindViewHolder goes through addListingItem into setListingDetails, which runs the setters in a
 * fixed order. Most setters write through the shared mMapViewHolder field instead of a parameter,
 * so that field must point at the row being bound before they run. Formatted values come from the
 * presenter cast to ListingResultsPresenter. Images fade in only the first time each URL is shown.
 */
package com.jalvobex.homes.views.adapters;

import android.graphics.Bitmap;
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

import com.daimajia.swipe.SwipeLayout;
import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.viewholders.ListingMapViewHolder;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.views.adapters.BaseListingRecyclerAdapter;
import com.jalvobex.views.adapters.BaseMapListingRecyclerAdapter;
import com.jalvobex.views.adapters.viewholders.BaseListingMapViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapListingRecyclerAdapter extends BaseMapListingRecyclerAdapter {

    /**
     * One listener serves every image load of this adapter; the set of URLs it remembers is
     * static, so it is shared across all instances.
     */
    private ImageLoadingListener animateFirstListener = new MapListingRecyclerAdapter.AnimateFirstDisplayListener();

    /**
     * Points at whichever holder was last created or bound; the private setters read it, so it is
     * only meaningful during a bind.
     */
    protected ListingMapViewHolder mMapViewHolder;

    public MapListingRecyclerAdapter(List<Listing> listingList, ListingResultsPresenter listingPresenter,
                                     OnListingDetailListener mListener, OnListingClickListener mClickListener) {
        super(listingList, listingPresenter, mListener, mClickListener);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public BaseListingMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to parent here (false), because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_listing_map, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        // Both swipe directions are disabled, so the swipe surface only serves as a clickable row
        // area.
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setRightSwipeEnabled(false);
        mMapViewHolder = new ListingMapViewHolder(view, getListingList(), mClickListener);
        // The context kept here is later used by setIsFavorite, setNumberOfDays and
        // setListingIsNewLayout, so a bind relies on a holder having been created first.
        mContext = parent.getContext();
        return mMapViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseListingMapViewHolder viewHolder, int position) {
        addListingItem(viewHolder, position);
    }

    private void addListingItem(RecyclerView.ViewHolder holder, final int position) {
        // Positions at or past the list end are skipped, and the holder keeps whatever it showed
        // before.
        if (position < getListingList().size()) {
            final Listing listing = getListingList().get(position);
            // The shared field is repointed to this row so that the setters below write into it.
            mMapViewHolder = (ListingMapViewHolder) holder;
            // The favorite tap asks for the opposite state: a null or false flag requests true,
            // and true requests false; the flag is read at click time, and the position is the one
            // captured at bind time.
            mMapViewHolder.getmFavoriteImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSetFavorite(!Boolean.TRUE.equals(listing.getPartnerListing().isFavorite()), position);
                }
            });

            mMapViewHolder.getSwipe_surface().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onListingClicked(listing);
                }
            });

            // Click handlers are attached before this check, and the title and details are filled
            // only for a non-null listing.
            if (listing != null) {
                mMapViewHolder.getmTitleTextView().setText(listing.getPartnerListing().getTitle());
                setListingDetails((ListingMapViewHolder) holder, position, listing);
            }
        }
    }

    /**
     * The order matters because setPartnerName reads the date label's visibility, so
     * setPublishedDate must run before it.
     */
    private void setListingDetails(ListingMapViewHolder holder, int position, Listing listing) {
        setPrice(mMapViewHolder, listing);
        setListingDescription(listing);
        setPublishedDate(listing, true);
        setPartnerName(listing);
        setIsFavorite(mMapViewHolder, listing);
        // The image loads asynchronously into the row's image view, and animateFirstListener
        // decides whether it fades in.
        ImageLoader.getInstance().displayImage(listing.getPartnerListing().getImageUrl(), mMapViewHolder.getmUrlImageView(), animateFirstListener);
        setItemRating(holder, listing);
    }

    private void setItemRating(ListingMapViewHolder holder, Listing listing) {
        // The rating stays hidden unless the price is positive and a score exists; for example, a
        // price of 0 with a score of 4 still hides it.
        if (((PartnerListingHome) listing.getPartnerListing()).getPrice() == null
                || ((PartnerListingHome) listing.getPartnerListing()).getPrice() <= 0
                || listing.getPartnerListing().getRating() == null
                || listing.getPartnerListing().getRating().getScore() == null) {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(((ListingResultsPresenter)mListingPresenter).getPriceWithCurrencySymbol(listing))) {
            holder.mRatingBarLayout.setVisibility(View.GONE);
        } else {
            holder.mRatingBarLayout.setVisibility(View.VISIBLE);
            holder.setRatingStars(listing.getPartnerListing().getRating().getScore());
        }
    }

    private void setListingDescription(Listing listing) {
        // The parts are joined in order: photos, area, price per area, rooms, bathrooms. For
        // example, 5 photos with area A and rooms R give "5 - A, R". With 2 photos and only area A
        // the result is "A", and with nothing at all it is "".
        String descriptionBuilder = null;
        descriptionBuilder = setNumberOfPhotos(listing, "");
        descriptionBuilder = addListingArea(listing, ", ", descriptionBuilder);
        descriptionBuilder = addListingPriceArea(listing, ", ", descriptionBuilder);
        descriptionBuilder = addNumberOfRooms(listing, ", ", descriptionBuilder);
        descriptionBuilder = addNumberOfBathRoom(listing, ", ", descriptionBuilder);
        mMapViewHolder.getmListingDescription().setText(descriptionBuilder);
    }

    private void setPrice(ListingMapViewHolder holder, Listing listing) {
        // The price view is hidden rather than left empty when the presenter returns no text.
        String price = ((ListingResultsPresenter)mListingPresenter).getPriceWithCurrencySymbol(listing);
        if (!TextUtils.isEmpty(price)) {
            holder.getmPriceTextView().setText(price);
            holder.getmPriceTextView().setVisibility(View.VISIBLE);
        } else {
            holder.getmPriceTextView().setVisibility(View.GONE);
        }
    }

    protected void setPublishedDate(Listing listing, boolean isHeader) {
        // Both the date label and the new tag are hidden first so that a recycled row keeps
        // neither; the branch below turns exactly one of them back on.
        mMapViewHolder.getmPublishedDateTextView().setVisibility(View.GONE);
        mMapViewHolder.getmNewListingTag().setVisibility(View.GONE);
        Integer daysFromUpdate = listing.getPartnerListing().getDaysFromUpdate();
        // A missing count is treated as one past DAYS_FROM_UPDATE_MAX, which setNumberOfDays shows
        // in its capped "+" form.
        if (daysFromUpdate == null) {
            daysFromUpdate = BaseListingRecyclerAdapter.DAYS_FROM_UPDATE_MAX + 1;
        }
        // Listings updated 0 or 1 days ago get the new tag instead of a day count.
        if (daysFromUpdate == 0 || daysFromUpdate == 1) {
            setListingIsNewLayout();
        } else {
            setNumberOfDays(daysFromUpdate, isHeader);
        }
    }

    private void setIsFavorite(ListingMapViewHolder holder, Listing listing) {
        // The icon is always visible. True gives the filled drawable tinted with accent using
        // SRC_ATOP, and false gives the bordered drawable multiplied with light grey.
        holder.getmFavoriteImageView().setVisibility(View.VISIBLE);
        if (listing.getPartnerListing().isFavorite() != null) {
            ImageView favorite = holder.getmFavoriteImageView();
            if (listing.getPartnerListing().isFavorite()) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_favorite_list_filled_red);
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.accent), PorterDuff.Mode.SRC_ATOP));
                favorite.setImageDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_favorite_list_bordered_white);
                drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
                favorite.setImageDrawable(drawable);
            }
        } else {
            // With a null favorite flag, the bordered drawable is shown without any color filter.
            holder.getmFavoriteImageView()
                    .setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_favorite_list_bordered_white));
        }
    }

    private void setPartnerName(Listing listing) {
        // The name is hidden when a listing type is set and is not PARTNER_LISTING, or when the
        // client name is empty; a null type still shows the name.
        if ((listing.getListingType() != null && listing.getListingType() != EnumListingType.PARTNER_LISTING)
                || TextUtils.isEmpty(listing.getPartnerListing().getClientName())) {
            mMapViewHolder.getmPartnerNameTextView().setVisibility(View.GONE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // The " - " prefix follows a shown published date, which setPublishedDate has just set.
            if (mMapViewHolder.getmPublishedDateTextView().getVisibility() == View.VISIBLE) {
                stringBuilder.append(" - ");
            }
            stringBuilder.append(listing.getPartnerListing().getClientName());
            mMapViewHolder.getmPartnerNameTextView().setText(stringBuilder.toString());
            mMapViewHolder.getmPartnerNameTextView().setVisibility(View.VISIBLE);
        }
    }

    private void setNumberOfDays(Integer daysFromUpdate, boolean isHeader) {
        String daysFromUpdateMessage;
        // A count up to the maximum is shown as is, so 3 passes "3" into the string. A larger
        // count passes "+" followed by the maximum.
        if (daysFromUpdate <= BaseListingRecyclerAdapter.DAYS_FROM_UPDATE_MAX) {
            daysFromUpdateMessage = mContext.getResources().getString(R.string.results_listing_days_from_update,
                    String.valueOf(daysFromUpdate));
        } else {
            daysFromUpdateMessage = mContext.getResources().getString(R.string.results_listing_days_from_update,
                    "+" + BaseListingRecyclerAdapter.DAYS_FROM_UPDATE_MAX);
        }
        mMapViewHolder.getmPublishedDateTextView().setVisibility(View.VISIBLE);
        mMapViewHolder.getmPublishedDateTextView().setText(daysFromUpdateMessage);
    }

    protected void setListingIsNewLayout() {
        // The label is upper-cased with the default locale.
        mMapViewHolder.getmNewListingTag().setText(mContext.getResources().getString(R.string.new_listing).toUpperCase());
        mMapViewHolder.getmNewListingTag().setVisibility(View.VISIBLE);
    }

    public void emptyImages() {
        // Clears the shared URL record for every adapter instance, so each image fades in again on
        // its next display.
        AnimateFirstDisplayListener.emptyImages();
    }

    private String setNumberOfPhotos(Listing listing, String descriptionBuilder) {
        // More than two media items show the camera logo and start the text with the count, so 3
        // gives "3 - ". Otherwise the caller's string is returned unchanged.
        if (((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() > 2) {
            mMapViewHolder.getmCameraLogo().setVisibility(View.VISIBLE);
            descriptionBuilder = ((PartnerListingHome) listing.getPartnerListing()).getNumberOfMultimedias() + " - ";
        } else {
            mMapViewHolder.getmCameraLogo().setVisibility(View.GONE);
        }
        return descriptionBuilder;
    }

    private String addListingArea(Listing listing, String comaWhiteSpace, String descriptionBuilder) {
        // The presenter result must be non-null, because isEmpty is called on it; an empty result
        // leaves the text unchanged. The three add methods below follow the same pattern.
        String area = ((ListingResultsPresenter) mListingPresenter).getAreaWithMeasureUnitSymbol(listing);
        if (!area.isEmpty()) {
            descriptionBuilder = addComaIfNotEmpty(comaWhiteSpace, descriptionBuilder) + area;
        }
        return descriptionBuilder;
    }

    private String addListingPriceArea(Listing listing, String comaWhiteSpace, String descriptionBuilder) {
        String areaPrice = ((ListingResultsPresenter)mListingPresenter).getPricePerAreaWithSymbol(listing);
        if (!areaPrice.isEmpty()) {
            descriptionBuilder = addComaIfNotEmpty(comaWhiteSpace, descriptionBuilder) + areaPrice;
        }
        return descriptionBuilder;
    }

    private String addNumberOfBathRoom(Listing listing, String comaWhiteSpace, String descriptionBuilder) {
        String bathrooms = ((ListingResultsPresenter) mListingPresenter).getNumberOfBathrooms(listing);
        if (!bathrooms.isEmpty()) {
            descriptionBuilder = addComaIfNotEmpty(comaWhiteSpace, descriptionBuilder) + bathrooms;
        }
        return descriptionBuilder;
    }

    private String addNumberOfRooms(Listing listing, String comaWhiteSpace, String descriptionBuilder) {
        // setListingDescription calls this before the bathroom count, so rooms always come first.
        String rooms = ((ListingResultsPresenter) mListingPresenter).getNumberOfRoomsString(listing);
        if (!rooms.isEmpty()) {
            descriptionBuilder = addComaIfNotEmpty(comaWhiteSpace, descriptionBuilder) + rooms;
        }
        return descriptionBuilder;
    }

    /**
     * descriptionBuilder must be non-null; setListingDescription ensures this by passing "" to
     * setNumberOfPhotos.
     */
    @NonNull
    private String addComaIfNotEmpty(String comaWhiteSpace, String descriptionBuilder) {
        // A separator is added only after existing text other than the photo count's " - ", so
        // no part starts with ", ".
        if (!descriptionBuilder.isEmpty() && !descriptionBuilder.endsWith(" - ")) {
            descriptionBuilder += comaWhiteSpace;
        }
        return descriptionBuilder;
    }

    /**
     * Fades in each image URL only on its first successful load, using the 500 ms
     * FadeInBitmapDisplayer animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is wrapped with synchronizedList so that individual adds and contains calls are
         * serialized. It grows by one entry per distinct URL until emptyImages clears it, and
         * contains scans it linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load (null bitmap) is not recorded, so a later successful load of the same
            // URL still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

        public static void emptyImages() {
            displayedImages.clear();
        }
    }
}
