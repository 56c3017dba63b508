/*
 * The limits and defaults come only from JSON, while the two selected ends have setters. The copy
 * constructor duplicates all six values, and equality looks only at the selection.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Area range filter: the limits (min, max), the default range (minDef, maxDef) and the selected
 * range (minSel, maxSel). A null selected end means that end is not limited.
 */
public class AreaFilter implements Serializable {

	@Expose
	private Integer min;

	@Expose
	private Integer max;

	@Expose
	private Integer minDef;

	@Expose
	private Integer maxDef;

	@Expose
	private Integer minSel;

	@Expose
	private Integer maxSel;

	public AreaFilter() {}

	/**
	 * The filter must not be null.
	 */
	public AreaFilter(AreaFilter filter) {
		// Integer values are immutable, so copying the references gives an independent filter:
		// setting a selection on the copy leaves the source unchanged.
		this.min = filter.min;
		this.max = filter.max;
		this.minDef = filter.minDef;
		this.maxDef = filter.maxDef;
		this.minSel = filter.minSel;
		this.maxSel = filter.maxSel;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}

	public Integer getMinDef() {
		return minDef;
	}

	public Integer getMaxDef() {
		return maxDef;
	}

	public Integer getMinSel() {
		return minSel;
	}

	public void setMinSel(Integer minSel) {
		this.minSel = minSel;
	}

	public Integer getMaxSel() {
		return maxSel;
	}

	public void setMaxSel(Integer maxSel) {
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

		AreaFilter that = (AreaFilter) o;

		// Example: two filters with minSel 50 and maxSel null are equal even when their min or max
		// differ; minSel 50 against a null minSel is not.
		if (minSel != null ? !minSel.equals(that.minSel) : that.minSel != null) return false;
		return maxSel != null ? maxSel.equals(that.maxSel) : that.maxSel == null;
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only the selection: minSel 50 and maxSel null give 31 * 50 + 0
		// = 1550. Changing the selection changes the hash, so a filter must not be changed while
		// it is held in a hash set or used as a map key.
		int result = minSel != null ? minSel.hashCode() : 0;
		result = 31 * result + (maxSel != null ? maxSel.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "AreaFilter{" +
				"min=" + min +
				", max=" + max +
				", minDef=" + minDef +
				", maxDef=" + maxDef +
				", minSel=" + minSel +
				", maxSel=" + maxSel +
				'}';
	}
}
