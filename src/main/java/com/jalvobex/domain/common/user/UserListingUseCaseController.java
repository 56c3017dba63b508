/*
 * Keeps three per-country lists of listings (shared, visited and discarded) in one UserListings
 * object, loaded lazily from file and written back after every change. Every read and write goes
 * through getListings, which loads or creates that object and returns the live LinkedHashMap for
 * the country selected at that moment. Changing the selected country therefore changes which lists
 * are seen. Insertion order in each map records how recent an entry is, and addListing refreshes
 * it by removing the id before putting it back.
 */
package com.jalvobex.domain.common.user;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.UserListings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listings the user shared, visited and discarded in the selected country, persisted in a
 * file. Listings are identified by their partner listing id.
 */
public class UserListingUseCaseController {

    /**
     * Null until the first getListings call; after that, the single in-memory copy that every
     * change is persisted from.
     */
    private UserListings mUserListings;

    /**
     * The persistence path is read from SingletonCommon once, when the object is built.
     */
    private FilePersistence mPersistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());

    public UserListingUseCaseController() {
    }

    /**
     * The listings shared, the last shared first.
     */
    public List<Listing> getSharedListings() {
        // Map values come in insertion order, oldest first, so reversing gives newest first. For
        // example, sharing A, then B, then A again stores B, A and returns A, B. The returned list
        // is a new ArrayList, so changing it leaves the stored map alone.
        List<Listing> shared = new ArrayList<>(getListings(Constants.SHARED).values());
        Collections.reverse(shared);
        return shared;
    }

    /**
     * Sharing a listing again moves it to the front.
     */
    public void addSharedListing(Listing listing) {
        addListing(Constants.SHARED, listing);
    }

    /**
     * The listings visited, by partner listing id.
     */
    public Map<String, Listing> getVisitedListings() {
        return getListings(Constants.VISITED);
    }

    public void addVisitedListing(Listing listing) {
        addListing(Constants.VISITED, listing);
    }

    public void addDiscardedListing(Listing listing) {
        addListing(Constants.DISCARDED, listing);
    }

    public void removeDiscardedListing(Listing listing) {
        // The file is rewritten only when the id was actually present in the map.
        if (getListings(Constants.DISCARDED).remove(listing.getPartnerListing().getId()) != null) {
            mPersistence.storeObject(mUserListings);
        }
    }

    public boolean isDiscarded(Listing listing) {
        // A listing without a partner listing is treated as not discarded, so the id lookup is
        // never reached.
        return listing.getPartnerListing() != null
                && getListings(Constants.DISCARDED).containsKey(listing.getPartnerListing().getId());
    }

    /**
     * Deletes the discarded listings of the selected country.
     *
     * @return whether the change was persisted
     */
    public boolean clearDiscarded() {
        getListings(Constants.DISCARDED).clear();
        // Persists even when the list was already empty, and reports the result of that write.
        return mPersistence.storeObject(mUserListings);
    }

    private void addListing(String listName, Listing listing) {
        LinkedHashMap<String, Listing> listings = getListings(listName);
        String id = listing.getPartnerListing().getId();
        // Removal comes first because putting an existing key keeps its old position; removing it
        // makes the id the newest entry.
        listings.remove(id);
        listings.put(id, listing);
        mPersistence.storeObject(mUserListings);
    }

    /**
     * The live list of the selected country, loaded from the file the first time.
     */
    private LinkedHashMap<String, Listing> getListings(String listName) {
        // Loading is tried only while nothing is in memory, so the file is read at most once per
        // successful load.
        if (mUserListings == null && mPersistence.isEntityPersisted(UserListings.class)) {
            mUserListings = (UserListings) mPersistence.loadObject(UserListings.class);
        }
        // Covers both a missing file and a load that returned null, so the lines after this always
        // have an object to read from and write.
        if (mUserListings == null) {
            mUserListings = new UserListings();
        }
        return mUserListings.getListings(getSelectedCountryId(), listName);
    }

    private String getSelectedCountryId() {
        if (SingletonCommon.getInstance().getCountries() != null
                && SingletonCommon.getInstance().getCountries().getCountrySelected() != null) {
            return SingletonCommon.getInstance().getCountries().getCountrySelected();
        }
        // Without a country list or a selection, one fixed fallback id is used, so every call made
        // before a country is chosen shares those lists.
        return "";
    }
}
