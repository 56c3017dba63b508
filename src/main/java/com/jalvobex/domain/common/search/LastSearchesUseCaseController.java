/*
 * Reads the list from its file on every access and writes the whole list back after each addition,
 * so whenever the file exists it, not the field, holds the current list. addToLastSearches removes
 * a repeated search before it counts the country's searches, which keeps a repeat from evicting a
 * different search.
 */
package com.jalvobex.domain.common.search;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;

import java.util.List;

/**
 * Keeps the last searches made in a file, per country (each search carries its country id). The
 * newest is first and each country holds at most 8.
 */
public class LastSearchesUseCaseController {

    private static final int MAX_LAST_SEARCHES_PER_COUNTRY = 8;

    private LastSearches mLastSearches;

    /**
     * The persistence path is read from SingletonCommon once, when the object is built.
     */
    private FilePersistence mPersistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());

    public LastSearchesUseCaseController() {
    }

    /**
     * Reloads from the file when one exists; otherwise returns the copy in memory, which may be
     * null.
     */
    public LastSearches getLastSearches() {
        // Reloading each time picks up writes made by other instances of this class, because they
        // persist to the same file.
        if (mPersistence.isEntityPersisted(LastSearches.class)) {
            mLastSearches = (LastSearches) mPersistence.loadObject(LastSearches.class);
        }
        return mLastSearches;
    }

    /**
     * Puts the search first. An equal search of the same country moves to the front instead of
     * being counted twice, and the oldest of the country goes when it already has 8.
     */
    public void addToLastSearches(SavedSearch savedSearch) {
        LastSearches lastSearches = getLastSearches();
        if (lastSearches == null) {
            lastSearches = new LastSearches();
        }
        List<SavedSearch> searches = lastSearches.getLastSearches();

        // Only the first match is removed. Example: with 8 searches for a country, adding one of
        // them again leaves 7, so nothing is evicted and the country is back at 8.
        for (int i = 0; i < searches.size(); i++) {
            if (isSameSearch(searches.get(i), savedSearch)) {
                searches.remove(i);
                break;
            }
        }

        // Example: a country holding 8 different searches gets a new one, so its last entry is
        // removed and the new search goes first, and the country still holds 8.
        if (lastSearches.getLastSearchesForCountry(savedSearch.getCountryId()).size() >= MAX_LAST_SEARCHES_PER_COUNTRY) {
            // The oldest of the country is its last one in the list.
            for (int i = searches.size() - 1; i >= 0; i--) {
                if (savedSearch.getCountryId().equals(searches.get(i).getCountryId())) {
                    searches.remove(i);
                    break;
                }
            }
        }

        searches.add(0, savedSearch);
        mLastSearches = lastSearches;
        mPersistence.storeObject(lastSearches);
    }

    private boolean isSameSearch(SavedSearch stored, SavedSearch search) {
        // Two searches match when both their country ids and their search parameters are equal,
        // with two nulls counting as equal; parameters are compared with SearchParameters.equals.
        if (stored.getCountryId() == null ? search.getCountryId() != null : !stored.getCountryId().equals(search.getCountryId())) {
            return false;
        }
        return stored.getSearchParameters() == null ? search.getSearchParameters() == null
                : stored.getSearchParameters().equals(search.getSearchParameters());
    }
}
