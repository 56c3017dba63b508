/*
 * Bundles the whole configuration in one response: a Status plus one sub-configuration per
 * feature, each read by Gson from its own exposed field and returned by a plain getter. Any part
 * may be null when the response leaves it out, so callers must check each part before using it.
 * Only the status can be replaced after reading; every configuration part keeps the value it was
 * read with.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AboutConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AdsConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AutocompleteConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FavoritesConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.HeaderLinksConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.LoginConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.MenuConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.RateAppConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.ResultsConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.SavedSearchesConfiguration;

import java.io.Serializable;

/**
 * The app configuration of the selected country. filtersConfiguration depends on the app: a
 * FiltersConfigurationHomes, FiltersConfigurationCars or FiltersConfigurationJobs, which callers
 * cast to (RestUtils' Gson picks the class when reading).
 */
public class ConfigurationResponse implements Serializable {

	@Expose
	private Status status;

	/**
	 * Typed as Serializable rather than one concrete class, so a single response type can carry
	 * any app's filters. The getter returns it uncast, and a cast to the wrong class fails only at
	 * the caller, with a ClassCastException.
	 */
	@Expose
	private Serializable filtersConfiguration;

	@Expose
	private ResultsConfiguration resultsConfiguration;

	@Expose
	private MenuConfiguration menuConfiguration;

	@Expose
	private AboutConfiguration aboutConfiguration;

	@Expose
	private FeedbackConfiguration feedbackConfiguration;

	@Expose
	private HeaderLinksConfiguration headerLinksConfiguration;

	@Expose
	private LoginConfiguration loginConfiguration;

	@Expose
	private RateAppConfiguration rateAppConfiguration;

	@Expose
	private AdsConfiguration adsConfiguration;

	@Expose
	private FavoritesConfiguration favoritesConfiguration;

	@Expose
	private SavedSearchesConfiguration savedSearchesConfiguration;

	@Expose
	private AutocompleteConfiguration autocompleteConfiguration;

	/**
	 * A boxed Boolean, so a missing value stays null rather than false; unboxing it without a
	 * check throws a NullPointerException.
	 */
	@Expose
	private Boolean showCurrentClicks;

	/**
	 * Leaves every part null until Gson or a caller fills them in.
	 */
	public ConfigurationResponse() {}

	public Status getStatus() {
		return status;
	}

	/**
	 * Replaces the status object as a whole and leaves all the configuration parts as they are.
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	public Serializable getFiltersConfiguration() {
		return filtersConfiguration;
	}

	public ResultsConfiguration getResultsConfiguration() {
		return resultsConfiguration;
	}

	public MenuConfiguration getMenuConfiguration() {
		return menuConfiguration;
	}

	public AboutConfiguration getAboutConfiguration() {
		return aboutConfiguration;
	}

	public FeedbackConfiguration getFeedbackConfiguration() {
		return feedbackConfiguration;
	}

	public HeaderLinksConfiguration getHeaderLinksConfiguration() {
		return headerLinksConfiguration;
	}

	public LoginConfiguration getLoginConfiguration() {
		return loginConfiguration;
	}

	public RateAppConfiguration getRateAppConfiguration() {
		return rateAppConfiguration;
	}

	public AdsConfiguration getAdsConfiguration() {
		return adsConfiguration;
	}

	public FavoritesConfiguration getFavoritesConfiguration() {
		return favoritesConfiguration;
	}

	public SavedSearchesConfiguration getSavedSearchesConfiguration() {
		return savedSearchesConfiguration;
	}

	public AutocompleteConfiguration getAutocompleteConfiguration() {
		return autocompleteConfiguration;
	}

	/**
	 * Whether listing clicks are sent to the click-count service and the counts shown.
	 */
	public Boolean getShowCurrentClicks() {
		return showCurrentClicks;
	}
}
