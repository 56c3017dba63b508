/*
 * Runs one listing search and keeps its results on screen. onCreate takes the search from saved
 * state or the intent, hands it to the listing presenter, and startNewSearch resets the screen
 * before asking for the first page. Each page comes back through showListings, and mListings
 * mirrors the rows of the list fragment, so row callbacks index into it. The row positions kept in
 * fields connect an action to its later callback: the detail result, the similar listings and the
 * undo of a discard. Subclasses supply the presenters, the list fragment and the activities
 * opened, through the abstract hooks.
 */
package com.jalvobex.views.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.OrderType;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.configuration.ResultsConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mvp.presenters.BaseAdsPresenter;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.FiltersView;
import com.jalvobex.mvp.views.ListDataView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.RateAppView;
import com.jalvobex.views.R;
import com.jalvobex.views.fragments.BaseFragment;
import com.jalvobex.views.fragments.BaseListingFragment;
import com.jalvobex.views.fragments.NoListingResultsFragment;
import com.jalvobex.views.listeners.InfiniteScrollListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.OnRedesignListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.listeners.OnSortListingsListener;
import com.jalvobex.views.listeners.SeeMoreListingsListener;
import com.jalvobex.views.listeners.ShortenUrlListener;
import com.jalvobex.views.subviews.SortListingsView;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;
import com.jalvobex.views.utils.UtilsDeeplink;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabActivityHelper;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Results of a search ("search_parameters" extra): a list that pages on scroll and offers, once
 * the last page is shown, the listings a search with the default filters would add. The toolbar
 * sorts the results, saves the search as an alert, opens the map and the filters. Each row can be
 * opened, shared, marked as favorite and discarded with undo. The subtitle shows the number of
 * results and of listings discarded. A search without results shows NoListingResultsFragment.
 */
public abstract class BaseListingResultsActivity extends BaseActionBarActivity implements ListDataView, LoadDataView,
        FavoritesView, FiltersView, RateAppView, OnListingDetailListener, OnListingClickListener,
        InfiniteScrollListener, OnServiceListener, OnRedesignListener, OnSortListingsListener,
        SeeMoreListingsListener {

    /**
     * The same key carries the search in the starting intent, in the saved instance state, in the
     * intents to the map and filters screens, and in the filters screen's result.
     */
    public static final String EXTRA_SEARCH_PARAMETERS = "search_parameters";

    /**
     * The request codes are distinct, so onActivityResult can route each result by its request
     * code alone.
     */
    protected static final int REQUEST_LISTING_DETAIL = 6;
    protected static final int REQUEST_MAP = 7;
    protected static final int REQUEST_FILTERS = 10;

    /**
     * Results of the detail screens and of the filters screen.
     */
    protected static final int RESULT_LISTING_DISCARDED = 10;
    /**
     * Same number as RESULT_LISTING_DISCARDED, not RESULT_FILTERS_APPLIED; the codes stay apart
     * because onActivityResult checks the request code before the result code.
     */
    protected static final int RESULT_LISTING_FAVORITE = 11;
    /**
     * Equal to RESULT_LISTING_DISCARDED (10); it is only read together with REQUEST_FILTERS, so
     * the two never clash.
     */
    protected static final int RESULT_FILTERS_APPLIED = 10;

    /**
     * getListingFragment finds the list only under this tag; while another fragment fills the
     * container it returns null, and the row updates guarded by that null check are skipped.
     */
    private static final String LIST_FRAGMENT_TAG = "ListingFragment";
    /**
     * Replaces the list fragment in the same container, which is why getListingFragment returns
     * null while no results are shown.
     */
    private static final String NO_RESULTS_FRAGMENT_TAG = "NoListingResultsFragment";

    /**
     * The rows shown, in the order of the list: the listings received minus those discarded.
     */
    protected ArrayList<Listing> mListings = new ArrayList<>();

    /**
     * Stays null when the results configuration gives no order types; each use checks for null.
     */
    protected SortListingsView mSortListingsView;
    /**
     * Looked up in onCreate after setContentView; hideSeeMoreListingView and
     * showSeeMoreListingView use it without a null check.
     */
    protected TextView mSeeMoreTextView;
    /**
     * May be null if the layout lacks the icon; updateAlertIcon checks before using it.
     */
    protected ImageView mAlertIcon;

    /**
     * The search the "see more" footer runs: the current one with the default filters.
     */
    protected SearchParameters mSeeMoreSearchParameters;
    /**
     * Set by showSavedSearches and cleared by every new search, so saveSearch sends one request
     * per search.
     */
    protected boolean mSearchSaved;

    /**
     * Row of the listing last opened, to apply what its detail screen changed.
     */
    protected int mOpenedListingPosition = -1;
    /**
     * Row whose similar listings are pending; onSimilarListingsReceived reads it once and puts it
     * back to -1.
     */
    protected int mSimilarListingsPosition = -1;
    /**
     * Position the last discard removed; onUndoListingItem puts the listing back there, clamped to
     * the list's size.
     */
    protected int mDiscardedListingPosition = -1;

    /**
     * Shows the errors of the presenters whose requests don't show the list's progress.
     */
    protected final LoadDataView mRequestErrorView = new LoadDataView() {
        // Nothing to show, since these requests don't use the list's progress.
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        // Same error handling as the activity's own showError.
        @Override
        public void showError(Status status) {
            // handleError is inherited from the parent activity.
            handleError(status);
        }
    };

    /**
     * A failed count of the "see more" search only gives the results back to the listing presenter.
     */
    protected final ErrorView mSeeMoreErrorView = new ErrorView() {
        // With no count there is nothing to compare, so no footer is added.
        @Override
        public void showError(Status status) {
            // Puts the listing presenter back on the bus, as a successful count would.
            endSeeMoreRequest();
        }
    };

    //<editor-fold desc="Hooks">

    public abstract BaseListingPresenter getListingPresenter();

    /**
     * Called last by startNewSearch, after every per-search field has been reset.
     */
    protected abstract void requestFirstPage();

    /**
     * Reached through requestNextPage when the list scrolls to its end.
     */
    protected abstract void requestFollowingPage();

    protected abstract BaseSavedSearchesPresenter getSavedSearchesPresenter();

    protected abstract BaseFilterPresenter getFiltersPresenter();

    protected abstract BaseRateAppPresenter getRateAppPresenter();

    protected abstract BaseSharedListingPresenter getSharedListingPresenter();

    protected abstract BaseTrackDataPresenter getTrackDataPresenter();

    protected abstract BaseAdsPresenter getAdsPresenter();

    protected abstract BaseConfigurationPresenter getConfigurationPresenter();

    protected abstract boolean addFavorite(Listing listing);

    protected abstract boolean removeFavorite(Listing listing);

    /**
     * Only called when no fragment with LIST_FRAGMENT_TAG is present, so one instance serves a
     * whole run of searches.
     */
    protected abstract BaseListingFragment newListingFragment();

    protected abstract String getSearchTitle();

    protected abstract String getListingShareMessage();

    /**
     * Opened with the current search and expected to return RESULT_OK with the new search under
     * "mapData".
     */
    protected abstract Class getMapActivityClass();

    protected abstract Class getFiltersActivityClass();

    /**
     * Used for listings whose partner data marks an intermediate detail; it receives the search
     * parameters.
     */
    protected abstract Class getNativeDetailActivityClass();

    /**
     * Used for every other listing; it receives the listing's search id.
     */
    protected abstract Class getListingDetailActivityClass();

    //</editor-fold>

    //<editor-fold desc="Lifecycle">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and the findViewById calls below, or they
        // find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_results);
        setupActionBar();
        ButterKnife.bind(this);

        mSeeMoreTextView = (TextView) findViewById(R.id.textview_listingresults_seemore);
        mAlertIcon = (ImageView) findViewById(R.id.imageview_buttonbar_alerticon);
        mSeeMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeeMoreListingsClicked();
            }
        });

        // Saved state is read first, so a search changed by filters, map, sort or "see more"
        // survives recreation instead of reverting to the intent's.
        SearchParameters searchParameters = null;
        if (savedInstanceState != null) {
            searchParameters = (SearchParameters) savedInstanceState.getSerializable(EXTRA_SEARCH_PARAMETERS);
        }
        if (searchParameters == null && getIntent().getExtras() != null) {
            searchParameters = (SearchParameters) getIntent().getSerializableExtra(EXTRA_SEARCH_PARAMETERS);
        }
        if (searchParameters == null) {
            // Nothing to search for.
            finish();
            // Without this return, the code below would run with no search parameters in the
            // presenter.
            return;
        }
        // Must come before setUpSortListingsView, which reads the selected order from these
        // parameters, and before startNewSearch.
        getListingPresenter().setSearchParameters(searchParameters);
        setUpSortListingsView();

        showListFragment();
        // Clears all per-search state and asks for the first page.
        startNewSearch();
        // Tracked once per creation, not on every new search.
        TrackingUtils.trackScreen(this, "RESULT_LIST");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so responses are taken only while the screen is
        // in front.
        getListingPresenter().register();
        // Changes made in a Custom Tab reach this screen through SingletonCommon rather than
        // onActivityResult, so they are checked on every resume.
        handleIfListingModifiedFromChromeTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getListingPresenter().unregister();
        // A "see more" count still on its way must not put the listing presenter back on the bus.
        getFiltersPresenter().unregister();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the presenter's current search, which can differ from the intent's after filters,
        // map, sort or "see more" have run.
        outState.putSerializable(EXTRA_SEARCH_PARAMETERS, getListingPresenter().getSearchParameters());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filters screen returns the new search under the same extra; it replaces the
        // presenter's search, and the results restart from page one.
        if (requestCode == REQUEST_FILTERS && resultCode == RESULT_FILTERS_APPLIED && data != null
                && data.hasExtra(EXTRA_SEARCH_PARAMETERS)) {
            getListingPresenter().setSearchParameters((SearchParameters) data.getSerializableExtra(EXTRA_SEARCH_PARAMETERS));
            startNewSearch();
        } else if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && data != null && data.hasExtra("mapData")) {
            getListingPresenter().setSearchParameters((SearchParameters) data.getSerializableExtra("mapData"));
            startNewSearch();
        } else if (requestCode == REQUEST_LISTING_DETAIL && data != null) {
            Listing listing = (Listing) data.getSerializableExtra("listing");
            if (listing != null) {
                onListingDetailResult(resultCode, listing);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Toolbar buttons">

    protected void openMap() {
        // The map starts from the presenter's current search, filters and order included.
        Intent intent = new Intent(this, getMapActivityClass());
        intent.putExtra(EXTRA_SEARCH_PARAMETERS, getListingPresenter().getSearchParameters());
        startActivityForResult(intent, REQUEST_MAP);
        TrackingUtils.trackEvent(this, "results_page_interaction", "SHOW_MAP", null);
    }

    protected void toggleSortOptions() {
        if (mSortListingsView != null) {
            mSortListingsView.onSortClick();
        }
    }

    /**
     * Saves the search once as an alert, with notifications on the phone.
     */
    protected void saveSearch() {
        // A second save of the same search only repeats the confirmation.
        if (mSearchSaved) {
            Toast.makeText(this, R.string.text_saved_search_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved search carries the current parameters and, when a response exists, the total
        // results of the search.
        SavedSearch savedSearch = new SavedSearch(new SearchParameters(getListingPresenter().getSearchParameters()));
        if (getListingPresenter().getSearchResponse() != null) {
            savedSearch.setNumberOfResults(getListingPresenter().getSearchResponse().getTotalResults());
        }
        // Alerts are saved with phone notifications on and email off.
        savedSearch.setMobileNotificationSelected(true);
        savedSearch.setEmailNotificationSelected(false);
        // The presenter's answer arrives in showSavedSearches, which marks the search as saved.
        getSavedSearchesPresenter().saveSearches(Collections.singletonList(savedSearch));
        TrackingUtils.trackEvent(this, "results_page_interaction", "SAVE_SEARCH", null);
    }

    protected void openFilters() {
        Intent intent = new Intent(this, getFiltersActivityClass());
        intent.putExtra(EXTRA_SEARCH_PARAMETERS, getListingPresenter().getSearchParameters());
        // The filters screen answers with RESULT_FILTERS_APPLIED, which onActivityResult handles.
        startActivityForResultFromRight(intent, REQUEST_FILTERS);
        TrackingUtils.trackEvent(this, "results_page_interaction", "FILTER", null);
    }

    //</editor-fold>

    //<editor-fold desc="Search">

    /**
     * Runs the current search parameters from the first page.
     */
    protected void startNewSearch() {
        // A new list, so rows of the previous search are not kept by reference.
        mListings = new ArrayList<>();
        mSearchSaved = false;
        // Without a new count, the footer click does nothing until
        // requestNumberOfResultsWithFilterDefaults runs again for this search.
        mSeeMoreSearchParameters = null;
        mOpenedListingPosition = -1;
        mSimilarListingsPosition = -1;
        hideSeeMoreListingView();
        updateAlertIcon();
        // Brings the list back if the previous search showed no results; it commits immediately,
        // so the next line finds the fragment.
        showListFragment();
        getListingFragment().setShowSeeMoreListings(false);
        if (mSortListingsView != null) {
            mSortListingsView.collapseIfRequired();
        }

        // The discarded count in the subtitle belongs to one search.
        getListingPresenter().resetTotalDiscarded();
        // Each new search is again marked to be saved for notifications.
        getListingPresenter().setSaveSearchForNotifications(true);
        getRateAppPresenter().incrementSearches(this);
        setToolbarTitle(getSearchTitle());
        // -1 shows only the place until the first page gives the total.
        setSubtitleWithResultsNumber(-1);
        // Runs last, so the first page never meets state left over from the previous search.
        requestFirstPage();
    }

    @Override
    public void showListings(SearchResponse response) {
        // The presenter's page counter is 1 for the first page of a search, so the first page
        // replaces the list and later pages are appended.
        boolean firstPage = getListingPresenter().getPageCounter() == 1;
        ArrayList<Listing> page = new ArrayList<>();
        // Null entries are dropped along with discarded ones, so mListings holds no null.
        if (response.getListing() != null) {
            for (Listing listing : response.getListing()) {
                // Listings the user discarded before are not shown again.
                if (listing != null && !isDiscarded(listing)) {
                    page.add(listing);
                }
            }
        }

        // Tracking runs on the first page only, one event per search.
        if (firstPage) {
            mListings = page;
            trackSearchDone(response);
            // A first page with no partner listing (a null type counts as partner) that is also
            // the last page shows the no-results screen; a first page of only other types with
            // more pages still shows the list.
            if (!hasPartnerListings(mListings) && getListingPresenter().isLastPage()) {
                showNoResults();
                setSubtitleWithResultsNumber(0);
                return;
            }
        } else {
            // Later pages go after the rows already shown, discarded rows excluded.
            mListings.addAll(page);
        }

        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null) {
            // The whole list is passed, with firstPage telling the fragment whether it is a new
            // search.
            listingFragment.showListingItems(mListings, getListingPresenter(), firstPage);
            if (firstPage) {
                // The rate-app prompt is checked once per search, on its first page.
                showRateAppIfNeeded(listingFragment);
            }
        }
        // A response without a total shows 0 results.
        setSubtitleWithResultsNumber(response.getTotalResults() != null ? response.getTotalResults() : 0);
    }

    @Override
    public boolean isListEmpty() {
        // True also between startNewSearch and the first page.
        return mListings.isEmpty();
    }

    @Override
    public boolean isLastPage() {
        return getListingPresenter().isLastPage();
    }

    @Override
    public void requestNextPage() {
        requestFollowingPage();
    }

    @Override
    public void firstElementReached() {
    }

    @Override
    public void showLoading() {
        // The fragment can be added before its view exists; without the getView check, the
        // progress would be drawn on a missing view.
        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null && listingFragment.getView() != null) {
            listingFragment.showLoading(getListingPresenter());
        }
    }

    @Override
    public void hideLoading() {
        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null && listingFragment.getView() != null) {
            listingFragment.hideLoading();
        }
    }

    @Override
    public void showError(Status status) {
        handleError(status);
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A null discarded flag counts as not discarded.
     */
    private boolean isDiscarded(Listing listing) {
        return listing.getPartnerListing() != null && listing.getPartnerListing().getIsDiscarded() != null
                && listing.getPartnerListing().getIsDiscarded();
    }

    /**
     * A null listing type counts as a partner listing, as in onItemClick.
     */
    private boolean hasPartnerListings(List<Listing> listings) {
        for (Listing listing : listings) {
            if (listing.getListingType() == null || listing.getListingType() == EnumListingType.PARTNER_LISTING) {
                return true;
            }
        }
        return false;
    }

    private void trackSearchDone(SearchResponse response) {
        SearchParameters searchParameters = getListingPresenter().getSearchParameters();
        // With no source the event reads just "FROM_".
        String source = searchParameters.getSearchTypeSource() != null
                ? searchParameters.getSearchTypeSource().toString() : "";
        TrackingUtils.trackEvent(this, "RESULT_PAGES", "FROM_" + source,
                Utils.getLabelForResultsEventTracking(response));
        Answers.getInstance().logSearch(new SearchEvent().putQuery("FROM_" + source));
    }

    //</editor-fold>

    //<editor-fold desc="Fragments">

    protected BaseListingFragment getListingFragment() {
        // Any fragment under the tag that is not a BaseListingFragment also gives null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
        return fragment instanceof BaseListingFragment ? (BaseListingFragment) fragment : null;
    }

    /**
     * Puts the results list in place of the no-results screen, if that is shown.
     */
    private void showListFragment() {
        // commitNow adds the fragment right away, so getListingFragment finds it as soon as this
        // returns.
        if (getListingFragment() == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_listing_results, newListingFragment(), LIST_FRAGMENT_TAG)
                    .commitNow();
        }
    }

    private void showNoResults() {
        // A new instance each time, replacing whatever fills the container.
        NoListingResultsFragment noResultsFragment = new NoListingResultsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout_listing_results, noResultsFragment, NO_RESULTS_FRAGMENT_TAG)
                .commitNow();
        // Set after commitNow, so the fragment is already attached when it gets the message.
        noResultsFragment.setEmptySearchMessage(getString(R.string.no_listing_results_message));
        TrackingUtils.trackEvent(this, "RESULT_PAGES", "NO_RESULTS", null);
    }

    @Override
    public void onFragmentReady(BaseFragment baseFragment) {
    }

    //</editor-fold>

    //<editor-fold desc="Title">

    /**
     * "1.234 listings in <place>", or only the place while the number is unknown (-1); with the
     * number of listings discarded in this search.
     */
    protected void setSubtitleWithResultsNumber(int resultsNumber) {
        // Built in parts: the number when it is not -1, "in" with the place, and the discarded
        // count in brackets. With -1 and 2 discards it shows only the place and the discard text.
        StringBuilder subtitle = new StringBuilder();
        if (resultsNumber != -1) {
            subtitle.append(getString(R.string.results_number_of_listings, LocationUtils.formatNumber(this, resultsNumber)));
        }
        // A search without filters has no location, and getPlaceName then falls back to the
        // all-locations hint.
        String place = getPlaceName(getListingPresenter().getSearchParameters().getFilters() != null
                ? getListingPresenter().getSearchParameters().getFilters().getLocation() : null);
        if (!TextUtils.isEmpty(place)) {
            if (subtitle.length() > 0) {
                subtitle.append(' ');
            }
            subtitle.append(getString(R.string.in_where_text)).append(' ').append(place);
        }
        // The presenter's total, reset by startNewSearch and changed by each discard and undo.
        int totalDiscarded = getListingPresenter().getTotalDiscarded();
        if (totalDiscarded > 0) {
            subtitle.append(" (").append(getString(R.string.subtitle_activity_listing_list, totalDiscarded)).append(')');
        }
        setToolbarSubtitle(subtitle.toString());
    }

    /**
     * A custom map area wins over any named place; next the user's own position address, then the
     * most accurate location name.
     */
    private String getPlaceName(Location location) {
        if (LocationUtils.locationHasCustomAreaSelected(location)) {
            return getString(R.string.map_custom_area_summary);
        }
        String place = null;
        if (location != null) {
            place = location.getUserLocation() != null ? location.getUserLocation().getGeopositionAddress()
                    : LocationUtils.getMostAccurateLocationName(location);
        }
        // An empty or missing name gives the all-locations hint in lower case, so the subtitle
        // always has a place.
        return TextUtils.isEmpty(place) ? getString(R.string.all_location_hint_filter).toLowerCase() : place;
    }

    //</editor-fold>

    //<editor-fold desc="Sort">

    /**
     * The order types come from the results configuration; without them the sort button is hidden.
     */
    private void setUpSortListingsView() {
        // Read once in onCreate; a configuration that arrives later does not show the sort button.
        ResultsConfiguration resultsConfiguration = getConfigurationPresenter().getResultsConfiguration();
        ArrayList<OrderType> orderTypes = resultsConfiguration != null ? resultsConfiguration.getOrderTypes() : null;
        View sortButton = findViewById(R.id.linearlayout_buttontoolbar_sort);
        if (orderTypes == null || orderTypes.isEmpty()) {
            sortButton.setVisibility(View.GONE);
            return;
        }
        mSortListingsView = new SortListingsView(this,
                (LinearLayout) findViewById(R.id.linearlayout_listingresults_sortoptions), orderTypes, this);
        String orderId = getListingPresenter().getSearchParameters().getOrderID();
        // With no order in the search, the first configured order type shows as selected.
        mSortListingsView.setSelectedOrderTypeById(orderId != null ? orderId : orderTypes.get(0).getOrderID());
    }

    @Override
    public void onSortRequest(OrderType orderType) {
        // Changes the order of the presenter's current search in place, then restarts from the
        // first page.
        getListingPresenter().getSearchParameters().setOrderID(orderType.getOrderID());
        TrackingUtils.trackEvent(this, "results_page_interaction", "SORT", orderType.getOrderID());
        startNewSearch();
    }

    //</editor-fold>

    //<editor-fold desc="See more listings">

    /**
     * Asked by the list once its last page is shown: counts the results of the search with the
     * default filters. The listing presenter stays off the bus meanwhile, since both presenters
     * receive every search response.
     */
    public void requestNumberOfResultsWithFilterDefaults() {
        SearchParameters searchParameters = getListingPresenter().getSearchParameters();
        if (searchParameters == null || searchParameters.getFilters() == null) {
            return;
        }
        // Same place, radius and types; every other filter back to its default.
        Filters defaultFilters = searchParameters.getFilters().clone();
        defaultFilters.resetSelectedValuesToDefault();
        mSeeMoreSearchParameters = new SearchParameters(searchParameters);
        mSeeMoreSearchParameters.setFilters(defaultFilters);
        // Off the bus before the count is asked for, so the count's response can't reach the list
        // as a page.
        getListingPresenter().unregister();
        // The filters presenter gets its own copy of the search, so the listing presenter's search
        // is left as it was.
        getFiltersPresenter().setSearchParameters(mSeeMoreSearchParameters);
        getFiltersPresenter().getNumberOfSearchResults();
    }

    @Override
    public void onResultsReceived(Integer numberOfResults, StatusResponseTiming statusResponseTiming) {
        // Re-registers the listing presenter before the footer is decided, as the error path does.
        endSeeMoreRequest();
        // A null count becomes 0, which is never more than the total, so no footer is added.
        onNumberOfResultsReceived(numberOfResults != null ? numberOfResults : 0);
    }

    private void endSeeMoreRequest() {
        getFiltersPresenter().unregister();
        getListingPresenter().register();
    }

    /**
     * The footer is offered only when the default filters give more listings than the search.
     */
    @Override
    public void onNumberOfResultsReceived(int resultsCount) {
        SearchResponse searchResponse = getListingPresenter().getSearchResponse();
        // Example: the search has 40 results and the default filters give 55, so the footer offers
        // 15 more listings; with 40 or fewer nothing is added.
        int total = searchResponse != null && searchResponse.getTotalResults() != null ? searchResponse.getTotalResults() : 0;
        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null && resultsCount > total) {
            String message = getString(R.string.see_more_listings_message,
                    LocationUtils.formatNumber(this, resultsCount - total));
            // The activity is passed as the listener, so the fragment can show or hide the footer
            // view through the two methods below.
            listingFragment.addSeeMoreListingItem(true, message, this);
        }
    }

    @Override
    public void showSeeMoreListingView(String message) {
        mSeeMoreTextView.setText(message);
        mSeeMoreTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSeeMoreListingView() {
        mSeeMoreTextView.setVisibility(View.GONE);
    }

    private void onSeeMoreListingsClicked() {
        // Null until a count has been asked for this search; startNewSearch clears it again.
        if (mSeeMoreSearchParameters != null) {
            // The wider search replaces the current one, and onSaveInstanceState will then save it
            // too.
            getListingPresenter().setSearchParameters(mSeeMoreSearchParameters);
            TrackingUtils.trackEvent(this, "results_page_interaction", "SEE_MORE_LISTINGS", null);
            startNewSearch();
        }
    }

    //</editor-fold>

    //<editor-fold desc="Rows">

    @Override
    public void onItemClick(int position) {
        // Positions outside the list are ignored, and rows that are not partner listings (e.g.
        // service banners) don't open a detail.
        if (position >= 0 && position < mListings.size()) {
            Listing listing = mListings.get(position);
            if (listing.getListingType() == null || listing.getListingType() == EnumListingType.PARTNER_LISTING) {
                openListingDetail(listing, position);
            }
        }
    }

    @Override
    public void onListingClicked(Listing listing) {
        // Position -1: no row is marked visited or tracked, and the detail's result is matched by
        // id alone.
        openListingDetail(listing, -1);
    }

    /**
     * The native detail for listings that have one, the partner's page otherwise.
     */
    protected void openListingDetail(Listing listing, int position) {
        // Kept so the detail's result and Custom Tab changes can find the row fast.
        mOpenedListingPosition = position;
        getListingPresenter().setListingAsVisited(listing);
        BaseListingFragment listingFragment = getListingFragment();
        // Visited marking and tracking need a real row.
        if (position >= 0 && listingFragment != null) {
            listingFragment.notifyItemVisited(position);
            getTrackDataPresenter().trackDataRequest(position, listing);
        }
        TrackingUtils.trackClickEvent(this, listing);

        Intent intent;
        // Only an intermediate-detail flag that is true opens the native detail; null or false
        // opens the listing detail.
        if (listing.getPartnerListing().getIntermediateDetail() != null && listing.getPartnerListing().getIntermediateDetail()) {
            intent = new Intent(this, getNativeDetailActivityClass());
            intent.putExtra("search_parameters", getListingPresenter().getSearchParameters());
        } else {
            intent = new Intent(this, getListingDetailActivityClass());
            intent.putExtra("search_id", listing.getPartnerListing().getSearchID());
        }
        intent.putExtra("listing", listing);
        // The position goes to the detail as well.
        intent.putExtra("listing_position", position);
        startActivityForResult(intent, REQUEST_LISTING_DETAIL);
    }

    /**
     * A listing discarded in its detail leaves the list; a favorite changed there is shown. The
     * listings similar to it are then asked for, to show them under its row.
     */
    private void onListingDetailResult(int resultCode, Listing listing) {
        // The returned listing may be a different object from the row's, so the row is matched by
        // id.
        int position = findRow(listing, mOpenedListingPosition);
        BaseListingFragment listingFragment = getListingFragment();
        if (position < 0 || listingFragment == null) {
            return;
        }
        // A discard from the detail only removes the row; similar listings are not asked for.
        if (resultCode == RESULT_LISTING_DISCARDED && listing.getPartnerListing().getIsDiscarded() != null
                && listing.getPartnerListing().getIsDiscarded()) {
            listingFragment.removeListingItemAnimated(position);
            return;
        }
        if (resultCode == RESULT_LISTING_FAVORITE && listing.getPartnerListing().isFavorite() != null) {
            // The row takes the favorite state the detail returned.
            listingFragment.setFavoriteItem(position, listing.getPartnerListing().isFavorite());
        }
        // Remembered so the response lands under the right row.
        mSimilarListingsPosition = position;
        // Similar listings are asked for the row's own listing, so they are later stored on the
        // object the list shows.
        getListingPresenter().requestSimilarListings(mListings.get(position));
    }

    /**
     * Row of the listing with the same id, looked for at the expected position first; -1 if none.
     */
    private int findRow(Listing listing, int expectedPosition) {
        // A listing without a partner id matches no row.
        String id = listing.getPartnerListing() != null ? listing.getPartnerListing().getId() : null;
        if (id == null) {
            return -1;
        }
        // Checking the expected position first skips the scan in the common case.
        if (expectedPosition >= 0 && expectedPosition < mListings.size() && isSameListing(mListings.get(expectedPosition), id)) {
            return expectedPosition;
        }
        // Falls back to a scan, e.g. when a discard above moved the row from 5 to 4.
        for (int i = 0; i < mListings.size(); i++) {
            if (isSameListing(mListings.get(i), id)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSameListing(Listing listing, String id) {
        return listing.getPartnerListing() != null && id.equals(listing.getPartnerListing().getId());
    }

    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
        // Read and cleared at once, so a response with no pending row is ignored.
        int position = mSimilarListingsPosition;
        mSimilarListingsPosition = -1;
        BaseListingFragment listingFragment = getListingFragment();
        if (position >= 0 && position < mListings.size() && listingFragment != null
                && response.getListings() != null && !response.getListings().isEmpty()) {
            // Stored on the row's listing, then the fragment is told to draw them under that row.
            mListings.get(position).getPartnerListing().setSimilarListings(response.getListings());
            listingFragment.notifySimilarListingsAdded(position);
        }
    }

    /**
     * A favorite or a discard done in a Custom Tab is applied to the row of the listing last
     * opened.
     */
    private void handleIfListingModifiedFromChromeTab() {
        BaseListingFragment listingFragment = getListingFragment();
        // Set elsewhere when a listing is changed in a Custom Tab; null when nothing changed.
        Listing modified = SingletonCommon.getInstance().getListingModifiedFromChromeTab();
        if (modified != null) {
            int position = findRow(modified, mOpenedListingPosition);
            if (position >= 0 && listingFragment != null && modified.getPartnerListing().isFavorite() != null) {
                listingFragment.setFavoriteItem(position, modified.getPartnerListing().isFavorite());
            }
            // Cleared once applied, so the next resume does not apply it again.
            SingletonCommon.getInstance().setModifiedListingFromChromeTab(null);
        }
        if (SingletonCommon.getInstance().isListingDiscarded()) {
            SingletonCommon.getInstance().setListingDiscarded(false);
            // The discard flag names no listing, so the row last opened is removed; -1 afterwards
            // keeps a later flag from removing another row at that index.
            if (mOpenedListingPosition >= 0 && mOpenedListingPosition < mListings.size() && listingFragment != null) {
                listingFragment.removeListingItemAnimated(mOpenedListingPosition);
                mOpenedListingPosition = -1;
            }
        }
    }

    @Override
    public void onSetFavorite(boolean isFavorite, int position) {
        // Positions outside mListings are ignored, as with clicks.
        if (position < 0 || position >= mListings.size()) {
            return;
        }
        Listing listing = mListings.get(position);
        if (isFavorite) {
            addFavorite(listing);
            TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "SAVED_FROM_LIST");
        } else {
            removeFavorite(listing);
            TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "UNSAVED");
        }
        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null) {
            // The row shows the new state right away; the toasts follow from favoriteAdded and
            // favoriteRemoved.
            listingFragment.setFavoriteItem(position, isFavorite);
        }
    }

    @Override
    public void favoriteAdded() {
        Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void favoriteRemoved() {
        Toast.makeText(this, R.string.favorite_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFavorites(FavoritesResponse favoritesResponse) {
    }

    /**
     * Shares the listing's page (its short link, else its full address) and keeps the listing among
     * the shared ones.
     */
    @Override
    public void onShareListingItem(Object object, int position) {
        // The list passes its items as Object; this cast needs a Listing.
        Listing listing = (Listing) object;
        String url = listing.getPartnerListing().getShareURL();
        // An empty share URL falls back to the listing's full address.
        final String fullUrl = TextUtils.isEmpty(url) ? listing.getPartnerListing().getListingURL() : url;
        // Shortening runs through a listener; the share sheet opens only once it finishes.
        UtilsDeeplink.shortenUrl(fullUrl, new ShortenUrlListener() {
            @Override
            public void shortenUrlStarted() {
            }

            @Override
            public void shortenUrlFinished(String shortUrl) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getListingShareMessage());
                // If shortening gives nothing, the full address is shared.
                sendIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shortUrl) ? fullUrl : shortUrl);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_item_title)));
            }
        });

        // Recorded at once, without waiting for the share sheet.
        getSharedListingPresenter().addSharedListing(listing);
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "SHARE_LISTING", "FROM_LIST");
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("List")
                .putContentName(listing.getPartnerListing().getClientName())
                .putContentType(listing.getPartnerListing().getTitle())
                .putContentId(listing.getPartnerListing().getId()));
    }

    /**
     * The row is already out of the list: the listing is kept as discarded, and a snackbar lets the
     * user bring it back.
     */
    @Override
    public void onDiscardListingItem(int position, Object object) {
        final Listing listing = (Listing) object;
        // Removal by position only when that row is the same object; otherwise the first equal
        // listing is removed, so mListings keeps matching the list.
        if (position >= 0 && position < mListings.size() && mListings.get(position) == listing) {
            mListings.remove(position);
        } else {
            mListings.remove(listing);
        }
        // The snackbar's undo puts the listing back at this position.
        mDiscardedListingPosition = position;
        // The presenter keeps the discard and counts it in the total the subtitle shows.
        getListingPresenter().discardListing(listing, true);
        refreshSubtitle();
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "DISCARDED");

        Snackbar.make(findViewById(R.id.coordinatorlayout_listing_results), R.string.text_listing_dismissed,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.text_listing_removed_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUndoListingItem(listing);
                    }
                })
                .show();
    }

    @Override
    public void onUndoListingItem(Object object) {
        Listing listing = (Listing) object;
        // Clamped into the list. Example: discarded at 5 with 3 rows left, it goes back at 3; a
        // position of -1 becomes 0.
        int position = Math.min(Math.max(mDiscardedListingPosition, 0), mListings.size());
        // Undoes the discard in the presenter first, so the subtitle below counts one fewer.
        getListingPresenter().removeListingDiscarded(listing, true);
        mListings.add(position, listing);
        BaseListingFragment listingFragment = getListingFragment();
        if (listingFragment != null) {
            // The fragment inserts the row at the same index as mListings.
            listingFragment.notifyItemInserted(position, listing);
        }
        refreshSubtitle();
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "UNDO_DISCARDED");
    }

    private void refreshSubtitle() {
        SearchResponse searchResponse = getListingPresenter().getSearchResponse();
        // With no response yet, -1 keeps the number out of the subtitle.
        setSubtitleWithResultsNumber(searchResponse != null && searchResponse.getTotalResults() != null
                ? searchResponse.getTotalResults() : -1);
    }

    @Override
    public void onRecommendedItemClick(Object listing) {
        /*Not implemented on the results*/
    }

    @Override
    public void onRecommendedListingsVisibility(RecyclerView.ViewHolder recommendation, int position) {
        /*Not implemented on the results*/
    }

    @Override
    public void showReferredListingDeeplink(Listing listing) {
        // A deep-linked listing opens its detail with no row behind it (-1).
        openListingDetail(listing, -1);
    }

    //</editor-fold>

    //<editor-fold desc="Saved search">

    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
        // Any saved-searches response here marks the current search saved, so the icon turns on
        // and a second save is skipped.
        mSearchSaved = true;
        updateAlertIcon();
        Snackbar.make(findViewById(R.id.coordinatorlayout_listing_results), R.string.text_saved_search_saved,
                Snackbar.LENGTH_LONG).show();
    }

    private void updateAlertIcon() {
        if (mAlertIcon != null) {
            // The icon follows mSearchSaved, which startNewSearch resets to off.
            mAlertIcon.setImageResource(mSearchSaved ? R.drawable.ic_alert_on : R.drawable.ic_alert_off);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Rate app">

    private void showRateAppIfNeeded(BaseListingFragment listingFragment) {
        BaseRateAppPresenter rateAppPresenter = getRateAppPresenter();
        // The presenter decides if the prompt is due; startNewSearch counted the search.
        if (rateAppPresenter.shouldShowRateApp(this)) {
            // The presenter also chooses where the prompt sits among the rows.
            listingFragment.showRateAppLayout(rateAppPresenter.getRatingUIPosition(),
                    getConfigurationPresenter().getFeedbackConfiguration(), rateAppPresenter);
        }
    }

    @Override
    public void trackRateAppAction(String category, String action, String label) {
        TrackingUtils.trackEvent(this, category, action, label);
    }

    //</editor-fold>

    //<editor-fold desc="Service banners">

    @Override
    public List<ServiceAd> onGetServiceAdList() {
        // Null when there is no ads configuration or no results banner configuration.
        if (getAdsPresenter().getAdsConfiguration() != null
                && getAdsPresenter().getAdsConfiguration().getListingResultsBannerConfiguration() != null) {
            return getAdsPresenter().getAdsConfiguration().getListingResultsBannerConfiguration().getServicesAd();
        }
        return null;
    }

    /**
     * In a Custom Tab when a browser supports them, else in the app's web view.
     */
    @Override
    public void onBannerClicked(String url) {
        // A browser package that supports Custom Tabs is needed to open one; otherwise the app's
        // own web view takes the URL.
        if (CustomTabsHelper.getPackageNameToUse(this) != null) {
            CustomTabActivityHelper.openCustomTab(this, new CustomTabsIntent.Builder().build(), Uri.parse(url));
        } else {
            Intent webViewIntent = new Intent(this, BaseWebViewActivity.class);
            webViewIntent.putExtra("webview_url", url);
            startActivity(webViewIntent);
        }
    }

    //</editor-fold>
}
