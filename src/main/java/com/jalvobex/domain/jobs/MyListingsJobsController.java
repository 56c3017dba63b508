/*
 * Jobs actions on listings, built on MyListingsController. Most calls build a minimal Listing and
 * hand it to performRequest with an EnumListingAction. Candidate status changes instead build a
 * MyListingsRequest and send it through objectRepository. Replies arrive as MyListingsResponse on
 * the subscribed handler and are processed and forwarded with sendObjectToPresenter.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.listing.MyListingsController;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.MyListingsRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.MyListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidature;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MyListingsJobsController extends MyListingsController implements ListingCandidatesUseCase {

        public MyListingsJobsController(RestDataSource datasource, Bus uiBus, Bus restBus) {
                super(datasource, uiBus, restBus);
        }


        @Override
        public void applyToListing(Listing listing, User user) {
                performRequest(EnumListingAction.APPLY_TO_LISTING, listing, user);
        }

        @Override
        public void unsubscribeFromListing(Listing listing, User user) {
                // The user argument is ignored; the request is sent with a null user.
                performRequest(EnumListingAction.UNSUBSCRIBE_FROM_LISTING, listing, null);
        }

        @Override
        public void getListingWithAllData(String listingId, User user) {
                // Only the partner listing id is set on a fresh Listing, so a new Listing must
                // already carry a non-null partner listing.
                Listing listing = new Listing(); listing.getPartnerListing().setId(listingId);
                performRequest(EnumListingAction.GET_LISTING, listing, user);
        }

        @Override
        public void getSubscribedCandidates(Listing listing) {
                // Copies just the id into a new listing, so no other data from the caller's
                // listing goes into the request.
                Listing listingForRequest = new Listing();
                listingForRequest.getPartnerListing().setId(listing.getPartnerListing().getId());
                performRequest(EnumListingAction.GET_CANDIDATES_FOR_LISTING, listingForRequest, null);
        }

        @Override
        public void changeCandidateStatus(ArrayList<Candidature> candidatureList) {
                // Replaces the shared mMyListingsRequest field, overwriting any request previously
                // held there.
                mMyListingsRequest = new MyListingsRequest();
                mMyListingsRequest.setAction(EnumListingAction.CHANGE_CANDIDATE_STATUS);
                mMyListingsRequest.setCandidatures(candidatureList);
                // Sends no local copy, so there is nothing to merge with the reply.
                objectRepository(this.mMyListingsRequest, null, MyListingsResponse.class, true);
        }

        @Subscribe
        @Override
        public void onListingResponseReceived(MyListingsResponse response) {
                sendObjectToPresenter(processResponseObject(response));
        }
}
