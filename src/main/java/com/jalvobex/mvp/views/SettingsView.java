/*
 * Settings callbacks: one fires when the configuration has arrived and carries no data, the other
 * brings the list of countries to choose from.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Country;

import java.util.ArrayList;

/**
 * Settings screen: country, language and configuration changes.
 */
public interface SettingsView extends MVPView {

    void onConfigurationReceived();

    void onCountriesReceived(ArrayList<Country> countries);
}
