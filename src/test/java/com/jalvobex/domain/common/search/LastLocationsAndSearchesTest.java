/*
 * Fills the last locations and the last searches with nine entries for ES, one for GB and a repeat
 * of ES entry 5. It then reads them through a new controller, which checks what was written to the
 * file.
 */
package com.jalvobex.domain.common.search;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Last locations and last searches are kept per country in their files, newest first, at most 8
 * each; using one again moves it to the front.
 */
public class LastLocationsAndSearchesTest extends DomainTestBase {

    /**
     * Worked order: adding 1 to 9 gives 9, 8, …, 2, because the cap of 8 drops 1. The GB entry
     * leaves ES untouched. Adding 5 again moves it to the front, giving 5, 9, 8, 7, 6, 4, 3, 2.
     */
    private static final List<String> EXPECTED_ES = Arrays.asList("5", "9", "8", "7", "6", "4", "3", "2");

    @Test
    public void lastLocationsAreKeptPerCountryNewestFirstAtMostEight() {
        LastLocationsUseCaseController lastLocations = new LastLocationsUseCaseController();
        for (int i = 1; i <= 9; i++) {
            lastLocations.addLastLocations(location(String.valueOf(i)), "ES");
        }
        lastLocations.addLastLocations(location("London"), "GB");
        // Re-adding an id already in the list moves it instead of duplicating it, so the list
        // stays at 8 and no other entry is dropped.
        lastLocations.addLastLocations(location("5"), "ES");

        // A new controller reads them from the file.
        LastLocationsUseCaseController reloaded = new LastLocationsUseCaseController();
        List<String> es = new ArrayList<>();
        for (Location location : reloaded.getLastLocationsByCountryID("ES")) {
            es.add(location.getId());
        }
        assertEquals(EXPECTED_ES, es);
        // GB holds only its single entry, so the cap and the order apply per country.
        assertEquals(1, reloaded.getLastLocationsByCountryID("GB").size());
    }

    @Test
    public void lastSearchesAreKeptPerCountryNewestFirstAtMostEight() {
        LastSearchesUseCaseController lastSearches = new LastSearchesUseCaseController();
        for (int i = 1; i <= 9; i++) {
            lastSearches.addToLastSearches(search(String.valueOf(i), "ES"));
        }
        lastSearches.addToLastSearches(search("London", "GB"));
        lastSearches.addToLastSearches(search("5", "ES"));

        LastSearchesUseCaseController reloaded = new LastSearchesUseCaseController();
        List<String> es = new ArrayList<>();
        for (SavedSearch search : reloaded.getLastSearches().getLastSearchesForCountry("ES")) {
            // Searches are compared by their search text, which plays the role the id plays for
            // locations.
            es.add(search.getSearchParameters().getSearchText());
        }
        assertEquals(EXPECTED_ES, es);
        assertEquals(1, reloaded.getLastSearches().getLastSearchesForCountry("GB").size());
    }

    private static Location location(String id) {
        Location location = new Location();
        location.setId(id);
        return location;
    }

    private static SavedSearch search(String text, String countryId) {
        SearchParameters parameters = new SearchParameters();
        parameters.setSearchText(text);
        SavedSearch search = new SavedSearch(parameters);
        // The country id decides which per-country list the search is kept in.
        search.setCountryId(countryId);
        return search;
    }
}
