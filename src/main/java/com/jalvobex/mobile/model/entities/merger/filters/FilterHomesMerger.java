/*
 * Extends the common merge rules with the homes-only filters: price, area, property types,
 * bedrooms, bathrooms and photos. Each method stands alone and returns without change when either
 * FilterHomes is null. Otherwise it replaces one active filter with a fresh copy of the
 * configuration's filter and carries into that copy the parts of the active selection that are
 * still valid. Range filters check each selected end against the configuration's min and max
 * through isInRange, room counts are checked only against the maximum, and property types are
 * matched by id.
 */
package com.jalvobex.mobile.model.entities.merger.filters;

import com.jalvobex.mobile.model.entities.v4.common.filter.OnlyWithPhotosFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;
import com.jalvobex.mobile.model.entities.v4.homes.AreaFilter;
import com.jalvobex.mobile.model.entities.v4.homes.BathroomNumberFilter;
import com.jalvobex.mobile.model.entities.v4.homes.BedroomNumberFilter;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the homes filters of the active search with the filters the configuration has for the
 * same property and operation type (see {@link FilterMerger}). A selected value outside the
 * configuration's limits is replaced by the configuration's default.
 */
public class FilterHomesMerger extends FilterMerger {

    private FilterHomesMerger() {}

    /**
     * Price: the configuration's limits and defaults with the active selected range. Without a
     * price in the configuration the active one is removed.
     */
    public static void mergePrice(FilterHomes activeFilters, FilterHomes configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        PriceFilter config = configFilters.getPrice();
        if (config == null) {
            activeFilters.setPrice(null);
            return;
        }
        // The copy starts from the configuration, so limits and defaults always come from it, and
        // the configuration's own selection stays when there is no active filter.
        PriceFilter merged = new PriceFilter(config);
        PriceFilter active = activeFilters.getPrice();
        if (active != null) {
            // Each end is checked on its own: a null end stays null (unlimited), an end within
            // [min, max] is kept, and an end outside gets the default for that end. For example,
            // with min 0, max 500000 and maxDef 400000, an active maxSel of 600000 becomes 400000,
            // while a minSel of 100000 stays.
            merged.setMinSel(active.getMinSel() == null || isInRange(active.getMinSel(), config.getMin(), config.getMax())
                    ? active.getMinSel() : config.getMinDef());
            merged.setMaxSel(active.getMaxSel() == null || isInRange(active.getMaxSel(), config.getMin(), config.getMax())
                    ? active.getMaxSel() : config.getMaxDef());
        }
        activeFilters.setPrice(merged);
    }

    /**
     * Area: like the price.
     */
    public static void mergeArea(FilterHomes activeFilters, FilterHomes configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        AreaFilter config = configFilters.getArea();
        if (config == null) {
            activeFilters.setArea(null);
            return;
        }
        AreaFilter merged = new AreaFilter(config);
        AreaFilter active = activeFilters.getArea();
        if (active != null) {
            // As with the price, an end that is out of range falls back to the configuration's
            // default for that same end, not to the nearest limit.
            merged.setMinSel(active.getMinSel() == null || isInRange(active.getMinSel(), config.getMin(), config.getMax())
                    ? active.getMinSel() : config.getMinDef());
            merged.setMaxSel(active.getMaxSel() == null || isInRange(active.getMaxSel(), config.getMin(), config.getMax())
                    ? active.getMaxSel() : config.getMaxDef());
        }
        activeFilters.setArea(merged);
    }

    /**
     * Property types: the configuration's main type and the active subtypes that the
     * configuration offers for it (the configuration's objects). With no active subtypes left, or
     * another main type, all the configuration's subtypes are taken, as an empty list means all.
     */
    public static void mergePropertyTypes(FilterHomes activeFilters, FilterHomes configFilters) {
        // Without a property type group in the configuration, the active group is left untouched,
        // unlike the other filters, which are removed when the configuration lacks them.
        if (activeFilters == null || configFilters == null || configFilters.getPropertyTypeGroup() == null) {
            return;
        }
        PropertyTypeGroup config = configFilters.getPropertyTypeGroup();
        PropertyTypeGroup active = activeFilters.getPropertyTypeGroup();
        // A null child list in the configuration is treated as empty.
        List<PropertyType> configChildren = config.getPropertyTypeChildren() != null
                ? config.getPropertyTypeChildren() : new ArrayList<PropertyType>();

        List<PropertyType> children = new ArrayList<>();
        // Active subtypes count only when the main types agree. sameMainType also lets them
        // through when either side has no main type id.
        if (active != null && active.getPropertyTypeChildren() != null && sameMainType(active, config)) {
            // The loop runs over the configuration's subtypes, not the active ones, so the result
            // follows the configuration's order and drops active ids the configuration no longer
            // offers. For example, configuration subtypes A, B and C with active subtypes B and D
            // give just B.
            for (PropertyType configChild : configChildren) {
                if (containsId(active.getPropertyTypeChildren(), configChild.getId())) {
                    children.add(configChild);
                }
            }
        }
        if (children.isEmpty()) {
            children.addAll(configChildren);
        }
        // The group and its main type are new objects, and so is the children list, but the list's
        // elements are the same objects as in the configuration.
        activeFilters.setPropertyTypeGroup(new PropertyTypeGroup(
                config.getPropertyType() != null ? new PropertyType(config.getPropertyType()) : null, children));
    }

    /**
     * Bedrooms: the configuration's filter with the active selection when it is within the
     * maximum.
     */
    public static void mergeBedrooms(FilterHomes activeFilters, FilterHomes configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        BedroomNumberFilter config = configFilters.getBedroomNumber();
        if (config == null) {
            activeFilters.setBedroomNumber(null);
            return;
        }
        BedroomNumberFilter merged = new BedroomNumberFilter(config);
        BedroomNumberFilter active = activeFilters.getBedroomNumber();
        // Only the maximum limits the selection. A selection above it is dropped, and the copy
        // keeps the configuration's own selection. For example, with max 5 an active 3 is kept and
        // an active 7 is not.
        if (active != null && active.getSel() != null && isInRange(active.getSel(), null, config.getMax())) {
            merged.setSel(active.getSel());
        }
        activeFilters.setBedroomNumber(merged);
    }

    /**
     * Bathrooms: like the bedrooms.
     */
    public static void mergeBathrooms(FilterHomes activeFilters, FilterHomes configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        BathroomNumberFilter config = configFilters.getBathroomNumber();
        if (config == null) {
            activeFilters.setBathroomNumber(null);
            return;
        }
        BathroomNumberFilter merged = new BathroomNumberFilter(config);
        BathroomNumberFilter active = activeFilters.getBathroomNumber();
        // The same check as for bedrooms, against the bathroom maximum. A null active selection
        // also leaves the configuration's selection in place.
        if (active != null && active.getSel() != null && isInRange(active.getSel(), null, config.getMax())) {
            merged.setSel(active.getSel());
        }
        activeFilters.setBathroomNumber(merged);
    }

    /**
     * Only with photos: the configuration's filter with the active selection, if any.
     */
    public static void mergeOnlyWithPhotos(FilterHomes activeFilters, FilterHomes configFilters) {
        if (activeFilters == null || configFilters == null) {
            return;
        }
        OnlyWithPhotosFilter config = configFilters.getOnlyWithPhotos();
        if (config == null) {
            activeFilters.setOnlyWithPhotos(null);
            return;
        }
        OnlyWithPhotosFilter merged = new OnlyWithPhotosFilter(config);
        OnlyWithPhotosFilter active = activeFilters.getOnlyWithPhotos();
        // Any non-null active selection wins, because this filter has no limits to check it
        // against.
        if (active != null && active.getSel() != null) {
            merged.setSel(active.getSel());
        }
        activeFilters.setOnlyWithPhotos(merged);
    }

    /**
     * Returns true when either side has no main type id, so a missing id never discards the active
     * subtypes. Otherwise the ids are compared with equals.
     */
    private static boolean sameMainType(PropertyTypeGroup active, PropertyTypeGroup config) {
        String activeId = active.getPropertyType() != null ? active.getPropertyType().getId() : null;
        String configId = config.getPropertyType() != null ? config.getPropertyType().getId() : null;
        return activeId == null || configId == null || activeId.equals(configId);
    }

    /**
     * Null entries and entries without an id are skipped, so a null id argument never matches.
     */
    private static boolean containsId(List<PropertyType> propertyTypes, String id) {
        for (PropertyType propertyType : propertyTypes) {
            if (propertyType != null && propertyType.getId() != null && propertyType.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
