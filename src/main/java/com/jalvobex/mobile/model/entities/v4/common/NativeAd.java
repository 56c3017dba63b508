/*
 * Holds the title, two descriptions, image and link of one native ad row as Gson reads it. Title
 * and url have setters, so a caller can override them after reading. The descriptions and the
 * image stay as read.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A native ad shown as a row of the results.
 */
public class NativeAd implements Serializable {

	@Expose
	private String title;

	@Expose
	private String description1;

	@Expose
	private String description2;

	@Expose
	private String imageUrl;

	@Expose
	private String url;

	public NativeAd() {}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription1() {
		return description1;
	}

	public String getDescription2() {
		return description2;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
