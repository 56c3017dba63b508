/*
 * Passes favorite add and remove actions from the toolbar to a FavoritesPresenter that is created
 * on first use, and forwards response timing to tracking. The receiver acts as both view arguments
 * of that presenter, so the presenter's callbacks come back to the methods below. The list
 * callbacks are implemented as no-ops because there is nothing to display.
 */
package com.jalvobex.homes.views.receivers;

import android.app.Application;

import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.views.receivers.BaseCustomTabsActionReceiver;
import com.jalvobex.views.utils.TrackingUtils;

/**
 * Homes receiver of the Custom Tab toolbar actions on a listing. The base class handles share,
 * report and discard; the favorite action goes to the server through FavoritesPresenter.
 */
public class CustomTabsActionReceiver extends BaseCustomTabsActionReceiver {

    /**
     * Null until the first favorite action, and then reused by every later add or remove on this
     * receiver instance.
     */
    private FavoritesPresenter mFavoritesPresenter;

    private FavoritesPresenter getFavoritesPresenter() {
        // Built lazily because it needs the application components taken from mContext, which has
        // to be set before any favorite action reaches this point.
        if (mFavoritesPresenter == null) {
            mFavoritesPresenter = new FavoritesPresenter(this, this,
                    HomesApplication.getBaseComponent(mContext), HomesApplication.getComponent(mContext));
        }
        return mFavoritesPresenter;
    }

    @Override
    protected void addFavorite(Listing listing) {
        // Both add and remove go through the same lazily created presenter, so they share one
        // instance.
        getFavoritesPresenter().addFavorite(listing);
    }

    @Override
    protected void removeFavorite(Listing selectedListing) {
        getFavoritesPresenter().removeFavorite(selectedListing);
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming responseTiming) {
        // Tracking needs an Application, so the application context is cast to one.
        TrackingUtils.trackTimingEvent((Application) mContext.getApplicationContext(), responseTiming);
    }

    /* The receiver shows no list: the ListDataView calls have nothing to do here. */

    @Override
    public void showListings(SearchResponse response) {
    }

    /**
     * No results count is shown anywhere from this receiver.
     */
    @Override
    public void onNumberOfResultsReceived(int resultsCount) {
    }

    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
    }

    @Override
    public void showReferredListingDeeplink(Listing listing) {
    }

    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
    }
}
