/*
 * Holds three URLs linked from sign-in: the conditions, the privacy policy and the legal notice.
 * All are read-only and filled by Gson, and any of them is null when missing from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Web pages linked from the sign-in screens.
 */
public class LoginConfiguration implements Serializable {

	@Expose
	private String conditionsURL;

	@Expose
	private String privacyPolicyURL;

	@Expose
	private String legalNoticeURL;

	public LoginConfiguration() {}

	public String getConditionsURL() {
		return conditionsURL;
	}

	public String getPrivacyPolicyURL() {
		return privacyPolicyURL;
	}

	public String getLegalNoticeURL() {
		return legalNoticeURL;
	}
}
