/*
 * Collects the recommender arguments once in the constructor; the only accessor is the location
 * getter. convertToMap flattens the arguments into call arguments. Nested objects are unpacked
 * into flat keys: the operation becomes its id, the location becomes its four ids, and the price
 * filter gives only its selected ends.
 */
package com.jalvobex.mobile.model.entities.v4.common.recommender;

import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;
import com.jalvobex.mobile.model.entities.v4.enums.EnumRecommenderSortingType;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Arguments of the recommended listings function: what the listings must match (operation,
 * property type names, location, country and the selected price range) and how to sort them.
 */
public class RecommendedFilters {

	private OperationType operationType;

	private List<String> propertyTypeNames;

	private Location location;

	private String countryCode;

	private PriceFilter priceFilter;

	private EnumRecommenderSortingType sortingType;

	private String referredListingID;

	public RecommendedFilters(OperationType operationType, List<String> propertyTypeNames, Location location,
							  String countryCode, PriceFilter priceFilter, EnumRecommenderSortingType sortingType,
							  String referredListingID) {
		this.operationType = operationType;
		// The list is stored as passed, so changes the caller makes to it later show up in the
		// next convertToMap.
		this.propertyTypeNames = propertyTypeNames;
		this.location = location;
		this.countryCode = countryCode;
		this.priceFilter = priceFilter;
		this.sortingType = sortingType;
		this.referredListingID = referredListingID;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * The arguments of the function call: operation id, property type names, location ids 1 to 4,
	 * country code, the selected price range, sorting and the listing to leave out. Null values
	 * are left out.
	 */
	public Map<String, Object> convertToMap() {
		Map<String, Object> map = new HashMap<>();
		if (operationType != null) {
			putIfNotNull(map, "operationType", operationType.getId());
		}
		if (propertyTypeNames != null) {
			// A new ArrayList copy goes into the map, so the map does not share the stored list.
			// An empty list is still sent, unlike null, which sends nothing.
			map.put("propertyTypes", new ArrayList<>(propertyTypeNames));
		}
		// A null location drops all four id keys. A location with only id1 and id2 set sends only
		// those two keys.
		if (location != null) {
			putIfNotNull(map, "id1", location.getId1());
			putIfNotNull(map, "id2", location.getId2());
			putIfNotNull(map, "id3", location.getId3());
			putIfNotNull(map, "id4", location.getId4());
		}
		putIfNotNull(map, "countryCode", countryCode);
		if (priceFilter != null) {
			// Only the selection is sent, never the limits or defaults, and a null end is left
			// out. For example, minSel 100000 with maxSel null sends only minPrice.
			putIfNotNull(map, "minPrice", priceFilter.getMinSel());
			putIfNotNull(map, "maxPrice", priceFilter.getMaxSel());
		}
		// The sorting type is sent by its constant name, as a String.
		putIfNotNull(map, "sortingType", sortingType != null ? sortingType.name() : null);
		putIfNotNull(map, "referredListingID", referredListingID);
		return map;
	}

	private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}
}
