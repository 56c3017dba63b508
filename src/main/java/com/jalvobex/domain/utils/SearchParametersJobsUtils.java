/*
 * Cleans up jobs search parameters before a request, so unset values are not sent: the detect
 * flag, the keywords, the radius and the update-date filter.
 */
package com.jalvobex.domain.utils;

import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

public class SearchParametersJobsUtils extends SearchParametersUtils {
    /**
     * Returns a new SearchParameters built from the given one, with unset filters left out. The
     * jobs filters have only the shared fields.
     */
    public static SearchParameters processSearchParameters(SearchParameters activeSearchParameters) {
        // Works on a new object built from the argument, so the caller's active parameters keep
        // their unset filters.
        SearchParameters newActiveSearchParameters = new SearchParameters(activeSearchParameters);
        processDetectedSearchParameters(newActiveSearchParameters);

        if (newActiveSearchParameters.getFilters() != null) {
            processFilters(newActiveSearchParameters.getFilters());
        }

        return newActiveSearchParameters;
    }

    private static void processFilters(Filters filters) {
        // Keywords with a null or empty selection are dropped.
        if (filters.getKeywords() != null
                && (filters.getKeywords().getElemsSel() == null || filters.getKeywords().getElemsSel().size() == 0)) {
            filters.setKeywords(null);
        }

        // Assigned back because processRadiusFilter returns null to drop the filter.
        filters.setRadiusSearch(processRadiusFilter(filters.getLocation(), filters.getRadiusSearch()));

        // An update-date filter with nothing selected is removed as a whole.
        if (filters.getUpdateDate() != null && filters.getUpdateDate().getSel() == null) {
            filters.setUpdateDate(null);
        }
    }
}
