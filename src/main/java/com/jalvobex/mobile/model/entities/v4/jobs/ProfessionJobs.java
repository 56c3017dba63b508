/*
 * Profession id and display name as Gson reads them from the autocomplete answer; either field
 * stays null when the JSON lacks it.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A profession, as the professions autocomplete gives it.
 */
public class ProfessionJobs implements Serializable {

    @Expose
    private String id;

    @Expose
    private String displayName;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // Both values are quoted and a missing one prints as null, e.g. ProfessionJobs{id='7',
        // displayName='null'}.
        return "ProfessionJobs{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
