/*
 * The max and default come only from JSON, while the selection has a setter. Copying duplicates
 * all three values, and equality looks only at the selection.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Minimum number of bedrooms: default and selected value, up to max. A null selection means any.
 */
public class BedroomNumberFilter implements Serializable {

	@Expose
	private Integer max;

	@Expose
	private Integer def;

	@Expose
	private Integer sel;

	public BedroomNumberFilter() {}

	/**
	 * The filter must not be null.
	 */
	public BedroomNumberFilter(BedroomNumberFilter filter) {
		// The three Integers are copied by reference, and since they are immutable a later setSel
		// on either filter does not affect the other.
		this.max = filter.max;
		this.def = filter.def;
		this.sel = filter.sel;
	}

	public Integer getMax() {
		return max;
	}

	public Integer getDef() {
		return def;
	}

	public Integer getSel() {
		return sel;
	}

	public void setSel(Integer sel) {
		this.sel = sel;
	}

	/**
	 * Only the selection is compared, as common.filter.KeywordsFilter compares only its selection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BedroomNumberFilter that = (BedroomNumberFilter) o;

		// A selection of 3 equals another of 3 whatever the max or default; a null selection
		// equals only another null one.
		return sel != null ? sel.equals(that.sel) : that.sel == null;
	}

	@Override
	public int hashCode() {
		// Integer hashes are their values, so a selection of 3 hashes to 3 and a null one to 0;
		// the hash moves whenever setSel is called.
		return sel != null ? sel.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "BedroomNumberFilter{" +
				"def=" + def +
				", sel=" + sel +
				'}';
	}
}
