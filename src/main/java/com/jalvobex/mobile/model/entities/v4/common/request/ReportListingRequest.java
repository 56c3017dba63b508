/*
 * Carries a report reason and the reported listing in a request body; with no setters, both are
 * set only by the two-argument constructor.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.enums.EnumReportListingType;

import java.io.Serializable;

/**
 * Request of the report listing end point: a listing and the reason to report it.
 */
public class ReportListingRequest implements Serializable {

	@Expose
	private EnumReportListingType reportType;

	@Expose
	private Listing listing;

	/**
	 * Lets Gson or a caller build an empty request; both fields then stay null unless the JSON
	 * holds them.
	 */
	public ReportListingRequest() {}

	public ReportListingRequest(EnumReportListingType reportType, Listing listing) {
		this.reportType = reportType;
		this.listing = listing;
	}

	public EnumReportListingType getReportType() {
		return reportType;
	}

	public Listing getListing() {
		return listing;
	}
}
