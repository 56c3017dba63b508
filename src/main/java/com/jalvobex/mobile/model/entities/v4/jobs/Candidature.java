/*
 * Gson-mapped link between a listing and a candidate, with a free-form status string; the fields
 * are exposed but have no accessors here.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The application of a candidate to a job listing, with its status as the publisher set it.
 */
public class Candidature implements Serializable {

    @Expose
    private String listingID;

    @Expose
    private String candidateID;

    @Expose
    private String status;

    public Candidature() {
    }
}
