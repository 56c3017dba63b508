/*
 * Keeps a default and a selected day count as boxed Integers. The copy constructor duplicates
 * both, and only the selection takes part in equals and hashCode, so two filters that agree on the
 * selected days are equal whatever their defaults.
 */
package com.jalvobex.mobile.model.entities.v4.common.filter;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Listings updated in the last days: default and selected number of days. A null selection means
 * no limit.
 */
public class UpdateDateFilter implements Serializable {

	@Expose
	private Integer def;

	@Expose
	private Integer sel;

	public UpdateDateFilter() {}

	/**
	 * The filter must not be null.
	 */
	public UpdateDateFilter(UpdateDateFilter filter) {
		this.def = filter.def;
		this.sel = filter.sel;
	}

	public Integer getDef() {
		return def;
	}

	public Integer getSel() {
		return sel;
	}

	/**
	 * Passing null removes the limit; equals then matches only other filters whose selection is
	 * also null, and hashCode gives 0.
	 */
	public void setSel(Integer sel) {
		this.sel = sel;
	}

	/**
	 * Only the selection is compared, as KeywordsFilter compares only its selection.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UpdateDateFilter that = (UpdateDateFilter) o;

		return sel != null ? sel.equals(that.sel) : that.sel == null;
	}

	@Override
	public int hashCode() {
		return sel != null ? sel.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "UpdateDateFilter{" +
				"def=" + def +
				", sel=" + sel +
				'}';
	}
}
