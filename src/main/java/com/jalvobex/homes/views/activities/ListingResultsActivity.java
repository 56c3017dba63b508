/*
 * Plugs the homes presenters, fragment and screens into the base search-results screen. The base
 * class calls the getters and hooks here, and each getter builds its presenter on the first call
 * from the application's components and reuses it after that. Saving a search and counting results
 * with the default filters are allowed only when the current search has a property type. The title
 * is built from the operation and the property type, or else from the search text.
 */
package com.jalvobex.homes.views.activities;

import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.RateAppPresenter;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.fragments.ListingFragment;
import com.jalvobex.homes.views.utils.SearchUtils;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseAdsPresenter;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.views.activities.BaseListingResultsActivity;
import com.jalvobex.views.fragments.BaseListingFragment;

/**
 * Results of a homes search. Its toolbar buttons are bound by ListingResultsActivity_ViewBinding:
 * map, sort, save the search as an alert and filters.
 */
public class ListingResultsActivity extends BaseListingResultsActivity {

    /**
     * Each presenter field stays null until its getter builds it; go through the getter, which
     * creates it on demand.
     */
    private ListingResultsPresenter mListingResultsPresenter;
    private FavoritesPresenter mFavoritesPresenter;
    private SavedSearchesPresenter mSavedSearchesPresenter;
    private FiltersPresenter mFiltersPresenter;
    private RateAppPresenter mRateAppPresenter;
    private SharedListingPresenter mSharedListingPresenter;
    private TrackDataPresenter mTrackDataPresenter;
    private AdsPresenter mAdsPresenter;
    private ConfigurationPresenter mConfigurationPresenter;

    //<editor-fold desc="Toolbar buttons">

    @OnClick(R.id.linearlayout_buttontoolbar_map)
    public void onShowMap() {
        // Opening the map is left to the base class.
        openMap();
    }

    /**
     * The clicked view is not used; the base class shows or hides the sort options.
     */
    @OnClick(R.id.linearlayout_buttontoolbar_sort)
    public void onSortClick(View view) {
        toggleSortOptions();
    }

    /**
     * Goes through saveSearch, which this class overrides to require a property type.
     */
    @OnClick(R.id.linearlayout_buttontoolbar_alert)
    public void onSaveSearch(View view) {
        saveSearch();
    }

    @OnClick(R.id.button_advanced_filters_toolbar)
    public void onFiltersPressed() {
        openFilters();
    }

    //</editor-fold>

    //<editor-fold desc="Presenters, each created on first use">

    @Override
    public BaseListingPresenter getListingPresenter() {
        if (mListingResultsPresenter == null) {
            mListingResultsPresenter = new ListingResultsPresenter(this, this,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mListingResultsPresenter;
    }

    /**
     * The cast holds because getListingPresenter returns only the ListingResultsPresenter kept in
     * mListingResultsPresenter.
     */
    @Override
    protected void requestFirstPage() {
        ((ListingResultsPresenter) getListingPresenter()).requestSearchFirstPage();
    }

    @Override
    protected void requestFollowingPage() {
        ((ListingResultsPresenter) getListingPresenter()).requestNextPage();
    }

    private FavoritesPresenter getFavoritesPresenter() {
        if (mFavoritesPresenter == null) {
            // Favorites and saved searches report request errors to mRequestErrorView, while
            // filters use mSeeMoreErrorView; both are fields of the base class.
            mFavoritesPresenter = new FavoritesPresenter(this, mRequestErrorView,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mFavoritesPresenter;
    }

    @Override
    protected BaseSavedSearchesPresenter getSavedSearchesPresenter() {
        if (mSavedSearchesPresenter == null) {
            mSavedSearchesPresenter = new SavedSearchesPresenter(this, mRequestErrorView,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mSavedSearchesPresenter;
    }

    @Override
    protected BaseFilterPresenter getFiltersPresenter() {
        if (mFiltersPresenter == null) {
            // FiltersPresenter and AdsPresenter receive only the homes component, not the base
            // one.
            mFiltersPresenter = new FiltersPresenter(this, mSeeMoreErrorView, HomesApplication.getComponent(this));
        }
        return mFiltersPresenter;
    }

    @Override
    protected BaseRateAppPresenter getRateAppPresenter() {
        // The rate-app limits are read from the configuration once, inside the presenter's
        // constructor, on the first call here.
        if (mRateAppPresenter == null) {
            mRateAppPresenter = new RateAppPresenter(this, HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mRateAppPresenter;
    }

    @Override
    protected BaseSharedListingPresenter getSharedListingPresenter() {
        if (mSharedListingPresenter == null) {
            mSharedListingPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mSharedListingPresenter;
    }

    @Override
    protected BaseTrackDataPresenter getTrackDataPresenter() {
        if (mTrackDataPresenter == null) {
            mTrackDataPresenter = new TrackDataPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mTrackDataPresenter;
    }

    @Override
    protected BaseAdsPresenter getAdsPresenter() {
        if (mAdsPresenter == null) {
            mAdsPresenter = new AdsPresenter(HomesApplication.getComponent(this));
        }
        return mAdsPresenter;
    }

    @Override
    protected BaseConfigurationPresenter getConfigurationPresenter() {
        if (mConfigurationPresenter == null) {
            mConfigurationPresenter = new ConfigurationPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mConfigurationPresenter;
    }

    //</editor-fold>

    /**
     * The saved-searches and filters presenters need the property type group of the search; a
     * search by text alone has none, and is neither saved nor counted with the default filters.
     */
    private boolean hasPropertyTypeGroup() {
        SearchParameters searchParameters = getListingPresenter().getSearchParameters();
        // Each step is checked in turn, so filters of another type, or a group without a property
        // type, give false instead of a NullPointerException.
        return searchParameters.getFilters() instanceof FilterHomes
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyType() != null;
    }

    @Override
    protected void saveSearch() {
        // A search without a property type is dropped silently, with no message to the user.
        if (hasPropertyTypeGroup()) {
            super.saveSearch();
        }
    }

    @Override
    public void requestNumberOfResultsWithFilterDefaults() {
        // Skipped the same way, so a text-only search makes no count request.
        if (hasPropertyTypeGroup()) {
            super.requestNumberOfResultsWithFilterDefaults();
        }
    }

    @Override
    protected boolean addFavorite(Listing listing) {
        // The favorites presenter is built on the first toggle and reports failures to the request
        // error view.
        return getFavoritesPresenter().addFavorite(listing);
    }

    @Override
    protected boolean removeFavorite(Listing listing) {
        return getFavoritesPresenter().removeFavorite(listing);
    }

    @Override
    protected BaseListingFragment newListingFragment() {
        // The base class gets a new homes ListingFragment each time it asks.
        return new ListingFragment();
    }

    /**
     * The operation and the property types, e.g. "Sale flat, loft"; the search text for a search
     * that has no operation type.
     */
    @Override
    protected String getSearchTitle() {
        SearchParameters searchParameters = getListingPresenter().getSearchParameters();
        // Filters of another type are treated as none, which leads to the text title.
        FilterHomes filters = searchParameters.getFilters() instanceof FilterHomes
                ? (FilterHomes) searchParameters.getFilters() : null;
        if (filters != null && filters.getOperationType() != null) {
            PropertyTypeGroup propertyTypeGroup = null;
            if (filters.getPropertyTypeGroup() != null && filters.getPropertyTypeGroup().getPropertyType() != null) {
                // The group is looked up again in the configuration by the ID of the search's
                // property type, and that configured group is what the title helper receives.
                propertyTypeGroup = ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup(
                        filters.getPropertyTypeGroup().getPropertyType().getId());
            }
            // A search with an operation type but no property type still reaches here, passing a
            // null group to the helper.
            return SearchUtils.buildTitleFromSearchParamsHomes(searchParameters, getApplicationContext(), propertyTypeGroup);
        }
        String searchText = searchParameters.getSearchText();
        // Dashes become spaces, so the search text "new-york" gives the title "new york"; null or
        // empty text gives an empty title.
        return TextUtils.isEmpty(searchText) ? "" : searchText.replace("-", " ");
    }

    @Override
    protected String getListingShareMessage() {
        return getString(R.string.share_item_message);
    }

    /**
     * The base class opens these screens by class: the map, the filters and two kinds of detail.
     */
    @Override
    protected Class getMapActivityClass() {
        return MapActivity.class;
    }

    @Override
    protected Class getFiltersActivityClass() {
        return FiltersActivity.class;
    }

    @Override
    protected Class getNativeDetailActivityClass() {
        return IntermediateDetailActivity.class;
    }

    @Override
    protected Class getListingDetailActivityClass() {
        return ListingDetailActivity.class;
    }
}
