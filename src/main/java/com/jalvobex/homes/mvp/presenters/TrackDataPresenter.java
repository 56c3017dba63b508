/*
 * Supplies the homes-specific tracking data for the shared track-data presenter: a click record
 * for a listing, and a recommended-click record and a path string for a partner listing. Both
 * partner-listing methods cast to PartnerListingHome and check operation type, property type and
 * location in that order. Every listing that generateClickListingRecommended rejects with null
 * therefore also gets the blank path from generatePath. The constructor runs the base setup before
 * the domain component injects the fields these methods read.
 */
package com.jalvobex.homes.mvp.presenters;

import android.text.TextUtils;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.PartnerListing;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingInfo;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingInfoHomes;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingRecommended;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;

import javax.inject.Inject;

public class TrackDataPresenter extends BaseTrackDataPresenter {

    /**
     * Filled by component.inject in the constructor, not by the base class. It is package-visible
     * so the generated injector in this package can assign it.
     */
    @Inject
    ConfigurationHomesUseCaseController configurationController;

    public TrackDataPresenter(BaseDomainComponent baseComponent, DomainComponent component) {
        super(baseComponent);
        dependencyDomainInjection(component);
    }

    private void dependencyDomainInjection(DomainComponent component) {
        component.inject(this);
    }

    @Override
    protected ClickListingInfo generateClickInfo(Listing listing, EnumListingEvents eventType) {
        // Requires headers info on SingletonCommon and an injected mCountriesController. A null
        // anywhere in either chain throws a NullPointerException here.
        return new ClickListingInfoHomes(listing, SingletonCommon.getInstance().getHeadersInfo().getDeviceId(),
                mCountriesController.getSelectedCountryCode(), eventType);
    }

    @Override
    protected ClickListingRecommended generateClickListingRecommended(PartnerListing partnerListing) {
        ClickListingRecommended clickListingRecommended = new ClickListingRecommended();
        PartnerListingHome listingHome;
        // setC(1) runs before any check, but a rejected listing returns null, so callers only see
        // it on a record that is returned.
        clickListingRecommended.setC(1);

        // The cast assumes the homes subtype, and any other PartnerListing subclass throws
        // ClassCastException. A null argument passes the cast but fails on the next getter.
        listingHome = (PartnerListingHome) partnerListing;

        // A blank operation type counts as missing: for "  ", trim gives an empty string and the
        // method returns null, so callers must handle a null record.
        if(listingHome.getOperationType() == null || (listingHome.getOperationType() != null && TextUtils.isEmpty(listingHome.getOperationType().trim()))) {
            return null;
        }

        if(listingHome.getPropertyType() == null || (listingHome.getPropertyType() != null && TextUtils.isEmpty(listingHome.getPropertyType().trim()))) {
            return null;
        }

        // Location is required even though only its id3 is read below, so a listing with no
        // location yields null.
        if(partnerListing.getLocation() == null) {
            return null;
        }

        // The price is copied as returned, with no check, once the three required fields have
        // passed.
        clickListingRecommended.setP(listingHome.getPrice());

        // D stays unset when id3 is null, and the record is still returned.
        if(partnerListing.getLocation() != null && partnerListing.getLocation().getId3() != null) {
            clickListingRecommended.setD(partnerListing.getLocation().getId3());
        }


        return clickListingRecommended;
    }

    @Override
    protected String generatePath(PartnerListing partnerListing) {
        // Same cast as above, with the same ClassCastException for other subclasses.
        PartnerListingHome listingHome = (PartnerListingHome) partnerListing;

        // Every rejection returns a single space rather than null or an empty string, so callers
        // get a non-null value either way.
        if(listingHome.getOperationType() == null || (listingHome.getOperationType() != null && TextUtils.isEmpty(listingHome.getOperationType().trim()))) {
            return " ";
        }

        // The operation type goes into the path untrimmed; trim only served the blank test.
        String path = listingHome.getOperationType();

        if(listingHome.getPropertyType() == null || (listingHome.getPropertyType() != null && TextUtils.isEmpty(listingHome.getPropertyType().trim()))) {
            return " ";
        }
        else {
            path += "/" + listingHome.getPropertyType();
        }

        // Image URL, title and listing URL are not part of the path, but all must be present or
        // the blank path is returned.
        if(partnerListing.getImageUrl() == null || partnerListing.getTitle() == null || partnerListing.getListingURL() == null ) {
            return " ";
        }

        if(partnerListing.getLocation() == null || partnerListing.getLocation().getId1() == null) {
            return " ";
        }

        // Worked case: operation "sale", property "flat", id1 "A" and id2 null give
        // "sale/flat/A/empty". With id2 "B" the result is "sale/flat/A/B".
        if(partnerListing.getLocation().getId2() != null) {
            path += "/" + partnerListing.getLocation().getId1() + "/" + partnerListing.getLocation().getId2();
        }
        else {
            path += "/" + partnerListing.getLocation().getId1() + "/" + "empty";
        }

        return path;
    }
}
