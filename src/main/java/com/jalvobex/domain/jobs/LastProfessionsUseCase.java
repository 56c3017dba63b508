/*
 * Contract for recently chosen professions kept apart by country id: read the list or the latest
 * choice, add a choice, or clear the stored list.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.mobile.model.entities.v4.jobs.ProfessionJobs;

import java.util.List;

/**
 * Recently selected professions, kept per country.
 */
public interface LastProfessionsUseCase {

    List<ProfessionJobs> getLastProfessionsByCountryID(String countryId);

    void addLastProfessions(ProfessionJobs profession, String countryId);

    ProfessionJobs getLastProfessionSelectedByCountry(String countryId);

    boolean removeProfessionsList();
}
