/*
 * Sends every search through objectRepository with a request object, so no local copy is involved.
 * The answer reaches the subclass handler, passes unchanged through processResponseObject and goes
 * straight to the UI bus. Subclasses supply processSearchParameters, which is applied just before
 * sending.
 */
package com.jalvobex.domain.common.search;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

/**
 * Listing search. Each app's subclass shapes the search parameters for the server and declares the
 * @Subscribe handler for SearchResponse, which calls searchReceived.
 */
public abstract class SearchUseCaseController extends BaseUseCase {

    public SearchUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    /**
     * @return new search parameters, ready to send, built from the given ones
     */
    public abstract SearchParameters processSearchParameters(SearchParameters searchParameters);

    /**
     * The request is sent with its search parameters replaced by the processed copy; the caller's
     * parameters object is left as it was.
     */
    public void requestSearch(SearchRequest searchRequest) {
        if (searchRequest.getSearchParameters() != null) {
            // The request object itself keeps the processed parameters after this call.
            searchRequest.setSearchParameters(processSearchParameters(searchRequest.getSearchParameters()));
        }
        // A non-null request skips the local-copy logic, so the true passed here has no effect.
        objectRepository(searchRequest, null, SearchResponse.class, true);
    }

    protected void searchReceived(SearchResponse searchResponse) {
        // SearchResponse is never recorded as a local copy, so processResponseObject returns it
        // unchanged.
        sendObjectToPresenter(processResponseObject(searchResponse));
    }

    /**
     * Stays registered: the filters screen and the results may both have a search on its way.
     */
    @Override
    protected void sendObjectToPresenter(Object result) {
        mUiBus.post(result);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse) {
        // Never called for searches, since no local copy is kept for them.
        return true;
    }
}
