/*
 * Declares an asynchronous pair: requestSimilarListings sends a SimilarListingsRequest and
 * onSimilarListingsReceived takes the SimilarListingsResponse; no presenter step is declared.
 */
package com.jalvobex.domain.common.listing;

import com.jalvobex.mobile.model.entities.v4.common.request.SimilarListingsRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;

/**
 * Requests the listings similar to a given one.
 */
public interface SimilarListingsUseCase {

    void requestSimilarListings(SimilarListingsRequest request);

    void onSimilarListingsReceived(SimilarListingsResponse responseObject);
}
