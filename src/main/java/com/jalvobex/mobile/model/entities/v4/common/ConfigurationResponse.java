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

	@Expose
	private Boolean showCurrentClicks;

	public ConfigurationResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Serializable getFiltersConfiguration() {
		return filtersConfiguration;
	}

	public void setFiltersConfiguration(Serializable filtersConfiguration) {
		this.filtersConfiguration = filtersConfiguration;
	}

	public ResultsConfiguration getResultsConfiguration() {
		return resultsConfiguration;
	}

	public void setResultsConfiguration(ResultsConfiguration resultsConfiguration) {
		this.resultsConfiguration = resultsConfiguration;
	}

	public MenuConfiguration getMenuConfiguration() {
		return menuConfiguration;
	}

	public void setMenuConfiguration(MenuConfiguration menuConfiguration) {
		this.menuConfiguration = menuConfiguration;
	}

	public AboutConfiguration getAboutConfiguration() {
		return aboutConfiguration;
	}

	public void setAboutConfiguration(AboutConfiguration aboutConfiguration) {
		this.aboutConfiguration = aboutConfiguration;
	}

	public FeedbackConfiguration getFeedbackConfiguration() {
		return feedbackConfiguration;
	}

	public void setFeedbackConfiguration(FeedbackConfiguration feedbackConfiguration) {
		this.feedbackConfiguration = feedbackConfiguration;
	}

	public HeaderLinksConfiguration getHeaderLinksConfiguration() {
		return headerLinksConfiguration;
	}

	public void setHeaderLinksConfiguration(HeaderLinksConfiguration headerLinksConfiguration) {
		this.headerLinksConfiguration = headerLinksConfiguration;
	}

	public LoginConfiguration getLoginConfiguration() {
		return loginConfiguration;
	}

	public void setLoginConfiguration(LoginConfiguration loginConfiguration) {
		this.loginConfiguration = loginConfiguration;
	}

	public RateAppConfiguration getRateAppConfiguration() {
		return rateAppConfiguration;
	}

	public void setRateAppConfiguration(RateAppConfiguration rateAppConfiguration) {
		this.rateAppConfiguration = rateAppConfiguration;
	}

	public AdsConfiguration getAdsConfiguration() {
		return adsConfiguration;
	}

	public void setAdsConfiguration(AdsConfiguration adsConfiguration) {
		this.adsConfiguration = adsConfiguration;
	}

	public FavoritesConfiguration getFavoritesConfiguration() {
		return favoritesConfiguration;
	}

	public void setFavoritesConfiguration(FavoritesConfiguration favoritesConfiguration) {
		this.favoritesConfiguration = favoritesConfiguration;
	}

	public SavedSearchesConfiguration getSavedSearchesConfiguration() {
		return savedSearchesConfiguration;
	}

	public void setSavedSearchesConfiguration(SavedSearchesConfiguration savedSearchesConfiguration) {
		this.savedSearchesConfiguration = savedSearchesConfiguration;
	}

	public AutocompleteConfiguration getAutocompleteConfiguration() {
		return autocompleteConfiguration;
	}

	public void setAutocompleteConfiguration(AutocompleteConfiguration autocompleteConfiguration) {
		this.autocompleteConfiguration = autocompleteConfiguration;
	}

	/**
	 * Whether listing clicks are sent to the click-count service and the counts shown.
	 */
	public Boolean getShowCurrentClicks() {
		return showCurrentClicks;
	}

	public void setShowCurrentClicks(Boolean showCurrentClicks) {
		this.showCurrentClicks = showCurrentClicks;
	}
}
