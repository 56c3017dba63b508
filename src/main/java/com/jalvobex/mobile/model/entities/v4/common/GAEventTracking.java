/*
 * Holds one analytics event as Gson reads it. The action and label can be overwritten by callers.
 * The value is read through a getter that turns a missing number into 0.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An analytics event (category, action, label, value) sent when an item is clicked or viewed.
 */
public class GAEventTracking implements Serializable {

	@Expose
	private String category;

	@Expose
	private String action;

	@Expose
	private String label;

	/**
	 * Kept boxed so that Gson leaves it null when the event has no value.
	 */
	@Expose
	private Long value;

	public GAEventTracking() {}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Never null: an unset value reads as 0.
	 */
	public long getValue() {
		return value != null ? value : 0L;
	}
}
