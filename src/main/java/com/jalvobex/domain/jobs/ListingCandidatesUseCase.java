/*
 * Contract for both sides of a job listing: a user applies or withdraws, and the owner loads full
 * data and candidates and updates candidature statuses. Every method returns void, so any result
 * reaches callers some other way.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidature;

import java.util.ArrayList;

/**
 * Candidate side and publisher side of a job listing.
 */
public interface ListingCandidatesUseCase {

    void applyToListing(Listing listing, User user);

    void unsubscribeFromListing(Listing listing, User user);

    void getListingWithAllData(String listingId, User user);

    void getSubscribedCandidates(Listing listing);

    void changeCandidateStatus(ArrayList<Candidature> candidatureList);
}
