/*
 * Wraps a single Filters object stored in the field filterCars, with one getter and one setter on
 * that same field. No copy is made, so changes to the returned Filters change this configuration.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

import java.io.Serializable;

/**
 * CARS filters configuration: the filters with their limits and defaults, and the selection the
 * user last made, which is stored back into it (setFilterCars writes what getFilters reads).
 */
public class FiltersConfigurationCars implements Serializable {

    @Expose
    private Filters filterCars;

    public Filters getFilters() {
        return filterCars;
    }

    public void setFilterCars(Filters filterCars) {
        this.filterCars = filterCars;
    }
}
