/*
 * Base of listing event payloads. The constructor fixes the listing, device, country and event,
 * setViewedSec adds an optional duration, and convertToMap turns them into call arguments.
 * Subclasses override convertToMap: they call super first, then add their own keys through the
 * shared putIfNotNull helper, so every map leaves out nulls the same way.
 */
package com.jalvobex.mobile.model.entities.v4.common.currentClicks;

import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * An event (click or view) on a listing, sent to the listing events function as a map.
 * Subclasses add the data of their vertical.
 */
public abstract class ClickListingInfo {

	private String listingId;

	private String deviceId;

	private String countryCode;

	private EnumListingEvents event;

	private Integer viewedSec;

	public ClickListingInfo(String listingId, String deviceId, String countryCode, EnumListingEvents event) {
		this.listingId = listingId;
		this.deviceId = deviceId;
		this.countryCode = countryCode;
		this.event = event;
	}

	public EnumListingEvents getEvent() {
		return event;
	}

	/**
	 * Seconds the listing was looked at; null leaves it out of the map.
	 */
	public void setViewedSec(Integer viewedSec) {
		this.viewedSec = viewedSec;
	}

	/**
	 * The arguments of the function call. Null values are left out.
	 */
	public Map<String, Object> convertToMap() {
		// A new map is built on every call, so callers can add to it without changing this object.
		Map<String, Object> map = new HashMap<>();
		putIfNotNull(map, "listingId", listingId);
		putIfNotNull(map, "deviceId", deviceId);
		putIfNotNull(map, "countryCode", countryCode);
		// The enum goes in as its constant name, a plain String, instead of the enum object.
		putIfNotNull(map, "event", event != null ? event.name() : null);
		putIfNotNull(map, "viewedSec", viewedSec);
		return map;
	}

	protected static void putIfNotNull(Map<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}
}
