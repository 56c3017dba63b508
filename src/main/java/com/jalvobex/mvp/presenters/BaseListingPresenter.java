/*
 * Keeps the state of one paged search and turns each page that arrives into view updates. A
 * subclass sends the request and passes each SearchResponse to searchReceived. That method updates
 * the page counter, the running count of partner listings and the last page flag, and may store
 * the first page as a last search. Similar listings follow the same route through
 * requestSimilarListings and onReceivedSimilar. Visited and discarded listings are kept by the
 * user listing controller, while the discarded total, the page counter and the save flag live on
 * the presenter and change with each call.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FavoritesConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.request.SimilarListingsRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.ListDataView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.PreferencesManager;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base of the presenters of listing results. It keeps the search parameters, the page counter
 * and the last page received, marks listings as visited or discarded, asks for similar listings
 * and hands the results to the ListDataView. Subclasses send the search itself and subscribe to
 * the responses on the UI bus (Otto only finds the handlers declared on the concrete class).
 */
public abstract class BaseListingPresenter extends Presenter {

    /**
     * Gives the selected country that saveLastSearch puts on a stored last search; like every
     * injected field below, it is filled by the domain component in the constructor.
     */
    @Inject
    public CountriesUseCaseController mCountriesController;
    /**
     * Source of the configuration read by isRedesign and getFavoritesConfiguration.
     */
    @Inject
    public ConfigurationUseCaseController mConfigurationController;
    @Inject
    public UserUseCaseController mUserUseCase;
    @Inject
    public UserListingUseCaseController mListingUseCase;
    /**
     * Receives the first page of a search as a last search in saveLastSearch.
     */
    @Inject
    public LastSearchesUseCaseController mLastSearchesController;
    /**
     * Sends the request of requestSimilarListings.
     */
    @Inject
    public SimilarListingsUseCaseController mSimilarUseCase;
    /**
     * The controller that the visited and discarded calls below and searchReceived go through.
     */
    @Inject
    public UserListingUseCaseController mUserListingUseCaseController;

    /**
     * Either view may be null; every use below checks it first, and getContext falls back to the
     * application context when there is no list view.
     */
    protected ListDataView mListDataView;
    protected LoadDataView mLoadDataView;

    protected SearchParameters mSearchParameters;
    /**
     * The last page received without error; an error response leaves the previous page in place.
     */
    protected SearchResponse mSearchResponse;
    protected RadiusSearchFilter mRadiusSearchFilter;

    /**
     * Number of the page last requested; 1 until a next page is asked for.
     */
    protected int mPageCounter = 1;
    /**
     * Partner listings counted over all pages of the current search; searchReceived starts the
     * count again on page 1.
     */
    protected int mListingsReceived;
    /**
     * Set by searchReceived when no more pages should be asked for.
     */
    protected boolean mIsLastPage;
    /**
     * Number of listings discarded with countDiscarded since the last reset; it never goes below
     * zero.
     */
    protected int mTotalDiscarded;

    /**
     * While set, the next first page received is kept as a last search of the user.
     */
    protected boolean mSaveSearchForNotifications = true;

    /**
     * The views are stored before injection, so the views and the injected controllers are all set
     * when the constructor returns.
     */
    public BaseListingPresenter(ListDataView listDataView, LoadDataView loadDataView,
                                BaseDomainComponent baseDomainComponent) {
        mListDataView = listDataView;
        mLoadDataView = loadDataView;
        baseDomainComponent.inject(this);
    }

    /**
     * A copy of the configured filters: none for the default ones, or the property type group id
     * and the operation type id.
     */
    public abstract Filters getFiltersCopyFromConfiguration(Object... parameters);

    @Override
    protected Context getContext() {
        return mListDataView != null ? mListDataView.getContext() : BaseApplication.getAppContext();
    }

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    public RadiusSearchFilter getRadiusSearchFilter() {
        return mRadiusSearchFilter;
    }

    public void setRadiusSearchFilter(RadiusSearchFilter radiusSearchFilter) {
        mRadiusSearchFilter = radiusSearchFilter;
    }

    /**
     * Does nothing while no search parameters are set.
     */
    public void setRegularSearch() {
        if (mSearchParameters != null) {
            mSearchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.REGULAR);
        }
    }

    public void setSaveSearchForNotifications(boolean saveSearchForNotifications) {
        mSaveSearchForNotifications = saveSearchForNotifications;
    }

    public int getPageCounter() {
        return mPageCounter;
    }

    public boolean isLastPage() {
        return mIsLastPage;
    }

    public SearchResponse getSearchResponse() {
        return mSearchResponse;
    }

    public int getTotalDiscarded() {
        return mTotalDiscarded;
    }

    public void resetTotalDiscarded() {
        mTotalDiscarded = 0;
    }

    /**
     * The listings the user opened, by partner listing id.
     */
    public Map<String, Listing> getVisitedListingsMap() {
        return mUserListingUseCaseController.getVisitedListings();
    }

    public void setListingAsVisited(Listing listing) {
        // Null listings and listings without a partner listing are skipped.
        if (listing != null && listing.getPartnerListing() != null) {
            mUserListingUseCaseController.addVisitedListing(listing);
        }
    }

    /**
     * Hides the listing from later results; with countDiscarded it is added to the discarded
     * total of the current search.
     */
    public void discardListing(Listing listing, boolean countDiscarded) {
        // Expects a non-null listing with a partner listing, or this line throws. The flag marks
        // the object already in the results, and the controller keeps the listing so that
        // searchReceived marks it again on later pages.
        listing.getPartnerListing().setIsDiscarded(true);
        mUserListingUseCaseController.addDiscardedListing(listing);
        if (countDiscarded) {
            mTotalDiscarded++;
        }
    }

    /**
     * Undoes discardListing.
     */
    public void removeListingDiscarded(Listing listing, boolean countDiscarded) {
        listing.getPartnerListing().setIsDiscarded(false);
        mUserListingUseCaseController.removeDiscardedListing(listing);
        // The check keeps the total at zero when an undo comes without a matching counted discard.
        if (countDiscarded && mTotalDiscarded > 0) {
            mTotalDiscarded--;
        }
    }

    /**
     * The listing layout chosen for this user: a stored choice wins over the configuration.
     */
    public boolean isRedesign(Context context) {
        // The preferences singleton is set up with this context before it is read.
        PreferencesManager.initializeInstance(context);
        // A stored value, true or false, wins; the configuration is read only when the key is
        // absent.
        if (PreferencesManager.getInstance().containsKey("is_redesign")) {
            return PreferencesManager.getInstance().getBoolean("is_redesign");
        }
        ConfigurationResponse configuration = mConfigurationController.obtainConfigurationSync();
        // A missing configuration, results configuration or flag gives false; Boolean.TRUE.equals
        // also treats a null flag as false.
        return configuration != null && configuration.getResultsConfiguration() != null
                && Boolean.TRUE.equals(configuration.getResultsConfiguration().isShowRedesign());
    }

    public FavoritesConfiguration getFavoritesConfiguration() {
        return mConfigurationController.obtainConfigurationSync().getFavoritesConfiguration();
    }

    /**
     * Asks for the listings similar to this one; they arrive as a SimilarListingsResponse.
     */
    public void requestSimilarListings(Listing listing) {
        // register is called before the request is sent, so it is in place before any response can
        // arrive; the listing must have a partner listing to supply its id.
        register();
        mSimilarUseCase.requestSimilarListings(new SimilarListingsRequest(listing.getPartnerListing().getId()));
    }

    public void incrementFavoriteAddedPref(Context context) {
        PreferencesManager.initializeInstance(context);
        // Read, then written back one higher, so 3 becomes 4 after the next added favorite.
        int favoritesAdded = PreferencesManager.getInstance().getIntValue("favorites_added_pref");
        PreferencesManager.getInstance().setIntValue("favorites_added_pref", favoritesAdded + 1);
    }

    /**
     * Sends the response timing to the view; nothing without a view or a status.
     */
    public void trackTransactionTiming(Status status) {
        if (mListDataView != null && status != null) {
            mListDataView.trackResponseTiming(status.getResponseTimingMillis());
        }
    }

    /**
     * Similar listings go to the view; an error to the loading view.
     */
    public void onReceivedSimilar(SimilarListingsResponse response) {
        // The response status decides where the result goes; the response itself must not be null.
        if (!RestUtils.responseWithError(response.getStatus())) {
            if (mListDataView != null) {
                mListDataView.onSimilarListingsReceived(response);
            }
        } else if (mLoadDataView != null) {
            mLoadDataView.showError(response.getStatus());
        }
    }

    /**
     * Keeps a page of results: marks the listings the user discarded, works out whether more
     * pages follow, keeps the first page as a last search when asked to, and shows the page.
     */
    protected void searchReceived(SearchResponse response) {
        if (mLoadDataView != null) {
            // Loading is hidden before the status is checked, so it ends for errors as well as for
            // results.
            mLoadDataView.hideLoading();
        }
        if (RestUtils.responseWithError(response.getStatus())) {
            // A failed next page is asked for again by the next requestNextPage.
            if (mPageCounter > 1) {
                // Keeps the counter at 1 or more; for example, a failed page 3 puts it back to 2.
                mPageCounter--;
            }
            if (mLoadDataView != null) {
                mLoadDataView.showError(response.getStatus());
            }
            return;
        }
        mSearchResponse = response;
        List<Listing> listings = response.getListing();
        // Only entries of type PARTNER_LISTING that have a partner listing make up the page size;
        // other listing types are shown but not counted.
        int pageSize = 0;
        if (listings != null) {
            for (Listing listing : listings) {
                if (listing.getListingType() == EnumListingType.PARTNER_LISTING && listing.getPartnerListing() != null) {
                    pageSize++;
                    // Applies again the discards stored by discardListing, so a discarded listing
                    // stays marked on a new page or in a new search.
                    if (mUserListingUseCaseController.isDiscarded(listing)) {
                        listing.getPartnerListing().setIsDiscarded(true);
                    }
                }
            }
        }
        // Page 1 starts the count again and later pages add to it; pages of 20, 20 and 5 partner
        // listings give 20, 40 and 45.
        mListingsReceived = (mPageCounter == 1 ? 0 : mListingsReceived) + pageSize;
        Integer total = response.getTotalResults();
        // It is the last page when the page had no partner listing, the total is unknown, or the
        // count has reached the total; with a total of 45, the third page above (45 >= 45) ends
        // the paging.
        mIsLastPage = pageSize == 0 || total == null || mListingsReceived >= total;

        // Only a first page is stored. The flag is cleared after the attempt even when
        // saveLastSearch finds no selected country, so later first pages are stored only after
        // setSaveSearchForNotifications(true).
        if (mPageCounter == 1 && mSaveSearchForNotifications && mSearchParameters != null) {
            saveLastSearch(total);
            mSaveSearchForNotifications = false;
        }
        if (mListDataView != null) {
            mListDataView.showListings(response);
            // Runs after showListings, once the page is already in the view.
            showReferredListing(listings);
        }
    }

    /**
     * The search of a deep link to a listing gets that listing first; it is shown once.
     */
    private void showReferredListing(List<Listing> listings) {
        String referredId = mSearchParameters != null ? mSearchParameters.getReferredListingID() : null;
        if (referredId != null && listings != null && !listings.isEmpty() && listings.get(0).getPartnerListing() != null
                && referredId.equals(listings.get(0).getPartnerListing().getId())) {
            // Clearing the id keeps later pages and repeated results from showing the deep link
            // again.
            mSearchParameters.setReferredListingID(null);
            mListDataView.showReferredListingDeeplink(listings.get(0));
        }
    }

    private void saveLastSearch(Integer numberOfResults) {
        // Nothing is stored when no country is selected.
        Country country = mCountriesController.obtainSelectedCountry();
        if (country != null) {
            // Builds the last search from a new SearchParameters made from the current ones, and
            // adds the country and the total results of the first page.
            SavedSearch lastSearch = new SavedSearch(new SearchParameters(mSearchParameters));
            lastSearch.setCountryId(country.getCountryID());
            lastSearch.setNumberOfResults(numberOfResults);
            mLastSearchesController.addToLastSearches(lastSearch);
        }
    }
}
