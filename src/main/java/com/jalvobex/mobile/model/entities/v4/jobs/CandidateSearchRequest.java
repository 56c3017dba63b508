/*
 * Gson-serialized body of a candidate search: a location and a radius filter, both null until
 * their setters run. RestUtils maps this class to the persisted name LAST_CANDIDATE_SEARCH, so the
 * whole request is stored between runs.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;

import java.io.Serializable;

/**
 * Request of the candidate search end point: candidates around a location. The last one is
 * persisted.
 */
public class CandidateSearchRequest implements Serializable {

    @Expose
    private Location location;

    @Expose
    private RadiusSearchFilter radiusSearchFilter;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public RadiusSearchFilter getRadiusSearchFilter() {
        return radiusSearchFilter;
    }

    public void setRadiusSearchFilter(RadiusSearchFilter radiusSearchFilter) {
        this.radiusSearchFilter = radiusSearchFilter;
    }
}
