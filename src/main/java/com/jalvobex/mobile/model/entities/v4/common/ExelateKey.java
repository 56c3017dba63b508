/*
 * Holds one key and value pair as Gson reads it. Neither can be changed afterwards, and either may
 * be null when absent.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A key and value reported to the audience measurement service.
 */
public class ExelateKey implements Serializable {

	@Expose
	private String key;

	@Expose
	private String value;

	public ExelateKey() {}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
