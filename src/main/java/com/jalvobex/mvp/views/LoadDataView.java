/*
 * Views that implement it get a pair of calls to show and hide a loading indicator, and an error
 * callback with the failed request's status.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Status;

/**
 * A view that shows a loading state while a request is on its way and the error status when it
 * fails.
 */
public interface LoadDataView {

    void showLoading();

    void hideLoading();

    void showError(Status status);
}
