/*
 * Holds one point as a latitude and a longitude string, with value equality over those two
 * strings. equals and hashCode read the same two fields, so equal points always hash alike and can
 * serve as map keys or set members. The copy constructor lets a holder such as Location take its
 * own copy.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A geographic point. Latitude and longitude travel as decimal strings.
 */
public class Coordinates implements Serializable {

	@Expose
	private String latitude;

	@Expose
	private String longitude;

	public Coordinates() {}

	public Coordinates(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Both fields are Strings, which cannot change, so copying the references yields a copy whose
	 * setters never affect the source.
	 */
	public Coordinates(Coordinates other) {
		this.latitude = other.latitude;
		this.longitude = other.longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Coordinates that = (Coordinates) o;

		// Two null latitudes match, while one null and one set do not. The text is compared
		// exactly, so "40.40" and "40.4" count as different points even though they are the same
		// number.
		if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null) return false;
		return longitude != null ? longitude.equals(that.longitude) : that.longitude == null;
	}

	@Override
	public int hashCode() {
		int result = latitude != null ? latitude.hashCode() : 0;
		result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Coordinates{" +
				"latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				'}';
	}
}
