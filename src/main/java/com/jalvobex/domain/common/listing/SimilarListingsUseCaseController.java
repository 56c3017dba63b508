/*
 * Fetches similar listings for a request and relays the result to the UI bus.
 * requestSimilarListings keeps the request for later lookup and hands it to objectRepository. The
 * Otto subscriber runs processResponseObject on each SimilarListingsResponse, then posts it on
 * mUiBus between registerBus and unregisterBus calls.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.request.SimilarListingsRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class SimilarListingsUseCaseController extends BaseUseCase implements
        SimilarListingsUseCase {
    private SimilarListingsResponse mSimilarListingsResponse = null;
    private SimilarListingsRequest mSimilarListingsRequest = null;

    public SimilarListingsUseCaseController(RestDataSource dataSource, Bus uiBus,
                                            Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    @Override
    public void requestSimilarListings(SimilarListingsRequest request) {
        mSimilarListingsRequest = request;
        // The response field stays null in this class, so objectRepository always receives null as
        // the response argument.
        objectRepository(request, mSimilarListingsResponse, SimilarListingsResponse.class, true);
    }

    @Subscribe
    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse responseObject) {
        responseObject = (SimilarListingsResponse) processResponseObject(responseObject);
        sendObjectToPresenter(responseObject);
    }

    protected void sendObjectToPresenter(Object responseObject) {
        // registerBus and unregisterBus bracket the post. The cast throws ClassCastException if
        // anything other than a SimilarListingsResponse arrives.
        registerBus();
        sendSimilarListingsToPresenter((SimilarListingsResponse) responseObject);
        unregisterBus();
    }

    public void sendSimilarListingsToPresenter(SimilarListingsResponse response) {
        mUiBus.post(response);
    }

    public SimilarListingsRequest getSimilarListingsRequest() {
        return mSimilarListingsRequest;
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object prefs, Object response) {
        return true;
    }
}
