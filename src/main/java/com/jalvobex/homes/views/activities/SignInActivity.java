/*
 * Homes variant of BaseSignInActivity: it supplies the screens to open after sign-in, the
 * presenters, and the account type for new accounts. The base class does the sign-in flow and
 * calls back into these methods. The profile screen is null, so the base flow has nothing to open
 * there.
 */
package com.jalvobex.homes.views.activities;

import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.views.activities.BaseSignInActivity;
import com.jalvobex.views.utils.TrackingUtils;

/**
 * Sign in or create an account in the homes application. After either one the welcome screen
 * leads to the others menu; there is no profile screen here.
 */
public class SignInActivity extends BaseSignInActivity {

    @Override
    protected Class getListingActivityClass() {
        // The screen of listing results that the base flow opens.
        return ListingResultsActivity.class;
    }

    @Override
    protected Class getProfileActivityClass() {
        // There is no profile screen in homes.
        return null;
    }

    @Override
    protected Class getOtherActivityClass() {
        return OthersActivity.class;
    }

    @Override
    protected Class getWelcomeActivityClass() {
        return WelcomeActivity.class;
    }

    /**
     * Homes accounts are regular users; the e-mail, name, password and newsletter choice are in
     * mUser already.
     */
    @Override
    protected void createAccount() {
        // A type already set on mUser is kept. Only a missing one defaults to REGULAR.
        if (mUser.getType() == null) {
            mUser.setType(EnumMobileUserType.REGULAR);
        }
        // The request goes through the lazily created presenter, so it exists before the call.
        getAccountPresenter().createAccountRequest(mUser);
    }

    @Override
    protected BaseLoginPresenter getLoginPresenter() {
        if (mLoginPresenter == null) {
            // Created once with this activity as both views and kept in the base class field.
            mLoginPresenter = new LoginPresenter(this, this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mLoginPresenter;
    }

    @Override
    protected BaseUserAccountPresenter getAccountPresenter() {
        if (mAccountPresenter == null) {
            // Same lazy creation, returned as the base presenter type that BaseSignInActivity
            // expects.
            mAccountPresenter = new UserAccountPresenter(this, this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mAccountPresenter;
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        // Response times reported by the presenters are sent to tracking.
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }
}
