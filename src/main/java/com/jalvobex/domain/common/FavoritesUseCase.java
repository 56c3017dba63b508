/*
 * Declares a request, receive and present sequence: requestFavorites sends a FavoritesRequest,
 * onFavoritesReceived takes the FavoritesResponse and sendFavoritesToPresenter passes it on.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.FavoritesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;

/**
 * Gets, adds and removes the user's favorite listings.
 */
public interface FavoritesUseCase {

    void requestFavorites(FavoritesRequest request);

    void onFavoritesReceived(FavoritesResponse favoritesResponse);

    void sendFavoritesToPresenter(FavoritesResponse favoritesResponse);
}
