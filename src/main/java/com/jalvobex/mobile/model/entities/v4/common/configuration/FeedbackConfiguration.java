/*
 * Holds the feedback recipient address and subject line, set only by Gson. Either getter returns
 * null when the JSON leaves that field out.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Where the feedback the user writes is sent.
 */
public class FeedbackConfiguration implements Serializable {

	@Expose
	private String email;

	@Expose
	private String subject;

	public FeedbackConfiguration() {}

	public String getEmail() {
		return email;
	}

	public String getSubject() {
		return subject;
	}
}
