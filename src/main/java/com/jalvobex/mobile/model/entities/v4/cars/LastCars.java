/*
 * Keeps one AutocompleteCarsResponseCars per country code in a HashMap that starts empty. A lookup
 * returns the country's list itself, and getCarsMap exposes the map, so callers add or replace
 * countries directly.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cars the user picked recently, by country code. Persisted as a whole.
 */
public class LastCars implements Serializable {

    @Expose
    private Map<String, AutocompleteCarsResponseCars> carsMap = new HashMap<>();

    public LastCars() {
    }

    /**
     * @return the live list of the country (changes to it change this object), or null when the
     * country has none
     */
    public List<Car> getLastCarsByCountryID(String countryCode) {
        // HashMap accepts a null key, so a null code returns null unless an entry was stored under
        // null.
        AutocompleteCarsResponseCars cars = carsMap.get(countryCode);
        return cars != null ? cars.getCars() : null;
    }

    public Map<String, AutocompleteCarsResponseCars> getCarsMap() {
        return carsMap;
    }
}
