/*
 * Jobs filters configuration, one of the classes Gson can pick for
 * ConfigurationResponse.filtersConfiguration. It holds a single Filters value, which is both read
 * from the server and written back with the user's choice.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

import java.io.Serializable;

/**
 * JOBS filters configuration: the filters with their limits and defaults, and the selection the
 * user last made, which is stored back into it (setFilterJobs writes what getFilters reads).
 */
public class FiltersConfigurationJobs implements Serializable {

    /**
     * Declared as Filters, so the RestUtils adapter picks FilterHomes, FilterCars or FilterJobs
     * from the JSON keys.
     */
    @Expose
    private Filters filterJobs;

    public Filters getFilters() {
        return filterJobs;
    }

    public void setFilterJobs(Filters filterJobs) {
        this.filterJobs = filterJobs;
    }
}
