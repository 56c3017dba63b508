/*
 * Declares per-country lookup and addition of locations, keyed by a country id string, plus a
 * getter for the country's last location.
 */
package com.jalvobex.domain.common.location;

import com.jalvobex.mobile.model.entities.v4.common.Location;

import java.util.List;

/**
 * Recently used locations, kept per country.
 */
public interface LastLocationsUseCase {

    List<Location> getLastLocationsByCountryID(String countryID);

    void addLastLocations(Location location, String countryID);

    Location getLastLocationByCountry(String countryID);
}
