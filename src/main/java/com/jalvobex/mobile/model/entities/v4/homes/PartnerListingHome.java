/*
 * Adds home data to PartnerListing, filled only from JSON since there are no setters. Numbers come
 * as boxed types and may be null, and display strings come beside the price and previous price.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.PartnerListing;

import java.io.Serializable;

/**
 * Partner listing of a home: the common listing data plus price, operation and property type.
 */
public class PartnerListingHome extends PartnerListing implements Serializable {

	/**
	 * Double, so a missing price stays null; getPrice then returns null, and unboxing it throws a
	 * NullPointerException.
	 */
	@Expose
	private Double price;

	@Expose
	private String displayPrice;

	/**
	 * Both previous-price fields are taken from the JSON as they are; nothing here relates them to
	 * price or displayPrice.
	 */
	@Expose
	private Double previousPrice;

	@Expose
	private String displayPreviousPrice;

	@Expose
	private String operationType;

	@Expose
	private String propertyType;

	@Expose
	private Integer numberOfMultimedias;

	/** Built area, in square metres. */
	@Expose
	private Double size;

	@Expose
	private Integer numberOfRooms;

	@Expose
	private Integer numberOfBathrooms;

	public Double getPrice() {
		return price;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	public Double getPreviousPrice() {
		return previousPrice;
	}

	public String getDisplayPreviousPrice() {
		return displayPreviousPrice;
	}

	public String getOperationType() {
		return operationType;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public Integer getNumberOfMultimedias() {
		return numberOfMultimedias;
	}

	public Double getSize() {
		return size;
	}

	public Integer getNumberOfRooms() {
		return numberOfRooms;
	}

	public Integer getNumberOfBathrooms() {
		return numberOfBathrooms;
	}
}
