/*
 * Carries a mileage range as three pairs of nullable Long values, copies itself field by field and
 * compares by selection only. Because equals and hashCode read just minSel and maxSel, two filters
 * with different limits or defaults but the same selected range are equal. Changing a selection
 * through the setters changes the hash, so the selection should not change while the filter is a
 * key in a hash-based collection.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Mileage range filter: the limits (min, max), the default range (minDef, maxDef) and the selected
 * range (minSel, maxSel). A null selected end means that end is not limited.
 */
public class MileageFilter implements Serializable {

	@Expose
	private Long min;

	@Expose
	private Long max;

	@Expose
	private Long minDef;

	@Expose
	private Long maxDef;

	@Expose
	private Long minSel;

	@Expose
	private Long maxSel;

	public MileageFilter() {}

	/**
	 * The filter must not be null.
	 */
	public MileageFilter(MileageFilter filter) {
		// The copy shares the Long objects, which are immutable, so later changes to either filter
		// don't affect the other.
		this.min = filter.min;
		this.max = filter.max;
		this.minDef = filter.minDef;
		this.maxDef = filter.maxDef;
		this.minSel = filter.minSel;
		this.maxSel = filter.maxSel;
	}

	public Long getMax() {
		return max;
	}

	public Long getMinDef() {
		return minDef;
	}

	public Long getMaxDef() {
		return maxDef;
	}

	public Long getMinSel() {
		return minSel;
	}

	public void setMinSel(Long minSel) {
		this.minSel = minSel;
	}

	public Long getMaxSel() {
		return maxSel;
	}

	public void setMaxSel(Long maxSel) {
		this.maxSel = maxSel;
	}

	/**
	 * Only the selected range is compared, as common.filter.KeywordsFilter compares only its
	 * selection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MileageFilter that = (MileageFilter) o;

		// Two null ends are equal; a null end and a non-null end are not.
		if (minSel != null ? !minSel.equals(that.minSel) : that.minSel != null) return false;
		return maxSel != null ? maxSel.equals(that.maxSel) : that.maxSel == null;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals. For example, minSel 0 and maxSel 10 give 31*0+10 = 10.
		int result = minSel != null ? minSel.hashCode() : 0;
		result = 31 * result + (maxSel != null ? maxSel.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "MileageFilter{" +
				"min=" + min +
				", max=" + max +
				", minDef=" + minDef +
				", maxDef=" + maxDef +
				", minSel=" + minSel +
				", maxSel=" + maxSel +
				'}';
	}
}
