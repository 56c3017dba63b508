/*
 * Describes a place to search in. Gson fills it from autocomplete or stored data, or the client
 * builds it for the current position or a drawn map area. A place's identity is its ids, its type,
 * the user position and the drawn area, and equals and hashCode use exactly these fields. So two
 * Location objects that name the same place under different display names count as equal in lists,
 * sets and map keys.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.response.PolygonalLocation;
import com.jalvobex.mobile.model.entities.v4.enums.EnumLocationType;

import java.io.Serializable;

/**
 * A place to search in: an autocomplete location (ids and names of its levels 1 to 4), the
 * user's current position (userLocation) or an area drawn on the map (polygonalLocation).
 */
public class Location implements Serializable {

	@Expose
	private String id;

	@Expose
	private String id1;

	@Expose
	private String id2;

	@Expose
	private String id3;

	@Expose
	private String id4;

	@Expose
	private String name1;

	@Expose
	private String name2;

	@Expose
	private String name3;

	@Expose
	private String name4;

	@Expose
	private String locationName;

	/**
	 * Tells which kind of location this is. equals compares it by reference, which is exact for
	 * enum constants.
	 */
	@Expose
	private EnumLocationType type;

	@Expose
	private Coordinates coordinates;

	/**
	 * Like the coordinates, the zoom travels as a string.
	 */
	@Expose
	private String zoom;

	@Expose
	private UserLocation userLocation;

	@Expose
	private PolygonalLocation polygonalLocation;

	public Location() {}

	/**
	 * Deep copy: coordinates, userLocation and polygonalLocation are copied too, so changing the
	 * copy (for example the boundary of a map search) leaves the source untouched.
	 */
	public Location(Location other) {
		// The Strings and the enum cannot change, so copying their references is enough; only the
		// three nested objects need new instances.
		this.id = other.id;
		this.id1 = other.id1;
		this.id2 = other.id2;
		this.id3 = other.id3;
		this.id4 = other.id4;
		this.name1 = other.name1;
		this.name2 = other.name2;
		this.name3 = other.name3;
		this.name4 = other.name4;
		this.locationName = other.locationName;
		this.type = other.type;
		// Each nested object is copied only when present, so a null stays null in the copy instead
		// of causing a NullPointerException.
		this.coordinates = other.coordinates != null ? new Coordinates(other.coordinates) : null;
		this.zoom = other.zoom;
		this.userLocation = other.userLocation != null ? new UserLocation(other.userLocation) : null;
		this.polygonalLocation = other.polygonalLocation != null ? new PolygonalLocation(other.polygonalLocation) : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId1() {
		return id1;
	}

	public String getId2() {
		return id2;
	}

	public String getId3() {
		return id3;
	}

	public String getId4() {
		return id4;
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}

	public String getName3() {
		return name3;
	}

	public String getName4() {
		return name4;
	}

	public String getLocationName() {
		return locationName;
	}

	public EnumLocationType getType() {
		return type;
	}

	public void setType(EnumLocationType type) {
		this.type = type;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public String getZoom() {
		return zoom;
	}

	public UserLocation getUserLocation() {
		return userLocation;
	}

	/**
	 * Stores the given object itself, not a copy, so later changes to that object show in this
	 * location; the same holds for setPolygonalLocation.
	 */
	public void setUserLocation(UserLocation userLocation) {
		this.userLocation = userLocation;
	}

	public PolygonalLocation getPolygonalLocation() {
		return polygonalLocation;
	}

	public void setPolygonalLocation(PolygonalLocation polygonalLocation) {
		this.polygonalLocation = polygonalLocation;
	}

	/**
	 * Two locations are the same place when their ids, type, user position and drawn area match.
	 * Names, coordinates and zoom only describe the place and are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Location that = (Location) o;

		// Every comparison treats two nulls as equal and one null as different. For example, a
		// location with only id1 "A" differs from one with id1 "A" and id2 "B", because null and
		// "B" do not match.
		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		if (id1 != null ? !id1.equals(that.id1) : that.id1 != null) return false;
		if (id2 != null ? !id2.equals(that.id2) : that.id2 != null) return false;
		if (id3 != null ? !id3.equals(that.id3) : that.id3 != null) return false;
		if (id4 != null ? !id4.equals(that.id4) : that.id4 != null) return false;
		if (type != that.type) return false;
		if (userLocation != null ? !userLocation.equals(that.userLocation) : that.userLocation != null) return false;
		return polygonalLocation != null ? polygonalLocation.equals(that.polygonalLocation) : that.polygonalLocation == null;
	}

	@Override
	public int hashCode() {
		// Uses the same eight fields as equals, in the same order, so equal locations always get
		// equal hashes, and a null field adds 0. For a location with only type set, the result is
		// type.hashCode() × 31 × 31 = type.hashCode() × 961. Adding a field to equals needs the
		// same field added here.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (id1 != null ? id1.hashCode() : 0);
		result = 31 * result + (id2 != null ? id2.hashCode() : 0);
		result = 31 * result + (id3 != null ? id3.hashCode() : 0);
		result = 31 * result + (id4 != null ? id4.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (userLocation != null ? userLocation.hashCode() : 0);
		result = 31 * result + (polygonalLocation != null ? polygonalLocation.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Leaves out names 1 to 4, the coordinates and the zoom. The nested userLocation and
		// polygonalLocation print through their own toString.
		return "Location{" +
				"id='" + id + '\'' +
				", id1='" + id1 + '\'' +
				", id2='" + id2 + '\'' +
				", id3='" + id3 + '\'' +
				", id4='" + id4 + '\'' +
				", locationName='" + locationName + '\'' +
				", type=" + type +
				", userLocation=" + userLocation +
				", polygonalLocation=" + polygonalLocation +
				'}';
	}
}
