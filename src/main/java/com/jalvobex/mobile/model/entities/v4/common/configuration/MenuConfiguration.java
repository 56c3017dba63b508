/*
 * Holds the side menu items. Gson fills the list in JSON order, and the empty initial list stays
 * in place when the field is missing.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The side menu entries to show, in order.
 */
public class MenuConfiguration implements Serializable {

	@Expose
	private List<MenuItem> menuItems = new ArrayList<>();

	public MenuConfiguration() {}

	public List<MenuItem> getMenuItems() {
		return menuItems;
	}
}
