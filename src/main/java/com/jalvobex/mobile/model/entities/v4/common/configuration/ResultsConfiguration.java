/*
 * Holds the sort options and the redesign switch. orderTypes starts as an empty list, but
 * showRedesign is a boxed Boolean that stays null when absent, so isShowRedesign can return null
 * and unboxing that result directly throws.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.OrderType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Results screen: the sort options and whether the redesigned list is shown.
 */
public class ResultsConfiguration implements Serializable {

	@Expose
	private ArrayList<OrderType> orderTypes = new ArrayList<>();

	@Expose
	private Boolean showRedesign;

	public ResultsConfiguration() {}

	public ArrayList<OrderType> getOrderTypes() {
		return orderTypes;
	}

	public Boolean isShowRedesign() {
		return showRedesign;
	}
}
