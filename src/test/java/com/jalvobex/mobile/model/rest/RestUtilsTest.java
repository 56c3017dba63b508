/*
 * Checks the entity Gson from RestUtils.getGsonWithTypeAdapters on fields declared with a general
 * type. Each JSON sample is read, written and read again, and the result must be cast to the
 * concrete class its shape calls for: homes or cars filters configuration, a partner home listing,
 * or a candidate user. A second test checks which Status codes responseWithError counts as errors,
 * including a Status with no code and a null Status.
 */
package com.jalvobex.mobile.model.rest;

import com.google.gson.Gson;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.cars.FiltersConfigurationCars;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.homes.FiltersConfigurationHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The entities' Gson reads general fields into the class their JSON is for and writes them
 * whole; error statuses are told from the good ones.
 */
public class RestUtilsTest {

    private final Gson gson = RestUtils.getGsonWithTypeAdapters();

    /**
     * The round trip only succeeds if the adapters pick the concrete class on reading and write
     * out that class's own fields; if either side dropped the subclass, the second read would lose
     * its fields or the cast would fail.
     */
    private <T> T roundTrip(String json, Class<T> type) {
        return gson.fromJson(gson.toJson(gson.fromJson(json, type)), type);
    }

    @Test
    public void readsAndWritesTheConcreteClasses() {
        // Both configurations come in the same filtersConfiguration field. Only the content tells
        // them apart: operationTypes and propertyTypeGroups here, filterCars in the cars sample.
        ConfigurationResponse homes = roundTrip("{\"filtersConfiguration\":"
                + "{\"operationTypes\":[{\"id\":\"1\",\"name\":\"buy\"}],\"propertyTypeGroups\":[]}}", ConfigurationResponse.class);
        assertEquals("buy", ((FiltersConfigurationHomes) homes.getFiltersConfiguration()).getOperationTypes().get(0).getName());

        ConfigurationResponse cars = roundTrip("{\"filtersConfiguration\":"
                + "{\"filterCars\":{\"mileage\":{\"max\":200000},\"fuels\":[]}}}", ConfigurationResponse.class);
        FilterCars filterCars = (FilterCars) ((FiltersConfigurationCars) cars.getFiltersConfiguration()).getFilters();
        assertEquals(Long.valueOf(200000), filterCars.getMileage().getMax());

        // PARTNER_LISTING with homes-shaped content must give a PartnerListingHome. Price is
        // reached only through the cast, while id is read through the general type.
        Listing listing = roundTrip("{\"listingType\":\"PARTNER_LISTING\","
                + "\"partnerListing\":{\"id\":\"7\",\"price\":1500.0}}", Listing.class);
        assertEquals(Double.valueOf(1500), ((PartnerListingHome) listing.getPartnerListing()).getPrice());
        assertEquals("7", listing.getPartnerListing().getId());

        // A user of type CANDIDATE must come back as a Candidate, together with its profession.
        UserResponse userResponse = roundTrip("{\"user\":{\"type\":\"CANDIDATE\",\"profession\":{\"id\":\"3\"}}}", UserResponse.class);
        assertEquals("3", ((Candidate) userResponse.getUser()).getProfession().getId());
    }

    private static Status status(int code) {
        Status status = new Status();
        status.setCode(code);
        return status;
    }

    @Test
    public void onlyOkResetAndNoResultsAreNotErrors() {
        // Only OK, reset-expiration and no-results count as success. A Status whose code was never
        // set, and a null Status, are both errors.
        assertFalse(RestUtils.responseWithError(status(Constants.STATUS_OK)));
        assertFalse(RestUtils.responseWithError(status(Constants.STATUS_RESET_EXPIRATION_PERIOD)));
        assertFalse(RestUtils.responseWithError(status(Constants.STATUS_SEARCH_NO_RESULTS)));
        assertTrue(RestUtils.responseWithError(status(Constants.STATUS_ERROR)));
        assertTrue(RestUtils.responseWithError(status(Constants.CONNECTION_ERROR)));
        assertTrue(RestUtils.responseWithError(new Status()));
        assertTrue(RestUtils.responseWithError(null));
    }
}
