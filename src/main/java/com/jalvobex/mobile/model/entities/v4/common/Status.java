/*
 * Carries the outcome of a call together with the data the client keeps for caching it. Gson reads
 * the code, message, ETag, expirationPeriod and action from the response. The client then stamps
 * receivedTimeMillis and attaches responseTimingMillis. Most fields have setters, so a stored copy
 * can be updated without rebuilding it.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStatusAction;

import java.io.Serializable;

/**
 * Result of a web service call, carried by every response. code takes the Constants.STATUS_*
 * values; ETag and expirationPeriod drive the caching of countries and configuration.
 */
public class Status implements Serializable {

	@Expose
	private Integer code;

	@Expose
	private String message;

	/**
	 * Under Gson's default naming the field name is the JSON key, so this capitalised name is also
	 * the key. Renaming the field would change the key.
	 */
	@Expose
	private String ETag;

	/**
	 * A boxed Long, so a missing period is null and must be checked before any arithmetic.
	 */
	@Expose
	private Long expirationPeriod;

	@Expose
	private EnumMobileStatusAction action;

	// set by the client when the response arrives and persisted with it; the copy expires
	// expirationPeriod seconds after this time
	@Expose
	private Long receivedTimeMillis;

	// filled in by the client after the call, not sent by the webservice
	private StatusResponseTiming responseTimingMillis;

	public Status() {}

	/**
	 * Sets only the code and leaves the message, ETag, expiry and action null, for a status built
	 * on the client.
	 */
	public Status(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public String getETag() {
		return ETag;
	}

	public void setETag(String ETag) {
		this.ETag = ETag;
	}

	public Long getExpirationPeriod() {
		return expirationPeriod;
	}

	public void setExpirationPeriod(Long expirationPeriod) {
		this.expirationPeriod = expirationPeriod;
	}

	public EnumMobileStatusAction getAction() {
		return action;
	}

	public void setAction(EnumMobileStatusAction action) {
		this.action = action;
	}

	public Long getReceivedTimeMillis() {
		return receivedTimeMillis;
	}

	public void setReceivedTimeMillis(Long receivedTimeMillis) {
		this.receivedTimeMillis = receivedTimeMillis;
	}

	public StatusResponseTiming getResponseTimingMillis() {
		return responseTimingMillis;
	}

	public void setResponseTimingMillis(StatusResponseTiming responseTimingMillis) {
		this.responseTimingMillis = responseTimingMillis;
	}

	@Override
	public String toString() {
		// Leaves out receivedTimeMillis and responseTimingMillis.
		return "Status{" +
				"code=" + code +
				", message='" + message + '\'' +
				", ETag='" + ETag + '\'' +
				", expirationPeriod=" + expirationPeriod +
				", action=" + action +
				'}';
	}
}
