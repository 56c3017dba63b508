/*
 * Exercises FilePersistence against a fresh folder in each test: the TemporaryFolder rule makes
 * the root, and setUp points the persistence at a data directory inside it. The first test stores
 * two entity types and checks that each can be found and loaded by class or by instance, that
 * storing again replaces only its own type, that a delete reports whether anything was removed,
 * and that a type with no file name is never stored. The second test round-trips a saved search
 * whose filters are a FilterHomes, to check that the loaded object keeps that class.
 */
package com.jalvobex.mobile.model.db;

import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.mobile.model.entities.v4.common.LastLocations;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * FilePersistence keeps one file per entity type: stored, loaded and deleted by class or instance.
 */
public class FilePersistenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FilePersistence persistence;

    @Before
    public void setUp() {
        // The data directory lies under the rule's folder, so every test starts with no stored
        // files and leaves none behind.
        persistence = new FilePersistence(folder.getRoot().getAbsolutePath() + "/data");
    }

    /**
     * Builds a LastLocations that maps one country id to a response holding one location with the
     * given id; for ("es", "28"), the locations of es are just 28.
     */
    private static LastLocations lastLocations(String countryId, String locationId) {
        Location location = new Location();
        location.setId(locationId);
        AutocompleteLocationsResponse locations = new AutocompleteLocationsResponse();
        locations.getLocations().add(location);
        LastLocations lastLocations = new LastLocations();
        lastLocations.getLocationsMap().put(countryId, locations);
        return lastLocations;
    }

    @Test
    public void storesLoadsAndDeletesEachTypeInItsOwnFile() {
        // Before any store, the type counts as not persisted and loading gives null, not an empty
        // object.
        assertFalse(persistence.isEntityPersisted(LastLocations.class));
        assertNull(persistence.loadObject(LastLocations.class));

        HeadersInfo headers = new HeadersInfo();
        headers.setDeviceId("device-1");
        assertTrue(persistence.storeObject(lastLocations("es", "28")));
        assertTrue(persistence.storeObject(headers));
        // The file name is fixed per class: LastLocations maps to lastLocationsV4.json.
        assertEquals("lastLocationsV4.json", persistence.getFileName(LastLocations.class));

        // the class and an instance name the same entity
        assertTrue(persistence.isEntityPersisted(LastLocations.class));
        assertTrue(persistence.isEntityPersisted(new LastLocations()));
        LastLocations loaded = (LastLocations) persistence.loadObject(new LastLocations());
        assertEquals("28", loaded.getLastLocationsByCountryID("es").get(0).getId());
        // The HeadersInfo stored in between loads by class with its device id, so the two types
        // did not overwrite each other.
        assertEquals("device-1", ((HeadersInfo) persistence.loadObject(HeadersInfo.class)).getDeviceId());

        // storing again replaces the entity of that type only
        persistence.storeObject(lastLocations("it", "5"));
        loaded = (LastLocations) persistence.loadObject(LastLocations.class);
        // The new LastLocations held only it, so es is gone: the stored object is replaced as a
        // whole, not merged.
        assertNull(loaded.getLastLocationsByCountryID("es"));
        assertEquals("5", loaded.getLastLocationsByCountryID("it").get(0).getId());

        assertTrue(persistence.deleteObject(LastLocations.class));
        assertFalse(persistence.isEntityPersisted(LastLocations.class));
        assertNull(persistence.loadObject(LastLocations.class));
        // A second delete finds nothing and returns false, while the HeadersInfo entity is still
        // there.
        assertFalse(persistence.deleteObject(LastLocations.class));
        assertTrue(persistence.isEntityPersisted(HeadersInfo.class));

        // a type with no file name is never stored
        assertFalse(persistence.isEntityPersisted(Location.class));
        // Deleting an instance of a type that has no file returns false.
        assertFalse(persistence.deleteObject(new Location()));
    }

    @Test
    public void abstractFiltersComeBackAsTheirConcreteClass() {
        FilterHomes filters = new FilterHomes();
        OperationType operationType = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"name\":\"buy\"}", OperationType.class);
        filters.setOperationType(operationType);
        SearchParameters searchParameters = new SearchParameters();
        searchParameters.setFilters(filters);
        SavedSearch search = new SavedSearch();
        search.setCountryId("es");
        search.setSearchParameters(searchParameters);
        LastSearches lastSearches = new LastSearches();
        lastSearches.getLastSearches().add(search);

        persistence.storeObject(lastSearches);
        LastSearches loaded = (LastSearches) persistence.loadObject(LastSearches.class);

        SearchParameters loadedParameters = loaded.getLastSearchesForCountry("es").get(0).getSearchParameters();
        assertTrue(loadedParameters.getFilters() instanceof FilterHomes);
        // equals compares the loaded parameters with the stored ones, so the filter values must
        // survive as well as the class.
        assertEquals(searchParameters, loadedParameters);
        // A country with no saved searches gives an empty list, not null.
        assertTrue(loaded.getLastSearchesForCountry("fr").isEmpty());
    }
}
