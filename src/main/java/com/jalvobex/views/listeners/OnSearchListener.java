package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

import java.util.List;

/**
 * Host of the search form: runs searches, opens filters and last searches, and asks for the
 * number of results of the current selection.
 */
public interface OnSearchListener {

    /**
     * Searches for a free text, e.g. the text heard by the voice search.
     */
    void onPerformSearch(String query);

    /**
     * Searches with the selected property type group and operation type.
     */
    void onPerformSearch(PropertyTypeGroup propertyTypeGroup, OperationType operationType);

    /**
     * Opens the filters screen for the selected property type group and operation type.
     */
    void onOpenFilters(PropertyTypeGroup propertyTypeGroup, OperationType operationType);

    /**
     * Asks for the number of results of the current selection.
     */
    void requestNumberOfResults(PropertyTypeGroup propertyTypeGroup, OperationType operationType);

    /**
     * Opens the saved and last searches.
     */
    void onOpenLastSearches();

    /**
     * The search summary was opened (true) or closed; the second flag animates the change.
     */
    void onOpenSearchSummary(boolean startOpened, boolean animate);

    /**
     * Search parameters of the last search, or null.
     */
    SearchParameters getSearchParametersFromLastSearch();

    /**
     * Service ads to show in the search form, or null.
     */
    List<ServiceAd> onGetServiceAdList();
}
