/*
 * Response with only a status, which is read from JSON and can be replaced through the setter.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;

/**
 * Answer to a ReportListingRequest: only the status.
 */
public class ReportListingResponse implements Serializable {

	@Expose
	private Status status;

	public ReportListingResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
