/*
 * Groups the click event, the view event and the ecommerce data of one item, and any of the three
 * may be null when the response lacks it. Only the click event can be replaced, so a caller can
 * attach a click event or swap it after reading.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Analytics data of a listing, an ad or a service link: the click and view events and the
 * ecommerce data of a click.
 */
public class GATracking implements Serializable {

	@Expose
	private GAEventTracking clickEvent;

	@Expose
	private GAEventTracking viewEvent;

	@Expose
	private GAEcommerceTracking ecommerce;

	public GATracking() {}

	public GAEventTracking getClickEvent() {
		return clickEvent;
	}

	public void setClickEvent(GAEventTracking clickEvent) {
		this.clickEvent = clickEvent;
	}

	public GAEventTracking getViewEvent() {
		return viewEvent;
	}

	public GAEcommerceTracking getEcommerce() {
		return ecommerce;
	}
}
