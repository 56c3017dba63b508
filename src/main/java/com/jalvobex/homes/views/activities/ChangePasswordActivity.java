/*
 * Lets a signed-in user change the password. changePassword validates the three fields and sends a
 * User built from the stored user to UserAccountPresenter, which answers through the
 * UserAccountView and LoadDataView callbacks here. Success shows a toast, tracks the event and
 * closes the screen, while a wrong current password is marked on its own field. The presenter is
 * built on first use and unregistered in onDestroy.
 */
package com.jalvobex.homes.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.UserAccountView;
import com.jalvobex.views.activities.BaseActionBarActivity;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UserCredentialsUtils;
import com.jalvobex.views.utils.Utils;

/**
 * Changes the password of the signed-in user: the current one, and the new one twice.
 */
public class ChangePasswordActivity extends BaseActionBarActivity implements UserAccountView, LoadDataView {

    /**
     * Null until getAccountPresenter builds it; go through that getter.
     */
    private UserAccountPresenter mAccountPresenter;
    /**
     * Kept as a field because showError marks the wrong-password error on it, outside
     * changePassword.
     */
    private TextInputLayout mCurrentPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupActionBar();
        setToolbarTitle(getString(R.string.title_activity_change_password));

        mCurrentPasswordLayout = (TextInputLayout) findViewById(R.id.textinputlayout_changepassword_current);
        findViewById(R.id.button_changepassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        TrackingUtils.trackScreen(this, "CHANGE_PASSWORD");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Goes through the getter, so a presenter is built here even if the user never pressed the
        // button.
        getAccountPresenter().unregister();
    }

    private void changePassword() {
        TextInputLayout newPasswordLayout = (TextInputLayout) findViewById(R.id.textinputlayout_changepassword_new);
        TextInputLayout repeatPasswordLayout = (TextInputLayout) findViewById(R.id.textinputlayout_changepassword_repeat);
        // Errors from the previous attempt are cleared first, so only the checks of this attempt
        // leave messages.
        mCurrentPasswordLayout.setError(null);
        newPasswordLayout.setError(null);
        repeatPasswordLayout.setError(null);
        String current = ((EditText) findViewById(R.id.edittext_changepassword_current)).getText().toString();
        String newPassword = ((EditText) findViewById(R.id.edittext_changepassword_new)).getText().toString();
        String repeated = ((EditText) findViewById(R.id.edittext_changepassword_repeat)).getText().toString();

        // The checks run in order and && stops at the first failure: a blank current password,
        // then the new and repeated ones, then a new password equal to the current one.
        if (UserCredentialsUtils.notBlankPassword(mCurrentPasswordLayout, current, this)
                && UserCredentialsUtils.validPasswords(newPasswordLayout, repeatPasswordLayout, newPassword, repeated, this)
                && UserCredentialsUtils.oldNewPasswordNotTheSame(mCurrentPasswordLayout, current, newPassword, this)) {
            // The request carries only the stored user's ID, token and e-mail plus the current and
            // new passwords, not the rest of the stored user.
            User stored = getAccountPresenter().getUserSync();
            User user = new User();
            user.setUserID(stored.getUserID());
            user.setAuthToken(stored.getAuthToken());
            user.setEmail(stored.getEmail());
            user.setPassword(current);
            user.setNewPassword(newPassword);
            Utils.hideSoftKeyboard(this);
            getAccountPresenter().changeUserPassword(user);
        }
    }

    private UserAccountPresenter getAccountPresenter() {
        if (mAccountPresenter == null) {
            mAccountPresenter = new UserAccountPresenter(this, this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mAccountPresenter;
    }

    //region UserAccountView

    @Override
    public void accountUpdatedResult(Status status) {
        Toast.makeText(this, R.string.change_password_done, Toast.LENGTH_SHORT).show();
        TrackingUtils.trackEvent(this, "login_interaction", "CHANGE_PASSWORD", null);
        // Closing here leaves the presenter registered until onDestroy unregisters it.
        finish();
    }

    /**
     * Empty because this screen only changes a password.
     */
    @Override
    public void accountCreatedResult(Status status) {
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }

    @Override
    public Context getContext() {
        return this;
    }

    //endregion

    //region LoadDataView

    @Override
    public void showLoading() {
        findViewById(R.id.progressbar_changepassword).setVisibility(View.VISIBLE);
        // The button stays disabled while a request runs, so a second tap can't send a duplicate
        // change.
        findViewById(R.id.button_changepassword).setEnabled(false);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progressbar_changepassword).setVisibility(View.GONE);
        findViewById(R.id.button_changepassword).setEnabled(true);
    }

    /**
     * A wrong current password is shown on its field; other errors in the error dialog.
     */
    @Override
    public void showError(Status status) {
        // The null check guards the comparison when the status carries no code.
        if (status.getCode() != null && status.getCode() == Constants.STATUS_PASSWORD_INVALID_ERROR) {
            mCurrentPasswordLayout.setError(getString(R.string.error_incorrect_password));
            mCurrentPasswordLayout.requestFocus();
        } else {
            // Every other status, including one without a code, goes to the base class's
            // handleError.
            handleError(status);
        }
    }

    //endregion
}
