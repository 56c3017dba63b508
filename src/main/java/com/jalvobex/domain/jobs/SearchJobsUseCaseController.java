/*
 * Jobs search use case. Search parameters are rewritten by SearchParametersJobsUtils, and
 * SearchResponse events from the bus are handed to the inherited searchReceived.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.search.SearchUseCaseController;
import com.jalvobex.domain.utils.SearchParametersJobsUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class SearchJobsUseCaseController extends SearchUseCaseController {

    public SearchJobsUseCaseController(RestDataSource datasource, Bus uiBus,
        Bus restBus) {
        super(datasource, uiBus, restBus);
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        return SearchParametersJobsUtils.processSearchParameters(searchParameters);
    }

    @Subscribe
    public void onSearchReceived(SearchResponse searchResponse) {
        // The subscription sits on this subclass method, which only delegates to the inherited
        // handling.
        super.searchReceived(searchResponse);
    }
}
