/*
 * Supplies the two location presenters to the base picker, one for autocomplete and one for recent
 * locations. Each is built on the first call with this activity and the base component only, then
 * reused; neither needs the homes component.
 */
package com.jalvobex.homes.views.activities;

import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mvp.presenters.AutocompleteLocationsPresenter;
import com.jalvobex.mvp.presenters.LastLocationsPresenter;
import com.jalvobex.views.activities.BaseLocationsActivity;

/**
 * Location picker of the homes application.
 */
public class LocationsActivity extends BaseLocationsActivity {

    private AutocompleteLocationsPresenter mAutocompleteLocationsPresenter;
    private LastLocationsPresenter mLastLocationsPresenter;

    @Override
    protected AutocompleteLocationsPresenter getAutocompleteLocationsPresenter() {
        // The null check keeps one presenter of each kind for the life of the activity.
        if (mAutocompleteLocationsPresenter == null) {
            mAutocompleteLocationsPresenter = new AutocompleteLocationsPresenter(this, HomesApplication.getBaseComponent(this));
        }
        return mAutocompleteLocationsPresenter;
    }

    @Override
    protected LastLocationsPresenter getLastLocationsPresenter() {
        if (mLastLocationsPresenter == null) {
            mLastLocationsPresenter = new LastLocationsPresenter(this, HomesApplication.getBaseComponent(this));
        }
        return mLastLocationsPresenter;
    }
}
