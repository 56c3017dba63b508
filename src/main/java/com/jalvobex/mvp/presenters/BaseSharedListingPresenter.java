/*
 * Stores and reads back the listings the user shared, passing every call to the injected user
 * listing use case controller. The constructor injects the fields, so both methods need an
 * instance built through it. getSharedListings returns a new list copied from the controller's, so
 * changing the returned list leaves the stored listings as they are.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.application.BaseApplication;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Keeps the listings the user shared, for the shared tab of the saved screen.
 */
public class BaseSharedListingPresenter extends Presenter {

    @Inject
    public UserListingUseCaseController userListingUseCaseController;
    @Inject
    public CountriesUseCaseController countriesUseCaseController;

    public BaseSharedListingPresenter(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    @Override
    protected Context getContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * The listings the user shared, the last shared first.
     */
    public ArrayList<Listing> getSharedListings() {
        return new ArrayList<>(userListingUseCaseController.getSharedListings());
    }

    public void addSharedListing(Listing listing) {
        // A null listing, or one without a partner listing, is ignored without notice.
        if (listing != null && listing.getPartnerListing() != null) {
            userListingUseCaseController.addSharedListing(listing);
        }
    }
}
