package com.jalvobex.domain.homes;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.FavoritesRequest;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A search page, favorites and saved searches of the device user.
 */
public class SearchFavoritesAndStoredSearchesTest extends DomainTestBase {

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

    private SearchResponse searchFirstPage() {
        SearchRequest request = new SearchRequest();
        request.setSearchParameters(parameters());
        new SearchHomesUseCaseController(dataSource, uiBus, restBus).requestSearch(request, group);
        return awaitOnUiBus(SearchResponse.class);
    }

    @Test
    public void searchAnswersAPageOfListings() {
        SearchResponse page = searchFirstPage();

        assertEquals(Constants.STATUS_OK, (int) page.getStatus().getCode());
        assertFalse(page.getListing().isEmpty());
        assertTrue(page.getTotalResults() >= page.getListing().size());
    }

    @Test
    public void favoritesAreAddedListedAndRemoved() {
        Listing listing = searchFirstPage().getListing().get(0);
        String id = listing.getPartnerListing().getId();
        FavoritesUseCaseController favorites = new FavoritesUseCaseController(dataSource, uiBus, restBus);

        assertTrue(ids(favorites(favorites, EnumMobileStoredAction.ADD, listing)).contains(id));
        FavoritesResponse listed = favorites(favorites, EnumMobileStoredAction.GET, null);
        assertEquals(EnumMobileStoredAction.GET, listed.getAction());
        assertTrue(ids(listed).contains(id));
        assertFalse(ids(favorites(favorites, EnumMobileStoredAction.REMOVE, listing)).contains(id));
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

    private FavoritesResponse favorites(FavoritesUseCaseController favorites, EnumMobileStoredAction action, Listing listing) {
        FavoritesRequest request = new FavoritesRequest();
        request.setAction(action);
        request.setListing(listing);
        favorites.requestFavorites(request);
        FavoritesResponse response = awaitOnUiBus(FavoritesResponse.class);
        assertEquals(Constants.STATUS_OK, (int) response.getStatus().getCode());
        return response;
    }

    private static List<String> ids(FavoritesResponse response) {
        List<String> ids = new ArrayList<>();
        for (Listing listing : response.getListings()) {
            ids.add(listing.getPartnerListing().getId());
        }
        return ids;
    }
}
