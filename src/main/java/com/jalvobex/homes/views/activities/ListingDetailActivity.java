/*
 * Fills in the full listing detail screen of the homes app on top of BaseListingDetailActivity.
 * The favorite, shared-listing and tracking presenters are built on first use from the
 * application's components and cached in inherited fields. addFavorite and removeFavorite route
 * through the cached favorites presenter. Similar listings appear only when the layout has a
 * carousel container, and errors are handed to the base class's handleError.
 */
package com.jalvobex.homes.views.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.views.adapters.HomesSimilarListingsAdapter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.views.activities.BaseListingDetailActivity;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

public class ListingDetailActivity extends BaseListingDetailActivity {

    /**
     * Relies on getFavoritesPresenter returning a FavoritesPresenter; changing that getter breaks
     * this cast and the one in removeFavorite.
     */
    @Override
    public void addFavorite(Listing listing) {
        ((FavoritesPresenter) getFavoritesPresenter()).addFavorite(listing);
    }

    @Override
    public void removeFavorite(Listing listing) {
        ((FavoritesPresenter) getFavoritesPresenter()).removeFavorite(listing);
    }

    @Override
    protected BaseListingPresenter getFavoritesPresenter() {
        // Because creation is lazy, the first favorite action or similar-listings load builds the
        // presenter.
        if (mFavoritesPresenter == null) {
            mFavoritesPresenter = new FavoritesPresenter(this, null,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mFavoritesPresenter;
    }

    @Override
    protected BaseSharedListingPresenter getSharedSearchesPresenter() {
        if (mSharedPresenter == null) {
            mSharedPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mSharedPresenter;
    }

    @Override
    protected BaseTrackDataPresenter getTrackDataPresenter() {
        if (mTrackDataPresenter == null) {
            mTrackDataPresenter = new TrackDataPresenter(
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mTrackDataPresenter;
    }

    @Override
    protected String getShareMessage() {
        // The same message resource that IntermediateDetailActivity uses for its share action.
        return getResources().getString(R.string.share_item_message);
    }

    @Override
    protected void showSimilarListings(List<Listing> similarListingList) {

        View similarListingCarousel = findViewById(R.id.similar_listing_carousel);
        // A layout without the carousel container skips similar listings entirely instead of
        // failing.
        if (similarListingCarousel != null) {

            similarListingCarousel.setVisibility(View.VISIBLE);
            // Unlike the intermediate screen, this adapter gets the favorites presenter, position
            // 0 and the RELATED tag.
            HomesSimilarListingsAdapter mAdapter = new HomesSimilarListingsAdapter(similarListingList,
                    getFavoritesPresenter(), this, 0, "RELATED");

            SimilarListingCarousel similarListingsCarousel = new SimilarListingCarousel(mAdapter);
            // The recycler is stored in the inherited field before the carousel attaches to it;
            // the container view is then given to the carousel as its collapse listener.
            mRelatedListingRecycler = (RecyclerView) findViewById(R.id.similar_listings_recycler);
            similarListingsCarousel.setSimilarListingsRecyclerView(mRelatedListingRecycler, this);
            similarListingsCarousel.setCollapseListener(similarListingCarousel);
        }
    }

    @Override
    protected Class<?> getMapDetailActivity() {
        return MapDetailActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(Status errorStatus) {
        // Error display is left to the base class.
        super.handleError(errorStatus);
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming responseTiming) {
        TrackingUtils.trackTimingEvent(this, responseTiming);
    }
}
