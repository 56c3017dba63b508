/*
 * Carries one app entry for the about screen as Gson reads it: a name, description, image, package
 * name and link. Only name and url have setters, so a caller can rename an entry or change its
 * link after reading, while the other fields keep what the JSON held.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Another app of the company, shown in the about screen.
 */
public class AppToShow implements Serializable {

	@Expose
	private String name;

	@Expose
	private String description;

	@Expose
	private String imageUrl;

	@Expose
	private String packageName;

	@Expose
	private String url;

	public AppToShow() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
