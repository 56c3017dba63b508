/*
 * Requests profession suggestions for a typed text through the inherited objectRepository call.
 * When an AutocompleteProfessionsResponseJobs arrives on the subscribed handler, it passes through
 * processResponseObject and is posted on the UI bus, after which unregisterBus is called.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;
import com.jalvobex.mobile.model.entities.v4.jobs.AutocompleteProfessionsResponseJobs;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class AutocompleteProfessionsUseCaseController extends BaseUseCase implements
        AutocompleteProfessionsUseCase {

        private AutocompleteLocationsResponse autocompleteProfessions = null;

        public AutocompleteProfessionsUseCaseController(RestDataSource datasource, Bus uiBus, Bus restBus) {
                super(datasource, uiBus, restBus);
        }

        @Override
        public void requestAutocompleteProfessions(String text) {
                // The field is cleared before every request and passed as the second argument.
                // Nothing in this class assigns it any other value, so the call always receives
                // null there.
                autocompleteProfessions = null;
                objectRepository(text, autocompleteProfessions, AutocompleteProfessionsResponseJobs.class, true);
        }

        @Override
        protected void sendObjectToPresenter(Object object) {
                // The cast assumes processResponseObject hands back the same
                // AutocompleteProfessionsResponseJobs type it was given; any other type throws
                // ClassCastException.
                sendAutocompleteProfessionsToPresenter((AutocompleteProfessionsResponseJobs) object);
                unregisterBus();
        }

        @Override
        public void sendAutocompleteProfessionsToPresenter(AutocompleteProfessionsResponseJobs professionsResponse) {
                mUiBus.post(professionsResponse);
        }

        @Override
        protected boolean mergeUserPrefsInResponse(Object object, Object object2) {
                // Always reports success without reading either argument, so no user preferences
                // are merged into a response here.
                return true;
        }

        @Subscribe
        @Override
        public void onAutocompleteAreasProfessions(AutocompleteProfessionsResponseJobs professionsResponse) {
                sendObjectToPresenter(processResponseObject(professionsResponse));
        }
}
