package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;

/**
 * A screen that shows a list of listing results or of saved searches: search pages, numbers of
 * results, the listing a deep link points to, listings similar to one of them and the saved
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
     * The total number of results of a search asked for only to count them.
     */
    void onNumberOfResultsReceived(int resultsCount);

    /**
     * The listing a deep link points to, first in the first page of its search.
     */
    void showReferredListingDeeplink(Listing listing);

    /**
     * Listings similar to the listing they were requested for.
     */
    void onSimilarListingsReceived(SimilarListingsResponse response);

    /**
     * The saved searches of the user after a get, add or remove request.
     */
    void showSavedSearches(SavedSearchesResponse response);
}
