/*
 * Jobs variant of Filters that adds no state. Its overrides keep copying, equality and hashing on
 * the inherited fields while preserving the runtime type. The Gson in RestUtils reads a Filters
 * value as this class when its JSON keys fit it best.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

import java.io.Serializable;

/**
 * JOBS filters: the jobs code uses only the basic filters of {@link Filters} (location,
 * keywords, radius and update date), so this class adds no filter of its own.
 */
public class FilterJobs extends Filters implements Serializable {

    public FilterJobs() {
    }

    /**
     * Duplicate object constructor; a null argument leaves every filter null.
     */
    public FilterJobs(FilterJobs other) {
        super(other);
    }

    @Override
    public Filters clone() {
        // Returns a FilterJobs rather than a plain Filters, so a copy keeps the jobs type that
        // equals and the Gson writer rely on.
        return new FilterJobs(this);
    }

    @Override
    public boolean equals(Object o) {
        // A Filters of another subclass with the same values is never equal to this one.
        return o instanceof FilterJobs && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "FilterJobs{" + super.toString();
    }
}
