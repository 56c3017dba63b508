/*
 * Checks FilterHomesMerger and FilterMerger by merging an active FilterHomes, parsed by Gson from
 * JSON that holds only selections, with one parsed from a full configuration. mergeAll applies
 * every merge step to the same active object in a fixed order, so each test sees the combined
 * result. The first test checks that limits and defaults are taken over, out-of-range selections
 * are reset, missing filters are filled in, unoffered ones are dropped, and the configuration
 * stays unchanged and unshared. The other tests check the fallback to all subtypes and that a null
 * configuration leaves the active filters as they were.
 */
package com.jalvobex.mobile.model.entities.merger.filters;

import com.google.gson.Gson;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/**
 * Merging keeps the active selection within the configuration's filters, limits and defaults.
 */
public class FilterHomesMergerTest {

    /**
     * A full configuration with limits, defaults and selections for each offered filter, where
     * flat (id 10) has three subtypes; it offers no bathroomNumber filter.
     */
    private static final String CONFIG = "{"
            + "\"keywords\":{\"maxElems\":5,\"elemsSel\":[]},"
            + "\"radiusSearch\":{\"def\":5,\"sel\":5},"
            + "\"updateDate\":{\"def\":30,\"sel\":30},"
            + "\"propertyTypeGroup\":{\"propertyType\":{\"id\":\"10\",\"name\":\"flat\"},"
            + "\"propertyTypeChildren\":[{\"id\":\"11\",\"name\":\"studio\"},{\"id\":\"12\",\"name\":\"loft\"},{\"id\":\"13\",\"name\":\"penthouse\"}]},"
            + "\"price\":{\"min\":0,\"max\":1000000,\"minDef\":0,\"maxDef\":1000000,\"minSel\":0,\"maxSel\":1000000},"
            + "\"area\":{\"min\":0,\"max\":500,\"minDef\":0,\"maxDef\":500,\"minSel\":0,\"maxSel\":500},"
            + "\"bedroomNumber\":{\"max\":4,\"def\":0,\"sel\":0},"
            + "\"onlyWithPhotos\":{\"def\":false,\"sel\":false}"
            + "}";

    /** Selections only, as a deep link or a stored search brings them. */
    private static final String ACTIVE = "{"
            + "\"keywords\":{\"elemsSel\":[\"pool\"]},"
            + "\"radiusSearch\":{\"sel\":10},"
            + "\"propertyTypeGroup\":{\"propertyType\":{\"id\":\"10\"},"
            + "\"propertyTypeChildren\":[{\"id\":\"12\"},{\"id\":\"99\"}]},"
            + "\"price\":{\"minSel\":100000,\"maxSel\":5000000},"
            + "\"bedroomNumber\":{\"sel\":9},"
            + "\"bathroomNumber\":{\"sel\":2},"
            + "\"onlyWithPhotos\":{\"sel\":true}"
            + "}";

    /**
     * Each call uses a new Gson and gives fresh objects, so a second parse of the same JSON is an
     * untouched copy to compare against.
     */
    private static FilterHomes filters(String json) {
        return new Gson().fromJson(json, FilterHomes.class);
    }

    /**
     * Applies all merges to active in place; config is passed through unchecked and may be null,
     * as in the last test.
     */
    private static void mergeAll(FilterHomes active, FilterHomes config) {
        FilterHomesMerger.mergePrice(active, config);
        FilterHomesMerger.mergeArea(active, config);
        FilterHomesMerger.mergePropertyTypes(active, config);
        FilterHomesMerger.mergeBedrooms(active, config);
        FilterHomesMerger.mergeBathrooms(active, config);
        FilterHomesMerger.mergeOnlyWithPhotos(active, config);
        FilterMerger.mergeRadius(active, config);
        FilterMerger.mergeUpdatedDate(active, config);
        FilterMerger.initKeywordfilter(active, config);
    }

    /**
     * Collects the ids in list order, so a list of subtypes compares as a string such as [11, 12,
     * 13].
     */
    private static List<String> ids(List<PropertyType> propertyTypes) {
        List<String> ids = new ArrayList<>();
        for (PropertyType propertyType : propertyTypes) {
            ids.add(propertyType.getId());
        }
        return ids;
    }

    @Test
    public void keepsTheSelectionWithinTheConfigurationFilters() {
        FilterHomes config = filters(CONFIG);
        FilterHomes active = filters(ACTIVE);

        mergeAll(active, config);

        // limits and defaults from the configuration, selection from the active filters
        assertEquals(Long.valueOf(1000000), active.getPrice().getMax());
        assertEquals(Long.valueOf(100000), active.getPrice().getMinSel());
        // maxSel 5000000 is above the configuration's max of 1000000, so the default maxDef
        // 1000000 takes its place, while minSel 100000 lies within 0 to 1000000 and stays.
        assertEquals("out of range: the default", Long.valueOf(1000000), active.getPrice().getMaxSel());
        assertEquals(Integer.valueOf(4), active.getBedroomNumber().getMax());
        // A selection of 9 bedrooms is above the max of 4, so the default 0 replaces it.
        assertEquals("out of range: the default", Integer.valueOf(0), active.getBedroomNumber().getSel());
        assertEquals(Boolean.TRUE, active.getOnlyWithPhotos().getSel());
        // The radius keeps the active selection of 10, while its default of 5 comes from the
        // configuration.
        assertEquals(Integer.valueOf(10), active.getRadiusSearch().getSel());
        assertEquals(Integer.valueOf(5), active.getRadiusSearch().getDef());
        assertEquals(Integer.valueOf(5), active.getKeywords().getMaxElems());
        assertEquals("[pool]", active.getKeywords().getElemsSel().toString());

        // filters missing from the active search come from the configuration
        assertEquals(Integer.valueOf(500), active.getArea().getMaxSel());
        // The active JSON has no area and no updateDate, so both come from the configuration with
        // its selections 500 and 30.
        assertEquals(Integer.valueOf(30), active.getUpdateDate().getSel());
        // and filters the configuration does not offer are dropped
        assertNull(active.getBathroomNumber());

        // only the offered subtypes stay, with the configuration's names
        assertEquals("[12]", ids(active.getPropertyTypeGroup().getPropertyTypeChildren()).toString());
        // Names come from the configuration, since the active JSON gave ids only: 12 is loft and
        // 10 is flat.
        assertEquals("loft", active.getPropertyTypeGroup().getPropertyTypeChildren().get(0).getName());
        assertEquals("flat", active.getPropertyTypeGroup().getPropertyType().getName());

        // the configuration is not changed and shares nothing with the result
        assertEquals(filters(CONFIG), config);
        assertNotSame(config.getPrice(), active.getPrice());
        // Clearing the result's subtypes leaves the configuration with its three, so the two lists
        // are not shared.
        active.getPropertyTypeGroup().getPropertyTypeChildren().clear();
        assertEquals(3, config.getPropertyTypeGroup().getPropertyTypeChildren().size());
    }

    @Test
    public void noOfferedSubtypeMeansAllOfThem() {
        FilterHomes config = filters(CONFIG);
        FilterHomes active = filters("{\"propertyTypeGroup\":{\"propertyType\":{\"id\":\"10\"},"
                + "\"propertyTypeChildren\":[{\"id\":\"99\"}]}}");

        FilterHomesMerger.mergePropertyTypes(active, config);

        assertEquals("[11, 12, 13]", ids(active.getPropertyTypeGroup().getPropertyTypeChildren()).toString());
    }

    @Test
    public void withoutConfigurationNothingChanges() {
        FilterHomes active = filters(ACTIVE);

        // With a null configuration every merge step must leave active as it was parsed, which is
        // checked against a fresh parse of ACTIVE.
        mergeAll(active, null);

        assertEquals(filters(ACTIVE), active);
    }
}
