/*
 * Supplies the app-specific parts of the shared saved-items screen: presenters for saved searches,
 * favorites, sharing, configuration and login, the activity classes to open, and the pager
 * adapter. onCreate creates the saved-search, favorites and shared presenters after the base
 * onCreate, and the getters create the others on first use. Favorite changes and loading go to
 * FavoritesPresenter through a cast of the base-typed field, so that field must hold a
 * FavoritesPresenter. Clicking a saved search opens listing results with that search's parameters
 * and closes this screen.
 */
package com.jalvobex.homes.views.activities;

import android.content.Intent;
import android.os.Bundle;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.views.adapters.SavedViewPagerAdapter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.receivers.CustomTabsActionReceiver;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.views.activities.BaseSavedActivity;
import com.jalvobex.views.adapters.BaseSavedViewPagerAdapter;
import com.jalvobex.views.utils.TrackingUtils;

public class SavedActivity extends BaseSavedActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each presenter is created only if its field is still null after super.onCreate.
    if (mSavedSearchesPresenter == null) {
      mSavedSearchesPresenter = new SavedSearchesPresenter(this, this, HomesApplication.getBaseComponent(this),
          HomesApplication.getComponent(this));
    }

    if (mFavoritesPresenter == null) {
      mFavoritesPresenter = new FavoritesPresenter(this, this, HomesApplication.getBaseComponent(this),
          HomesApplication.getComponent(this));
    }

    // getSharedSearchesPresenter repeats this lazy creation, so whichever runs first creates the
    // single instance.
    if (mSharedPresenter == null) {
      mSharedPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this),
          HomesApplication.getComponent(this));
    }
  }

  @Override
  protected BaseConfigurationPresenter getConfigurationPresenter() {
    if (mConfigurationPresenter == null) {
      mConfigurationPresenter =
          new ConfigurationPresenter(this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mConfigurationPresenter;
  }

  @Override
  protected BaseLoginPresenter getLoginPresenter() {
    if (mLoginPresenter == null) {
      // Built from the two components only, unlike the configuration presenter, which also
      // receives this activity.
      mLoginPresenter =
          new LoginPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mLoginPresenter;
  }

  @Override
  protected BaseSharedListingPresenter getSharedSearchesPresenter() {
    if (mSharedPresenter == null) {
      mSharedPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mSharedPresenter;
  }

  @Override
  protected Class getListingActivityClass() {
    return ListingResultsActivity.class;
  }

  @Override
  protected Class getSearchActivityClass() {
    return SearchActivity.class;
  }

  @Override
  public Class getSignInActivityClass() {
    return SignInActivity.class;
  }

  @Override
  protected Class getSettingsActivityClass() {
    return SettingsActivity.class;
  }

  @Override protected Class getListingDetailActivityClass() {
    return ListingDetailActivity.class;
  }

  @Override
  protected Class getCustomTabActionReceiverClass() {
    return CustomTabsActionReceiver.class;
  }

  @Override
  protected Class getNativeDetailActivityClass() {
    return IntermediateDetailActivity.class;
  }

  /**
   * Relies on mFavoritesPresenter holding the FavoritesPresenter created in onCreate; the result
   * comes straight from that presenter.
   */
  @Override
  public boolean addFavorite(Listing listing) {
    return ((FavoritesPresenter) mFavoritesPresenter).addFavorite(listing);
  }

  @Override public boolean removeFavorite(Listing listing) {
    return ((FavoritesPresenter) mFavoritesPresenter).removeFavorite(listing);
  }

  @Override
  protected String getListingShareMessage() {
    return getString(R.string.share_item_message);
  }

  @Override
  protected BaseSavedViewPagerAdapter getViewPagerAdapter() {
    if (mSavedViewPagerAdapter == null) {
      // Created once with the fragment manager and the value 3, then reused.
      mSavedViewPagerAdapter = new SavedViewPagerAdapter(getSupportFragmentManager(), 3);
    }
    return mSavedViewPagerAdapter;
  }

  /**
   * Response timings are forwarded to tracking on this screen.
   */
  @Override public void trackResponseTiming(StatusResponseTiming timing) {
    TrackingUtils.trackTimingEvent(this, timing);
  }

  @Override
  public void loadFavorites() {
    ((FavoritesPresenter) mFavoritesPresenter).loadFavorites();
  }

  @Override
  public void onRecommendedItemClick(Object object) {
        /*Not implemented on Homes*/
  }

  /**
   * Looks up the clicked saved search by position, tags the source of its parameters and builds
   * the listing intent. It then attaches the parameters as "search_parameters" and finishes, so
   * this screen is not left beneath the results.
   */
  @Override
  protected void savedSearchClicked(int position) {
    SearchParameters searchParameters = mSavedSearches.get(position).getSearchParameters();
    setSearchParamsTypeSource(searchParameters);

    Intent intent = buildIntentForListingActivity(position, searchParameters);
    intent.putExtra("search_parameters", searchParameters);
    startActivity(intent);
    finish();
  }
}
