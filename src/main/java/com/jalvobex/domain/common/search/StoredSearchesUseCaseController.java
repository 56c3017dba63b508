/*
 * Prepares a saved-search request by replacing each search's parameters with what the subclass's
 * processSearchParameters returns, then hands the whole request to the base repository call. The
 * answer comes back through onStoredSearchesReceived, passes through the base class's
 * processResponseObject and is posted on the UI bus. processSearchParameters is the only
 * app-specific step on the send path. On the receive path, the subclass must re-declare the
 * handler for the bus to call it.
 */
package com.jalvobex.domain.common.search;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

/**
 * The user's saved searches on the server. Each app's subclass shapes the search parameters and
 * re-declares onStoredSearchesReceived with @Subscribe.
 */
public abstract class StoredSearchesUseCaseController extends BaseUseCase implements StoredSearchesUseCase {

    public StoredSearchesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    /**
     * @return new search parameters, ready to send, built from the given ones
     */
    public abstract SearchParameters processSearchParameters(SearchParameters searchParameters);

    /**
     * The search parameters of each search in the request are replaced by their processed copy.
     */
    @Override
    public void requestStoredSearches(StoredSearchesRequest storedSearchesRequest) {
        // A request without a search list is sent as given, and so is any search whose parameters
        // are null.
        if (storedSearchesRequest.getStoredSearches() != null) {
            for (SavedSearch savedSearch : storedSearchesRequest.getStoredSearches()) {
                if (savedSearch.getSearchParameters() != null) {
                    savedSearch.setSearchParameters(processSearchParameters(savedSearch.getSearchParameters()));
                }
            }
        }
        // Runs only after every search has been processed, so the request that goes out carries
        // the processed parameters.
        objectRepository(storedSearchesRequest, null, SavedSearchesResponse.class, true);
    }

    public void onStoredSearchesReceived(SavedSearchesResponse savedSearchesResponse) {
        sendObjectToPresenter(processResponseObject(savedSearchesResponse));
    }

    @Override
    protected void sendObjectToPresenter(Object result) {
        // The processed answer goes straight to the presenters; this class stores nothing locally.
        mUiBus.post(result);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse) {
        // Returns true without looking at either object.
        return true;
    }
}
