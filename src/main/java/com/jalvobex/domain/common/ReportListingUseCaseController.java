/*
 * Requests a report listing through objectRepository; the reply reaches onReportListingReceived,
 * which runs it through processResponseObject and hands the result to sendObjectToPresenter, where
 * the controller unregisters from the bus.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.ReportListingRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.ReportListingResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ReportListingUseCaseController extends BaseUseCase implements ReportListingUseCase {

    /**
     * Private and never reassigned in this class, so every request passes null as the current
     * copy.
     */
    private ReportListingResponse reportListingResponse = null;

    public ReportListingUseCaseController(RestDataSource dataSource, Bus uiBus, Bus backgroundBus) {
        super(dataSource, uiBus, backgroundBus);
    }

    @Override
    public void requestReportListing(ReportListingRequest reportListingRequest) {
        objectRepository(reportListingRequest,
                reportListingResponse,
                ReportListingResponse.class,
                true);
    }

    @Subscribe
    @Override
    public void onReportListingReceived(ReportListingResponse response) {
        sendObjectToPresenter(processResponseObject(response));
    }

    @Override
    protected void sendObjectToPresenter(Object result) {
        // Unregistering stops further ReportListingResponse events from reaching this instance.
        unregisterBus();
    }

    @Override
    public void sendReportListingToPresenter(ReportListingResponse reportListingResponse) {
        // Posts the given listing on the UI bus for presenters subscribed there.
        mUiBus.post(reportListingResponse);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object userPreferences, Object response) {
        return true;
    }
}
