/*
 * Supplies the app-specific parts of the shared "others" screen: the activity classes it opens,
 * presenters created on first use from the application's two components, and empty callbacks for
 * results this app ignores. onCreate lets the base class set up first, then may hide the About
 * row.
 */
package com.jalvobex.homes.views.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.views.activities.BaseOthersActivity;

import java.util.ArrayList;

public class OthersActivity extends BaseOthersActivity {

  @Override
  protected Class getSettingsActivity() {
    return SettingsActivity.class;
  }

  @Override
  protected Class getFeedbackActivity() {
    return FeedbackActivity.class;
  }

  @Override
  protected Class getAboutActivity() {
    return AboutActivity.class;
  }

  @Override
  protected Class getSignInActivity() {
    return SignInActivity.class;
  }

  /**
   * No profile screen is supplied; the base class gets null here.
   */
  @Override
  protected Class getProfileActivity() {
    return null;
  }

  @Override
  protected Class getChangePasswordActivity() { return ChangePasswordActivity.class; }

  /**
   * The About row is adjusted only after super.onCreate has run, because the views it hides are
   * looked up by id.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setAboutActivityVisibility();
  }

  /**
   * Each presenter getter creates its presenter on the first call, stores it in the inherited
   * field and returns that same instance afterwards.
   */
  @Override
  protected BaseConfigurationPresenter getConfigurationPresenter() {
    if (mConfigurationPresenter == null) {
      mConfigurationPresenter = new ConfigurationPresenter(this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mConfigurationPresenter;
  }

  @Override
  protected BaseLoginPresenter getLoginPresenter() {
    if (mLoginPresenter == null) {
      mLoginPresenter = new LoginPresenter(this, null, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mLoginPresenter;
  }

  @Override
  protected BaseUserAccountPresenter getAccountPresenter() {
    if (mAccountPresenter == null) {
      mAccountPresenter = new UserAccountPresenter(this, null, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
    }
    return mAccountPresenter;
  }

  /**
   * Sign-in here is just the base class's navigation to the sign-in screen.
   */
  @Override
  protected void performSignIn() {
    navigateToSignIn();
  }

  @Override
  protected void performNextActionAfterLogoffIfNeeded() {
    //Not needed
  }

  /**
   * Hides both the About row and its separator when either app-variant check on HomesApplication
   * is true; otherwise both keep their layout visibility.
   */
  public void setAboutActivityVisibility() {
    if (HomesApplication.isNestoriaApp(this) || HomesApplication.isNuroaApp(this)) {
      findViewById(R.id.view_others_about_separator).setVisibility(View.GONE);
      findViewById(R.id.relative_layout_others_about).setVisibility(View.GONE);
    }
  }

  /**
   * This and the callbacks below take no action on configuration, timing, country or account
   * results.
   */
  @Override public void onConfigurationReceived() {
  }

  @Override protected void navigateToProfile() {
    //no op
  }

  @Override public void trackResponseTiming(StatusResponseTiming timing) {
    //no op
  }

  @Override public void onCountriesReceived(ArrayList<Country> countries) {
    //not needed
  }

  @Override public void accountUpdatedResult(Status status) {
    //not needed
  }

  @Override public void accountCreatedResult(Status status) {
    //not needed
  }
}
