/*
 * Holds the merge rules shared by all filter families, plus isInRange, which the subclass uses for
 * its limit checks. Each merge method returns early on a null argument and otherwise rewrites one
 * field of the active Filters. Radius and update date are rebuilt as copies of the configuration's
 * filter that carry the active selection, while keywords only adjusts the existing active filter.
 * The methods don't depend on each other, so they can be called in any order.
 */
package com.jalvobex.mobile.model.entities.merger.filters;

import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.KeywordsFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.UpdateDateFilter;

/**
 * Merges the common filters of the active search with the same filters of the configuration.
 * The configuration decides which filters exist and gives their defaults; the active filters
 * keep what the user selected. The result is written into the active filters, which never share
 * an object with the configuration afterwards.
 */
public class FilterMerger {

    /**
     * Protected so that FilterHomesMerger can extend it; the static methods need no instance.
     */
    protected FilterMerger() {}

    /**
     * Radius: the configuration's filter with the active selection, if any. Without a radius in
     * the configuration the active one is removed.
     */
    public static void mergeRadius(Filters activeFilters, Filters configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        RadiusSearchFilter config = configFilters.getRadiusSearch();
        if (config == null) {
            activeFilters.setRadiusSearch(null);
            return;
        }
        RadiusSearchFilter merged = new RadiusSearchFilter(config);
        RadiusSearchFilter active = activeFilters.getRadiusSearch();
        // A null selection in the active filter keeps whatever selection the configuration's copy
        // carries.
        if (active != null && active.getSel() != null) {
            merged.setSel(active.getSel());
        }
        activeFilters.setRadiusSearch(merged);
    }

    /**
     * Update date: the configuration's filter with the active selection, if any. Without it in
     * the configuration the active one is removed.
     */
    public static void mergeUpdatedDate(Filters activeFilters, Filters configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        UpdateDateFilter config = configFilters.getUpdateDate();
        if (config == null) {
            activeFilters.setUpdateDate(null);
            return;
        }
        UpdateDateFilter merged = new UpdateDateFilter(config);
        UpdateDateFilter active = activeFilters.getUpdateDate();
        // Same rule as the radius: the active selection replaces the configuration's only when it
        // is non-null.
        if (active != null && active.getSel() != null) {
            merged.setSel(active.getSel());
        }
        activeFilters.setUpdateDate(merged);
    }

    /**
     * Keywords: makes sure the active filters have a keywords filter when the configuration has
     * one, with the configuration's maximum of keywords and the active keywords. A configuration
     * without keywords leaves the active ones as they are.
     */
    public static void initKeywordfilter(Filters activeFilters, Filters configFilters) {
        if (activeFilters == null || configFilters == null || configFilters.getKeywords() == null) {
            return;
        }
        KeywordsFilter config = configFilters.getKeywords();
        KeywordsFilter active = activeFilters.getKeywords();
        // A missing active keywords filter is copied from the configuration and so starts with the
        // configuration's selection. An existing one keeps its own keywords and only takes the
        // configuration's maximum.
        if (active == null) {
            activeFilters.setKeywords(new KeywordsFilter(config));
        } else {
            active.setMaxElems(config.getMaxElems());
        }
    }

    /**
     * Whether value lies within [min, max]; a null limit does not limit.
     */
    protected static <N extends Comparable<N>> boolean isInRange(N value, N min, N max) {
        // Both ends are inclusive, and value itself must not be null. For example, 5 with min 1
        // and max 5 is in range and 6 is not; any value is in range when both limits are null.
        return (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0);
    }
}
