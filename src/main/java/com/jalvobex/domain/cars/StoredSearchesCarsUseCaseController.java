/*
 * Car version of the stored-searches use case. Parameters are adjusted with the same
 * SearchParametersCarsUtils call as in car search. SavedSearchesResponse events from the bus are
 * run through processResponseObject and handed to sendObjectToPresenter.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.domain.common.search.StoredSearchesUseCaseController;
import com.jalvobex.domain.utils.SearchParametersCarsUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Presenter for StoredSearches module Cars.
 */
public class StoredSearchesCarsUseCaseController extends StoredSearchesUseCaseController {

    public StoredSearchesCarsUseCaseController(RestDataSource restDataSource, Bus uiBus, Bus restBus) {
        super(restDataSource, uiBus, restBus);
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        return SearchParametersCarsUtils.processSearchParameters(searchParameters);
    }

    @Override
    @Subscribe
    public void onStoredSearchesReceived(SavedSearchesResponse savedSearchesResponse) {
        // Both processResponseObject and sendObjectToPresenter come from the base class; this
        // subscriber only connects them.
        this.sendObjectToPresenter(processResponseObject(savedSearchesResponse));

    }

}
