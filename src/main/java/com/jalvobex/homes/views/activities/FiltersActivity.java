/*
 * Lets the user edit the home-search filters that arrive in the "search_parameters" intent extra,
 * then submits the search to the listing results screen. The filters object lives in the filters
 * presenter: onCreate merges it with a configuration copy for the same property and operation
 * type, draws one subview per offered filter, builds the filter tags and asks for a result count.
 * Later edits to the subviews, the toolbar selectors, the location or the tag removals all write
 * to that same presenter object and then refresh the tags or the affected subview. The
 * result-count callback drives the search button's text and enabled state. Submitting either
 * returns the updated search parameters to a calling activity or opens the results screen.
 */
package com.jalvobex.homes.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.subviews.FilterAreaView;
import com.jalvobex.homes.views.subviews.FilterBathsView;
import com.jalvobex.homes.views.subviews.FilterPropertyTypeView;
import com.jalvobex.homes.views.subviews.FilterRoomsView;
import com.jalvobex.homes.views.subviews.FilterSalesView;
import com.jalvobex.homes.views.subviews.FilterTagsView;
import com.jalvobex.homes.views.subviews.ToolBarFiltersHomesView;
import com.jalvobex.homes.views.utils.SearchUtils;
import com.jalvobex.mobile.model.entities.merger.filters.FilterHomesMerger;
import com.jalvobex.mobile.model.entities.merger.filters.FilterMerger;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.views.activities.BaseFiltersActivity;
import com.jalvobex.views.listeners.ToolbarFilterChangeListener;
import com.jalvobex.views.subviews.BaseFilterTagsView;
import com.jalvobex.views.subviews.filters.FilterPhotoView;
import com.jalvobex.views.subviews.filters.FilterPriceView;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

/**
 * Configuration, countries and filters presenters are created lazily by the getters below and
 * stored in base-class fields that other methods also read directly.
 */
public class FiltersActivity extends BaseFiltersActivity implements ToolbarFilterChangeListener {

    /**
     * Filled by setSearchTitle from the operation type, property type and search text.
     */
    @BindView(R.id.textview_listing_searchtitle)
    TextView mFiltersHeaderTitle;

    /**
     * Filled by setLocationSubtitle; a custom map area gets a fixed summary string instead of the
     * location name.
     */
    @BindView(R.id.textview_listing_numberandlocation)
    TextView mFilterLocationTextview;

    /**
     * Its text carries the current result count; it is made unclickable and grey when the count is
     * zero.
     */
    @BindView(R.id.search_button)
    Button searchButton;

    /**
     * These subview fields are null until the matching filter is first drawn, and removeAllViews
     * sets them back to null; updateFilterViewByType skips any that are still null.
     */
    private FilterPriceView mFilterPriceView;
    private FilterAreaView mFilterAreaView;
    private FilterRoomsView mFilterRoomsView;
    private FilterBathsView mFilterBathsView;
    private FilterPhotoView mFilterPhotoView;
    private FilterSalesView mFilterSalesView;
    private FilterPropertyTypeView mFilterPropertyTypeView;
    /**
     * Created in setUpQuickSearchFilters; onToolbarFilterChanged and the options-menu handler use
     * it without a null check, so they rely on setUpFilters having run.
     */
    private ToolBarFiltersHomesView toolBarFiltersHomesView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        setupActionBar();
        // The container that every filter subview is built into; it must be set before
        // drawFiltersViews runs.
        mFiltersLayout = (LinearLayout) findViewById(R.id.linearlayout_filters_container);

        // Binding has to come before setUpFilters, which writes to the header views and the search
        // button.
        bindViews();

        // The screen is only usable with search parameters in the intent; the steps must run in
        // this order because merging needs the filters loaded from the extras and drawing needs
        // the merged filters.
        if (getIntent().getExtras() != null && (getIntent().getSerializableExtra("search_parameters") != null)) {
            getExtrasFromIntent();
            mergeSearchParamsFiltersWithConfigDefaults();
            setUpFilters();
            requestNumberOfResults();
        } else {
            finish();
        }
        // Tracking runs even when the activity has just called finish for missing extras.
        TrackingUtils.trackScreen(this, "FILTERS");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The collapse action toggles the toolbar filter view; any other item goes to the base
        // handler.
        if (item.getItemId() == R.id.action_collapse_toolbar) {
            expandCollapseToolbar(toolBarFiltersHomesView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void bindViews() {
        // ButterKnife.bind fills the @BindView fields; the remaining views are looked up by id
        // into base-class fields.
        ButterKnife.bind(this);
        bindToolbarFilterViews();
        mProgressView = findViewById(R.id.button_progress);
        // Places the search icon on the button's left side.
        searchButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null,
                null, null);
    }

    @Override
    protected BaseFilterPresenter getFiltersPresenter() {
        // Created once and cached; methods that read mFiltersPresenter directly depend on this
        // getter having already run, which mergeSearchParamsFiltersWithConfigDefaults guarantees
        // during onCreate.
        if (mFiltersPresenter == null) {
            mFiltersPresenter = new FiltersPresenter(this, this, HomesApplication.getComponent(this));
        }
        return mFiltersPresenter;
    }

    @Override
    protected BaseConfigurationPresenter getConfigurationPresenter() {
        if (mConfigurationPresenter == null) {
            mConfigurationPresenter = new ConfigurationPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent
                    (this));
        }
        return mConfigurationPresenter;
    }

    @Override
    protected BaseCountriesPresenter getCountriesPresenter() {
        if (mCountriesPresenter == null) {
            mCountriesPresenter = new CountriesPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mCountriesPresenter;
    }

    @Override
    public void onResultsReceived(Integer results, StatusResponseTiming timing) {
        mOngoingTransaction = false;
        if (results > 0) {
            if (mProgressView.getVisibility() == View.VISIBLE) {
                onPerformSearch();
            } else {
                updateSearchResultsValue(results);
            }
        } else {
            mProgressView.setVisibility(View.GONE);
            disableSearchButton();
        }
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming timing) {
        // Forwards the response timing to tracking.
        TrackingUtils.trackTimingEvent(this, timing);
    }

    @Override
    protected String getGoogleApiKey() {
        return getResources().getString(R.string.google_api_key);
    }

    @Override
    public void showError(Status status) {
        super.handleError(status);
    }


    @Override
    protected void updateLocation(Location location) {
        super.updateLocation(location);
        getFiltersPresenter().getFilters().setLocation(location);
        onToolbarFilterChanged();
    }

    @Override
    protected void cleanAllFilters() {
        FilterHomes mFilterHomes = (FilterHomes) getFiltersPresenter().getFilters();
        if (mFilterHomes != null) {
            mFilterHomes.resetSelectedValuesToDefault();
            setDefaultPropertyTypeFilter();
            mLocationFilterView.getFilterRadiusView().setDefaultValueForCurrentLocation(mFilterHomes.getLocation());
        }
        drawFiltersViews(mFilterHomes);
        onFilterChanged();
        mFiltersPresenter.getNumberOfSearchResults();
    }

    @Override
    public void onToolbarFilterChanged() {
        if (toolBarFiltersHomesView.getPropertyTypeGroupSelected() != null && toolBarFiltersHomesView.getOperationTypeSelected() != null) {
            FilterHomes propertyTypeFilter = (FilterHomes) mFiltersPresenter.getFiltersCopyFromConfiguration(toolBarFiltersHomesView
                    .getPropertyTypeGroupSelected().getPropertyType().getId(), toolBarFiltersHomesView.getOperationTypeSelected().getId());
            if (propertyTypeFilter != null) {

                propertyTypeFilter.setLocation(getFiltersPresenter().getFilters().getLocation());
                RadiusSearchFilter radiusSearchFilter = getFiltersPresenter().getFilters().getRadiusSearch();
                if (radiusSearchFilter != null) {
                    propertyTypeFilter.setRadiusSearch(radiusSearchFilter);
                }

                getFiltersPresenter().setFilters(propertyTypeFilter);
                // Both names may be null; setSearchTitle handles the case where both are null.
                String propertyTypeGroupName = propertyTypeFilter.getPropertyTypeGroup() != null ? propertyTypeFilter.getPropertyTypeGroup()
                        .getPropertyType().getName() : null;
                String operationTypeName = propertyTypeFilter.getOperationType() != null ? propertyTypeFilter.getOperationType().getName() :
                        null;
                setSearchTitle(operationTypeName, propertyTypeGroupName);
                setLocationSubtitle(propertyTypeFilter.getLocation(), mFilterLocationTextview);
                buildFilterTags(propertyTypeFilter, true);
            }

        }
    }

    @OnClick(R.id.search_button)
    public void onPerformSearch() {
        if (!mOngoingTransaction) {
            setShowRedesign();
            Intent intent = buildIntentWithUpdatedSearchParams();
            if (this.getCallingActivity() != null) {
                this.setResult(10, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                openListingActivity(intent);
            }
        } else {
            searchButton.setText("");
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilterChanged(PropertyTypeGroup propertyTypeGroup) {
        super.onFilterChanged();
        ((FilterHomes) getFiltersPresenter().getFilters()).setPropertyTypeGroup(propertyTypeGroup);
        buildFilterTags(getFiltersPresenter().getFilters(), true);
    }

    @Override
    public void onFilterChanged() {
        super.onFilterChanged();
        buildFilterTags(getFiltersPresenter().getFilters(), true);
    }

    @Override
    public void refreshResults() {
        removeAllViews();
        FilterHomes mFilterHomes = (FilterHomes) getFiltersPresenter().getFilters();
        drawFiltersViews(mFilterHomes);
        onFilterChanged();
    }

    @Override
    public Filters getFilters() {
        return getFiltersPresenter().getFilters();
    }

    @Override
    protected void removeAllViews() {
        mFiltersLayout.removeAllViews();
        mFilterPriceView = null;
        mFilterAreaView = null;
        mFilterRoomsView = null;
        mFilterBathsView = null;
        mFilterPhotoView = null;
        mFilterSalesView = null;
        mFilterPropertyTypeView = null;
        super.removeAllViews();
    }

    @Override
    protected void setLocationSubtitle(Location location, TextView locationFilterTextview) {
        // A custom area drawn on the map has no single place name, so a fixed summary string is
        // shown.
        if (LocationUtils.locationHasCustomAreaSelected(location)) {
            locationFilterTextview.setText(getString(R.string.map_custom_area_summary));
        } else {
            super.setLocationSubtitle(location, locationFilterTextview);
        }
    }

    @Override
    protected Class getLocationsActivity() {
        return LocationsActivity.class;
    }


    @Override
    protected BaseFilterTagsView getFilterTagsView(ViewGroup filterTagsViewGroup) {
        if (mFilterTagsView == null) {
            mFilterTagsView = new FilterTagsView(filterTagsViewGroup, this);
        }
        return mFilterTagsView;
    }

    @Override
    protected void buildFilterTags(Filters filters, boolean updateLocation) {
        FilterHomes mFilterHomes = (FilterHomes) filters;

        PropertyTypeGroup propertyTypeGroup = ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup(mFilterHomes
                .getPropertyTypeGroup().getPropertyType().getId());
        ((FilterTagsView) mFilterTagsView).buildFilterTag(this, mFilterHomes,
                propertyTypeGroup == null ? null : propertyTypeGroup.getPropertyTypeChildren(),
                getCountriesPresenter().getSelectedCountry(), updateLocation, mIsSearchFromMap);
    }


    @Override
    public void onRemoveFilter(String key) {
        super.onRemoveFilter(key);
        ((FiltersPresenter) getFiltersPresenter()).removeFilterPropertyType(key);
        getFiltersPresenter().removeFilter(getFiltersPresenter().getFilters(), key);
        updateFilterViewByType(getFiltersPresenter().getFilters(), mFiltersPresenter.getFilterType(key));
    }

    @Override
    public void onRemoveFilterAnimationEnded() {
        super.onFilterChanged();
    }

    @Override
    public void updateFilterViewByType(Filters filters, EnumFilterTypes filterType) {
        FilterHomes mFilterHomes = (FilterHomes) filters;
        switch (filterType) {
            case PROPERTY_TYPES:
                if (mFilterPropertyTypeView != null) {
                    // The property type view is refreshed only when configuration still has a
                    // group for the selected id.
                    PropertyTypeGroup propertyTypeGroup = ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup
                            (mFilterHomes.getPropertyTypeGroup().getPropertyType().getId());
                    if (propertyTypeGroup != null) {
                        mFilterPropertyTypeView.setFilterViewValues(propertyTypeGroup, mFilterHomes.getPropertyTypeGroup());
                    }
                }
                break;
            case PRICE:
                if (mFilterPriceView != null) {
                    mFilterPriceView.setFilterViewValues(getContext(), mFilterHomes.getPrice());
                }
                break;
            case AREA:
                if (mFilterAreaView != null) {
                    mFilterAreaView.setFilterViewValues(mFilterHomes.getArea());
                }
                break;
            case BEDROOM:
                if (mFilterRoomsView != null) {
                    mFilterRoomsView.setFilterViewValues(mFilterHomes.getBedroomNumber());
                }
                break;
            case BATHROOM:
                if (mFilterBathsView != null) {
                    mFilterBathsView.setFilterViewValues(mFilterHomes.getBathroomNumber());
                }
                break;
            case ONLY_PHOTOS:
                if (mFilterPhotoView != null) {
                    mFilterPhotoView.setFilterViewValue(mFilterHomes.getOnlyWithPhotos());
                }
                break;
            case ONLY_SALES:
                if (mFilterSalesView != null) {
                    mFilterSalesView.setFilterViewValue(mFilterHomes.getOnlySales());
                }
                break;
            default:
                super.updateFilterViewByType(filters, filterType);
        }
    }
    // ---> PRIVATE FUNCTIONS ---------------------------------------------------------------------

    @NonNull
    private Intent buildIntentWithUpdatedSearchParams() {
        // The search is marked as a regular search and the apply-detected field is stripped before
        // the parameters are put under the same "search_parameters" key that onCreate reads.
        // CLEAR_TOP is set on the intent to ListingResultsActivity.
        getFiltersPresenter().setRegularSearchSourceType();
        getFiltersPresenter().removeApplyDetectedSearchParametersField(getFiltersPresenter().getSearchParameters());
        Intent intent = new Intent(FiltersActivity.this, ListingResultsActivity.class);
        intent.putExtra("search_parameters", getFiltersPresenter().getSearchParameters());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The active filters come from the intent through the presenter, and the configuration copy is
     * for the same property and operation type. Each merger combines one filter of the active
     * object with the configuration copy. When no active filters exist, the configuration copy is
     * used as they are.
     */
    private void mergeSearchParamsFiltersWithConfigDefaults() {
        FilterHomes mActiveFilterHomes = (FilterHomes) getFiltersPresenter().getFilters();
        FilterHomes mFilterHomesFromConfig = initializeFilterHomesFromConfiguration(mActiveFilterHomes);

        if (mActiveFilterHomes != null) {
            FilterHomesMerger.mergePrice(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterHomesMerger.mergeArea(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterHomesMerger.mergePropertyTypes(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterHomesMerger.mergeBedrooms(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterHomesMerger.mergeBathrooms(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterHomesMerger.mergeOnlyWithPhotos(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterMerger.mergeRadius(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterMerger.mergeUpdatedDate(mActiveFilterHomes, mFilterHomesFromConfig);
            FilterMerger.initKeywordfilter(mActiveFilterHomes, mFilterHomesFromConfig);
        } else {
            getFiltersPresenter().setFilters(mFilterHomesFromConfig);
        }
    }

    /**
     * Keys the configuration copy by the active filters' property type id and operation type id;
     * each id stays null when the active filters, or that part of them, is missing.
     */
    @NonNull
    private FilterHomes initializeFilterHomesFromConfiguration(FilterHomes activeFilterHomes) {
        String propertyTypeId = null;
        String opertionTypeId = null;
        if (activeFilterHomes != null) {
            propertyTypeId = activeFilterHomes.getPropertyTypeGroup() != null ? activeFilterHomes.getPropertyTypeGroup().getPropertyType()
                    .getId() : null;
            opertionTypeId = activeFilterHomes.getOperationType() != null ? activeFilterHomes.getOperationType().getId() : null;
        }
        return (FilterHomes) mFiltersPresenter.getFiltersCopyFromConfiguration(propertyTypeId, opertionTypeId);
    }

    private void bindToolbarFilterViews() {
        // These base-class toolbar fields are not annotated, so they are looked up by id after
        // ButterKnife has bound the view.
        mTitleLayout = (LinearLayout) ButterKnife.findById(this, R.id.toolbar_title);
        mEditFiltersButton = (ImageView) ButterKnife.findById(this, R.id.imageview_listingresults_expand);
        mFiltersOverlay = ButterKnife.findById(this, R.id.view_filters_overlay);
        mFiltersOverlayBottomBar = ButterKnife.findById(this, R.id.view_filters_overlaybottombar);
    }

    private void setUpFilters() {
        // Null filters are tracked and the screen closes. Otherwise the operation type and
        // property type group are read without checks, so the merged filters must contain both.
        FilterHomes mFilterHomes = (FilterHomes) getFiltersPresenter().getFilters();
        if (mFilterHomes == null) {
            trackFiltersNull();
            finish();
        } else {

            setSearchTitle(mFilterHomes.getOperationType().getName(), mFilterHomes.getPropertyTypeGroup().getPropertyType().getName());

            setLocationSubtitle(mFilterHomes.getLocation(), mFilterLocationTextview);

            // The same toolbar container hosts both the location/radius view and the quick-search
            // selectors.
            View RadiusView = findViewById(R.id.layout_filters_toolbarfilterscontainer);

            buildLocationAndRadiusFilterView(RadiusView, mFilterHomes.getRadiusSearch(), R.layout.filter_radius_white);

            setUpQuickSearchFilters(RadiusView);

            drawFiltersViews(mFilterHomes);

            setFilterTags();

        }
    }

    @Override
    protected void refreshQuickSearchContent() {

        if (toolBarFiltersHomesView != null) {
            toolBarFiltersHomesView.setOperationTypeSelector(((ConfigurationPresenter) getConfigurationPresenter())
                    .requestOperationTypes(), (FilterHomes) getFiltersPresenter().getFilters());

            toolBarFiltersHomesView.setPropertyTypesSpinner(((ConfigurationPresenter) getConfigurationPresenter())
                    .getPropertyTypeGroupsCopyFromConfig(), (FilterHomes) getFiltersPresenter().getFilters());

            if (getFiltersPresenter().getFilters() != null && getFiltersPresenter().getFilters().getLocation() != null) {
                mLocationFilterView.updateLocationEditText(getFiltersPresenter().getFilters().getLocation());
            }

        }
    }


    private void setUpQuickSearchFilters(View RadiusView) {

        // The advanced filters toolbar is hidden on this screen.
        RelativeLayout layoutPropertyTypeContainer = (RelativeLayout) findViewById(R.id.layout_advanced_filters_toolbar);
        layoutPropertyTypeContainer.setVisibility(View.GONE);


        // The toolbar view reuses the location filter view built by
        // buildLocationAndRadiusFilterView, so that call must come first, and this activity is
        // passed as its listener.
        toolBarFiltersHomesView = new ToolBarFiltersHomesView(RadiusView, this, mLocationFilterView, this, null);


        toolBarFiltersHomesView.setOperationTypeSelector(((ConfigurationPresenter) getConfigurationPresenter()).requestOperationTypes(),
                (FilterHomes) getFiltersPresenter().getFilters());

        toolBarFiltersHomesView.getLocationFilterView().setLocationEditText(getFiltersPresenter().getFilters().getLocation());

        toolBarFiltersHomesView.setPropertyTypesSpinner(((ConfigurationPresenter) getConfigurationPresenter())
                .getPropertyTypeGroupsCopyFromConfig(), (FilterHomes) getFiltersPresenter().getFilters());

        setEditFiltersClickListener(toolBarFiltersHomesView);
    }

    private void setSearchTitle(String operationTypeName, String propertyTypeName) {

        if (operationTypeName == null && propertyTypeName == null) {
            if (getFiltersPresenter().getSearchParameters().getSearchText() != null) {
                mFiltersHeaderTitle.setText(getFiltersPresenter().getSearchParameters().getSearchText().replace("-", " "));
            } else {
                Bundle b = getIntent().getExtras();
                SearchParameters searchParams = (SearchParameters) b.getSerializable("search_parameters");
                if (searchParams.getSearchText() != null) {
                    mFiltersHeaderTitle.setText(searchParams.getSearchText().replace("-", " "));
                }
            }
        } else {

            FilterHomes mFilterHomes = (FilterHomes) getFiltersPresenter().getFilters();

            PropertyTypeGroup propertyTypeGroup = ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup
                    (mFilterHomes.getPropertyTypeGroup().getPropertyType().getId());
            String title = SearchUtils.buildTitleFromSearchParamsHomes
                    (getFiltersPresenter().getSearchParameters(), getApplicationContext(), propertyTypeGroup);
            mFiltersHeaderTitle.setText(title);
        }

    }

    private void drawFiltersViews(FilterHomes mFilterHomes) {
        // Price and area views are built with the selected country, so they are drawn only when a
        // country is selected; the other sections are always attempted.
        if (getCountriesPresenter().getSelectedCountry() != null) {
            setPriceFilter(mFilterHomes);
            setAreaFilter(mFilterHomes);
        }

        setPropertyTypeFilter(mFilterHomes);
        setBedroomFilter(mFilterHomes);
        setBathroomsFilter(mFilterHomes);
        setOnlyWithPhotosFilter(mFilterHomes);
        setOnlySalesFilter(mFilterHomes);
        setDateFilter(mFilterHomes);
        setKeywordsFilter(mFilterHomes);
        setRedesignFilter();
        // Marks that the filter views have been drawn at least once.
        filtersDrawed = true;
    }

    private void setPropertyTypeFilter(FilterHomes mFilterHomes) {

        ((ConfigurationPresenter) getConfigurationPresenter()).fillPropertyTypeGroupNameAndId(getFiltersPresenter().getSearchParameters());

        PropertyTypeGroup propertyTypeGroup = ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup
                (mFilterHomes.getPropertyTypeGroup().getPropertyType().getId());
        // A property type view is shown only when the configured group has at least one child
        // type.
        if (propertyTypeGroup != null && (propertyTypeGroup.getPropertyTypeChildren()) != null && propertyTypeGroup
                .getPropertyTypeChildren().size() > 0) {
            if (mFilterPropertyTypeView == null) {
                mFilterPropertyTypeView = new FilterPropertyTypeView(mFiltersLayout, propertyTypeGroup, mFilterHomes
                        .getPropertyTypeGroup(), this);
            } else {
                mFilterPropertyTypeView.setFilterViewValues(propertyTypeGroup, mFilterHomes.getPropertyTypeGroup());
            }
        }
    }

    private void setDefaultPropertyTypeFilter() {

        List<PropertyTypeGroup> mPropertyTypeGroupsCopy = ((ConfigurationPresenter) getConfigurationPresenter())
                .getPropertyTypeGroupsCopyFromConfig();
        String propertytypeId = (((FilterHomes) getFiltersPresenter().getFilters()))
                .getPropertyTypeGroup().getPropertyType().getId();
        PropertyTypeGroup propertyTypeGroupDefault = null;
        for (PropertyTypeGroup pType : mPropertyTypeGroupsCopy) {
            if (pType.getPropertyType().getId().equals(propertytypeId)) {
                propertyTypeGroupDefault = pType;
                break;
            }
        }

        if ((propertyTypeGroupDefault) != null && (propertyTypeGroupDefault.getPropertyTypeChildren()) != null) {
            if (mFilterPropertyTypeView == null) {
                mFilterPropertyTypeView = new FilterPropertyTypeView(mFiltersLayout, propertyTypeGroupDefault, propertyTypeGroupDefault,
                        this);
            } else {
                mFilterPropertyTypeView.setFilterViewValues(propertyTypeGroupDefault, propertyTypeGroupDefault);
            }
            ((FilterHomes) getFiltersPresenter().getFilters()).setPropertyTypeGroup(propertyTypeGroupDefault);
        }

    }

    /**
     * Like the photo filter, the view is created on first draw and updated in place afterwards. A
     * null value means the filter is not offered.
     */
    private void setOnlySalesFilter(FilterHomes mFilterHomes) {
        if (mFilterHomes.getOnlySales() != null) {
            if (mFilterSalesView == null) {
                mFilterSalesView = new FilterSalesView(mFiltersLayout, mFilterHomes.getOnlySales(), this);
            } else {
                mFilterSalesView.setFilterViewValue(mFilterHomes.getOnlySales());
            }
        }
    }


    private void setOnlyWithPhotosFilter(FilterHomes mFilterHomes) {
        // Only the argument's value is checked for null; the view reads from the presenter's
        // filters, which is the same object in every call from drawFiltersViews.
        if (mFilterHomes.getOnlyWithPhotos() != null) {
            if (mFilterPhotoView == null) {
                mFilterPhotoView = new FilterPhotoView(mFiltersLayout, ((FilterHomes) getFiltersPresenter().getFilters())
                        .getOnlyWithPhotos(), this);
            } else {
                mFilterPhotoView.setFilterViewValue(((FilterHomes) getFiltersPresenter().getFilters()).getOnlyWithPhotos());
            }
        }
    }

    private void setBathroomsFilter(FilterHomes mFilterHomes) {
        // A null bathroom value means the section is not offered; otherwise the view is built once
        // and updated in place after that.
        if (mFilterHomes.getBathroomNumber() != null) {
            if (mFilterBathsView == null) {
                mFilterBathsView = new FilterBathsView(mFiltersLayout, mFilterHomes.getBathroomNumber(), this);
            } else {
                mFilterBathsView.setFilterViewValues(mFilterHomes.getBathroomNumber());
            }
        }
    }

    private void setBedroomFilter(FilterHomes mFilterHomes) {
        // Same pattern as the photos filter: the argument is checked for null and the value is
        // read from the presenter's filters.
        if (mFilterHomes.getBedroomNumber() != null) {
            if (mFilterRoomsView == null) {
                mFilterRoomsView = new FilterRoomsView(mFiltersLayout, ((FilterHomes) getFiltersPresenter().getFilters())
                        .getBedroomNumber(), this);
            } else {
                mFilterRoomsView.setFilterViewValues(((FilterHomes) getFiltersPresenter().getFilters()).getBedroomNumber());
            }
        }
    }

    private void setAreaFilter(FilterHomes mFilterHomes) {

        if (mFilterHomes.getArea() != null) {
            if (mFilterAreaView == null) {
                mFilterAreaView = new FilterAreaView(mFiltersLayout, mFilterHomes.getArea(), getCountriesPresenter().getSelectedCountry(),
                        this);
            } else {
                mFilterAreaView.setFilterViewValues(mFilterHomes.getArea());
            }
        }

    }

    private void setPriceFilter(FilterHomes mFilterHomes) {
        // Later updates pass a context along with the price, unlike the construction call, which
        // takes the country.
        if (mFilterHomes.getPrice() != null) {
            if (mFilterPriceView == null) {
                mFilterPriceView = new FilterPriceView(mFiltersLayout, mFilterHomes.getPrice(), getCountriesPresenter()
                        .getSelectedCountry(), this);
            } else {
                mFilterPriceView.setFilterViewValues(getContext(), mFilterHomes.getPrice());
            }
        }
    }

    private void updateSearchResultsValue(int results) {
        // Re-enables the button, which disableSearchButton may have made unclickable. The count is
        // formatted by LocationUtils and inserted into the button text resource, and the accent
        // background replaces the grey one.
        searchButton.setClickable(true);
        String formattedResults = LocationUtils.formatNumber(this, results);
        String buttonText = String.format(getString(R.string.search_filter_button_results_text), formattedResults);
        searchButton.setText(buttonText);
        searchButton.setBackgroundResource(R.drawable.button_custom_accent_filled);
    }

    private void disableSearchButton() {
        // The listing title resource is formatted with 0 for the button text, and a grey
        // background marks the button as disabled until a positive count arrives.
        searchButton.setClickable(false);
        String buttonText = String.format(getString(R.string.title_activity_listing_list), 0);
        searchButton.setText(buttonText);
        searchButton.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
    }


    private void openListingActivity(Intent intent) {
        // finishAffinity closes this activity and the activities below it that share its affinity,
        // so only the results screen remains.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        TrackingUtils.trackEvent(this, "filter_interaction", "SEARCH_SUBMITTED", null);
        finishAffinity();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
