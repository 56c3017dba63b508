/*
 * Adds homes handling on top of the shared search controller. The caller passes the configured
 * property type group along with the request, the field keeps it while the base request runs, and
 * processSearchParameters hands it to SearchParametersHomesUtils. Answers arrive through the Otto
 * handler below and go on to the base class.
 */
package com.jalvobex.domain.homes;

import com.jalvobex.domain.common.search.SearchUseCaseController;
import com.jalvobex.domain.utils.SearchParametersHomesUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Homes search. A search without selected subtypes is sent with all the subtypes of its group, as
 * given by the configured group passed with the request.
 */
public class SearchHomesUseCaseController extends SearchUseCaseController {

    /**
     * Configured group of the search being sent, or null.
     */
    private PropertyTypeGroup mDefaultPropertyTypes;

    public SearchHomesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    public void requestSearch(SearchRequest searchRequest, PropertyTypeGroup defaultPropertyTypes) {
        // Set before the base request so that any processing during it sees this search's group.
        // The value stays until the next request.
        mDefaultPropertyTypes = defaultPropertyTypes;
        super.requestSearch(searchRequest);
    }

    @Override
    public void requestSearch(SearchRequest searchRequest) {
        // The one-argument form clears any group left over from an earlier search.
        requestSearch(searchRequest, null);
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        // The group is null when the current request was sent without one.
        return SearchParametersHomesUtils.processSearchParameters(searchParameters, mDefaultPropertyTypes);
    }

    /**
     * Otto only registers subscriber methods declared on the concrete class, so this handler lives
     * here and forwards to the base.
     */
    @Subscribe
    public void onSearchReceived(SearchResponse searchResponse) {
        super.searchReceived(searchResponse);
    }
}
