/*
 * Adds the homes configuration controller and response-timing tracking to the shared user account
 * presenter. The constructor runs the base setup with both views, then injects
 * configurationController from the domain component, and getConfigurationController returns that
 * field. When a UserResponse arrives on the Otto bus, the base handling runs first and the timing
 * is reported to the view afterwards.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.UserAccountView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class UserAccountPresenter extends BaseUserAccountPresenter {
    @Inject
    public ConfigurationHomesUseCaseController configurationController;

    public UserAccountPresenter(UserAccountView view, LoadDataView loadDataView, BaseDomainComponent baseComponent, DomainComponent component) {
        super(view, loadDataView, baseComponent);
        dependencyDomainInjection(component);
    }

    private void dependencyDomainInjection(DomainComponent component) {
        component.inject(this);
    }

    /**
     * Returns null if called before the injection at the end of the constructor has run, for
     * example from the super constructor.
     */
    @Override
    public ConfigurationHomesUseCaseController getConfigurationController() {
        return configurationController;
    }

    @Subscribe
    public void onReceiveUserResponse(UserResponse userResponse) {
        super.onReceivedUserResponse(userResponse);

        // Timing is only forwarded when the view is set and the response carries a status. A
        // missing status skips tracking, and the base handling has already run by then.
        if (mUserAccountView != null && userResponse != null && userResponse.getStatus() != null) {
            mUserAccountView.trackResponseTiming(userResponse.getStatus().getResponseTimingMillis());
        }
    }
}
