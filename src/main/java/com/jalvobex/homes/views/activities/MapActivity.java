/*
 * Runs the map screen of a property search: results from the listing presenter are drawn as
 * markers in a MapFragment, one listing opens in a bottom sheet and several open in the navigation
 * drawer. The search parameters held by the ListingResultsPresenter are the shared state. The
 * quick-search toolbar, the filters and locations activities, drawn polygons and removed filter
 * tags all write into them. reloadMap or requestSearch then sends the visible map bounds as the
 * polygon boundary and asks the presenter for a page, and the results come back through
 * showListings. Leaving by back or the list button returns the updated parameters to the caller
 * under "mapData".
 */
package com.jalvobex.homes.views.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter;
import com.jalvobex.homes.views.adapters.MapListingRecyclerAdapter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.fragments.MapFragment;
import com.jalvobex.homes.views.subviews.FilterTagsView;
import com.jalvobex.homes.views.subviews.ToolBarFiltersHomesView;
import com.jalvobex.homes.views.utils.MapItem;
import com.jalvobex.homes.views.utils.SearchUtils;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.UserLocation;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.PolygonalLocation;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.activities.BaseMapActivity;
import com.jalvobex.views.fragments.BaseFragment;
import com.jalvobex.views.fragments.BaseNavigationDrawerMapFragment;
import com.jalvobex.views.listeners.FiltersLocationListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.RadiusChangeListener;
import com.jalvobex.views.listeners.ToolbarFilterChangeListener;
import com.jalvobex.views.subviews.BaseFilterTagsView;
import com.jalvobex.views.subviews.LocationFilterView;
import com.jalvobex.views.subviews.filters.FilterRadiusView;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Receives presenter callbacks as a LoadDataView and quick-search changes as a
 * ToolbarFilterChangeListener; several inherited listener callbacks are left empty here.
 */
public class MapActivity extends BaseMapActivity implements LoadDataView, ToolbarFilterChangeListener {

  /**
   * Both listeners are set to this activity in onCreate and handed to the bottom sheet adapter.
   */
  protected OnListingDetailListener mListener;
  protected OnListingClickListener mClickListener;
  /**
   * Request code passed to the Play Services error dialog in checkPlayServices.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
  @BindView(R.id.progressbar_map) ProgressBar mProgressBar;
  @BindView(R.id.layout_bottom_sheet) View mLayoutBottomSheet;

  /**
   * Adapter of the bottom sheet list; openBottomSheetFragment gives it a single listing, so
   * position 0 is the shown listing.
   */
  private MapListingRecyclerAdapter mAdapter;
  private LocationFilterView mLocationFilterView;
  /**
   * Created only in loadMapFragment, which runs only when checkPlayServices succeeds, so it stays
   * null otherwise.
   */
  private MapFragment mMapFragment;
  private BottomSheetBehavior<View> mBottomSheetBehavior;
  private BaseCountriesPresenter mCountriesPresenter;
  /**
   * Filled lazily by getListingPresenter; requestSearch, trackSearchDone and the detail launchers
   * read the field directly and rely on it having been created first.
   */
  private ListingResultsPresenter mListingResultsPresenter;

  /**
   * True until the first showListings call, which tracks that first search and clears it.
   */
  private boolean trackFirstSearch = true;
  /**
   * When true, onResume applies listing changes recorded in SingletonCommon and then resets the
   * flag.
   */
  private boolean mComingBackFromChromeTabs;

  /**
   * Order matters: views are bound before showLoading touches mProgressBar, and the presenter is
   * initialised before the map fragment is built so the fragment receives it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);
    setupActionBar();

    setNavigationDrawer();
    bindViews();
    showLoading();

    // Without Play Services, no presenter, map fragment or quick search is built;
    // checkPlayServices has already hidden the loading bar and shown a dialog or toast.
    if (checkPlayServices()) {
      Intent intent = getIntent();
      // Incoming parameters arrive as the serialized "search_parameters" extra; the whole extras
      // bundle is also passed to the map fragment as its arguments.
      if (intent.getExtras() != null && intent.hasExtra("search_parameters")) {
        initPresenter((SearchParameters) getIntent().getSerializableExtra("search_parameters"));
      }
      loadMapFragment(getIntent().getExtras());
      setUpQuicksearch();
    }

    setFilterTags();

    TrackingUtils.trackScreen(this, "MAPS");

    //Setup Bottom Sheet
    mBottomSheetBehavior = BottomSheetBehavior.from(mLayoutBottomSheet);
    // The bottom sheet starts hidden; openBottomSheetFragment expands it and hideBottomSheet or
    // the drawer path hides it again.
    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    mListener = this;
    mClickListener = this;

    // The adapter starts with no data; setData fills it when a single marker is opened.
    mAdapter = new MapListingRecyclerAdapter(null, null, mListener, mClickListener);
    RecyclerView recyclerView = ButterKnife.findById(mLayoutBottomSheet, R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(mAdapter);
  }

  @Override protected void onStart() {
    super.onStart();
  }

  /**
   * The presenter is registered on every resume and unregistered in onPause, so its callbacks only
   * reach a visible activity.
   */
  @Override protected void onResume() {
    super.onResume();
    initNavigationsDrawerFragment();
    if (mListingResultsPresenter != null) mListingResultsPresenter.register();
    if (mComingBackFromChromeTabs) {
      handleIfFavoriteAdded();
      handleIfListingDiscarded();
      mComingBackFromChromeTabs = false;
    }

    setSearchTitle();
    showTutorialOnView(R.id.linearlayout_buttontoolbar_draw, R.string.tutorial_draw_map_button_title,
        R.string.tutorial_draw_map_button_detail, "tutorial_on_draw_button");
  }

    @Override
    protected void onPause() {
        super.onPause();
        if (mListingResultsPresenter != null) mListingResultsPresenter.unregister();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Back does not use the default behaviour; like the list button, it returns the current
     * parameters to the caller and finishes.
     */
    @Override public void onBackPressed() {
        setUpdatedSearchParamsAndShowSearchAsList();
    }

    /**
     * The menu item's order is used as an index into mMenuItemList; an entry whose target domain
     * contains "ListingResultsActivity" opens SearchActivity and closes the map instead of using
     * the inherited handling.
     */
    @Override public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int position = menuItem.getOrder();
        if (mMenuItemList != null && mMenuItemList.get(position).getNavigateToDomain()
                .contains("ListingResultsActivity")) {
            Intent listingResultsIntent = new Intent(this, SearchActivity.class);
            startActivity(listingResultsIntent);
            finish();
        } else {
            super.onNavigationItemSelected(menuItem);
        }
        return true;
    }

    /**
     * The current parameters are saved so onRestoreInstanceState can rebuild the presenter after
     * the activity is recreated.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("search_parameters",
                getListingPresenter().getSearchParameters());
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so the new presenter replaces the one built from the intent and is then
     * handed to the map fragment created there.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initPresenter((SearchParameters) savedInstanceState.getSerializable("search_parameters"));
        //Pass new presenter to map fragment and draw map
        mMapFragment.setPresenter(mListingResultsPresenter);
    }

    /**
     * The cast requires the response to hold an ArrayList. The subtitle is updated only when the
     * list is non-null, and markers and camera change only when it has at least one listing. The
     * first response is tracked as a plain search; later ones are tracked, flagged as drawn, only
     * when the location has a custom drawn area.
     */
    @Override public void showListings(final SearchResponse response) {
        ArrayList<Listing> listings = (ArrayList<Listing>) response.getListing();
        enableDrawButton();
        hideLoading();

        if (listings != null) {
            setSubTitleWithResultsNumber(response.getTotalResults());
            if (listings.size() > 0) {
                mMapFragment.addItems(listings);
                mMapFragment.moveCamera(listings);
            }
        }
        if (trackFirstSearch) {
            trackSearchDone(response, false);
            trackFirstSearch = false;
        } else if (LocationUtils.locationHasCustomAreaSelected(
                getListingPresenter().getSearchParameters().getFilters().getLocation())) {
            trackSearchDone(response, true);
        }

        if (response.getStatus() != null) {
            trackResponseTiming(response.getStatus().getResponseTimingMillis());
        }
    }

    /**
     * With no map fragment, as when Play Services is missing, the list counts as empty.
     */
    @Override public boolean isListEmpty() {
        if (mMapFragment != null) {
            return mMapFragment.isListEmpty();
        } else {
            return true;
        }
    }

    @Override public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }

    /**
     * After the inherited error handling, the loading bar is hidden and the draw button enabled
     * again, so the user can retry.
     */
    @Override public void handleError(Status status) {
        super.handleError(status);
        hideLoading();
        enableDrawButton();
    }

    /**
     * The dialog is shown only while the activity is not finishing, so it is never attached to a
     * window that is going away.
     */
    @Override protected void showAlertDialogAcceptButton(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
            .setPositiveButton(getResources().getString(R.string.dialog_accept_button_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        if (!isFinishing()) builder.show();
    }

    @Override public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * getFavoritePresenter here only creates a FavoritesPresenter, so the cast holds.
     */
    @Override public boolean removeFavorite(Listing listing) {
        return ((FavoritesPresenter) getFavoritePresenter()).removeFavorite(listing);
    }

    @Override public boolean addFavorite(Listing listing) {
        return ((FavoritesPresenter) getFavoritePresenter()).addFavorite(listing);
    }

    @Override public void showFavorites(FavoritesResponse response) {
    }

    /**
     * Each of these getters creates its presenter on first use and returns the same instance
     * afterwards, wired to the application's base and app components.
     */
    @Override protected BaseListingPresenter getFavoritePresenter() {
        if (mFavoritesPresenter == null) {
            mFavoritesPresenter = new FavoritesPresenter(this, this,
                    HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }

        return mFavoritesPresenter;
    }

    @Override protected BaseListingPresenter getListingPresenter() {
        if (mListingResultsPresenter == null) {
            mListingResultsPresenter = new ListingResultsPresenter(this, this,
                    HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }

        return mListingResultsPresenter;
    }

    @Override protected BaseSavedSearchesPresenter getSavedSearchesPresenter() {
        if (mSavedSearchesPresenter == null) {
            mSavedSearchesPresenter = new SavedSearchesPresenter(this, this,
                    HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }

        return mSavedSearchesPresenter;
    }

    @SuppressWarnings("rawtypes") @Override protected Class getSavedSearchesActivity() {
        return SavedActivity.class;
    }

    /**
     * Position 0 is updated because the bottom sheet shows a single listing; saving and unsaving
     * are tracked as separate engagement events.
     */
    @Override protected void setFavoriteBottomSheet(boolean favorite) {
        if (mAdapter != null) {
            mAdapter.setFavoriteItem(0, favorite);
            //Track favorites
            if (favorite) {
                TrackingUtils.trackEvent(this, "ENGAGEMENT",
                    "LISTING", "SAVED_FROM_MAP");
            } else {
                TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING",
                        "UNSAVED");
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filters) {
            openFiltersActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void setFavoriteMapItem(Listing listing) {
        mMapFragment.updateMarkerIcon(listing);
    }

    @Override protected BaseFilterTagsView getFilterTagsView(ViewGroup viewGroup) {
        if (mFilterTagsView == null) {
            mFilterTagsView = new FilterTagsView(viewGroup, this);
        }

        return mFilterTagsView;
    }

    /**
     * The property type group is looked up in the configuration by id; when none is found, the tag
     * view receives null children. The filters must be FilterHomes with a property type group.
     * removeAllTags decides whether existing tags are cleared first.
     */
    @Override protected void buildFilterTags(Filters filters, boolean removeAllTags) {
        FilterHomes filterHomes = (FilterHomes) filters;
        PropertyTypeGroup propertyTypeGroup =
                ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup(
                        filterHomes.getPropertyTypeGroup().getPropertyType().getId());
        ((FilterTagsView) mFilterTagsView).buildFilterTag(this, filterHomes,
            propertyTypeGroup == null ? null : propertyTypeGroup.getPropertyTypeChildren(), getCountriesPresenter().getSelectedCountry(),
            removeAllTags, true);
    }

    @Override protected BaseConfigurationPresenter getConfigurationPresenter() {
        if (mConfigurationPresenter == null) {
            mConfigurationPresenter = new ConfigurationPresenter(this, HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }

        return mConfigurationPresenter;
    }

    @Override protected BaseLoginPresenter getLoginPresenter() {
        if (mLoginPresenter == null) mLoginPresenter =
            new LoginPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        return mLoginPresenter;
    }

    @Override protected BaseCountriesPresenter getCountriesPresenter() {
        if (mCountriesPresenter == null) {
            mCountriesPresenter =
                new CountriesPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }

        return mCountriesPresenter;
    }

    /**
     * Request code 6 comes from the native and web detail screens, 10 from FiltersActivity, and 1
     * from LocationsActivity; each branch checks its own code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && data != null) {
            Listing listing = (Listing) data.getSerializableExtra("listing");
            if (listing != null) {
                // A discarded result removes the marker only when the returned listing is really
                // flagged as discarded; a favourite change only refreshes the marker when the flag
                // is set.
                if (resultCode == IntermediateDetailActivity.RESULT_LISTING_DISCARDED) {
                    if (listing.getPartnerListing().getIsDiscarded() != null &&
                            listing.getPartnerListing().getIsDiscarded()) {
                        mMapFragment.discardListingFromMap(listing);
                    }
                } else if (resultCode == IntermediateDetailActivity.RESULT_FAVORITE_CHANGED) {
                    if (listing.getPartnerListing().isFavorite() != null) {
                        mMapFragment.updateMarkerIcon(listing);
                    }
                }
                // The returned listing is also posted on the presenter's UI bus so its subscribers
                // see the change.
                if (mListingResultsPresenter != null) {
                    mListingResultsPresenter.getUIBus().post(listing);
                }
            }
        }
        // The filters screen returns a whole new set of parameters; any drawn polyline is restored
        // on the map, tags are rebuilt without clearing existing ones, and the map reloads with
        // the new filters.
        if (requestCode == 10 && data != null) {
            SearchParameters searchParameters =
                (SearchParameters) data.getSerializableExtra("search_parameters");
            getListingPresenter().setSearchParameters(searchParameters);
            Location location = ((SearchParameters) data.getSerializableExtra("search_parameters"))
                    .getFilters()
                    .getLocation();
            if (location != null
                    && location.getPolygonalLocation() != null
                    && location.getPolygonalLocation().getPolyline() != null) {
                mMapFragment.setInitialPolygon(location.getPolygonalLocation().getPolyline());
            }
            buildFilterTags(getListingPresenter().getSearchParameters().getFilters(), false);
            reloadMap();
        }

        // A RESULT_OK result applies the chosen location; the result code 12 branch first resets
        // the filters to configuration defaults, then applies any returned location, refreshes the
        // radius view's country and rebuilds the quick-search selectors.
        if (requestCode == 1) {
            if (data != null && resultCode == RESULT_OK) {
                Location location = (Location) data.getExtras().getSerializable("locationData");
                updateLocation(location);
            }

            if (resultCode == 12) {
                getListingPresenter().getSearchParameters()
                    .setFilters(getListingPresenter().getFiltersCopyFromConfiguration());
                Location location = null;
                if (data != null) {
                    location = (Location) data.getExtras().getSerializable("locationData");
                }
                mLocationFilterView.getFilterRadiusView().updateCountry(getCountriesPresenter().getSelectedCountry());
                updateLocation(location);
                refreshQuickSearchContent();
            }
        }
    }

    /**
     * Rebuilds the operation and property type selectors from configuration against the current
     * filters, and shows the current location in the location field when there is one.
     */
    private void refreshQuickSearchContent() {
        if (mToolBarFiltersView != null) {
            ToolBarFiltersHomesView toolbarFiltersView = ((ToolBarFiltersHomesView) mToolBarFiltersView);
            SearchParameters params = getListingPresenter().getSearchParameters();
            toolbarFiltersView.setOperationTypeSelector(((ConfigurationPresenter) getConfigurationPresenter()).requestOperationTypes(),
                    (FilterHomes) params.getFilters());
            toolbarFiltersView.setPropertyTypesSpinner(((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroupsCopyFromConfig(),
                    (FilterHomes) params.getFilters());
            if (getListingPresenter().getSearchParameters().getFilters() != null &&
                    getListingPresenter().getSearchParameters().getFilters().getLocation() != null) {
                mLocationFilterView.updateLocationEditText(
                        getListingPresenter().getSearchParameters().getFilters().getLocation());
            }
        }
    }
    /**
     * Posting through runOnUiThread lets presenters call this from a background thread.
     */
    @Override public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Calls the inherited handleError directly, so unlike handleError here it leaves the loading
     * bar and draw button as they are.
     */
    @Override public void showError(Status status) {
        super.handleError(status);
    }

    /**
     * Acts only when both a property type group and an operation type are selected. Default
     * filters for that pair are taken from configuration and get the stored radius. They replace
     * the current filters only when there are none or either id differs, keeping the current
     * location; for example, switching only the operation type swaps in the defaults but keeps the
     * place. Either way the toolbar is marked changed and all tags are rebuilt.
     */
    @Override
    public void onToolbarFilterChanged() {
        if (((ToolBarFiltersHomesView)mToolBarFiltersView).getPropertyTypeGroupSelected() != null && ((ToolBarFiltersHomesView)mToolBarFiltersView).getOperationTypeSelected() != null) {
            FilterHomes filters = (FilterHomes) getListingPresenter().getSearchParameters().getFilters();
            FilterHomes quickSearchFilters = (FilterHomes) getListingPresenter().getFiltersCopyFromConfiguration(((ToolBarFiltersHomesView)mToolBarFiltersView).getPropertyTypeGroupSelected().getPropertyType().getId(), ((ToolBarFiltersHomesView)mToolBarFiltersView).getOperationTypeSelected().getId());

            RadiusSearchFilter radiusFilter = getListingPresenter().getRadiusSearchFilter();
            if (radiusFilter != null) {
                quickSearchFilters.setRadiusSearch(getListingPresenter().getRadiusSearchFilter());
            }

            if (filters == null || !filters.getPropertyTypeGroup().getPropertyType().getId().equals(
                    ((ToolBarFiltersHomesView) mToolBarFiltersView).getPropertyTypeGroupSelected().getPropertyType().getId()) || !filters.getOperationType().getId().equals(
                    ((ToolBarFiltersHomesView) mToolBarFiltersView).getOperationTypeSelected().getId())) {
                if (radiusFilter != null) {
                    quickSearchFilters.setRadiusSearch(getListingPresenter().getRadiusSearchFilter());
                }
                if (filters != null) {
                    quickSearchFilters.setLocation(
                            getListingPresenter().getSearchParameters().getFilters().getLocation());
                }
                getListingPresenter().getSearchParameters().setFilters(quickSearchFilters);
            }
            refreshToolbarContent();
            buildFilterTags(getListingPresenter().getSearchParameters().getFilters(), true);
        }
    }

    /**
     * Nothing reloads unless the toolbar reports changed filters. If draw mode is on without a
     * drawn area, onDrawArea toggles it off first. The search is marked as a map search saved for
     * notifications. The overlay is always hidden.
     */
    @Override public void refreshResults() {
        if (mToolBarFiltersView.filtersChanged()) {
            SearchParameters searchParameters = getListingPresenter().getSearchParameters();
            if (isDrawing &&
                    !LocationUtils.locationHasCustomAreaSelected(searchParameters.getFilters().getLocation())) {
                onDrawArea();
            }
            searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.MAP);
            getListingPresenter().setSaveSearchForNotifications(true);
            reloadMap();
        }
        mContentOverlay.setVisibility(View.GONE);
    }

    @Override public Filters getFilters() {
        return getListingPresenter().getSearchParameters().getFilters();
    }

    @Override public void onListingClicked(Listing listing) {
        openListingDetail(listing);
    }

    @OnClick(R.id.linearlayout_buttontoolbar_save_search) public void onSaveSearchClick() {
        onSaveSearch();
    }

    @OnClick(R.id.linearlayout_buttonbar_showasresults) public void onShowResultsAsList() {
        setUpdatedSearchParamsAndShowSearchAsList();
        TrackingUtils.trackEvent(this, "MAP_INTERACTION", "SHOW_LIST", null);
    }

    /**
     * Each click flips draw mode, and editMode updates the icon, label and map fragment to match.
     */
    @OnClick(R.id.linearlayout_buttontoolbar_draw) public void onDrawArea() {
        isDrawing = !isDrawing;
        editMode();
    }

    @OnClick(R.id.linearlayout_filters_showfilters) public void onFiltersPressed() {
        openFiltersActivity();
    }

    /**
     * Needs mLastLocation; the coordinates are stored as strings, and the address is attached only
     * when it is not empty. The result goes through updateLocation like a picked location.
     */
    @Override public void buildLocationObj() {
        if (mLastLocation != null) {
            Location location = new Location();
            Coordinates coordinates = new Coordinates();
            coordinates.setLatitude(String.valueOf(mLastLocation.getLatitude()));
            coordinates.setLongitude(String.valueOf(mLastLocation.getLongitude()));
            UserLocation userLocation = new UserLocation();
            userLocation.setCoordinates(coordinates);
            if (!TextUtils.isEmpty(mAddress)) {
                userLocation.setGeopositionAddress(mAddress);
            }
            location.setUserLocation(userLocation);
            updateLocation(location);
        }
    }

    /**
     * The visible map coordinates become the search polygon's boundary. With no location, a new
     * location holding only that boundary is created. With a location but no polygon, one is
     * added. With an existing polygon, its boundary is replaced. A location of type PROVINCE keeps
     * its own area and gets no boundary. A REGULAR source is turned into MAP; other sources are
     * kept.
     */
    public void requestSearch(List<Coordinates> screenCoordinates, SearchParameters searchParameters) {
        disableDrawButton();

        if (searchParameters.getFilters().getLocation() != null) {
            if (searchParameters.getFilters().getLocation().getPolygonalLocation() == null) {
                PolygonalLocation polygonalLocation = new PolygonalLocation();
                polygonalLocation.setBoundary(screenCoordinates);
                if (searchParameters.getFilters().getLocation().getType() == null ||
                        !searchParameters.getFilters().getLocation().getType().name().equals("PROVINCE")) {
                    searchParameters.getFilters().getLocation().setPolygonalLocation(polygonalLocation);
                }
            } else if (searchParameters.getFilters().getLocation().getType() == null ||
                    !searchParameters.getFilters().getLocation().getType().name().equals("PROVINCE")) {
                searchParameters.getFilters().getLocation().getPolygonalLocation().setBoundary(screenCoordinates);
            }
        } else {
            searchParameters.getFilters().setLocation(new Location());
            searchParameters.getFilters().getLocation().setPolygonalLocation(new PolygonalLocation());
            searchParameters.getFilters().getLocation().getPolygonalLocation().setBoundary(screenCoordinates);
        }

        if (searchParameters.getSearchTypeSource() == EnumMobileSearchTypeSource.REGULAR) {
            searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.MAP);
        }
        getListingPresenter().setSearchParameters(searchParameters);

        // A page counter of 1 starts a fresh search; any other value asks the presenter for the
        // next page with the same parameters.
        if (mListingResultsPresenter.getPageCounter() == 1) {
            mListingResultsPresenter.requestSearchFirstPage();
        } else {
            mListingResultsPresenter.requestNextPage();
        }
    }

    /**
     * The drawer fragment must already be in the layout under navigation_drawer_map, or setUp is
     * called on null.
     */
    public void setNavigationDrawer() {
        mNavigationDrawerFragment = (BaseNavigationDrawerMapFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer_map);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer_map, (DrawerLayout) findViewById(R.id.map_drawer_layout));
    }

    /**
     * The parameters must be non-null; their source is always overwritten with MAP before the
     * presenter stores them and registers.
     */
    public void initPresenter(SearchParameters searchParameters) {
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.MAP);
        getListingPresenter().setSearchParameters(searchParameters);
        getListingPresenter().register();
    }

    /**
     * The native detail screen is used only when the intermediate detail flag is present and true;
     * a null flag falls back to the web view.
     */
    public void openListingDetail(Listing listing) {
        if (listing.getPartnerListing().getIntermediateDetail() != null && listing.getPartnerListing()
                .getIntermediateDetail()) {
            openOnNativeDetailActivity(listing);
        } else {
            openListingDetailWeb(listing);
        }
    }

    /**
     * Does nothing without a map fragment. Otherwise it clears the markers, searches the visible
     * region, resets the discarded counter shown in the subtitle and clears the toolbar's changed
     * flag.
     */
    private void reloadMap() {
        if (mMapFragment != null) {
            mMapFragment.clearMapItems();
            mMapFragment.setCurrentLocationMarker();
            requestSearch(mMapFragment.getlatLngBoundsFromMapVisibleRegion(),
                    getListingPresenter().getSearchParameters());
            getListingPresenter().resetTotalDiscarded();
            mToolBarFiltersView.updateFilterChangedStatus(false);
        }
    }

    /**
     * Both fine and coarse location are requested with code 1 when fine location is not yet
     * granted; otherwise the location is requested right away.
     */
    private void getUserGeoLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1);
        } else {
            requestGoogleLocation();
        }
    }

    /**
     * The container and overlay are looked up first because the location view and the click
     * listeners use them, and the toolbar view needs the location view that
     * buildLocationAndRadiusFilterView creates.
     */
    private void setUpQuicksearch() {
        mQuickSearchContainer = (ViewGroup) findViewById(R.id.layout_filters_toolbarfilterscontainer);
        mContentOverlay = findViewById(R.id.view_mapsactivity_overlay);
        buildLocationAndRadiusFilterView();
        setQuickSearchClickListener();
        mToolBarFiltersView = new ToolBarFiltersHomesView(mQuickSearchContainer, this, mLocationFilterView, this, null);
        buildQuicksearchWithSearchParameters();
    }

    private void buildQuicksearchWithSearchParameters() {
        if (mToolBarFiltersView != null) {
            ToolBarFiltersHomesView toolbarFiltersView = ((ToolBarFiltersHomesView) mToolBarFiltersView);
            SearchParameters params = getListingPresenter().getSearchParameters();
            FilterHomes filters = (FilterHomes) params.getFilters();
            toolbarFiltersView.setOperationTypeSelector(((ConfigurationPresenter) getConfigurationPresenter()).requestOperationTypes(),
                    filters);
            toolbarFiltersView.setPropertyTypesSpinner(((ConfigurationPresenter) getConfigurationPresenter())
                            .getPropertyTypeGroupsCopyFromConfig(),
                    filters);
        }
    }

    /**
     * The radius filter is stored on the presenter so toolbar changes and tag removal can reattach
     * it later. The radius view starts hidden, and geolocation is enabled only when the selected
     * country supports it.
     */
    private void buildLocationAndRadiusFilterView() {
        RadiusSearchFilter radiusSearchFilter = getRadiusSearchFilter();

        getListingPresenter().setRadiusSearchFilter(radiusSearchFilter);

        FilterRadiusView filterRadiusView = new FilterRadiusView(
                (ViewGroup) findViewById(R.id.framelayout_radius_filter_container), radiusSearchFilter,
                getCountriesPresenter().getSelectedCountry(), R.layout.filter_radius_white);
        filterRadiusView.getView().setVisibility(View.GONE);
        mLocationFilterView = new LocationFilterView(mQuickSearchContainer, filterRadiusView);
        mLocationFilterView.showFiltersRadiusView(false);

        mLocationFilterView.setEnabledGeoLocation(getCountriesPresenter().isCurrentCountryLocated());

        mLocationFilterView.setFilterLocationListener(setUpSelectLocationListener());

        mLocationFilterView.setLocationEditText(getListingPresenter().getSearchParameters().getFilters().getLocation());
    }


    /**
     * Only releasing the radius control triggers onToolbarFilterChanged, so dragging does not
     * rebuild the filters at each step.
     */
    @NonNull private RadiusChangeListener buildRadiusChangeListener() {
        return new RadiusChangeListener() {
            @Override public void onRadiusPressed() {
            }

            @Override public void onRadiusReleased() {
                onToolbarFilterChanged();
            }

            @Override public void onRadiusChanged(RadiusSearchFilter radiusSearchFilter) {
            }
        };
    }

    /**
     * Falls back to the configuration's default filters for the current property type and
     * operation when the filters carry no radius; the property type id is null when no group is
     * set.
     */
    private RadiusSearchFilter getRadiusSearchFilter() {
        FilterHomes filters = (FilterHomes) getListingPresenter().getSearchParameters().getFilters();
        RadiusSearchFilter radiusFilter = filters.getRadiusSearch();

        if (radiusFilter == null) {
            String propertyTypeGroupId = filters.getPropertyTypeGroup() != null? filters.getPropertyTypeGroup().getPropertyType().getId() : null;
            radiusFilter = ((ConfigurationPresenter) getConfigurationPresenter()).getFilterHomes(propertyTypeGroupId, filters.getOperationType().getId()).getRadiusSearch();
        }
        return radiusFilter;
    }

    @NonNull private FiltersLocationListener setUpSelectLocationListener() {
        return new FiltersLocationListener() {

            // Request code 1 routes the picked location back to onActivityResult.
            @Override public void onLocationClicked() {
                Intent intent = new Intent(MapActivity.this, LocationsActivity.class);
                startActivityForResult(intent, 1);
            }

            // Clearing empties the field, disables the radius filter, removes the location from
            // the parameters and marks the toolbar as changed; no search runs until
            // refreshResults.
            @Override public void onClearLocationClicked() {
                mLocationFilterView.updateLocationEditText(null);
                mLocationFilterView.enableDisableRadiusFilter(null);
                getListingPresenter().getSearchParameters().getFilters().setLocation(null);
                refreshToolbarContent();
            }

            // Keeps the edit text that triggered geolocation before asking for permission or a
            // location fix.
            @Override public void onGeoLocationClicked(EditText editText) {
                mLocationTextView = editText;
                getUserGeoLocation();
            }
        };
    }

    /**
     * Writes the location into the parameters and the location field and marks the toolbar as
     * changed; a null location clears both.
     */
    private void updateLocation(Location location) {
        getListingPresenter().getSearchParameters().getFilters().setLocation(location);
        mLocationFilterView.updateLocationEditText(location);
        refreshToolbarContent();
    }

    /**
     * A results number of -1 tells setSubTitleWithResultsNumber that the count is unknown, so only
     * the location part is shown until the next search.
     */
    private void refreshToolbarContent() {
        setSearchTitle();
        setSubTitleWithResultsNumber(-1);
        mToolBarFiltersView.updateFilterChangedStatus(true);
    }

    /**
     * Both the quick-search header and the map container toggle the quick search, while the
     * overlay only collapses it.
     */
    private void setQuickSearchClickListener() {
        View quickSearchHeaderListener = findViewById(R.id.linearlayout_listingresults_quicksearch);
        if (mListingResultsContainer == null) {
            mListingResultsContainer = (FrameLayout) findViewById(R.id.framelayout_map);
        }

        setExpandCollapseQuicksearchListener(quickSearchHeaderListener);
        setExpandCollapseQuicksearchListener(mListingResultsContainer);
        setOverlayClickListener(mContentOverlay);
    }

    /**
     * Expanding closes the drawer, shows the overlay that blocks the map and collapses the bottom
     * sheet; the toolbar menu then swaps the filters icon for the collapse icon.
     */
    protected void setExpandCollapseQuicksearchListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mQuickSearchContainer.getVisibility() == View.VISIBLE) {
                    mToolBarFiltersView.collapseToolbar();
                    showFiltersIcon(true);
                } else {
                    mNavigationDrawerFragment.closeDrawer();
                    mContentOverlay.setVisibility(View.VISIBLE);
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    mToolBarFiltersView.expandToolbar();
                    showFiltersIcon(false);
                }
            }
        });
    }

    protected void setOverlayClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mContentOverlay.getVisibility() == View.VISIBLE) {
                    mToolBarFiltersView.collapseToolbar();
                    showFiltersIcon(true);
                }
            }
        });
    }

    /**
     * Exactly one of the collapse and filters menu items is visible at a time.
     */
    private void showFiltersIcon(boolean show) {
        if (show) {
            mToolbarMenu.findItem(R.id.action_collapse_toolbar).setVisible(false);
            mToolbarMenu.findItem(R.id.action_filters).setVisible(true);
        } else {
            mToolbarMenu.findItem(R.id.action_collapse_toolbar).setVisible(true);
            mToolbarMenu.findItem(R.id.action_filters).setVisible(false);
        }
    }

    /**
     * A title is built from the parameters when the filters have a property type group or a named
     * operation type; otherwise the free search text is used. Nothing changes when the presenter
     * has no parameters.
     */
    public void setSearchTitle() {
        TextView searchTitle = (TextView) findViewById(R.id.textview_listing_searchtitle);

        if (getListingPresenter().getSearchParameters() != null) {
            FilterHomes filters = (FilterHomes) getListingPresenter().getSearchParameters().getFilters();
            if ((filters != null && filters.getPropertyTypeGroup() != null) || (filters != null &&
                    filters.getOperationType() != null && filters.getOperationType().getName() != null)) {
                PropertyTypeGroup propertyTypeGroup = filters.getPropertyTypeGroup() == null ? null :
                        ((ConfigurationPresenter) getConfigurationPresenter()).getPropertyTypeGroup(
                                filters.getPropertyTypeGroup().getPropertyType().getId());
                String title = SearchUtils.buildTitleFromSearchParamsHomes(getListingPresenter().getSearchParameters(),
                        getApplicationContext(), propertyTypeGroup);
                searchTitle.setText(title);
            } else {
                setTitleWithLongtail(searchTitle);
            }
        }
    }

    /**
     * Hyphens become spaces, so "flat-in-town" is shown as "flat in town"; a null search text
     * leaves the title empty.
     */
    private void setTitleWithLongtail(TextView searchTitle) {
        String searchText = getListingPresenter().getSearchParameters().getSearchText();
        if (searchText != null) searchText = searchText.replace("-", " ");
        searchTitle.setText(searchText);
    }

    /**
     * For -1 the count is left out and only the place text remains; the discarded count is
     * refreshed only when a real count is given.
     */
    public void setSubTitleWithResultsNumber(int resultsNumber) {

        TextView resultNumberText = (TextView) findViewById(R.id.textview_listing_numberandlocation);

        final String formattedNumber = LocationUtils.formatNumber(this, resultsNumber);
        resultNumberText.setText(
                addLocationName(resultsNumber == -1 ? "" : formattedNumber,
                        getListingPresenter().getSearchParameters().getFilters().getLocation()));

        if (resultsNumber != -1) {
            setNumberOfDiscardedSubtitle();
        }
    }

  /**
   * A drawn custom area is described by a fixed summary string rather than a place name; a
   * non-empty name is appended as the number, the "in" text and the place.
   */
  private String addLocationName(String number, Location location) {
    String geopositionOrCountrySelected;
    if (LocationUtils.locationHasCustomAreaSelected(location)) {
      geopositionOrCountrySelected = getString(R.string.map_custom_area_summary);
    } else {
      geopositionOrCountrySelected = getLocationName(location);
    }
    if (!TextUtils.isEmpty(geopositionOrCountrySelected)) {
      number = number + " " + getString(R.string.in_where_text) + " " + geopositionOrCountrySelected;
    }
    return number;
  }

    /**
     * The discarded count is shown in parentheses only when it is above zero and is hidden
     * otherwise.
     */
    private void setNumberOfDiscardedSubtitle() {
        int totalDiscarded = getListingPresenter().getTotalDiscarded();
        TextView resultDiscardedText = (TextView) findViewById(R.id.textview_listing_discardednumber);
        if (totalDiscarded > 0) {
            resultDiscardedText.setVisibility(View.VISIBLE);
            resultDiscardedText.setText(" ( " +
                    String.format(getString(R.string.subtitle_activity_listing_list), totalDiscarded) + " )");
        } else {
            resultDiscardedText.setVisibility(View.GONE);
        }
    }

    /**
     * A geolocated address takes precedence over named locations; an empty result falls back to
     * the lower-cased "all locations" hint.
     */
    private String getLocationName(Location location) {
        String geopositionOrCountrySelected = "";
        if (location != null) {
            if (location.getUserLocation() != null) {
                geopositionOrCountrySelected = location.getUserLocation().getGeopositionAddress();
            } else {
                geopositionOrCountrySelected = LocationUtils.getMostAccurateLocationName(location);
            }
        }

        if (TextUtils.isEmpty(geopositionOrCountrySelected)) {
            geopositionOrCountrySelected = getResources().getString(R.string.all_location_hint_filter).toLowerCase();
        }
        return geopositionOrCountrySelected;
    }

    private void bindViews() {
        ButterKnife.bind(this);
        mDrawAreaIcon = (ImageView) ButterKnife.findById(this, R.id.imageview_buttontoolbar_drawicon);
        mDrawAreaIconText = (TextView) ButterKnife.findById(this, R.id.textview_buttontoolbar_drawicon);
        mSaveSearchIcon = (ImageView) ButterKnife.findById(this, R.id.imageview_buttonbar_alerticon);
        mDrawButton = (LinearLayout) ButterKnife.findById(this, R.id.linearlayout_buttontoolbar_draw);
    }

    /**
     * Switches the button between erase and draw, puts the map fragment into or out of polyline
     * drawing, and tracks the action.
     */
    private void editMode() {
        if (isDrawing) {
            mDrawAreaIcon.setImageResource(R.drawable.ic_eraser);
            mDrawAreaIconText.setText(getResources().getString(R.string.buttonbar_erase));
            mMapFragment.drawPolylineMode();
            TrackingUtils.trackEvent(this, "MAP_INTERACTION", "DRAW_POLYGON", null);
        } else {
            mDrawAreaIcon.setImageResource(R.drawable.ic_draw_area);
            mDrawAreaIconText.setText(getResources().getString(R.string.buttonbar_draw));
            mMapFragment.stopDrawingPolyline();
            TrackingUtils.trackEvent(this, "MAP_INTERACTION", "REMOVE_POLYGON", null);
        }
    }

    /**
     * Changes only the button's look; loadMapFragment sets the polygon and the draw flag itself.
     */
    private void startEditModeWithPolyline() {
        mDrawAreaIcon.setImageResource(R.drawable.ic_eraser);
        mDrawAreaIconText.setText(getResources().getString(R.string.buttonbar_erase));
    }

    /**
     * When the incoming location has a custom area, its polyline is preloaded and draw mode starts
     * on so the button offers erasing. The fragment replaces whatever is in framelayout_map.
     */
    private void loadMapFragment(Bundle bundle) {
        mMapFragment = new MapFragment();
        mMapFragment.setArguments(bundle);
        mMapFragment.setPresenter(mListingResultsPresenter);
        if (getListingPresenter().getSearchParameters() != null &&
                getListingPresenter().getSearchParameters().getFilters() != null &&
                getListingPresenter().getSearchParameters().getFilters().getLocation() != null) {
            Location location = getListingPresenter().getSearchParameters().getFilters().getLocation();
            if(LocationUtils.locationHasCustomAreaSelected(location)){
                mMapFragment.setInitialPolygon(location.getPolygonalLocation().getPolyline());
                isDrawing = true;
                startEditModeWithPolyline();
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_map, mMapFragment).commit();
    }

    /**
     * The event action is "FROM_" plus the search source, with "DRAW" appended for drawn areas, so
     * source MAP gives "FROM_MAPDRAW"; the Answers search event never has the suffix.
     */
    private void trackSearchDone(SearchResponse response, boolean fromDraw) {
        TrackingUtils.trackEvent(this, "RESULT_PAGES",
                fromDraw ? "FROM_" + mListingResultsPresenter.getSearchParameters().getSearchTypeSource().toString() + "DRAW" : "FROM_" + mListingResultsPresenter.getSearchParameters().getSearchTypeSource().toString(),
                Utils.getLabelForResultsEventTracking(response));
        Answers.getInstance()
                .logSearch(new SearchEvent().putQuery("FROM_" + mListingResultsPresenter.getSearchParameters().getSearchTypeSource().toString()));
    }

    @Override public void onFragmentReady(BaseFragment fragment) {

    }

    @Override public void onItemClick(int position) {

    }

    @Override public void onShareListingItem(Object object, int position) {

    }


    @Override public void onDiscardListingItem(int position, Object object) {

    }

    @Override public void onUndoListingItem(Object object) {

    }

    @Override public void favoriteAdded() {

    }

    @Override public void favoriteRemoved() {

    }

    protected void openListingDetailWeb(Listing listing) {
        openOnWebview(listing);
        trackListingClicks(listing);
    }

    @Override public void onNumberOfResultsReceived(int resultsCount) {

    }

    /**
     * Started with request code 6 so the discard or favourite result comes back to
     * onActivityResult; the current parameters go along with the listing.
     */
    private void openOnNativeDetailActivity(Listing listing) {
        Intent intent = new Intent(this, IntermediateDetailActivity.class);
        intent.putExtra("listing", listing);
        intent.putExtra("search_parameters", mListingResultsPresenter.getSearchParameters());
        startActivityForResult(intent, 6);
        trackListingClicks(listing);
    }

    /**
     * Also uses request code 6, passing the presenter's search id instead of the parameters.
     */
    protected void openOnWebview(Listing listing) {
        Intent intent = new Intent(this, ListingDetailActivity.class);
        intent.putExtra("listing", listing);
        intent.putExtra("search_id", mListingResultsPresenter.getSearchID());
        startActivityForResult(intent, 6);
    }

    private void trackListingClicks(Listing listing) {
        TrackingUtils.trackClickEvent(this, listing);
    }

    @Override

    public void showReferredListingDeeplink(Listing listing) {

    }

    @Override public void onRecommendedItemClick(Object object) {

    }

    /**
     * On failure, the loading bar is hidden and the draw button enabled so the screen is not
     * stuck; a resolvable error shows the Play Services dialog, anything else shows a toast, and
     * false is returned.
     */
    private boolean checkPlayServices() {
        final int resultCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            hideLoading();
            enableDrawButton();
            TrackingUtils.trackEvent(this, "locations_interaction", "CURRENT_LOCATION",
                    "CURRENT_LOCATION_SERVICES_NOT_INSTALLED");
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                        GoogleApiAvailability.getInstance()
                            .getErrorDialog(MapActivity.this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.google_play_service_not_avaiable),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            return false;
        }
        return true;
    }

    private void loadDrawerWith(Collection<MapItem> data) {
        loadDataIntoFragment(getListingHomes(data), this.getNavigationDrawer());
    }

  /**
   * Takes the listing out of each map item in iteration order; an empty collection gives an empty
   * list.
   */
  @NonNull private ArrayList<Listing> getListingHomes(Collection<MapItem> data) {
    ArrayList<Listing> listingHomes = new ArrayList<>();
    for (MapItem mapItem : data) {
      listingHomes.add(mapItem.getListingHomesInfo());
    }
    return listingHomes;
  }

  /**
   * A listing changed in a Chrome tab is kept in SingletonCommon; a save is tracked, its marker
   * icon refreshed, and the slot cleared so it is handled only once.
   */
  private void handleIfFavoriteAdded() {
    if (SingletonCommon.getInstance().getListingModifiedFromChromeTab() != null) {
      Listing listing = SingletonCommon.getInstance().getListingModifiedFromChromeTab();
      if (listing.getPartnerListing().isFavorite()) {
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING",
            "SAVED_FROM_DETAIL");
      }
      mMapFragment.updateMarkerIcon(listing);

      SingletonCommon.getInstance().setModifiedListingFromChromeTab(null);
    }
  }

    protected void handleIfListingDiscarded() {
        if (SingletonCommon.getInstance().isListingDiscarded()) {
            SingletonCommon.getInstance().setListingDiscarded(false);
        }
    }

    /**
     * The drawn polyline becomes a new polygonal location, replacing any earlier one, only when
     * the filters already have a location. requestSearch then adds the screen boundary to it and
     * runs the search.
     */
    public void setPolylineSearchParameter(List<Coordinates> polyline, List<Coordinates> screenCoordinates) {
        PolygonalLocation polygonalLocation = new PolygonalLocation();
        polygonalLocation.setPolyline(polyline);
        if (getListingPresenter().getSearchParameters().getFilters().getLocation() != null) {
            getListingPresenter().getSearchParameters()
                .getFilters()
                .getLocation()
                .setPolygonalLocation(polygonalLocation);
        }
        mLocationFilterView.updateLocationEditText(getListingPresenter().getSearchParameters().getFilters().getLocation());
        refreshToolbarContent();
        requestSearch(screenCoordinates, getListingPresenter().getSearchParameters());
    }

    /**
     * Several items open the navigation drawer with their listings and hide the bottom sheet; a
     * single item opens the bottom sheet instead.
     */
    public void openDrawerWithData(Collection data) {
        //Check if collection is single or not
        if (data.size() > 1) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mNavigationDrawerFragment.openDrawer();
            loadDrawerWith(data);
        } else {
            ArrayList<Listing> listing = getListingHomes(data);
            openBottomSheetFragment(listing);
        }
    }

    /**
     * The sheet is filled and expanded, and the adapter gets a one-element list with the first
     * listing and the presenter.
     */
    private void openBottomSheetFragment(ArrayList<Listing> data) {
        loadDataSheet(data);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Listing listing = data.get(0);
        ListingResultsPresenter presenter = mListingResultsPresenter;
        List<Listing> recommendedListings = new ArrayList<>();
        recommendedListings.add(listing);
        mAdapter.setData(recommendedListings, presenter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 10 brings the edited parameters back to onActivityResult; the "search_from_map"
     * extra tells FiltersActivity it was opened from the map.
     */
    private void openFiltersActivity() {
        Intent intent = new Intent(this, FiltersActivity.class);
        intent.putExtra("search_parameters",
                getListingPresenter().getSearchParameters());
        intent.putExtra("search_from_map", true);
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        TrackingUtils.trackEvent(this, "results_page_interaction", "FILTER", null);
    }

  /**
   * The source is set to regular and the screen boundary cleared, so the list search is not
   * limited to the map's viewport. The parameters go back under "mapData" with RESULT_OK, and the
   * activity closes with no transition animation.
   */
  private void setUpdatedSearchParamsAndShowSearchAsList() {
    SearchParameters searchParameters = getListingPresenter().getSearchParameters();

    // Set parameter search to regular
    getListingPresenter().setRegularSearch();
    if (searchParameters.getFilters().getLocation() != null &&
        searchParameters.getFilters().getLocation().getPolygonalLocation() != null) {
      searchParameters.getFilters().getLocation().getPolygonalLocation().setBoundary(null);
    }
    Intent showAsResultsIntent = new Intent();
    showAsResultsIntent.putExtra("mapData", searchParameters);

    setResult(RESULT_OK, new Intent().putExtra("mapData", searchParameters));
    finish();
    overridePendingTransition(0, 0);
  }

    /**
     * Removing a radius tag restores the radius stored on the presenter. A FiltersPresenter with
     * no views then edits the shared parameters directly; the map reloads once the tag's removal
     * animation ends.
     */
    @Override public void onRemoveFilter(String key) {
        Filters filters = getListingPresenter().getSearchParameters().getFilters();

        if (key.startsWith(String.valueOf(EnumFilterTypes.RADIUS))) {
            filters.setRadiusSearch(getListingPresenter().getRadiusSearchFilter());
        }
        FiltersPresenter filtersPresenter = new FiltersPresenter(null, null, HomesApplication.getComponent(this));
        filtersPresenter.setSearchParameters(getListingPresenter().getSearchParameters());
        filtersPresenter.removeFilterPropertyType(key);
        filtersPresenter.removeFilter(filters, key);
    }

    public void hideBottomSheet() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override public void onRemoveFilterAnimationEnded() {
        reloadMap();
    }
}
