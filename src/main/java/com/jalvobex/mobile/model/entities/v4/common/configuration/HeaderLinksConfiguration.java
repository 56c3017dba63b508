/*
 * Holds the menu links as TextLink entries in JSON order. The list starts empty, so a missing
 * field gives no links rather than null.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.TextLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Links to extra services shown in the menus.
 */
public class HeaderLinksConfiguration implements Serializable {

	@Expose
	private List<TextLink> links = new ArrayList<>();

	public HeaderLinksConfiguration() {}

	public List<TextLink> getLinks() {
		return links;
	}
}
