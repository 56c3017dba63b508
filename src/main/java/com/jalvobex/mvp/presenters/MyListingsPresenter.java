/*
 * Presenter for a user's own listings screen. loadMyListings, postListing, updateListing and
 * deleteListing each show the loading indicator and hand the request to the injected use case. The
 * outcome arrives later as a MyListingsResponse event on the UI bus, and only while the presenter
 * is registered through the inherited register method. onReceiveMyListings then hides the loading
 * indicator, reports response timing, and sends an error status to the load view; otherwise it
 * passes either the fetched list or a single-listing change to the listings view.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.response.MyListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.MyListingsView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class MyListingsPresenter extends Presenter {

    protected LoadDataView mLoadDataView;
    private MyListingsView mMyListingsView;

    @Inject
    protected MyListingsUseCase mMyListingsController;

    public MyListingsPresenter(MyListingsView myListingsView,
                               LoadDataView loadDataView,
                               BaseDomainComponent domainComponent) {
        mMyListingsView = myListingsView;
        mLoadDataView = loadDataView;

        // Fills the @Inject fields, including mMyListingsController. They stay null until this
        // call, so it must run in the constructor before any request method is used.
        domainComponent.inject(this);

    }

    @Override
    protected Context getContext() {
        return mMyListingsView.getContext();
    }

    @Subscribe
    public void onReceiveMyListings(MyListingsResponse response) {
        mLoadDataView.hideLoading();
        if (mMyListingsView != null && response != null && response.getStatus() != null) {
            mMyListingsView.trackResponseTiming(response.getStatus().getResponseTimingMillis());
        }
        if (RestUtils.responseWithError(response.getStatus())) {
            mLoadDataView.showError(response.getStatus());
            return;
        } else {
            // Only a fetch of the user's listings carries a list for the view. Every other action
            // is reported as a change, together with its status and the affected listing id.
            if( response.getAction() == EnumListingAction.GET_USER_LISTINGS){
                mMyListingsView.onListingsReceived(response.getListings());
            }else{
                String partnerListingId = getListingIdFromResponse(response);
                mMyListingsView.onListingChange(response.getStatus(), response.getAction(), partnerListingId);
            }
        }
    }

    /**
     * Takes the partner listing id of the first listing in the response. For example, listings [A,
     * B] yield A's partner id, while a null or empty list yields null, so onListingChange has to
     * cope with a null id.
     */
    @Nullable
    protected String getListingIdFromResponse(MyListingsResponse response) {
        return (response.getListings() != null && response.getListings().size() != 0) ? response.getListings().get(0).getPartnerListing().getId() : null;
    }

    public void loadMyListings(User user){
        mLoadDataView.showLoading();
        mMyListingsController.requestMyListings(user);
    }

    public void postListing(Listing listing){
        mLoadDataView.showLoading();
        mMyListingsController.postListing(listing);
    }

    public void updateListing(Listing listing){
        mLoadDataView.showLoading();
        mMyListingsController.updateListing(listing);
    }

    public void deleteListing(Listing listing) {
        mLoadDataView.showLoading();
        mMyListingsController.deleteListing(listing);
    }
}
