/*
 * Presenter that holds the last-locations and autocomplete-locations controllers for an
 * AutocompleteLocationsView. Its constructor stores the view and runs injection. Beyond that, it
 * only supplies a context.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.mvp.views.AutocompleteLocationsView;
import com.jalvobex.views.application.BaseApplication;

import javax.inject.Inject;

public class LastLocationsPresenter extends Presenter{

    /**
     * Attributes
     */

    @Inject
    public LastLocationsUseCaseController mLastLocationsController;

    @Inject
    public AutocompleteLocationsUseCaseController mAutocompleteLocationsController;

    private final AutocompleteLocationsView mAutocompleteLocationsView;


    /**
     * Dependency Injection
     */

    public LastLocationsPresenter(AutocompleteLocationsView autocompleteLocationsView,
                                  BaseDomainComponent baseDomainComponent) {

        mAutocompleteLocationsView = autocompleteLocationsView;
        // The view is final and set once here; injection then fills both controllers.
        dependencyDomainInjection(baseDomainComponent);
    }

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    @Override
    protected Context getContext() {
        // A null view is allowed, and the context then falls back to the application context.
        if(mAutocompleteLocationsView != null){
            return mAutocompleteLocationsView.getContext();
        }
        return BaseApplication.getAppContext();
    }


}
