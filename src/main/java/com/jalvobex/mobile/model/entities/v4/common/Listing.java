/*
 * Wraps one row of the results. listingType says which kind of row it is, and each kind of item
 * has its own field. The constructor always creates a partner listing, so a newly built row has a
 * non-null one, although Gson may overwrite it with whatever the JSON holds. getGaTracking is the
 * single place callers ask for the row's tracking, falling back from the row to its items.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;

import java.io.Serializable;

/**
 * A row of the results: a partner listing or one of the ads and links shown between them.
 * listingType tells which of the items is set.
 */
public class Listing implements Serializable {

	@Expose
	private EnumListingType listingType;

	@Expose
	private PartnerListing partnerListing;

	@Expose
	private NativeAd nativeAd;

	@Expose
	private SearchAd searchAd;

	@Expose
	private NativeAdBanner nativeAdBanner;

	@Expose
	private ServiceAd serviceLink;

	@Expose
	private GATracking gaTracking;

	/**
	 * Starts with an empty partner listing, so getPartnerListing() can be filled in at once.
	 */
	public Listing() {
		this.partnerListing = new PartnerListing();
	}

	public EnumListingType getListingType() {
		return listingType;
	}

	public PartnerListing getPartnerListing() {
		return partnerListing;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	/**
	 * These two getter names differ from their fields: getGoogleSearchAd returns searchAd and
	 * getGoogleNativeAd returns nativeAdBanner.
	 */
	public SearchAd getGoogleSearchAd() {
		return searchAd;
	}

	public NativeAdBanner getGoogleNativeAd() {
		return nativeAdBanner;
	}

	public ServiceAd getServiceLink() {
		return serviceLink;
	}

	public void setServiceLink(ServiceAd serviceLink) {
		this.serviceLink = serviceLink;
	}

	/**
	 * The tracking sent with the row. When the row has none of its own, the tracking of the
	 * service link or of the partner listing it holds is used.
	 */
	public GATracking getGaTracking() {
		if (gaTracking != null) {
			return gaTracking;
		}
		// A service link wins over the partner listing even when the link has no tracking of its
		// own. In that case null is returned, and the partner listing is not tried.
		if (serviceLink != null) {
			return serviceLink.getGaTracking();
		}
		return partnerListing != null ? partnerListing.getGaTracking() : null;
	}

	@Override
	public String toString() {
		return "Listing{" +
				"listingType=" + listingType +
				", partnerListing=" + (partnerListing != null ? partnerListing.getId() : null) +
				'}';
	}
}
