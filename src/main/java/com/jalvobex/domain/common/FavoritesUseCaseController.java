/*
 * Fetches favorites through objectRepository, passing the last response received as the current
 * copy. The reply arrives on onFavoritesReceived, is processed, stored in favoritesResponse and
 * posted on the UI bus, after which the controller unregisters from the bus.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.FavoritesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FavoritesUseCaseController extends BaseUseCase implements FavoritesUseCase {

    /**
     * Null until the first response arrives; after that it is reused by each later
     * requestFavorites call.
     */
    private FavoritesResponse favoritesResponse;

    public FavoritesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus backgroundBus) {
        super(dataSource, uiBus, backgroundBus);
    }

    @Override
    public void requestFavorites(FavoritesRequest request) {
        objectRepository(request, favoritesResponse, FavoritesResponse.class, true);
    }

    @Subscribe
    @Override
    public void onFavoritesReceived(FavoritesResponse favoritesResponse) {
        sendObjectToPresenter(processResponseObject(favoritesResponse));
    }

    @Override
    protected void sendObjectToPresenter(Object result) {
        this.favoritesResponse = (FavoritesResponse)result;
        sendFavoritesToPresenter(favoritesResponse);
        // Unregistering after posting means later FavoritesResponse events are not delivered to
        // this instance until it registers again.
        unregisterBus();
    }

    @Override
    public void sendFavoritesToPresenter(FavoritesResponse favoritesResponse) {
        mUiBus.post(favoritesResponse);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object userPreferences, Object response) {
        ((CountriesResponse) response).setCountrySelected(((CountriesResponse) userPreferences).getCountrySelected());
        return true;
    }
}
