/*
 * Single-method contract a screen implements to present the status of a failed request.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Status;

/**
 * A view that shows the error status of a failed request.
 */
public interface ErrorView {

    void showError(Status status);
}
