/*
 * Map shape made of two coordinate lists, compared and hashed by both lists, so two shapes with
 * equal points in the same order are equal.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shape of a location on the map: the boundary of the area to search in (the visible map or a
 * drawn area) and the polyline of the location's outline.
 */
public class PolygonalLocation implements Serializable {

	@Expose
	private List<Coordinates> boundary;

	@Expose
	private List<Coordinates> polyline;

	public PolygonalLocation() {}

	/**
	 * The lists are copied; their Coordinates are shared. The argument must not be null.
	 */
	public PolygonalLocation(PolygonalLocation other) {
		// A null list stays null in the copy instead of becoming empty, so the copy still equals
		// its source.
		this.boundary = other.boundary != null ? new ArrayList<>(other.boundary) : null;
		this.polyline = other.polyline != null ? new ArrayList<>(other.polyline) : null;
	}

	public List<Coordinates> getBoundary() {
		return boundary;
	}

	/**
	 * Stores the list reference as given, so later changes to that list change this shape and its
	 * hash.
	 */
	public void setBoundary(List<Coordinates> boundary) {
		this.boundary = boundary;
	}

	public List<Coordinates> getPolyline() {
		return polyline;
	}

	public void setPolyline(List<Coordinates> polyline) {
		this.polyline = polyline;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PolygonalLocation that = (PolygonalLocation) o;

		if (boundary != null ? !boundary.equals(that.boundary) : that.boundary != null) return false;
		return polyline != null ? polyline.equals(that.polyline) : that.polyline == null;
	}

	@Override
	public int hashCode() {
		// Example: with both lists null the hash is 0; with a null boundary and a polyline of hash
		// h it is 31 * 0 + h = h.
		int result = boundary != null ? boundary.hashCode() : 0;
		result = 31 * result + (polyline != null ? polyline.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PolygonalLocation{" +
				"boundary=" + boundary +
				", polyline=" + polyline +
				'}';
	}
}
