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

	@Expose
	private String[] otherDomains;

	@Expose
	private String currencySymbol;

	@Expose
	private String currencyFormatter;

	@Expose
	private String gadsenseUnitId;

	@Expose
	private Boolean instantJobs;

	public Country() {}

	public String getCountryID() {
		return countryID;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String[] getOtherDomains() {
		return otherDomains;
	}

	public void setOtherDomains(String[] otherDomains) {
		this.otherDomains = otherDomains;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	/**
	 * A DecimalFormat pattern for prices, or null for the default format.
	 */
	public String getCurrencyFormatter() {
		return currencyFormatter;
	}

	public void setCurrencyFormatter(String currencyFormatter) {
		this.currencyFormatter = currencyFormatter;
	}

	public String getGadsenseUnitId() {
		return gadsenseUnitId;
	}

	public void setGadsenseUnitId(String gadsenseUnitId) {
		this.gadsenseUnitId = gadsenseUnitId;
	}

	public Boolean getInstantJobs() {
		return instantJobs;
	}

	public void setInstantJobs(Boolean instantJobs) {
		this.instantJobs = instantJobs;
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
