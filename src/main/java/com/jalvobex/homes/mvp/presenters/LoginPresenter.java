/*
 * Plugs the homes configuration controller into the shared login presenter and forwards user
 * responses from the bus to the base handling. Both constructors inject after the base
 * constructor, so the controller field is still null while the base constructor runs.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.LoginView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Log in, e-mail check, forgot password and log out of the homes application.
 */
public class LoginPresenter extends BaseLoginPresenter {

    @Inject
    public ConfigurationHomesUseCaseController configurationController;

    public LoginPresenter(LoginView loginView, LoadDataView loadDataView,
                          BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(loginView, loadDataView, baseDomainComponent);
        component.inject(this);
    }

    /**
     * Without views; responses only end the registration.
     */
    public LoginPresenter(BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(baseDomainComponent);
        component.inject(this);
    }

    @Override
    protected ConfigurationUseCaseController getConfigurationController() {
        // The shared login flow reads configuration through this override, so it uses the homes
        // controller.
        return configurationController;
    }

    @Subscribe
    public void onUserResponse(UserResponse userResponse) {
        // Every UserResponse received while registered goes to the base receivedUserResponse; this
        // class adds no handling of its own.
        super.receivedUserResponse(userResponse);
    }
}
