/*
 * Pairs coordinates with a resolved address and treats the pair as a value. The copy constructor,
 * equals and hashCode all use both fields together, so two locations match only when both the
 * coordinates and the address agree.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The device position of the user, with the address it resolves to, when a search is made around
 * the current location.
 */
public class UserLocation implements Serializable {

	@Expose
	private Coordinates coordinates;

	@Expose
	private String geopositionAddress;

	public UserLocation() {}

	/**
	 * The other location must not be null; its fields may be null.
	 */
	public UserLocation(UserLocation other) {
		// Coordinates are copied through their own copy constructor, so changing the copy's
		// coordinates leaves the source untouched. The address String is shared, since Strings
		// cannot change.
		this.coordinates = other.coordinates != null ? new Coordinates(other.coordinates) : null;
		this.geopositionAddress = other.geopositionAddress;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates coordinates) {
		this.coordinates = coordinates;
	}

	public String getGeopositionAddress() {
		return geopositionAddress;
	}

	public void setGeopositionAddress(String geopositionAddress) {
		this.geopositionAddress = geopositionAddress;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain UserLocation.
		if (o == null || getClass() != o.getClass()) return false;

		UserLocation that = (UserLocation) o;

		if (coordinates != null ? !coordinates.equals(that.coordinates) : that.coordinates != null) return false;
		return geopositionAddress != null ? geopositionAddress.equals(that.geopositionAddress) : that.geopositionAddress == null;
	}

	@Override
	public int hashCode() {
		int result = coordinates != null ? coordinates.hashCode() : 0;
		// Uses the usual 31-multiplier combination, with null fields counting as 0; this matches
		// equals, which treats two nulls as equal.
		result = 31 * result + (geopositionAddress != null ? geopositionAddress.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "UserLocation{" +
				"coordinates=" + coordinates +
				", geopositionAddress='" + geopositionAddress + '\'' +
				'}';
	}
}
