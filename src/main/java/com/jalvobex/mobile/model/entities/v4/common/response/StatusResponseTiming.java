/*
 * Value object holding one call's URL, status code and response time in milliseconds. With no
 * setters, its values are fixed by the three-argument constructor or by JSON reading.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Timing of a web service call, reported with a response status and tracked by the views.
 */
public class StatusResponseTiming implements Serializable {

	@Expose
	private String webserviceUrl;

	@Expose
	private Integer statusCode;

	@Expose
	private Long responseTimeInMillis;

	public StatusResponseTiming() {}

	public StatusResponseTiming(String webserviceUrl, Integer statusCode, Long responseTimeInMillis) {
		this.webserviceUrl = webserviceUrl;
		this.statusCode = statusCode;
		this.responseTimeInMillis = responseTimeInMillis;
	}

	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public Long getResponseTimeInMillis() {
		return responseTimeInMillis;
	}

	@Override
	public String toString() {
		// Only the URL is quoted, so an empty URL shows as '' while null numbers show as null.
		return "StatusResponseTiming{" +
				"webserviceUrl='" + webserviceUrl + '\'' +
				", statusCode=" + statusCode +
				", responseTimeInMillis=" + responseTimeInMillis +
				'}';
	}
}
