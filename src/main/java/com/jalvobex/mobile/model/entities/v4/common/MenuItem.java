/*
 * Holds one menu entry's numeric id and its target as Gson reads them. Both are settable, so the
 * client can also build or change entries itself.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An entry of the side menu. The configuration lists the entries to show by itemID; the screen
 * an entry opens is named in navigateToDomain.
 */
public class MenuItem implements Serializable {

	/**
	 * A boxed Integer, so a missing id is null, and unboxing it without a check throws a
	 * NullPointerException.
	 */
	@Expose
	private Integer itemID;

	@Expose
	private String navigateToDomain;

	public MenuItem() {}

	public Integer getItemID() {
		return itemID;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public String getNavigateToDomain() {
		return navigateToDomain;
	}

	public void setNavigateToDomain(String navigateToDomain) {
		this.navigateToDomain = navigateToDomain;
	}
}
