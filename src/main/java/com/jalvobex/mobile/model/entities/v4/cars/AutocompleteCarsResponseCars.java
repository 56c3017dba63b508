/*
 * Holds a Status and a list of cars as a serializable object. The list starts empty and has no
 * setter, so callers fill the list that getCars returns.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cars matching a text; also the list of the recent cars of a country in LastCars.
 */
public class AutocompleteCarsResponseCars implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Car> cars = new ArrayList<>();

	public AutocompleteCarsResponseCars() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public List<Car> getCars() {
		return cars;
	}
}
