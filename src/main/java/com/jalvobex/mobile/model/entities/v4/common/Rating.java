/*
 * A read-only pair filled by Gson. The score is a boxed Float, so a missing score is null rather
 * than 0.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Score of a listing (0 to 100) and the average price of similar listings, as display text.
 */
public class Rating implements Serializable {

	@Expose
	private Float score;

	@Expose
	private String avgDisplayPrice;

	public Rating() {}

	public Float getScore() {
		return score;
	}

	public String getAvgDisplayPrice() {
		return avgDisplayPrice;
	}
}
