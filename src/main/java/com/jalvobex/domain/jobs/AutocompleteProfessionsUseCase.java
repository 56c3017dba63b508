/*
 * Declares how profession suggestions are requested for typed text and how the server's response
 * is then passed on; implementations decide where each step leads.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.mobile.model.entities.v4.jobs.AutocompleteProfessionsResponseJobs;

/**
 * Profession autocomplete from the server.
 */
public interface AutocompleteProfessionsUseCase {

    void requestAutocompleteProfessions(String text);

    void sendAutocompleteProfessionsToPresenter(AutocompleteProfessionsResponseJobs professionsResponse);

    void onAutocompleteAreasProfessions(AutocompleteProfessionsResponseJobs professionsResponse);
}
