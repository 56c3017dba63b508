/*
 * Holds a link's display name, URL and analytics tracking data, all marked @Expose so a Gson
 * instance that honors that annotation maps them to and from JSON. Instances start empty and are
 * filled by setters or by Gson.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A titled link, such as an extra service shown in the others menu or under a listing.
 */
public class TextLink implements Serializable {

	@Expose
	private String name;

	@Expose
	private String url;

	@Expose
	private GATracking gaTracking;

	public TextLink() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
