/*
 * Keeps a per-country list of recently chosen professions, newest first, persisted through
 * FilePersistence at the singleton's path. Each public method reloads LastProfessions from the
 * file when it exists, and the field acts as an in-memory cache. Adding a profession removes an
 * earlier entry with the same id or display name. If the country still holds 8 entries, the oldest
 * is dropped. The new profession is then inserted at the front, and the whole object is stored.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.jobs.AutocompleteProfessionsResponseJobs;
import com.jalvobex.mobile.model.entities.v4.jobs.LastProfessions;
import com.jalvobex.mobile.model.entities.v4.jobs.ProfessionJobs;

import java.util.List;

public class LastProfessionsUseCaseController
    implements LastProfessionsUseCase {

    /**
     * Cache of the last loaded or built lists. It keeps its previous value when nothing is
     * persisted.
     */
    LastProfessions lastProfessions;
    /**
     * The path is read from the singleton once, at construction, so it must be set before this
     * controller is created.
     */
    FilePersistence persistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());

    private LastProfessions getLastProfessions() {
        // When no file exists, the method returns whatever the field already holds: null after
        // removeProfessionsList, or a value from an earlier call.
        if (persistence.isEntityPersisted(LastProfessions.class)) {
            lastProfessions = (LastProfessions)persistence.loadObject(LastProfessions.class);
        }
        return lastProfessions;
    }

    /**
     * Return the last professions stored for the country, looking into the persisted professions
     * @return the list of the last professions stored for the specific country, or null if none
     */
    @Override
    public List<ProfessionJobs> getLastProfessionsByCountryID(String countryId) {
        lastProfessions = getLastProfessions();
        if (lastProfessions != null) {
            return lastProfessions.getLastProfessionsByCountryID(countryId) ;
        }
        return null;
    }

    @Override
    public void addLastProfessions(ProfessionJobs profession, String countryId) {
        if (persistence.isEntityPersisted(LastProfessions.class)) {
            lastProfessions = (LastProfessions)persistence.loadObject(LastProfessions.class);
        }
        // A null cache is replaced by a fresh LastProfessions inside addProfessionToList.
        lastProfessions = addProfessionToList (profession, lastProfessions, countryId);
        persistence.storeObject(lastProfessions);
    }


    private LastProfessions addProfessionToList(ProfessionJobs profession, LastProfessions professions, String countryId) {
        // The duplicate is removed first, so re-adding an existing profession moves it to the
        // front instead of listing it twice.
        professions = removeProfession(profession,
                                       professions == null ? new LastProfessions() : professions, countryId);
        // The size is checked after duplicate removal. With 8 entries, re-adding one of them
        // leaves 7, nothing is trimmed, and the list ends at 8. Adding a new one trims to 7, then
        // the insert brings it back to 8. The list therefore never exceeds 8 through this path.
        professions = addNewProfession(profession,
                                       professions.getLastProfessionsByCountryID(countryId) != null &&
                                           professions.getLastProfessionsByCountryID(countryId).size() >= 8 ? removeProfessionFromEnd(
                                               professions, countryId) : professions, countryId);
        return professions;
    }


    private LastProfessions removeProfession(ProfessionJobs profession, LastProfessions professions, String countryId) {
        List<ProfessionJobs> professionsResponse = professions.getLastProfessionsByCountryID(countryId);

        if (professionsResponse != null) {
            for (int i = 0; i < (professionsResponse).size(); i ++) {
                // Only the first match is removed, because the method returns right after removing
                // it.
                if (areSameProfessions(professionsResponse.get(i), profession)) {
                    professionsResponse.remove(i);
                    return professions;
                }
            }
        } else {
            return professions;
        }
        return professions;
    }


    private boolean areSameProfessions(ProfessionJobs profession, ProfessionJobs profession2) {
        return sameProfessionsIDs(profession, profession2) ||
            sameProfessionsName(profession, profession2);
    }

    private boolean sameProfessionsName(ProfessionJobs profession, ProfessionJobs profession2) {
        // The first profession's display name must not be null, or equals throws.
        return profession.getDisplayName().equals(profession2.getDisplayName());
    }

    private boolean sameProfessionsIDs(ProfessionJobs profession, ProfessionJobs profession2) {
        // A null id never matches by id, so such entries are compared by display name only.
        return profession.getId() != null && profession.getId().equals(profession2.getId());
    }

    private LastProfessions removeProfessionFromEnd(LastProfessions professions, String countryId) {
        List<ProfessionJobs> professionsResponse = professions.getLastProfessionsByCountryID(countryId);
        if (professionsResponse != null && professionsResponse.size() > 0) {
            professionsResponse.remove(professionsResponse.size() - 1);
        }
        return professions;
    }


    private LastProfessions addNewProfession(ProfessionJobs profession, LastProfessions professions, String countryId) {
        List<ProfessionJobs> professionsResponse = professions.getLastProfessionsByCountryID(countryId);

        if (professionsResponse != null) {
            // Index 0 holds the most recent choice, which getLastProfessionSelectedByCountry
            // reads.
            professionsResponse.add(0, profession);
        } else {
            // A country with no list yet gets a new AutocompleteProfessionsResponseJobs holding
            // just this profession, registered in the map under countryId.
            AutocompleteProfessionsResponseJobs apr = new AutocompleteProfessionsResponseJobs();
            apr.getProfessions().add(profession);
            professions.getProfessionsMap().put(countryId, apr);
        }
        return professions;
    }

    @Override
    public ProfessionJobs getLastProfessionSelectedByCountry(String countryId) {
        if (persistence.isEntityPersisted(LastProfessions.class)) {
            lastProfessions = (LastProfessions)persistence.loadObject(LastProfessions.class);
        }

        if (lastProfessions != null &&
            lastProfessions.getLastProfessionsByCountryID(countryId) != null && lastProfessions.getLastProfessionsByCountryID(countryId).size() > 0) {
            // The first element is the most recently added profession.
            return lastProfessions.getLastProfessionsByCountryID(countryId).get(0);
        }
        return null;
    }

    @Override
    public boolean removeProfessionsList() {
        // The cache is cleared first, so later reads return null once the file is gone. The method
        // returns false when nothing was persisted.
        lastProfessions = null;
        if (persistence.isEntityPersisted(LastProfessions.class)) {
            return persistence.deleteObject(LastProfessions.class);
        }
        return false;
    }
}
