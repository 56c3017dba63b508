/*
 * Declares a request, receive and present sequence: requestTrackData sends the TrackDataRequest,
 * onTrackDataReceived takes the TrackDataResponse and sendTrackDataToPresenter passes it on.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.request.TrackDataRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.TrackDataResponse;

/**
 * Sends listing click and view data to the server.
 */
public interface TrackDataUseCase {

    void requestTrackData(TrackDataRequest trackDataRequest);

    void onTrackDataReceived(TrackDataResponse trackDataResponse);

    void sendTrackDataToPresenter(TrackDataResponse trackDataResponse);
}
