/*
 * Homes launcher built on BaseSplashActivity. The base class makes the start-up requests and calls
 * checkAllRequestCompleted as answers arrive. This class then updates the rating conditions and
 * either lets handleIfDeepLink open its target or opens SearchActivity. The remaining methods
 * supply the homes presenters, an empty homes search, the onboarding file and the texts of the
 * country change alert.
 */
package com.jalvobex.homes.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.InitialPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.RateAppPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.views.activities.BaseSplashActivity;
import com.jalvobex.views.utils.TrackingUtils;

/**
 * Launcher of the homes application. Once countries, user, configuration and saved searches have
 * arrived it follows a deep link when it was opened by one, and opens the home search otherwise.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void checkAllRequestCompleted() {
        // A country switch asks for the configuration again; its late answer must not reopen the next screen.
        if (isFinishing()) {
            return;
        }
        // Runs on every answer, but acts only once all requests have arrived.
        if (allRequestReceived()) {
            // Rating conditions are updated before any screen opens, on both the deep link path
            // and the normal path.
            updateRatingConditions();
            // A true result means the deep link opened its own screen, so neither the search nor
            // onboarding is started here.
            if (!handleIfDeepLink()) {
                // A push notification may carry the country it is about.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Checked before the search starts, so the country alert texts below can be
                    // used for the pushed country.
                    checkIfCountryChange(extras);
                }
                startActivity(new Intent(this, getSearchActivityClass()));
                // Onboarding starts after the home, so it appears on top of it.
                startOnboarding();
                // The splash finishes itself. Together with the isFinishing guard above, a late
                // answer does nothing.
                finish();
            }
        }
    }

    @Override
    protected Class<?> getSearchActivityClass() {
        return SearchActivity.class;
    }

    @Override
    protected Context getSplashActivity() {
        return this;
    }

    /**
     * Empty homes parameters, which a deep link fills with its text and listing id.
     */
    @Override
    public SearchParameters getSearchParameters() {
        // A new object on every call, with a FilterHomes filter. A deep link can fill it without
        // sharing state with earlier searches.
        SearchParameters searchParameters = new SearchParameters();
        searchParameters.setFilters(new FilterHomes());
        return searchParameters;
    }

    @Override
    protected BaseInitialPresenter getInitialPresenter() {
        if (mBaseInitialPresenter == null) {
            // Created once and kept in the base class field, with this activity as both views.
            mBaseInitialPresenter = new InitialPresenter(this, this, HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mBaseInitialPresenter;
    }

    @Override
    protected BaseRateAppPresenter getRateAppPresenter() {
        if (mBaseRateAppPresenter == null) {
            // Built without a view, so it only holds the rating conditions for
            // updateRatingConditions.
            mBaseRateAppPresenter = new RateAppPresenter(null, HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mBaseRateAppPresenter;
    }

    @Override
    protected BaseLoginPresenter getLoginPresenter() {
        if (mBaseLoginPresenter == null) {
            // Built without views: the splash does not show login results.
            mBaseLoginPresenter = new LoginPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mBaseLoginPresenter;
    }

    @Override
    protected Class getListingActivityClass() {
        return ListingResultsActivity.class;
    }

    /**
     * The onboarding page shipped with the app.
     */
    @Override
    protected String getOnboardingFile() {
        // Read from resources, so each language can ship its own onboarding file.
        return getString(R.string.onboarding_file);
    }

    @Override
    protected String getTitleCountryChangeAlert() {
        // The title and the two messages below are the texts of the alert the base class shows
        // when the country changes.
        return getString(R.string.country_change_alert_title);
    }

    @Override
    protected String getMessageToPublisherEnabledCountry() {
        return getString(R.string.country_change_to_publisher_message);
    }

    @Override
    protected String getMessageFromPublisherEnabledCountry() {
        return getString(R.string.country_change_from_publisher_message);
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }
}
