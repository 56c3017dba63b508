/*
 * Read-only country record filled by Gson. Apart from toString, every method only returns a field,
 * and no setter exists to change one after reading. toString prints only the id, name, locale and
 * main domain, and leaves out the other domains, currency and ads fields.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A country the app works in: its id, name, locale ("lang_CC"), web domains and the currency and
 * ads settings used when showing its listings.
 */
public class Country implements Serializable {

	@Expose
	private String countryID;

	@Expose
	private String countryName;

	@Expose
	private String locale;

	@Expose
	private String domain;

	/**
	 * Null when the JSON has no other domains. The getter returns this array itself, so writing
	 * into it changes this country.
	 */
	@Expose
	private String[] otherDomains;

	@Expose
	private String currencySymbol;

	@Expose
	private String currencyFormatter;

	@Expose
	private String gadsenseUnitId;

	/**
	 * A boxed Boolean, so an unset value reads as null, not false.
	 */
	@Expose
	private Boolean instantJobs;

	public Country() {}

	public String getCountryID() {
		return countryID;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getLocale() {
		return locale;
	}

	public String getDomain() {
		return domain;
	}

	public String[] getOtherDomains() {
		return otherDomains;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	/**
	 * A DecimalFormat pattern for prices, or null for the default format.
	 */
	public String getCurrencyFormatter() {
		return currencyFormatter;
	}

	public String getGadsenseUnitId() {
		return gadsenseUnitId;
	}

	public Boolean getInstantJobs() {
		return instantJobs;
	}

	@Override
	public String toString() {
		return "Country{" +
				"countryID='" + countryID + '\'' +
				", countryName='" + countryName + '\'' +
				", locale='" + locale + '\'' +
				", domain='" + domain + '\'' +
				'}';
	}
}
