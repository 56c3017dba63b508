/*
 * Jobs user who is looking for work: the shared User fields plus the profession sought. The Gson
 * in RestUtils reads a user as this class when its type is CANDIDATE.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.User;

import java.io.Serializable;

/**
 * A jobs user looking for a job, with the profession they look for.
 */
public class Candidate extends User implements Serializable {

    @Expose
    private ProfessionJobs profession;

    public Candidate() {
    }

    public ProfessionJobs getProfession() {
        return profession;
    }
}
