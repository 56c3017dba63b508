/*
 * Presenter for the country and settings screen that works with a homes-specific configuration
 * controller. Each constructor runs the superclass setup, then has the homes DomainComponent
 * inject configurationController. The overridden getter exposes that controller to the base class.
 * Three bus subscribers pass country, configuration and user responses to the base handlers, then
 * report each response's timing to the settings view.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.SettingsView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class CountriesPresenter extends BaseCountriesPresenter {

  /**
   * Set by component.inject(this). It is null until the constructor's injection step runs, which
   * happens after super(...) has returned.
   */
  @Inject public ConfigurationHomesUseCaseController configurationController;

  public CountriesPresenter(SettingsView settingsView, ErrorView errorView,
      BaseDomainComponent baseDomainComponent, DomainComponent component) {
    super(settingsView, errorView, baseDomainComponent);
    // Injection must come after super(...). Java forbids earlier calls, so no field here is
    // available while the superclass constructor runs.
    dependencyDomainInjection(component);
  }

  public CountriesPresenter(BaseDomainComponent baseDomainComponent,
      DomainComponent component) {
    super(baseDomainComponent);
    dependencyDomainInjection(component);
  }

  private void dependencyDomainInjection(DomainComponent component) {
    component.inject(this);
  }

  /**
   * The homes controller is returned through the general ConfigurationUseCaseController type that
   * the base class expects.
   */
  @Override protected ConfigurationUseCaseController getConfigurationController() {
    return configurationController;
  }

  /**
   * The base handler runs first, then timing is reported; the same pattern repeats for the two
   * handlers below.
   */
  @Subscribe public void onCountriesReceived(CountriesResponse response) {
    super.countriesReceived(response);
    trackTransactionTiming(response.getStatus());
  }

  @Subscribe public void onConfigurationReceived(ConfigurationResponse response) {
    super.configurationReceived(response);
    trackTransactionTiming(response.getStatus());
  }

  @Subscribe public void onUserResponse(UserResponse response) {
    super.userReceived(response);
    trackTransactionTiming(response.getStatus());
  }

  /**
   * Reports only when a settings view is attached. The status must be non-null, or
   * getResponseTimingMillis throws.
   */
  private void trackTransactionTiming(Status status) {
    if (mSettingsView != null) {
      mSettingsView.trackResponseTiming(status.getResponseTimingMillis());
    }
  }
}
