package com.jalvobex.domain.homes;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Saved searches of the device user.
 */
public class StoredSearchesTest extends DomainTestBase {

    private ConfigurationHomesUseCaseController configuration;
    private PropertyTypeGroup group;

    @Before
    public void setUp() {
        configuration = new ConfigurationHomesUseCaseController(dataSource, uiBus, restBus);
        group = configuration.getPropertyTypeGroupListFromConfig().get(0);
    }

    /** Parameters of the configured filter of the first group, for sale. */
    private SearchParameters parameters() {
        SearchParameters parameters = new SearchParameters();
        parameters.setFilters(new FilterHomes(configuration.getFilter(group.getPropertyType().getId(), "sale")));
        return parameters;
    }

    @Test
    public void savedSearchIsAddedWithItsGroupNameAndListed() {
        SearchParameters parameters = parameters();
        // The group of the search carries only the id of its main type.
        ((FilterHomes) parameters.getFilters()).getPropertyTypeGroup()
                .setPropertyType(new PropertyType(group.getPropertyType().getId(), null));
        StoredSearchesRequest add = new StoredSearchesRequest();
        add.setAction(EnumMobileStoredAction.ADD);
        add.getStoredSearches().add(new SavedSearch(parameters));
        StoredSearchesHomesUseCaseController storedSearches =
                new StoredSearchesHomesUseCaseController(dataSource, uiBus, restBus);

        storedSearches.requestStoredSearches(add, new ArrayList<>(Collections.singletonList(group)));
        SavedSearch added = awaitOnUiBus(SavedSearchesResponse.class).getSavedSearches().get(0);
        assertNotNull(added.getStoredSearchID());
        assertEquals(group.getPropertyType().getName(),
                ((FilterHomes) added.getSearchParameters().getFilters()).getPropertyTypeGroup().getPropertyType().getName());

        StoredSearchesRequest get = new StoredSearchesRequest();
        get.setAction(EnumMobileStoredAction.GET);
        storedSearches.requestStoredSearches(get);
        List<SavedSearch> listed = awaitOnUiBus(SavedSearchesResponse.class).getSavedSearches();
        assertEquals(1, listed.size());
        assertEquals(added.getStoredSearchID(), listed.get(0).getStoredSearchID());
    }
}
