/*
 * Splash contract with one callback per start-up request; all of them except the saved searches
 * one carry their Status. allRequestReceived lets the caller ask whether every request has come
 * back.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Status;

/**
 * The splash screen. It is told about each step of the start-up chain (countries, user,
 * configuration, saved searches) and says whether all of them have arrived.
 */
public interface SplashView extends MVPView {

    boolean allRequestReceived();

    void onCountriesReceived(Status status);

    void onUserReceived(Status status);

    void onConfigurationReceived(Status status);

    void onSavedSearchesReceived();
}
