package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;

/**
 * A screen that shows a list of listing results or of saved searches: search pages, the number
 * of results, listings similar to one of them, a listing referred by a deep link and the saved
 * searches of the user.
 */
public interface ListDataView extends MVPView {

    /**
     * True while the list shown has no item.
     */
    boolean isListEmpty();

    /**
     * A page of search results; the page number is the presenter's page counter.
     */
    void showListings(SearchResponse response);

    /**
     * The total number of results of the current search parameters.
     */
    void onNumberOfResultsReceived(int resultsCount);

    /**
     * Listings similar to the listing they were requested for.
     */
    void onSimilarListingsReceived(SimilarListingsResponse response);

    /**
     * The listing a deep link points to, once its data has arrived.
     */
    void showReferredListingDeeplink(Listing listing);

    /**
     * The saved searches of the user after a get, add, modify or remove request.
     */
    void showSavedSearches(SavedSearchesResponse response);
}
