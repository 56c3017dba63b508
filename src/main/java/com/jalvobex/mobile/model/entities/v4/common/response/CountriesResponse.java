/*
 * Response holding a status, the country list and two country strings; only the selected country
 * has a setter, so the default can come only from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The countries of the app, the default country and the country the user selected (a user
 * preference kept over new responses).
 */
public class CountriesResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Country> countries = new ArrayList<>();

	@Expose
	private String countryDefault;

	@Expose
	private String countrySelected;

	public CountriesResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public List<Country> getCountries() {
		return countries;
	}

	public String getCountryDefault() {
		return countryDefault;
	}

	public String getCountrySelected() {
		return countrySelected;
	}

	/**
	 * Lets the app write the user's choice into a response it already holds; the value is stored
	 * without checking it against the country list.
	 */
	public void setCountrySelected(String countrySelected) {
		this.countrySelected = countrySelected;
	}
}
