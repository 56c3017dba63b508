/*
 * Reads a cars filter whose selections all differ from their defaults, using plain Gson, and then
 * checks what resetSelectedValuesToDefault changes. Each range and flag goes back to its
 * minDef/maxDef or def value. The keywords selection is cleared and every fuel is unselected. The
 * chosen car is compared with a fresh parse, so that check depends on the equals of its type,
 * because the two parses give separate objects.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reset rules of FilterCars.
 */
public class FilterCarsTest {

    /** Every filter with a selection different from its default. */
    private static final String JSON = "{"
            + "\"keywords\":{\"maxElems\":5,\"elemsSel\":[\"leather\"]},"
            + "\"updateDate\":{\"def\":30,\"sel\":7},"
            + "\"price\":{\"min\":0,\"max\":90000,\"minDef\":0,\"maxDef\":90000,\"minSel\":5000,\"maxSel\":20000},"
            + "\"mileage\":{\"min\":0,\"max\":300000,\"minDef\":0,\"maxDef\":300000,\"minSel\":1000,\"maxSel\":80000},"
            + "\"year\":{\"min\":1990,\"max\":2024,\"minDef\":1990,\"maxDef\":2024,\"minSel\":2010,\"maxSel\":2020},"
            + "\"onlyWithPhotos\":{\"def\":false,\"sel\":true},"
            + "\"car\":{\"id\":\"3\",\"id1\":\"31\",\"name1\":\"Make\",\"type\":\"MODEL\"},"
            + "\"fuels\":[{\"id\":\"d\",\"name\":\"diesel\",\"selected\":true},{\"id\":\"p\",\"name\":\"petrol\",\"selected\":false}]"
            + "}";

    /**
     * Parses again on every call, so each caller gets its own instance and the reset in one test
     * can never reach the reference copy made later by filter().
     */
    private static FilterCars filter() {
        return new Gson().fromJson(JSON, FilterCars.class);
    }

    @Test
    public void resetPutsRangesBackToDefaultsAndUnselectsFuels() {
        FilterCars f = filter();
        // The reset changes this instance in place, and the getters below read the same objects it
        // changed, for example price going from 5000–20000 back to 0–90000.
        f.resetSelectedValuesToDefault();

        assertEquals(Long.valueOf(0), f.getPrice().getMinSel());
        assertEquals(Long.valueOf(90000), f.getPrice().getMaxSel());
        assertEquals(Long.valueOf(0), f.getMileage().getMinSel());
        assertEquals(Long.valueOf(300000), f.getMileage().getMaxSel());
        assertEquals(Long.valueOf(1990), f.getYear().getMinSel());
        assertEquals(Long.valueOf(2024), f.getYear().getMaxSel());
        assertEquals(Boolean.FALSE, f.getOnlyWithPhotos().getSel());
        assertEquals(Integer.valueOf(30), f.getUpdateDate().getSel());
        // The keywords selection must come back as null, not as an empty list.
        assertNull(f.getKeywords().getElemsSel());
        // Fuels are unselected but not removed: diesel loses its selected flag, and both entries d
        // and p are still in the list.
        assertTrue(f.noneFuelsSelected());
        assertEquals(2, f.getFuels().size());
        // the car is not a selection with a default
        assertEquals(filter().getCar(), f.getCar());
    }
}
