/*
 * Jobs variant of stored searches. Saved-search replies from the bus go through
 * processResponseObject and then sendObjectToPresenter. Search parameters are adjusted by the same
 * jobs utility the jobs search controller uses.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.search.StoredSearchesUseCaseController;
import com.jalvobex.domain.utils.SearchParametersJobsUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class StoredSearchesJobsUseCaseController extends StoredSearchesUseCaseController {

    public StoredSearchesJobsUseCaseController(RestDataSource datasource, Bus uiBus,
        Bus restBus) {
        super(datasource, uiBus, restBus);
    }

    @Subscribe
    @Override
    public void onStoredSearchesReceived(SavedSearchesResponse storedSearchesResponse) {
        sendObjectToPresenter(processResponseObject(storedSearchesResponse));
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        // Uses the same transformation as SearchJobsUseCaseController, so stored and live searches
        // are processed the same way.
        return SearchParametersJobsUtils.processSearchParameters(searchParameters);
    }

}
