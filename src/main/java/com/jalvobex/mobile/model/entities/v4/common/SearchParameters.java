/*
 * Holds the parameters of one mobile search (source type, filters, free text, and the referred
 * listing and order identifiers) and defines when two searches count as the same. The copy
 * constructor clones the filters so the copy can be changed without touching the source, while
 * equals and hashCode look only at the search text and filters.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class SearchParameters implements Serializable{
 
	@Expose
	private EnumMobileSearchTypeSource searchTypeSource;

	@Expose
	protected Filters filters;
	
	/*
	 * Text searching params
	 */
	@Expose
	private String searchText;	
	
	@Expose
	private String referredListingID;
	
	@Expose
	private String orderID;
	
	private Boolean applyDetectedSearchParameters;
	
	public SearchParameters(){
		new ArrayList<Filters>();
		new LinkedList<String>();
	}
	
	/**
	 * Copies every field from the given object. Strings, enums and the Boolean are immutable, so
	 * their references are shared, while filters goes through clone. A null argument leaves all
	 * fields null.
	 */
	public SearchParameters(SearchParameters searchParameters){
		if(searchParameters != null){
			this.filters = searchParameters.filters != null ? searchParameters.filters.clone() : null;
			this.searchText = searchParameters.searchText != null ? searchParameters.searchText : null;
			this.referredListingID = searchParameters.referredListingID != null ? searchParameters.referredListingID : null;
			this.orderID = searchParameters.orderID != null ? searchParameters.orderID : null;
			this.searchTypeSource = searchParameters.searchTypeSource != null ? searchParameters.searchTypeSource : null;
			this.applyDetectedSearchParameters = searchParameters.applyDetectedSearchParameters != null ? searchParameters.applyDetectedSearchParameters : null;
		}
	}
	
	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public EnumMobileSearchTypeSource getSearchTypeSource() {
		return searchTypeSource;
	}

	public void setSearchTypeSource(EnumMobileSearchTypeSource searchTypeSource) {
		this.searchTypeSource = searchTypeSource;
	}
	
	public String getReferredListingID() {
		return referredListingID;
	}

	public void setReferredListingID(String referredListingID) {
		this.referredListingID = referredListingID;
	}
	
	public Filters getFilters() {
		return filters;
	}

	public void setFilters(Filters filters) {
		this.filters = filters;
	}
	
	public Boolean getApplyDetectedSearchParameters() {
		return applyDetectedSearchParameters;
	}

	public void setApplyDetectedSearchParameters(
			Boolean applyDetectedSearchParameters) {
		this.applyDetectedSearchParameters = applyDetectedSearchParameters;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// SearchParameters, even with the same text and filters.
		if (o == null || getClass() != o.getClass()) return false;

		SearchParameters that = (SearchParameters) o;

		// Treats null and empty text alike: "" against null passes, while "a" against "" fails.
		if (!(getSearchText() != null && !getSearchText().isEmpty() ? 
				getSearchText().equals(that.getSearchText()) : 
				that.getSearchText() == null || that.getSearchText().isEmpty())) 
			return false;
		// Filters equality is delegated to Filters.equals. searchTypeSource, referredListingID,
		// orderID and applyDetectedSearchParameters are not compared, so searches differing only
		// in those are equal.
		if (getFilters() != null ? !getFilters().equals(that.getFilters()) : that.getFilters() != null) 
			return false;

		return true;
	}

	/**
	 * Uses only searchText, with null and empty text hashing alike, so it stays consistent with
	 * equals whatever Filters defines for its own hash.
	 */
	@Override
	public int hashCode() {
		return getSearchText() != null && !getSearchText().isEmpty() ? getSearchText().hashCode() : 0;
	}

	@Override
	public String toString() {
		// Lists every field, including those equals ignores, so two equal searches can print
		// differently.
		return "SearchParameters{" +
				"searchTypeSource='" + searchTypeSource + '\'' +
				", filters=" + filters +
				", searchText='" + searchText + '\'' +
				", referredListingID='" + referredListingID + '\'' +
				", orderID='" + orderID + '\'' +
				", applyDetectedSearchParameters='" + applyDetectedSearchParameters + '\'' +
				'}';
	}
}
