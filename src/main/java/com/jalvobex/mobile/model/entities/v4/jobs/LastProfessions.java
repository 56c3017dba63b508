/*
 * Per-country cache of recently picked professions, persisted as one object under
 * LAST_PROFESSIONS. Each country code maps to a whole autocomplete answer, whose profession list
 * is read back.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The professions the user picked recently, by country code. Persisted as a whole.
 */
public class LastProfessions implements Serializable {

    /**
     * Keys are country IDs. The map itself is returned live by getProfessionsMap, so callers add
     * and replace entries there, and the whole map is persisted.
     */
    @Expose
    private Map<String, AutocompleteProfessionsResponseJobs> professionsMap = new HashMap<>();

    public LastProfessions() {
    }

    /**
     * @return the live list of the country (changes to it change this object), or null when the
     * country has none
     */
    public List<ProfessionJobs> getLastProfessionsByCountryID(String countryID) {
        // HashMap accepts a null key, so a null country ID finds no entry and the method returns
        // null.
        AutocompleteProfessionsResponseJobs professions = professionsMap.get(countryID);
        return professions != null ? professions.getProfessions() : null;
    }

    public Map<String, AutocompleteProfessionsResponseJobs> getProfessionsMap() {
        return professionsMap;
    }
}
