/*
 * Runs a candidate search: the request's radius filter is normalized in place and the request is
 * sent through objectRepository. When a CandidateSearchResponse reaches the subscribed handler,
 * the response is kept and the request is persisted. The processed response is then posted on the
 * UI bus. The request is held in a field between sending and reply, so the one persisted is always
 * the last one passed to requestCandidateSearch. Also provides a synchronous user fetch cached in
 * SingletonCommon, and read-back of the persisted request.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchRequest;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class CandidatesSearchController extends BaseUseCase {

        private CandidateSearchResponse searchResponse = null;
        private CandidateSearchRequest searchRequest = null;

        public CandidatesSearchController(RestDataSource datasource,
                Bus uiBus, Bus restBus) {
                super(datasource, uiBus, restBus);
        }

        public void requestCandidateSearch(CandidateSearchRequest searchRequest) {
                this.searchRequest = searchRequest;

                // Mutates the caller's request object before it is sent, so the caller sees the
                // adjusted radius filter too.
                processRequest(searchRequest);

                objectRepository(searchRequest, searchResponse, CandidateSearchResponse.class,
                        true);
        }

        private void processRequest(CandidateSearchRequest request) {
                // With no location, or a location whose name is empty, the radius filter is
                // dropped entirely. A location with a null name throws here, so a set location
                // needs a non-null name.
                if(request.getLocation() == null || request.getLocation().getLocationName().equals("")) {
                        request.setRadiusSearchFilter(null);
                }
                else if(request.getRadiusSearchFilter() != null && request.getRadiusSearchFilter().getSel() == null) {
                        // When a location is present and the filter has no selection, the default
                        // becomes the selection. For example, sel null with a default present
                        // leaves sel equal to that default.
                        request.getRadiusSearchFilter().setSel(request.getRadiusSearchFilter().getDef());
                }
        }

        @Subscribe
        public void onCandidatesSearchReceived(CandidateSearchResponse searchResponse) {
                this.searchResponse = searchResponse;
                // The request is written only once a response arrives, and it is written before
                // the response is forwarded.
                persistCandidateRequest();
                sendObjectToPresenter(processResponseObject(searchResponse));
        }

        private void persistCandidateRequest() {
                persistence.storeObject(searchRequest);
        }

        @Override
        protected void sendObjectToPresenter(Object response) {
                mUiBus.post(response);
        }

        public CandidateSearchRequest getSearchRequest() {
                return searchRequest;
        }

        public CandidateSearchResponse getSearchResponse() {
                return searchResponse;
        }

        public UserResponse getUserResponseSync() {
                // Fetches the user synchronously, passing the singleton's current user as the
                // second argument. The result replaces the singleton value, and that value is what
                // gets returned.
                SingletonCommon.getInstance().setUserResponse((UserResponse) objectRepositorySync(
                        null, SingletonCommon.getInstance().getUserResponse(), UserResponse.class,
                        false));
                return SingletonCommon.getInstance().getUserResponse();
        }

        public CandidateSearchRequest getLastCandidateSearchRequest() {
                // Reads back whatever persistCandidateRequest last stored.
                return (CandidateSearchRequest) persistence.loadObject(CandidateSearchRequest.class);
        }

        @Override
        protected boolean mergeUserPrefsInResponse(Object object, Object object2) {
                return true;
        }

}
