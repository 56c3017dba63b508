/*
 * Fills in the base home-search screen with homes presenters and screens. onCreate adds
 * SearchFragment on a fresh start, onPostCreate draws its operation and property type selectors,
 * and the fragment's callbacks turn its choices into search parameters through
 * setSearchParametersFor before opening results or filters, or before asking FiltersPresenter for
 * a count. The search presenter holds the one SearchParameters object that all these paths change.
 * Each presenter is built on first use, and the filters presenter leaves the bus on pause.
 */
package com.jalvobex.homes.views.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.SearchPresenter;
import com.jalvobex.homes.views.adapters.HomesSimilarListingsAdapter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.fragments.SearchFragment;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseAdsPresenter;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.views.activities.BaseSearchActivity;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

/**
 * Home search screen of the homes application: operation type, property type, location and
 * radius, with the live number of results, over the featured or recommended listings.
 */
public class SearchActivity extends BaseSearchActivity {

    /**
     * Built lazily by the getters below; the other presenter fields belong to the base class.
     */
    private AdsPresenter mAdsPresenter;
    private ListingResultsPresenter mListingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_search_content, SearchFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
        // Tracked on every creation, recreations included.
        TrackingUtils.trackScreen(this, "HOME");
    }

    /**
     * The fragment's views exist by now; the form is filled once, so a return from another screen
     * keeps the user's choices.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawSearchUI();
    }

    @Override
    protected void drawSearchUI() {
        SearchFragment searchFragment = getSearchFragment();
        // With no fragment under FRAGMENT_TAG, nothing is drawn.
        if (searchFragment != null) {
            // Both lists are return values of the search presenter, handed straight to the
            // fragment.
            searchFragment.setOperationTypeSelector(((SearchPresenter) getSearchPresenter()).requestOperationTypes());
            searchFragment.showPropertyTypes(((SearchPresenter) getSearchPresenter()).requestPropertyTypeGroups());
        }
    }

    private SearchFragment getSearchFragment() {
        return (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    //<editor-fold desc="OnSearchListener">
    @Override
    public void onPerformSearch(PropertyTypeGroup propertyTypeGroup, OperationType operationType) {
        // The results screen opens only after the parameters reflect the selection.
        setSearchParametersFor(propertyTypeGroup, operationType);
        openResultsActivity();
    }

    /**
     * Searches the spoken text within the selected operation and property type; the server detects
     * the location and other parameters in the text.
     */
    @Override
    public void onPerformSearch(String query) {
        // Parameters are created with null filters if no earlier selection made them, so a spoken
        // search works before any selection.
        if (getSearchPresenter().getSearchParameters() == null) {
            getSearchPresenter().initSearchParametersWithFilters(null);
        }
        SearchParameters searchParameters = getSearchPresenter().getSearchParameters();
        // The filters already set are kept, not rebuilt from the fragment.
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.REGULAR);
        searchParameters.setSearchText(query);
        searchParameters.setApplyDetectedSearchParameters(true);
        // The spoken query itself is sent as the event label.
        TrackingUtils.trackEvent(this, "home_interaction", "VOICE_SEARCH", query);
        openResultsActivity();
    }

    @Override
    public void onOpenFilters(PropertyTypeGroup propertyTypeGroup, OperationType operationType) {
        setSearchParametersFor(propertyTypeGroup, operationType);
        // Filters open with the same parameters a search would use, location and radius included.
        openFiltersActivity();
    }

    /**
     * The filters presenter leaves the bus while the home is hidden, as on the filters screen, so
     * the counts asked by other screens don't reach this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The field is read directly, not through the getter, so pausing doesn't build a presenter
        // that was never used.
        if (mFiltersPresenter != null) {
            mFiltersPresenter.unregister();
        }
    }

    @Override
    public void requestNumberOfResults(PropertyTypeGroup propertyTypeGroup, OperationType operationType) {
        // The filters presenter receives the same parameters object, so the count matches what a
        // search would use.
        setSearchParametersFor(propertyTypeGroup, operationType);
        getFiltersPresenter().setSearchParameters(getSearchPresenter().getSearchParameters());
        getFiltersPresenter().getNumberOfSearchResults();
    }

    @Override
    public void onOpenLastSearches() {
        openLastSearches();
    }

    /**
     * The configured filters of the selection, with the location and the radius chosen here.
     */
    private void setSearchParametersFor(PropertyTypeGroup propertyTypeGroup, OperationType operationType) {
        ((SearchPresenter) getSearchPresenter()).setFiltersFor(propertyTypeGroup, operationType);
        // This must follow setFiltersFor, which sets the configured filters; the location and
        // radius written below would otherwise be lost.
        SearchParameters searchParameters = getSearchPresenter().getSearchParameters();
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.REGULAR);
        Filters filters = searchParameters.getFilters();
        // The location chosen on this screen, which the base class keeps in mLocation, is copied
        // as it is, null included.
        filters.setLocation(mLocation);
        SearchFragment searchFragment = getSearchFragment();
        // Without the fragment or its location view, the radius stays as setFiltersFor left it.
        if (searchFragment != null && searchFragment.getLocationFilterView() != null) {
            filters.setRadiusSearch(searchFragment.getLocationFilterView().getRadiusSearchFilter());
        }
    }
    //</editor-fold>

    /**
     * The radius of the last search, else the configured one.
     */
    @Override
    protected RadiusSearchFilter getRadiusSearchFilter() {
        SearchParameters lastSearch = getSearchParametersFromLastSearch();
        // Each level is checked, so a last search without filters or radius falls back to the
        // configuration; no configuration gives null.
        if (lastSearch != null && lastSearch.getFilters() != null && lastSearch.getFilters().getRadiusSearch() != null) {
            return lastSearch.getFilters().getRadiusSearch();
        }
        // Going through the getter builds the filters presenter if needed.
        Filters configured = getFiltersPresenter().getFiltersCopyFromConfiguration();
        return configured != null ? configured.getRadiusSearch() : null;
    }

    @Override
    protected BaseSimilarListingRecyclerAdapter newSimilarListingAdapter(List<Listing> listings, BaseListingPresenter presenter,
                                                                         OnListingClickListener listener, int viewHome) {
        // The fixed tag "RECOMMENDED_HOME" is passed to the adapter along with the base class's
        // arguments.
        return new HomesSimilarListingsAdapter(listings, presenter, listener, viewHome, "RECOMMENDED_HOME");
    }

    @Override
    public void showError(Status status) {
        // Every error goes to the base class's handleError; no field-level handling is done here.
        handleError(status);
    }

    //<editor-fold desc="Presenters">
    @Override
    protected BaseSearchPresenter getSearchPresenter() {
        if (mSearchPresenter == null) {
            // SearchPresenter is the only kind built here, which the casts in drawSearchUI and
            // setSearchParametersFor rely on.
            mSearchPresenter = new SearchPresenter(this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mSearchPresenter;
    }

    @Override
    protected BaseCountriesPresenter getCountriesPresenter() {
        if (mCountriesPresenter == null) {
            mCountriesPresenter = new CountriesPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mCountriesPresenter;
    }

    @Override
    protected BaseFilterPresenter getFiltersPresenter() {
        if (mFiltersPresenter == null) {
            // Here the activity serves as both views of FiltersPresenter, while the results screen
            // passes its see-more error view.
            mFiltersPresenter = new FiltersPresenter(this, this, HomesApplication.getComponent(this));
        }
        return mFiltersPresenter;
    }

    @Override
    protected BaseAdsPresenter getAdsPresenter() {
        if (mAdsPresenter == null) {
            mAdsPresenter = new AdsPresenter(HomesApplication.getComponent(this));
        }
        return mAdsPresenter;
    }

    /**
     * Formats the prices and rooms of the carousel cards.
     */
    @Override
    protected BaseListingPresenter getListingPresenter() {
        if (mListingPresenter == null) {
            // Unlike on the results screen, this presenter gets null for both views.
            mListingPresenter = new ListingResultsPresenter(null, null, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mListingPresenter;
    }

    @Override
    protected BaseConfigurationPresenter getConfigurationPresenter() {
        if (mConfigurationPresenter == null) {
            // This ConfigurationPresenter takes the activity as its first argument, unlike on the
            // about and feedback screens.
            mConfigurationPresenter = new ConfigurationPresenter(this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mConfigurationPresenter;
    }

    @Override
    protected BaseLoginPresenter getLoginPresenter() {
        if (mLoginPresenter == null) {
            // The login presenter gets no view here.
            mLoginPresenter = new LoginPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mLoginPresenter;
    }
    //</editor-fold>

    //<editor-fold desc="Screens">
    @Override
    protected Class getLocationsActivity() {
        // The base class opens its screens from these classes; saved searches open SavedActivity.
        return LocationsActivity.class;
    }

    @Override
    protected Class getSavedSearchActivity() {
        return SavedActivity.class;
    }

    @Override
    protected Class getFiltersActivity() {
        return FiltersActivity.class;
    }

    @Override
    protected Class getListingResultsActivity() {
        return ListingResultsActivity.class;
    }

    @Override
    protected Class getSettingActivity() {
        return SettingsActivity.class;
    }

    @Override
    protected Class getListingDetailActivity() {
        return ListingDetailActivity.class;
    }
    //</editor-fold>
}
