/*
 * Holds a Boolean default and a Boolean selection for the on-sale filter. The copy constructor
 * duplicates both, setSel changes only the selection, and equals and hashCode look only at the
 * selection. Two filters with different defaults but the same selection are therefore equal and
 * hash alike, so sets and maps treat them as one.
 */
package com.jalvobex.mobile.model.entities.v4.common.filter;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Only listings on sale: default and selected value.
 */
public class OnlySalesFilter implements Serializable {

	@Expose
	private Boolean def;

	@Expose
	private Boolean sel;

	public OnlySalesFilter() {}

	/**
	 * The filter must not be null.
	 */
	public OnlySalesFilter(OnlySalesFilter filter) {
		// Boolean values are immutable, so copying the references gives an independent copy.
		this.def = filter.def;
		this.sel = filter.sel;
	}

	public Boolean getDef() {
		return def;
	}

	public Boolean getSel() {
		return sel;
	}

	public void setSel(Boolean sel) {
		this.sel = sel;
	}

	/**
	 * Only the selection is compared, as KeywordsFilter compares only its selection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OnlySalesFilter that = (OnlySalesFilter) o;

		return sel != null ? sel.equals(that.sel) : that.sel == null;
	}

	@Override
	public int hashCode() {
		return sel != null ? sel.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "OnlySalesFilter{" +
				"def=" + def +
				", sel=" + sel +
				'}';
	}
}
