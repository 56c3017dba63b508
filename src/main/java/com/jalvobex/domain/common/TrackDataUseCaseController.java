/*
 * Requests tracking data through objectRepository; the reply reaches onTrackDataReceived, which
 * runs it through processResponseObject and hands the result to sendObjectToPresenter, where the
 * controller unregisters from the bus.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.TrackDataRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.TrackDataResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class TrackDataUseCaseController extends BaseUseCase implements TrackDataUseCase {

    /**
     * Private and never reassigned in this class, so every request passes null as the current
     * copy.
     */
    private TrackDataResponse trackDataResponse = null;

    public TrackDataUseCaseController(RestDataSource dataSource, Bus uiBus, Bus backgroundBus) {
        super(dataSource, uiBus, backgroundBus);
    }

    @Override
    public void requestTrackData(TrackDataRequest trackDataRequest) {
        objectRepository(trackDataRequest,
                trackDataResponse,
                TrackDataResponse.class,
                true);
    }

    @Subscribe
    @Override
    public void onTrackDataReceived(TrackDataResponse trackDataResponse) {
        sendObjectToPresenter(processResponseObject(trackDataResponse));
    }

    @Override
    protected void sendObjectToPresenter(Object result) {
        // Unregistering stops further TrackDataResponse events from reaching this instance.
        unregisterBus();
    }

    @Override
    public void sendTrackDataToPresenter(TrackDataResponse trackDataResponse) {
        // Posts the given tracking data on the UI bus for presenters subscribed there.
        mUiBus.post(trackDataResponse);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object userPreferences, Object response) {
        return true;
    }
}
