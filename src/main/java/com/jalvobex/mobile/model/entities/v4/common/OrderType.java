/*
 * A read-only pair filled by Gson: the id to send when this sort is chosen and a name to look up
 * for display. Either may be null when the JSON omits it.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A sort option of the results: its id, sent as the search's orderID, and the name of its string
 * resource.
 */
public class OrderType implements Serializable {

	@Expose
	private String orderID;

	@Expose
	private String orderName;

	public OrderType() {}

	public String getOrderID() {
		return orderID;
	}

	public String getOrderName() {
		return orderName;
	}
}
