/*
 * Declares an asynchronous pair: requestListingData sends a ListingDataRequest and
 * onListingDataReceived takes the ListingDataResponse; no presenter step is declared.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.mobile.model.entities.v4.common.request.ListingDataRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.ListingDataResponse;

/**
 * Requests the data of listings.
 */
public interface ListingDataUseCase {

    void requestListingData(ListingDataRequest request);

    void onListingDataReceived(ListingDataResponse responseObject);
}
