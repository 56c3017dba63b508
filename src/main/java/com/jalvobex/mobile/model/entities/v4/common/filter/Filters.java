/*
 * Abstract base for a set of search filters: location, keywords, search radius and update date.
 * The copy constructor deep-copies each of the four parts through their own copy constructors.
 * equals and hashCode combine the same four parts, and SearchParameters relies on them when
 * comparing searches.
 */
package com.jalvobex.mobile.model.entities.v4.common.filter;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Location;

import java.io.Serializable;

/**
 * The basic filters
 *
 */

public abstract class Filters implements Serializable {
	
	@Expose
	private Location location;
	
	@Expose
	private KeywordsFilter keywords;
	
	@Expose
	private RadiusSearchFilter radiusSearch;
	
	@Expose
	private UpdateDateFilter updateDate;
	
	public Filters () {}

	/**
	 * A null source, or a null part, leaves the matching field null instead of throwing.
	 */
	public Filters(Filters filters) {
		if(filters != null){
			this.location = filters.location != null ? new Location(filters.location) : null;
			this.keywords = filters.keywords != null ? new KeywordsFilter(filters.keywords) : null;
			this.radiusSearch = filters.radiusSearch != null ? new RadiusSearchFilter(filters.radiusSearch) : null;
			this.updateDate = filters.updateDate != null ? new UpdateDateFilter(filters.updateDate) : null;
		}
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * @return the keywords
	 */
	public KeywordsFilter getKeywords() {
		return keywords;
	}

	/**
	 * @param keywords the keywords to set
	 */
	public void setKeywords(KeywordsFilter keywords) {
		this.keywords = keywords;
	}

	/**
	 * @return the radiusSearch
	 */
	public RadiusSearchFilter getRadiusSearch() {
		return radiusSearch;
	}

	/**
	 * @param radiusSearch the radiusSearch to set
	 */
	public void setRadiusSearch(RadiusSearchFilter radiusSearch) {
		this.radiusSearch = radiusSearch;
	}

	/**
	 * @return the updateDate
	 */
	public UpdateDateFilter getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(UpdateDateFilter updateDate) {
		this.updateDate = updateDate;
	}
	
	/**
	 * @return a copy of the object
	 */
	@Override
	abstract public Filters clone();

	/**
	 * Clears the keyword selection to null, not to an empty list, and puts the update date back to
	 * its default; location and radius are left unchanged. Because KeywordsFilter.equals tells
	 * null from empty, a reset filter is not equal to one holding an empty keyword list.
	 */
	public void resetSelectedValuesToDefault(){
		if(keywords != null)
			keywords.setElemsSel(null);
		if(updateDate != null)
			updateDate.setSel(updateDate.getDef());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses instanceof rather than getClass, so two different subclasses with the same four
		// parts are equal; hashCode below uses the same parts, which keeps the two consistent.
		if (!(o instanceof Filters)) return false;

		Filters that = (Filters) o;

		if (getLocation() != null ? !getLocation().equals(that.getLocation()) : that.getLocation() != null)
			return false;
		if (getKeywords() != null ? !getKeywords().equals(that.getKeywords()) : that.getKeywords() != null)
			return false;
		if (getRadiusSearch() != null ? !getRadiusSearch().equals(that.getRadiusSearch()) : that.getRadiusSearch() != null)
			return false;
		return !(getUpdateDate() != null ? !getUpdateDate().equals(that.getUpdateDate()) : that.getUpdateDate() != null);
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combination of the four part hashes, with null parts counting as
		// 0; with all four null the result is 0.
		int result = getLocation() != null ? getLocation().hashCode() : 0;
		result = 31 * result + (getKeywords() != null ? getKeywords().hashCode() : 0);
		result = 31 * result + (getRadiusSearch() != null ? getRadiusSearch().hashCode() : 0);
		result = 31 * result + (getUpdateDate() != null ? getUpdateDate().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "location='" + location + '\'' +
				", keywords='" + keywords + '\'' +
				", radiusSearch='" + radiusSearch + '\'' +
				", updateDate='" + updateDate + '\'' +
				'}';
	}
}
