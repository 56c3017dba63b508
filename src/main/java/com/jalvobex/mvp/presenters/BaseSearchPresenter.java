/*
 * Backs a search screen with the stored user data it needs and fills its carousel of recommended
 * listings. Last searches are filtered to the selected country, visited listings come from the
 * user listing controller, and the header listing is kept as JSON under one preferences key.
 * Recommended ids are sent in a ListingDataRequest after register, and the listings come back
 * through listingDataReceived, which a subclass handler calls. Every outcome ends in
 * sendRecommendedListings.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.utils.SearchParametersUtils;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingRecommended;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.request.ListingDataRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.ListingDataResponse;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.RecommendedListingsView;
import com.jalvobex.views.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base of the home search presenters: the search form parameters, the last searches of the
 * selected country, the featured (viewed) listings, the listing of the header and the
 * recommended listings carousel. Recommended ids are turned into listings with a listing data
 * request whose response the subclass subscribes to.
 */
public abstract class BaseSearchPresenter extends Presenter {

    /**
     * The preferences key written by saveToolbarListingIntoPreferences and read by
     * getToolbarListingFromSharedPrefs.
     */
    private static final String TOOLBAR_LISTING_KEY = "toolbar_listing";

    @Inject
    public LastLocationsUseCaseController mLastLocationsUseCase;
    @Inject
    public CountriesUseCaseController mCountriesUseCaseController;
    @Inject
    public UserListingUseCaseController mUserListingUseCase;
    @Inject
    public LastSearchesUseCaseController mLastSearchesController;
    @Inject
    public ListingDataUseCaseController mListingDataController;

    /**
     * May be null; sendRecommendedListings then drops the result.
     */
    protected RecommendedListingsView mSearchView;
    /**
     * Only read in this class and never set here, so it stays null until a subclass sets it.
     */
    protected SearchParameters mSearchParameters;

    public BaseSearchPresenter(RecommendedListingsView view, BaseDomainComponent baseDomainComponent) {
        mSearchView = view;
        baseDomainComponent.inject(this);
    }

    public abstract void initSearchParametersWithFilters(Filters filters);

    public abstract String getPriceWithCurrencySymbol(Listing listing);

    public abstract Listing deserializeListing(String listingData);

    public abstract boolean showRecommendedListings(Context context);

    public abstract SavedSearch getValidLastSearch();

    public abstract SavedSearch getLastSearch();

    public abstract boolean areValidParemetersForRecommender(SearchParameters searchParameters);

    public abstract void getRecommendedListingsRealtimeDatabase(SearchParameters searchParameters);

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    /**
     * The last searches of the selected country, the newest first; null when there are none.
     */
    public ArrayList<SavedSearch> getLastSearches() {
        LastSearches lastSearches = mLastSearchesController.getLastSearches();
        Country country = mCountriesUseCaseController.obtainSelectedCountry();
        // Any missing piece gives null, so callers must check for it.
        if (lastSearches == null || lastSearches.getLastSearches() == null || country == null) {
            return null;
        }
        // Wrapped in a new ArrayList to match the return type; adding or removing items on it
        // leaves the list it came from unchanged.
        return new ArrayList<>(lastSearches.getLastSearchesForCountry(country.getCountryID()));
    }

    /**
     * Parameters of the newest last search that does not come from a deep link, or null.
     */
    public SearchParameters getSearchParamsFromLastSearch() {
        // A null from getLastSearches is passed on to SearchParametersUtils as it is.
        return SearchParametersUtils.getSearchParametersFromLastSearchNotDeeplink(getLastSearches());
    }

    /**
     * The listings the user viewed, by partner listing id.
     */
    public Map<String, Listing> getFeaturedListingsMap() {
        return mUserListingUseCase.getVisitedListings();
    }

    public void addLastLocation(Location location, String countryId) {
        mLastLocationsUseCase.addLastLocations(location, countryId);
    }

    /**
     * The listing of the home header kept by saveToolbarListingIntoPreferences, or null.
     */
    public Listing getToolbarListingFromSharedPrefs(Context context) {
        PreferencesManager.initializeInstance(context);
        String listingData = PreferencesManager.getInstance().getStringValue(TOOLBAR_LISTING_KEY);
        // A missing value gives null without calling deserializeListing, which must read the JSON
        // that saveToolbarListingIntoPreferences writes with the Gson of RestUtils.
        return listingData != null ? deserializeListing(listingData) : null;
    }

    public void saveToolbarListingIntoPreferences(Context context, Listing listing) {
        PreferencesManager.initializeInstance(context);
        // Overwrites any listing stored before; the preferences singleton is set up with the
        // context first.
        PreferencesManager.getInstance().setStringValue(TOOLBAR_LISTING_KEY,
                RestUtils.getGsonWithTypeAdapters().toJson(listing));
    }

    /**
     * Asks for the data of the recommended listings; an empty or null list sends no
     * recommendation to the view.
     */
    protected void getListingsDataFromRecommendedIdsList(ArrayList<String> listingIds) {
        // Null or empty ids end at once with null for the view, without registering or sending a
        // request.
        if (listingIds == null || listingIds.isEmpty()) {
            sendRecommendedListings(null);
            return;
        }
        // register is called before the request is sent, so it is in place before the
        // ListingDataResponse can arrive.
        register();
        mListingDataController.requestListingData(new ListingDataRequest(listingIds));
    }

    protected void getListingsDataFromRecommendedList(ArrayList<ClickListingRecommended> recommendedList) {
        ArrayList<String> listingIds = new ArrayList<>();
        // A null list gives an empty id list, so the view still gets null from the method below;
        // three recommendations give three ids in the same order.
        if (recommendedList != null) {
            for (ClickListingRecommended recommended : recommendedList) {
                listingIds.add(recommended.getListingId());
            }
        }
        getListingsDataFromRecommendedIdsList(listingIds);
    }

    /**
     * The listings of the recommended ids go to the carousel; an error or no listing sends null.
     */
    protected void listingDataReceived(ListingDataResponse response) {
        List<Listing> listings = response.getListings();
        // A null list, an empty list or an error status all send null, so the view gets an answer
        // for every response.
        if (!RestUtils.responseWithError(response.getStatus()) && listings != null && !listings.isEmpty()) {
            // Copied into a new ArrayList because the view takes an ArrayList.
            sendRecommendedListings(new ArrayList<>(listings));
        } else {
            sendRecommendedListings(null);
        }
    }

    protected void sendRecommendedListings(ArrayList<Listing> listings) {
        if (mSearchView != null) {
            mSearchView.setRecommendedListings(listings);
        }
    }
}
