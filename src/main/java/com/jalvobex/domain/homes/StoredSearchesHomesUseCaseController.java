/*
 * Replaces the base send path for homes. The two-argument request processes each search with the
 * configured group at the same index. The one-argument form clears the groups and uses the base
 * path, whose processing passes no group. The groups stay in a field until the next request. When
 * the answer arrives, the base processing runs first, then any saved search whose group lacks a
 * main type name gets a copy of its configured group's main type, and only then is the answer
 * posted.
 */
package com.jalvobex.domain.homes;

import com.jalvobex.domain.common.search.StoredSearchesUseCase;
import com.jalvobex.domain.common.search.StoredSearchesUseCaseController;
import com.jalvobex.domain.utils.SearchParametersHomesUtils;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Homes saved searches. Searches being added come with the configured group of each one: it fills
 * the subtypes of a search without selected subtypes, and the group id and name of the saved
 * searches in the answer.
 */
public class StoredSearchesHomesUseCaseController extends StoredSearchesUseCaseController
        implements StoredSearchesUseCase {

    /**
     * Configured groups of the searches of the last request, or null.
     */
    private ArrayList<PropertyTypeGroup> mPropertyTypeGroups;

    public StoredSearchesHomesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    @Override
    public void requestStoredSearches(StoredSearchesRequest storedSearchesRequest) {
        // Cleared before the base call, so the answer to this request is not filled from an
        // earlier request's groups.
        mPropertyTypeGroups = null;
        super.requestStoredSearches(storedSearchesRequest);
    }

    /**
     * @param propertyTypeGroups one configured group per search of the request, in the same order
     */
    public void requestStoredSearches(StoredSearchesRequest storedSearchesRequest,
                                      ArrayList<PropertyTypeGroup> propertyTypeGroups) {
        // Kept for onStoredSearchesReceived, which reads it when the answer arrives; the next
        // request replaces it.
        mPropertyTypeGroups = propertyTypeGroups;
        List<SavedSearch> savedSearches = storedSearchesRequest.getStoredSearches();
        if (savedSearches != null) {
            for (int i = 0; i < savedSearches.size(); i++) {
                SavedSearch savedSearch = savedSearches.get(i);
                // Groups are paired by index. Searches past the end of the list, or all of them
                // when the list is null, are processed with no group.
                PropertyTypeGroup group = propertyTypeGroups != null && i < propertyTypeGroups.size()
                        ? propertyTypeGroups.get(i) : null;
                if (savedSearch.getSearchParameters() != null) {
                    savedSearch.setSearchParameters(SearchParametersHomesUtils.processSearchParameters(
                            savedSearch.getSearchParameters(), group));
                }
            }
        }
        // Sent directly rather than through the base method, which would run
        // processSearchParameters on each search a second time, this time without its group.
        objectRepository(storedSearchesRequest, null, SavedSearchesResponse.class, true);
    }

    @Override
    public SearchParameters processSearchParameters(SearchParameters searchParameters) {
        // Called from the base send path, which has no group to pass.
        return SearchParametersHomesUtils.processSearchParameters(searchParameters, null);
    }

    /**
     * Otto only finds handlers declared on this class, so the subscription is re-declared here.
     */
    @Subscribe
    @Override
    public void onStoredSearchesReceived(SavedSearchesResponse savedSearchesResponse) {
        SavedSearchesResponse response = (SavedSearchesResponse) processResponseObject(savedSearchesResponse);
        // Filled after the base processing and before posting, so the presenters receive the
        // completed groups.
        fillGroupsOfAddedSearches(response);
        sendObjectToPresenter(response);
    }

    /**
     * A saved search whose group lacks its main type gets it from the configured group it belongs
     * to (same main type id, or holding its first subtype).
     */
    private void fillGroupsOfAddedSearches(SavedSearchesResponse response) {
        // Nothing is filled after a one-argument request, because that request cleared the groups.
        if (mPropertyTypeGroups == null || response.getSavedSearches() == null) {
            return;
        }
        for (SavedSearch savedSearch : response.getSavedSearches()) {
            if (savedSearch.getSearchParameters() == null
                    || !(savedSearch.getSearchParameters().getFilters() instanceof FilterHomes)) {
                continue;
            }
            PropertyTypeGroup group = ((FilterHomes) savedSearch.getSearchParameters().getFilters()).getPropertyTypeGroup();
            // A group that already has a main type name is taken as complete and skipped.
            if (group == null || (group.getPropertyType() != null && group.getPropertyType().getName() != null)) {
                continue;
            }
            for (PropertyTypeGroup configGroup : mPropertyTypeGroups) {
                // The first matching configured group wins; null entries, which keep the index
                // pairing intact, are skipped.
                if (configGroup != null && configGroup.getPropertyType() != null && belongsTo(group, configGroup)) {
                    group.setPropertyType(new PropertyType(configGroup.getPropertyType()));
                    break;
                }
            }
        }
    }

    private static boolean belongsTo(PropertyTypeGroup group, PropertyTypeGroup configGroup) {
        // An id, when present, decides on its own. For example, a group with main type id 3
        // matches only a configured group with main type id 3, whatever its subtypes are.
        if (group.getPropertyType() != null && group.getPropertyType().getId() != null) {
            return group.getPropertyType().getId().equals(configGroup.getPropertyType().getId());
        }
        // Without an id, only the first subtype is checked, through the list's contains and so
        // through PropertyType.equals.
        return group.getPropertyTypeChildren() != null && !group.getPropertyTypeChildren().isEmpty()
                && configGroup.getPropertyTypeChildren() != null
                && configGroup.getPropertyTypeChildren().contains(group.getPropertyTypeChildren().get(0));
    }
}
