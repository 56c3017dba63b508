/*
 * Builds a ReportListingRequest from the chosen type and listing and passes it to the report
 * controller. The domain component injects that controller in the constructor, so
 * reportListingRequest works only after injection.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ReportListingUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.request.ReportListingRequest;
import com.jalvobex.mobile.model.entities.v4.enums.EnumReportListingType;

import javax.inject.Inject;

/**
 * Sends the report of a listing the user chose in the report dialog. The answer is not shown.
 */
public class BaseReportListingPresenter {

    @Inject
    public ReportListingUseCaseController mReportListingUseCase;

    public BaseReportListingPresenter(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    public void reportListingRequest(EnumReportListingType reportType, Listing listing) {
        // No register call is made, since no response is handled here.
        mReportListingUseCase.requestReportListing(new ReportListingRequest(reportType, listing));
    }
}
