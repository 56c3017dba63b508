/*
 * Car version of the generic search use case. Search parameters are adjusted by
 * SearchParametersCarsUtils before use. SearchResponse events from the bus go to the base class's
 * searchReceived.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.domain.common.search.SearchUseCaseController;
import com.jalvobex.domain.utils.SearchParametersCarsUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Presenter for search module Cars.
 */
public class SearchCarsUseCaseController extends SearchUseCaseController {

    /**
     * Constructor.
     */
    public SearchCarsUseCaseController(RestDataSource restDataSource, Bus uiBus, Bus restBus) {
        super(restDataSource, uiBus, restBus);
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        // All the car-specific parameter handling is delegated to the shared utility, the same one
        // the stored-searches controller uses.
        return SearchParametersCarsUtils.processSearchParameters(searchParameters);
    }

    @Subscribe
    public void onSearchReceived(SearchResponse searchResponse) {
        super.searchReceived(searchResponse);
    }
}
