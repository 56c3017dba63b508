package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.Gson;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Copy and reset rules of FilterCars.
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

    private static FilterCars filter() {
        return new Gson().fromJson(JSON, FilterCars.class);
    }

    @Test
    public void copyAndCloneAreEqualButShareNoFilter() {
        FilterCars source = filter();
        for (Filters copy : Arrays.asList(new FilterCars(source), source.clone())) {
            FilterCars c = (FilterCars) copy;
            assertEquals(source, c);

            c.getPrice().setMaxSel(1L);
            c.getMileage().setMinSel(1L);
            c.getYear().setMaxSel(2000L);
            c.getOnlyWithPhotos().setSel(false);
            c.getFuels().get(1).setSelected(true);
            c.getFuels().remove(0);
            c.getKeywords().getElemsSel().clear();
            c.getUpdateDate().setSel(1);

            // equals compares every changed value, so a shared filter shows in the source
            assertEquals("the source keeps its values", filter(), source);
            assertNotEquals(source, c);
        }
    }

    @Test
    public void copyOfEmptyOrNullKeepsDefaults() {
        FilterCars empty = new FilterCars(new FilterCars());
        assertNull(empty.getPrice());
        assertNull(empty.getCar());
        assertTrue(empty.getFuels().isEmpty());
        assertEquals(new FilterCars(), new FilterCars((FilterCars) null));
        // reset skips absent filters
        empty.resetSelectedValuesToDefault();
        assertEquals(new FilterCars(), empty);
    }

    @Test
    public void resetPutsRangesBackToDefaultsAndUnselectsFuels() {
        FilterCars f = filter();
        f.resetSelectedValuesToDefault();

        assertEquals(Long.valueOf(0), f.getPrice().getMinSel());
        assertEquals(Long.valueOf(90000), f.getPrice().getMaxSel());
        assertEquals(Long.valueOf(0), f.getMileage().getMinSel());
        assertEquals(Long.valueOf(300000), f.getMileage().getMaxSel());
        assertEquals(Long.valueOf(1990), f.getYear().getMinSel());
        assertEquals(Long.valueOf(2024), f.getYear().getMaxSel());
        assertEquals(Boolean.FALSE, f.getOnlyWithPhotos().getSel());
        assertEquals(Integer.valueOf(30), f.getUpdateDate().getSel());
        assertNull(f.getKeywords().getElemsSel());
        assertTrue(f.noneFuelsSelected());
        assertEquals(2, f.getFuels().size());
        // the car is not a selection with a default
        assertEquals(filter().getCar(), f.getCar());
    }
}
