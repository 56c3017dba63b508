/*
 * Fetches listing data for a request and relays the result to the UI bus. requestListingData keeps
 * the request for later lookup and hands it to objectRepository. When a ListingDataResponse event
 * reaches the Otto subscriber, it passes through processResponseObject and is then posted on
 * mUiBus between registerBus and unregisterBus calls.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.request.ListingDataRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.ListingDataResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ListingDataUseCaseController extends BaseUseCase implements
        ListingDataUseCase {
    private ListingDataResponse mListingDataResponse = null;
    private ListingDataRequest mListingDataRequest = null;

    public ListingDataUseCaseController(RestDataSource dataSource, Bus uiBus,
                                        Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    @Override
    public void requestListingData(ListingDataRequest request) {
        mListingDataRequest = request;
        // The response field stays null in this class, so objectRepository always receives null as
        // the response argument.
        objectRepository(request, mListingDataResponse, ListingDataResponse.class, true);
    }

    @Subscribe
    @Override
    public void onListingDataReceived(ListingDataResponse responseObject) {
        // The cast assumes processResponseObject returns a ListingDataResponse; any other type
        // throws ClassCastException here.
        responseObject = (ListingDataResponse) processResponseObject(responseObject);
        sendObjectToPresenter(responseObject);
    }

    protected void sendObjectToPresenter(Object responseObject) {
        registerBus();
        sendListingDataToPresenter((ListingDataResponse) responseObject);
        unregisterBus();
    }

    public void sendListingDataToPresenter(ListingDataResponse response) {
        mUiBus.post(response);
    }

    public ListingDataRequest getListingDataRequest() {
        return mListingDataRequest;
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object prefs, Object response) {
        return true;
    }
}
