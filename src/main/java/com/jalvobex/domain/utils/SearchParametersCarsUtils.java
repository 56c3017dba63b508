/*
 * Prepares car search parameters for a search. processSearchParameters builds a new
 * SearchParameters from the input and runs the inherited detected-parameter step on it. Then, if
 * there are filters, it casts them to FilterCars and rewrites them in place. Range filters left at
 * their full span become null, and a maximum at the top of the range is cleared. Choice filters
 * with no selection are dropped, and the radius is recomputed from the location.
 */
package com.jalvobex.domain.utils;

import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;

import java.util.ArrayList;

public class SearchParametersCarsUtils extends SearchParametersUtils {
    public static SearchParameters processSearchParameters(SearchParameters activeSearchParameters) {
        SearchParameters newActiveSearchParameters = new SearchParameters(activeSearchParameters);
        processDetectedSearchParameters(newActiveSearchParameters);

        if (newActiveSearchParameters.getFilters() != null) {
            // The cast throws ClassCastException if the filters are not a FilterCars.
            processFilters((FilterCars) newActiveSearchParameters.getFilters());
        }

        return newActiveSearchParameters;
    }

    private static void processFilters(FilterCars filters) {
        processPriceFilter(filters);

        processMileageFilter(filters);

        processYearFilter(filters);

        processFuelsFilter(filters);

        if (filters.getOnlyWithPhotos() != null && filters.getOnlyWithPhotos().getSel() == null) {
            filters.setOnlyWithPhotos(null);
        }

        // The inherited processRadiusFilter gets the location and the current radius, and its
        // result replaces the radius.
        filters.setRadiusSearch(processRadiusFilter(filters.getLocation(), filters.getRadiusSearch()));

        if (filters.getUpdateDate() != null && filters.getUpdateDate().getSel() == null) {
            filters.setUpdateDate(null);
        }
    }

    private static void processFuelsFilter(FilterCars filters) {
        // With no fuel selected the list is emptied; otherwise only the selected fuels are kept.
        if (filters.noneFuelsSelected()) {
            filters.setFuels(new ArrayList<>());
        } else {
            filters.setFuels(filters.getSelectedFuels());
        }
    }

    private static void processMileageFilter(FilterCars filters) {
        if (filters.getMileage() != null) {
            Long minSel = filters.getMileage().getMinSel();
            Long maxSel = filters.getMileage().getMaxSel();

            // Example with a max bound of 500000: minSel 0 and maxSel 500000 remove the filter,
            // while minSel null and maxSel 100000 keep it, with minSel set to minDef.
            if ((minSel == null || minSel == 0) && (maxSel == null || maxSel.equals(filters.getMileage().getMax()))) {
                filters.setMileage(null);
            } else {
                if (minSel == null) {
                    filters.getMileage().setMinSel(filters.getMileage().getMinDef());
                }
                // A maxSel at the upper bound is cleared, leaving the upper side open.
                if (maxSel != null && maxSel.equals(filters.getMileage().getMax())) {
                    filters.getMileage().setMaxSel(null);
                }
            }
        }
    }

    private static void processYearFilter(FilterCars filters) {
        if (filters.getYear() != null) {
            Long minSel = filters.getYear().getMinSel();
            Long maxSel = filters.getYear().getMaxSel();

            // Unlike price and mileage, the minimum counts as unset when it equals getMin(), not
            // zero; with bounds 5 and 30, minSel 5 and maxSel 30 remove the filter.
            if ((minSel == null || minSel.equals(filters.getYear().getMin())) && (maxSel == null || maxSel.equals(filters.getYear().getMax()))) {
                filters.setYear(null);
            } else {
                // With bounds 5 and 30, minSel 5 and maxSel 20 end as minSel null and maxSel 20,
                // and a null maxSel is filled with the upper bound.
                if (minSel != null && minSel.equals(filters.getYear().getMin())) {
                    filters.getYear().setMinSel(null);
                }
                if (maxSel == null) {
                    filters.getYear().setMaxSel(filters.getYear().getMax());
                }
            }
        }

        // Runs after the branch above: a year filter that still has neither bound set gets minDef
        // and maxDef.
        if (filters.getYear() != null && filters.getYear().getMaxSel() == null && filters.getYear().getMinSel() == null) {
            filters.getYear().setMinSel(filters.getYear().getMinDef());
            filters.getYear().setMaxSel(filters.getYear().getMaxDef());
        }
    }

    private static void processPriceFilter(FilterCars filters) {
        if (filters.getPrice() != null) {
            Long minSel = filters.getPrice().getMinSel();
            Long maxSel = filters.getPrice().getMaxSel();

            // Same rule as mileage: an unset or zero minimum together with an unset or
            // top-of-range maximum means no price limit, so the filter is removed.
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
