/*
 * Read-only settings for the rate-app prompt: a switch, four counts and a position, filled only by
 * Gson since there are no setters. All fields are primitives, so a field missing from the JSON
 * reads as false or 0 instead of null. Callers therefore cannot tell an absent value from an
 * explicit zero.
 */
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

	public int getMinNumberOfSearches() {
		return minNumberOfSearches;
	}

	public int getMinFavoritesAdded() {
		return minFavoritesAdded;
	}

	public int getMinDaysAppOpened() {
		return minDaysAppOpened;
	}

	public int getMaxTimesPerDay() {
		return maxTimesPerDay;
	}

	public int getNumberOfSearchesToShowAgain() {
		return numberOfSearchesToShowAgain;
	}

	public int getRatingUIPosition() {
		return ratingUIPosition;
	}
}
