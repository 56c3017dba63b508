/*
 * Receives the result count for the current filters, together with the timing of the response that
 * carried it.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;

/**
 * Filters form: shows the number of results the current filters would give.
 */
public interface FiltersView extends MVPView {

    void onResultsReceived(Integer numberOfResults, StatusResponseTiming statusResponseTiming);
}
