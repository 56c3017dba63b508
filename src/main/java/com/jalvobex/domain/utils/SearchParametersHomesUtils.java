/*
 * Prepares home search parameters for a search. processSearchParameters builds a new
 * SearchParameters from the input and runs the inherited detected-parameter step on it. Then it
 * casts any filters to FilterHomes and rewrites them in place. An empty property-type selection
 * takes the children of the given default group, and choice filters with no selection or empty
 * keyword lists are dropped. Area and price ranges are trimmed the same way as the car ranges, and
 * the radius is recomputed from the location.
 */
package com.jalvobex.domain.utils;

import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

public class SearchParametersHomesUtils extends SearchParametersUtils {
    /**
     * defaultHomesPropertyTypes may be null, in which case an empty property-type selection stays
     * empty.
     */
    public static SearchParameters processSearchParameters(SearchParameters activeSearchParameters, PropertyTypeGroup defaultHomesPropertyTypes) {
        SearchParameters newActiveSearchParameters = new SearchParameters(activeSearchParameters);
        processDetectedSearchParameters(newActiveSearchParameters);

        if (newActiveSearchParameters.getFilters() != null) {
            processFilters((FilterHomes) newActiveSearchParameters.getFilters(), defaultHomesPropertyTypes);
        }

        return newActiveSearchParameters;
    }

    private static void processFilters(FilterHomes filters, PropertyTypeGroup defaultHomesPropertyTypes) {
        // Only an empty child list is replaced; a group that already has children keeps them.
        if (filters.getPropertyTypeGroup() != null && defaultHomesPropertyTypes != null && filters.getPropertyTypeGroup().getPropertyTypeChildren().size() == 0) {
            filters.getPropertyTypeGroup().setPropertyTypeChildren(defaultHomesPropertyTypes.getPropertyTypeChildren());
        }

        if (filters.getOnlyWithPhotos() != null && filters.getOnlyWithPhotos().getSel() == null) {
            filters.setOnlyWithPhotos(null);
        }

        if (filters.getBathroomNumber() != null && filters.getBathroomNumber().getSel() == null) {
            filters.setBathroomNumber(null);
        }

        if (filters.getBedroomNumber() != null && filters.getBedroomNumber().getSel() == null) {
            filters.setBedroomNumber(null);
        }

        // Keywords count as unset when the selected elements are null or an empty list.
        if (
                filters.getKeywords() != null &&
                        (filters.getKeywords().getElemsSel() == null || filters.getKeywords().getElemsSel().size() == 0)
                ) {
            filters.setKeywords(null);
        }

        processAreaFilter(filters);

        processPriceFilter(filters);

        // The inherited processRadiusFilter gets the location and the current radius, and its
        // result replaces the radius.
        filters.setRadiusSearch(processRadiusFilter(filters.getLocation(), filters.getRadiusSearch()));

        if (filters.getUpdateDate() != null && filters.getUpdateDate().getSel() == null) {
            filters.setUpdateDate(null);
        }
    }

    private static void processAreaFilter(FilterHomes filters) {
        if (filters.getArea() != null) {
            Integer minSel = filters.getArea().getMinSel();
            Integer maxSel = filters.getArea().getMaxSel();

            // Example with an area max bound of 500: minSel 0 and maxSel 500 remove the filter,
            // while minSel 50 and maxSel 500 keep it as minSel 50 with maxSel null, an open upper
            // end.
            if ((minSel == null || minSel == 0) && (maxSel == null || maxSel.equals(filters.getArea().getMax()))) {
                filters.setArea(null);
            } else {
                if (minSel == null) {
                    filters.getArea().setMinSel(filters.getArea().getMinDef());
                }
                if (maxSel != null && maxSel.equals(filters.getArea().getMax())) {
                    filters.getArea().setMaxSel(null);
                }
            }
        }
    }

    private static void processPriceFilter(FilterHomes filters) {
        if (filters.getPrice() != null) {
            Long minSel = filters.getPrice().getMinSel();
            Long maxSel = filters.getPrice().getMaxSel();

            // Price follows the same rule with Long values: a zero or unset minimum plus an unset
            // or top-of-range maximum drops the filter.
            if ((minSel == null || minSel == 0) && (maxSel == null || maxSel.equals(filters.getPrice().getMax()))) {
                filters.setPrice(null);
            } else {
                if (minSel == null) {
                    filters.getPrice().setMinSel(filters.getPrice().getMinDef());
                }
                if (maxSel != null && maxSel.equals(filters.getPrice().getMax())) {
                    filters.getPrice().setMaxSel(null);
                }
            }
        }
    }
}
