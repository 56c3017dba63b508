/*
 * Builds a home listing event. The constructor reads the Listing's partner listing once and copies
 * out the values the map needs, and convertToMap then adds those home keys to the base map. Only
 * immutable values are copied, so later changes to the Listing do not reach this object.
 */
package com.jalvobex.mobile.model.entities.v4.common.currentClicks;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.PartnerListing;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;

import java.util.Map;

/**
 * Event on a home listing. Besides the common data it carries what the recommended listings are
 * kept by: operation, property type, location ids 1 to 3 and price.
 */
public class ClickListingInfoHomes extends ClickListingInfo {

	private String operationType;

	private String propertyType;

	private String id1;

	private String id2;

	private String id3;

	private Double price;

	/**
	 * Takes the data from the listing's partner listing; viewedSec starts as the time the listing
	 * was viewed.
	 */
	public ClickListingInfoHomes(Listing listing, String deviceId, String countryCode, EnumListingEvents event) {
		// The listing itself must not be null. A missing partner listing gives a null listingId,
		// which convertToMap then leaves out, and it also skips every step below.
		super(listing.getPartnerListing() != null ? listing.getPartnerListing().getId() : null, deviceId, countryCode, event);
		PartnerListing partnerListing = listing.getPartnerListing();
		if (partnerListing != null) {
			setViewedSec(partnerListing.getViewedTimeSec());
			// Only PartnerListingHome carries operation, property type and price. Any other
			// partner listing type leaves these null while still supplying the viewed time and
			// location.
			if (partnerListing instanceof PartnerListingHome) {
				PartnerListingHome listingHome = (PartnerListingHome) partnerListing;
				this.operationType = listingHome.getOperationType();
				this.propertyType = listingHome.getPropertyType();
				this.price = listingHome.getPrice();
			}
			// Location ids come from any partner listing type; a null location leaves id1 to id3
			// null, so they are left out of the map.
			Location location = partnerListing.getLocation();
			if (location != null) {
				this.id1 = location.getId1();
				this.id2 = location.getId2();
				this.id3 = location.getId3();
			}
		}
	}

	@Override
	public Map<String, Object> convertToMap() {
		// The base keys go in first, then the home keys. The key names do not overlap, so none of
		// them overwrite another.
		Map<String, Object> map = super.convertToMap();
		putIfNotNull(map, "operationType", operationType);
		putIfNotNull(map, "propertyType", propertyType);
		putIfNotNull(map, "id1", id1);
		putIfNotNull(map, "id2", id2);
		putIfNotNull(map, "id3", id3);
		putIfNotNull(map, "price", price);
		return map;
	}
}
