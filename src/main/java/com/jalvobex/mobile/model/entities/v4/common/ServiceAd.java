/*
 * Holds the title, description, image, link and tracking of one service banner. Title and url can
 * be replaced after reading. Listing.getGaTracking returns this object's tracking when its row has
 * none of its own, so a null here makes that call return null.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A service offered with the results or on the home screen (a banner with a link).
 */
public class ServiceAd implements Serializable {

	@Expose
	private String title;

	@Expose
	private String description;

	@Expose
	private String imageUrl;

	@Expose
	private String url;

	@Expose
	private GATracking gaTracking;

	public ServiceAd() {}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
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

	public GATracking getGaTracking() {
		return gaTracking;
	}
}
