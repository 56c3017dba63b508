/*
 * Shared helpers that trim search parameters before a request and pick the last search to restore.
 * Subclasses such as the jobs variant run the protected steps on their own copy, and the deep-link
 * check keeps searches opened from links from being restored as the user's own.
 */
package com.jalvobex.domain.utils;

import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;

import java.util.ArrayList;

/**
 * Rules shared by every app for the search parameters sent to the server.
 */
public class SearchParametersUtils {

    /**
     * The text goes with the flag that asks the server to apply what it detects in it; an unset
     * flag is not sent. Later filter requests drop both (BaseFilterPresenter).
     */
    protected static void processDetectedSearchParameters(SearchParameters searchParameters) {
        // Boolean.TRUE.equals treats both null and false as unset, so afterwards the field is
        // either true or null, never false.
        if (!Boolean.TRUE.equals(searchParameters.getApplyDetectedSearchParameters())) {
            searchParameters.setApplyDetectedSearchParameters(null);
        }
    }

    /**
     * Without a location the radius filter is dropped; with one, an unset radius takes its
     * default.
     */
    protected static RadiusSearchFilter processRadiusFilter(Location location, RadiusSearchFilter radiusSearchFilter) {
        // If either is missing no radius is sent; callers store this null back into the filters.
        if (location == null || radiusSearchFilter == null) {
            return null;
        }
        // Changes the filter in place: with sel null and def 10, sel becomes 10 and the same
        // object is returned.
        if (radiusSearchFilter.getSel() == null) {
            radiusSearchFilter.setSel(radiusSearchFilter.getDef());
        }
        return radiusSearchFilter;
    }

    /**
     * @param lastSearches last searches, newest first
     * @return the parameters of the newest one that does not come from a deep link, or null
     */
    public static SearchParameters getSearchParametersFromLastSearchNotDeeplink(ArrayList<SavedSearch> lastSearches) {
        if (lastSearches != null) {
            for (SavedSearch lastSearch : lastSearches) {
                SearchParameters searchParameters = lastSearch.getSearchParameters();
                // Entries with null parameters are skipped as well; the first match in list order
                // wins, which is why the list must be newest first.
                if (searchParameters != null && !isDeepLink(searchParameters.getSearchTypeSource())) {
                    return searchParameters;
                }
            }
        }
        return null;
    }

    /**
     * Any of the four deep-link sources counts; null and every other source do not.
     */
    private static boolean isDeepLink(EnumMobileSearchTypeSource source) {
        return source == EnumMobileSearchTypeSource.DEEP_LINK
                || source == EnumMobileSearchTypeSource.DEEP_LINK_EMAIL
                || source == EnumMobileSearchTypeSource.DEEP_LINK_REFERRAL
                || source == EnumMobileSearchTypeSource.DEEP_LINK_SHARED;
    }
}
