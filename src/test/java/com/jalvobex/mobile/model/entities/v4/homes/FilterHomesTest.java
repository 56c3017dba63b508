/*
 * Reads a homes filter whose selections all differ from their defaults, resets it, and checks both
 * sides of the reset rule. Price, area, bedrooms, bathrooms, onlySales, onlyWithPhotos and the
 * update date go back to their defaults, and keywords are cleared. Location, radius, operation
 * type and property type group keep their parsed values. A second parse gives the untouched
 * reference, so those comparisons depend on the equals of each type, because the two parses create
 * different objects.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Reset rules of FilterHomes.
 */
public class FilterHomesTest {

    /** Every filter with a selection different from its default. */
    private static final String JSON = "{"
            + "\"location\":{\"id\":\"28\",\"name1\":\"Madrid\"},"
            + "\"keywords\":{\"maxElems\":5,\"elemsSel\":[\"pool\",\"garden\"]},"
            + "\"radiusSearch\":{\"def\":5,\"sel\":10},"
            + "\"updateDate\":{\"def\":30,\"sel\":7},"
            + "\"operationType\":{\"id\":\"1\",\"name\":\"buy\"},"
            + "\"propertyTypeGroup\":{\"propertyType\":{\"id\":\"10\",\"name\":\"flat\"},"
            + "\"propertyTypeChildren\":[{\"id\":\"11\",\"name\":\"studio\"},{\"id\":\"12\",\"name\":\"loft\"}]},"
            + "\"price\":{\"min\":0,\"max\":1000000,\"minDef\":0,\"maxDef\":1000000,\"minSel\":100000,\"maxSel\":300000},"
            + "\"area\":{\"min\":0,\"max\":500,\"minDef\":0,\"maxDef\":500,\"minSel\":60,\"maxSel\":120},"
            + "\"bedroomNumber\":{\"max\":4,\"def\":0,\"sel\":2},"
            + "\"bathroomNumber\":{\"max\":3,\"def\":0,\"sel\":1},"
            + "\"onlySales\":{\"def\":false,\"sel\":true},"
            + "\"onlyWithPhotos\":{\"def\":false,\"sel\":true}"
            + "}";

    /**
     * A fresh Gson parse each time, so the reference built later in the test is not affected by
     * the reset.
     */
    private static FilterHomes filter() {
        return new Gson().fromJson(JSON, FilterHomes.class);
    }

    @Test
    public void resetPutsEverySelectionBackToItsDefault() {
        FilterHomes f = filter();
        f.resetSelectedValuesToDefault();

        assertEquals(Long.valueOf(0), f.getPrice().getMinSel());
        assertEquals(Long.valueOf(1000000), f.getPrice().getMaxSel());
        // Area uses Integer where price uses Long, so each expected value is boxed to the getter's
        // type; Long.valueOf(0) would not equal an Integer 0.
        assertEquals(Integer.valueOf(0), f.getArea().getMinSel());
        assertEquals(Integer.valueOf(500), f.getArea().getMaxSel());
        // The room counts go from 2 bedrooms and 1 bathroom back to their def of 0; their max is
        // not checked.
        assertEquals(Integer.valueOf(0), f.getBedroomNumber().getSel());
        assertEquals(Integer.valueOf(0), f.getBathroomNumber().getSel());
        assertEquals(Boolean.FALSE, f.getOnlySales().getSel());
        assertEquals(Boolean.FALSE, f.getOnlyWithPhotos().getSel());
        assertEquals(Integer.valueOf(30), f.getUpdateDate().getSel());
        assertNull(f.getKeywords().getElemsSel());

        // location, radius, operation and property types are left as they are
        FilterHomes untouched = filter();
        assertEquals(untouched.getLocation(), f.getLocation());
        // Radius is outside the reset: sel stays at 10 even though def is 5.
        assertEquals(Integer.valueOf(10), f.getRadiusSearch().getSel());
        assertEquals(untouched.getOperationType(), f.getOperationType());
        assertEquals(untouched.getPropertyTypeGroup(), f.getPropertyTypeGroup());
    }
}
