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

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
