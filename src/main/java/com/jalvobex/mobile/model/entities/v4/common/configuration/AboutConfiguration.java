/*
 * Holds the list of apps for the about screen. The list starts empty, so JSON without the field
 * still gives an empty list, and getAppToShow returns that live list.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.AppToShow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * About screen: the other apps of the company to show.
 */
public class AboutConfiguration implements Serializable {

	@Expose
	private List<AppToShow> appToShow = new ArrayList<>();

	public AboutConfiguration() {}

	public List<AppToShow> getAppToShow() {
		return appToShow;
	}
}
