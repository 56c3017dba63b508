/*
 * Stores listings in three nested levels: country id, then list name, then listing id. getListings
 * is the only way in, and it creates any missing level. Callers therefore always get a map they
 * can change in place, and those changes are kept in this object.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The listings the user shared, visited and discarded, kept per country. Each list (named by
 * Constants.SHARED, VISITED or DISCARDED) holds the listings by partner listing id, oldest first.
 */
public class UserListings implements Serializable {

    /**
     * The outer and middle maps are HashMaps with no order, while each innermost LinkedHashMap
     * keeps insertion order, so iterating a list returns its listings in the order they were put.
     */
    @Expose
    private Map<String, Map<String, LinkedHashMap<String, Listing>>> listingsByCountry = new HashMap<>();

    public UserListings() {}

    /**
     * The live list of the country, created empty when missing.
     */
    public LinkedHashMap<String, Listing> getListings(String countryId, String listName) {
        Map<String, LinkedHashMap<String, Listing>> countryLists = listingsByCountry.get(countryId);
        if (countryLists == null) {
            countryLists = new HashMap<>();
            listingsByCountry.put(countryId, countryLists);
        }
        // Null is a valid HashMap key, so a null countryId or listName gets a list of its own
        // instead of failing.
        LinkedHashMap<String, Listing> listings = countryLists.get(listName);
        if (listings == null) {
            listings = new LinkedHashMap<>();
            countryLists.put(listName, listings);
        }
        return listings;
    }
}
