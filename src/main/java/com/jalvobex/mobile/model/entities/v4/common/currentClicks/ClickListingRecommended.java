/*
 * Plain bean with a no-argument constructor and setters for the stored values c, p and d.
 * listingId is set on its own from the entry's key. Sorting a list of these with Collections.sort
 * uses compareTo, which orders by clicks in descending order.
 */
package com.jalvobex.mobile.model.entities.v4.common.currentClicks;

/**
 * A recommended listing as stored in the realtime database under its listing id: c is the number
 * of clicks, p the price and d the id of the district (location id3). The natural order puts the
 * most clicked first.
 */
public class ClickListingRecommended implements Comparable<ClickListingRecommended> {

	private Integer c;

	private Double p;

	private String d;

	// the database key of the entry, not one of its values
	private String listingId;

	/**
	 * Needed to read it from the database.
	 */
	public ClickListingRecommended() {}

	public void setC(Integer c) {
		this.c = c;
	}

	public Double getP() {
		return p;
	}

	public void setP(Double p) {
		this.p = p;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getListingId() {
		return listingId;
	}

	public void setListingId(String listingId) {
		this.listingId = listingId;
	}

	/**
	 * More clicks come first; no click count counts as 0.
	 */
	@Override
	public int compareTo(ClickListingRecommended other) {
		int clicks = c != null ? c : 0;
		int otherClicks = other.c != null ? other.c : 0;
		// The arguments are swapped to get descending order. With 5 and 2 clicks, compare(2, 5) is
		// negative, so the 5-click entry comes first. Equal counts return 0, so a stable sort
		// keeps their original order. other must not be null.
		return Integer.compare(otherClicks, clicks);
	}
}
