/*
 * Sends get, post, update and delete listing actions through one reused MyListingsRequest and
 * forwards each MyListingsResponse to the UI bus. Every public action funnels into performRequest,
 * which rewrites the shared request's action, listing and user before calling objectRepository.
 * The Otto subscriber runs processResponseObject on each incoming response and posts the result on
 * mUiBus directly, with no register or unregister step around it.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.MyListingsRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.MyListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MyListingsController extends BaseUseCase implements MyListingsUseCase {
    /**
     * Created once in the constructor and mutated by every request, so each call overwrites the
     * fields set by the call before it.
     */
    protected MyListingsRequest mMyListingsRequest;

    public MyListingsController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
        mMyListingsRequest = new MyListingsRequest();
    }

    @Override
    protected void sendObjectToPresenter(Object responseObject) {
        mUiBus.post(responseObject);
    }

    @Override
    public void requestMyListings(User user) {
        // The user query passes a null listing, and the three listing actions pass a null user, so
        // neither field keeps a stale value from the previous call.
        performRequest(EnumListingAction.GET_USER_LISTINGS, null, user);
    }

    @Override
    public void postListing(Listing listing) {
        performRequest(EnumListingAction.POST_LISTING, listing, null);
    }

    @Override
    public void updateListing(Listing listing) {
        performRequest(EnumListingAction.UPDATE_LISTING, listing, null);
    }

    @Override
    public void deleteListing(Listing listing) {
        performRequest(EnumListingAction.DELETE_LISTING, listing, null);
    }

    protected void performRequest(EnumListingAction requestedAction, Listing listing, User user) {
        mMyListingsRequest.setAction(requestedAction);
        mMyListingsRequest.setListing(listing);
        mMyListingsRequest.setUser(user);
        objectRepository(mMyListingsRequest, null, MyListingsResponse.class, true);
    }

    @Subscribe
    public void onListingResponseReceived(MyListingsResponse responseObject) {
        responseObject = (MyListingsResponse) processResponseObject(responseObject);
        sendObjectToPresenter(responseObject);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object prefs, Object response) {
        return true;
    }
}
