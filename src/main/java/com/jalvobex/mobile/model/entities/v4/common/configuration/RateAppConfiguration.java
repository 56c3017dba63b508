package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * When to ask the user to rate the app, and where the rating card goes in the results.
 */
public class RateAppConfiguration implements Serializable {

	@Expose
	private boolean ratingOnListingEnabled;

	@Expose
	private int minNumberOfSearches;

	@Expose
	private int minFavoritesAdded;

	@Expose
	private int minDaysAppOpened;

	@Expose
	private int maxTimesPerDay;

	@Expose
	private int numberOfSearchesToShowAgain;

	@Expose
	private int ratingUIPosition;

	public RateAppConfiguration() {}

	public boolean isRatingOnListingEnabled() {
		return ratingOnListingEnabled;
	}

	public void setRatingOnListingEnabled(boolean ratingOnListingEnabled) {
		this.ratingOnListingEnabled = ratingOnListingEnabled;
	}

	public int getMinNumberOfSearches() {
		return minNumberOfSearches;
	}

	public void setMinNumberOfSearches(int minNumberOfSearches) {
		this.minNumberOfSearches = minNumberOfSearches;
	}

	public int getMinFavoritesAdded() {
		return minFavoritesAdded;
	}

	public void setMinFavoritesAdded(int minFavoritesAdded) {
		this.minFavoritesAdded = minFavoritesAdded;
	}

	public int getMinDaysAppOpened() {
		return minDaysAppOpened;
	}

	public void setMinDaysAppOpened(int minDaysAppOpened) {
		this.minDaysAppOpened = minDaysAppOpened;
	}

	public int getMaxTimesPerDay() {
		return maxTimesPerDay;
	}

	public void setMaxTimesPerDay(int maxTimesPerDay) {
		this.maxTimesPerDay = maxTimesPerDay;
	}

	public int getNumberOfSearchesToShowAgain() {
		return numberOfSearchesToShowAgain;
	}

	public void setNumberOfSearchesToShowAgain(int numberOfSearchesToShowAgain) {
		this.numberOfSearchesToShowAgain = numberOfSearchesToShowAgain;
	}

	public int getRatingUIPosition() {
		return ratingUIPosition;
	}

	public void setRatingUIPosition(int ratingUIPosition) {
		this.ratingUIPosition = ratingUIPosition;
	}
}
