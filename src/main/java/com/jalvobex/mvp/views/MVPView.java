/*
 * Base that several view contracts extend. It exposes a Context and accepts the timing of each web
 * service response for tracking.
 */
package com.jalvobex.mvp.views;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;

/**
 * Common contract of every view a presenter talks to: it supplies a Context and tracks the timing
 * of the web service responses the presenter receives.
 */
public interface MVPView {

    Context getContext();

    void trackResponseTiming(StatusResponseTiming statusResponseTiming);
}
