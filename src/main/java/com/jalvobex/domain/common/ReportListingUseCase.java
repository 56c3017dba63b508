/*
 * Declares a request, receive and present sequence: requestReportListing sends the
 * ReportListingRequest, onReportListingReceived takes the ReportListingResponse and
 * sendReportListingToPresenter passes it on.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.ReportListingRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.ReportListingResponse;

/**
 * Reports a listing to the server.
 */
public interface ReportListingUseCase {

    void requestReportListing(ReportListingRequest reportListingRequest);

    void onReportListingReceived(ReportListingResponse reportListingResponse);

    void sendReportListingToPresenter(ReportListingResponse reportListingResponse);
}
