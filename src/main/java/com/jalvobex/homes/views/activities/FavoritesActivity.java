/*
 * Provides the homes-specific pieces the shared favorites screen asks for: its presenters,
 * fragment, target activity classes, receiver class and share text. Each presenter getter creates
 * its presenter on the first call from the application's base and domain components and stores it
 * in the inherited field, so later calls reuse that instance. Favorite add and remove and the
 * fragment-ready callback go through getFavoritePresenter and cast the result to
 * FavoritesPresenter to reach its homes methods. Timing passed to trackResponseTiming goes to
 * TrackingUtils.
 */
package com.jalvobex.homes.views.activities;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.fragments.FavoritesFragment;
import com.jalvobex.homes.views.receivers.CustomTabsActionReceiver;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.views.activities.BaseFavoritesActivity;
import com.jalvobex.views.fragments.BaseFavoritesFragment;
import com.jalvobex.views.fragments.BaseFragment;
import com.jalvobex.views.utils.TrackingUtils;

public class FavoritesActivity extends BaseFavoritesActivity {

    @Override
    protected BaseListingPresenter getFavoritePresenter() {
        // The presenter is built only when the inherited field is null, so repeated calls return
        // the same instance. This activity is passed as both of the first two arguments.
        if(mFavoritesPresenter == null) {
            mFavoritesPresenter = new FavoritesPresenter(this, this,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mFavoritesPresenter;
    }

    @Override
    protected BaseLoginPresenter getLoginPresenter() {
        if(mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mLoginPresenter;
    }

    @Override
    protected BaseSharedListingPresenter getSharedSearchesPresenter() {
        if(mSharedPresenter == null) {
            mSharedPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mSharedPresenter;
    }

    @Override
    protected BaseTrackDataPresenter getTrackDataPresenter() {
        if(mTrackDataPresenter == null) {
            // Constructing a TrackDataPresenter runs its domain injection, so its controllers are
            // set before this getter returns.
            mTrackDataPresenter = new TrackDataPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mTrackDataPresenter;
    }

    @Override
    protected BaseFavoritesFragment initFragment() {
        return new FavoritesFragment();
    }

    @Override
    public boolean addFavorite(Listing listing) {
        // The cast holds when the field was filled by getFavoritePresenter, and the boolean comes
        // straight from that presenter.
        return ((FavoritesPresenter) getFavoritePresenter()).addFavorite(listing);
    }

    @Override
    public boolean removeFavorite(Listing listing) {
        return ((FavoritesPresenter) getFavoritePresenter()).removeFavorite(listing);
    }

    @Override
    protected Class getListingDetailActivityClass() {
        return ListingDetailActivity.class;
    }

    @Override
    protected BaseConfigurationPresenter getConfigurationPresenter() {
        if(mConfigurationPresenter == null) {
            // Unlike the other presenters here, the configuration presenter also receives this
            // activity as its first argument.
            mConfigurationPresenter = new ConfigurationPresenter(this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mConfigurationPresenter;
    }

    @Override
    protected Class getCustomTabActionReceiverClass() {
        return CustomTabsActionReceiver.class;
    }

    @Override
    protected String getListingShareMessage() {
        // Same string resource that onShareListingItem writes into mMessageTitle.
        return getString(R.string.share_item_message);
    }

    @Override
    protected Class getNativeDetailActivityClass() {
        return IntermediateDetailActivity.class;
    }

    @Override
    public void onShareListingItem(Object listingSelected, int position) {
        // Set before the base call so the homes title is already in place when the base share
        // handling runs.
        super.mMessageTitle = getResources().getString(R.string.share_item_message);
        super.onShareListingItem(listingSelected, position);
    }

    /**
     * Each call loads favorites again through the cast FavoritesPresenter.
     */
    @Override
    public void onFragmentReady(BaseFragment baseFragment) {
        ((FavoritesPresenter)getFavoritePresenter()).loadFavorites();
    }

    /**
     * Empty body, so recommended-item clicks are ignored on this screen.
     */
    @Override
    public void onRecommendedItemClick(Object item) {
    }

    /**
     * Forwards the timing to TrackingUtils with this activity as context.
     */
    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }
}
