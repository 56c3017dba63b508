/*
 * Runs a two-step email sign-in and sign-up screen; subclasses complete it by supplying the
 * presenters, the target activity classes and the account creation call. The user first enters an
 * email. After it passes local validation, the login presenter checks it against the backend, and
 * checkUserExistResult then shows either the password form or the new-account form. The shared
 * mUser collects the email, password, name and newsletter choice across these steps. It is finally
 * put into the intent for the welcome screen, which starts in a fresh task. The login presenter is
 * registered in onResume and unregistered in onPause. The account presenter is registered only
 * when an existence check answers, and is unregistered on pause or when the email is tapped again.
 */
package com.jalvobex.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidate;
import com.jalvobex.mobile.model.entities.v4.jobs.Publisher;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.LoginView;
import com.jalvobex.mvp.views.UserAccountView;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;
import com.jalvobex.views.utils.UserCredentialsUtils;
import com.jalvobex.views.utils.Utils;

/**
 * Implements the login, account and loading view callbacks itself, so both presenters report
 * results and loading state straight back into this activity.
 */
public abstract class BaseSignInActivity extends BaseActionBarActivity implements LoginView, UserAccountView, LoadDataView {

    protected BaseLoginPresenter    mLoginPresenter;
    protected BaseUserAccountPresenter mAccountPresenter;
    protected GoogleApiClient       mGoogleApiClient;
    protected SignInButton          signInButton;
    /**
     * Created in initUser from the intent's user type, then filled in step by step; a successful
     * login replaces it with the user returned by the account presenter.
     */
    protected User                  mUser;
    /**
     * Made non-focusable once an existence check answers, so the email stays fixed while either
     * form is shown; tapping it makes it editable again.
     */
    protected EditText              mEmailEditText;
    /**
     * Looked up in setSignInUI, so every show or hide helper depends on onCreate having run first.
     */
    private View                    mLoginForm;
    private Button                  mNextButton;
    private View                    mNewAccountForm;

    //region Overriden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        setupActionBar();
        setToolbarTitle(getString(R.string.signin_title));

        // mUser must exist before setSignInUI installs listeners that write the email into it.
        initUser();
        setSignInUI();

        // Tracks the combined entry step; the password and new-account branches later track their
        // own screens.
        TrackingUtils.trackScreen(this, "SIGN_UP_IN");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Start the presenter.
        getLoginPresenter().register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Stop the presenter.
        getLoginPresenter().unregister();
        // The account presenter registers again with its next request.
        getAccountPresenter().unregister();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region Override LoginView interface

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The account presenter is registered here rather than in onResume, so it only receives
     * results once an email has been checked.
     */
    @Override
    public void checkUserExistResult(Status status) {
        //Start UserAccountPresenter
        getAccountPresenter().register();

        // Hides Next and locks the email, so a second check cannot start while a form is open.
        mNextButton.setVisibility(View.GONE);
        mEmailEditText.setFocusable(false);

        //Code 5: the user doesn't exist yet
        if(status.getCode() == 5){
            showNewAccountForm();
        }
        else{
            // Every status other than code 5, including errors, leads to the password form.
            showLoginForm();

        }

        trackResponseTiming(status.getResponseTimingMillis());//Account exist
    }

    @Override
    public void loginResult(Status status) {
        //Code 8: incorrect password
        if(status.getCode() == Constants.STATUS_PASSWORD_INVALID_ERROR){
            handleIncorrectPassword();
            return;
        }
        else if(!RestUtils.responseWithError(status)){
            // Reads the stored user synchronously from the account presenter, so the welcome
            // screen receives that user rather than the locally built one.
            mUser= getAccountPresenter().getUserSync();
            handleNextActivityToOpen(EnumMobileUserAction.LOGIN);

            trackLoginSuccess();
        }
        else{
            // Hands any other failure to the base activity's error handling and records a failed
            // login.
            super.handleError(status);
            trackLoginError();
        }

        // Because of the early return, no response timing is recorded for the incorrect-password
        // case.
        trackResponseTiming(status.getResponseTimingMillis());//Login result
    }

    @Override
    public void accountCreatedResult(Status status) {
        // Timing is recorded before branching, so both successful and failed registrations are
        // timed.
        trackResponseTiming(status.getResponseTimingMillis());

        if(!RestUtils.responseWithError(status)){
            handleNextActivityToOpen(EnumMobileUserAction.REGISTER);
            trackRegisterSuccess();
        }
        else{
            //Code 4: the email is already registered
            if(status.getCode().equals(4)) {
                // Code 4 is shown on the email field itself; any other error goes to the generic
                // handler.
                mEmailEditText.setError(getResources().getString(R.string.dialog_user_exists_error_message));
                mEmailEditText.requestFocus();
            }
            else{
                super.handleError(status);
            }

            trackRegisterError();
        }
    }

    @Override
    public void showError(Status error) {
        super.handleError(error);
    }

    @Override
    public void forgotPasswordResult(Status status) {
        if(!RestUtils.responseWithError(status)) {
            super.handleSuccess(status, getResources().getString(R.string.forgot_password_email_sent_message));
            TrackingUtils.trackEvent(this, "login_interaction", "FORGOT_PASSWORD", null);
        }
        else {
            super.handleError(status);
            TrackingUtils.trackEvent(this, "ERROR", "FORGOT_PASSWORD_ERROR", null);
        }

        trackResponseTiming(status.getResponseTimingMillis());
    }

    /**
     * A no-op kept only to satisfy the view interface.
     */
    @Override
    public void logoutResult(Status status) {
        //Empty
    }

    @Override
    public void accountUpdatedResult(Status status) {
        //Empty
    }

    //endregion

    //region LoadDataView interface

    @Override
    public void showLoading() {
        // Swaps the progress container and the main content; hideLoading reverses both
        // visibilities.
        findViewById(R.id.linearlayout_signin_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.linearlayout_signin_main).setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.linearlayout_signin_progress).setVisibility(View.GONE);
        findViewById(R.id.linearlayout_signin_main).setVisibility(View.VISIBLE);
    }

    //endregion

    //region Abstract methods

    protected abstract Class getListingActivityClass();
    protected abstract Class getProfileActivityClass();
    protected abstract Class getOtherActivityClass();
    protected abstract Class getWelcomeActivityClass();

    /**
     * Called from startUserRegistration only after mUser holds the email, name, password and
     * newsletter flag.
     */
    protected abstract void createAccount();
    /**
     * Presenters are fetched through these getters on every use, so each subclass decides whether
     * to reuse one instance.
     */
    protected abstract BaseLoginPresenter getLoginPresenter();
    protected abstract BaseUserAccountPresenter getAccountPresenter();

    //endregion

    //region Helper methods

    protected void handleNextActivityToOpen(EnumMobileUserAction action){
        // Both login and registration go to the welcome screen, with the subclass's other activity
        // as the next target; subclasses may override this.
        openWelcomeScreenInNewtask(action, getOtherActivityClass());
    }

    /**
     * Puts the error on the password TextInputLayout inside the login form and moves focus there.
     */
    protected void handleIncorrectPassword(){
        //Show incorrect password error
        TextInputLayout passwordTextInputLayout = ButterKnife.findById(mLoginForm, R.id.textinputlayout_login_password);
        passwordTextInputLayout.setError(getContext().getString(R.string.error_incorrect_password));
        passwordTextInputLayout.requestFocus();
    }

    /**
     * Called each time the login form opens, so an error from an earlier attempt does not stay
     * visible.
     */
    protected void clearPasswordError(){
        TextInputLayout passwordTextInputLayout = ButterKnife.findById(mLoginForm, R.id.textinputlayout_login_password);
        passwordTextInputLayout.setError(null);
        passwordTextInputLayout.requestFocus();
    }

    /**
     * Initialize the user depending on the user type passed in the intent.
     */
    private void initUser() {
        if(getIntent().hasExtra("user_type")){
            // Any value other than CANDIDATE produces a Publisher.
            EnumMobileUserType userType = (EnumMobileUserType) getIntent().getExtras().getSerializable("user_type");
            if(userType.equals(EnumMobileUserType.CANDIDATE)) {
                mUser = new Candidate();
                mUser.setType(EnumMobileUserType.CANDIDATE);
            }
            else {
                mUser = new Publisher();
                mUser.setType(EnumMobileUserType.PUBLISHER);
            }
        }
        else{
            //No user type given: we don't know the type of user (candidate or publisher).
            mUser = new User();
        }
    }

    /**
     * Set up the sign in UI.
     */
    private void setSignInUI() {
        mLoginForm = ButterKnife.findById(this, R.id.layout_login_form);
        mNewAccountForm = ButterKnife.findById(this, R.id.layout_newaccount_form);
        final TextInputLayout emailTextInputLayout = ButterKnife.findById(this, R.id.textinputlayout_signin_email);
        mEmailEditText = ButterKnife.findById(this, R.id.edittext_signin_email);
        // The keyboard's Done action runs the same existence check as the Next button.
        mEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkUserExists(emailTextInputLayout);
                    handled=true;
                }
                // Returns false for other actions so the default editor handling still runs.
                return handled;
            }
        });
        // Tapping the email returns the screen to the email step by fading out whichever form is
        // currently shown.
        mEmailEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-account form is checked first; at most one form is hidden.
                if(mNewAccountForm.isShown())
                    hideNewAccountForm();
                else if(mLoginForm.isShown())
                    hideLoginForm();
                // Focus is restored because checkUserExistResult made the field non-focusable.
                mEmailEditText.setFocusableInTouchMode(true);
                mEmailEditText.requestFocus();
                mEmailEditText.setFocusable(true);
                Utils.showSoftKeyboard(BaseSignInActivity.this, mEmailEditText);

                //Stop UserAccountPresenter.
                getAccountPresenter().unregister();
            }
        });
        mNextButton = ButterKnife.findById(this, R.id.button_signin_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserExists(emailTextInputLayout);
            }
        });
    }



    /**
     * Show Login Form.
     */
    private void showLoginForm() {
        // Listeners are attached each time the form opens; setOnClickListener replaces the
        // previous one, so repeated openings do not stack handlers.
        setToolbarTitle(getString(R.string.signin_enterpassword));
        AnimationUtils.fadeIn(mLoginForm);
        findViewById(R.id.edittext_login_password).requestFocus();
        setLoginButton();
        TextView forgotPasswordView = ButterKnife.findById(mLoginForm, R.id.textview_login_forgotpassword);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
        String forgotPasswordText = getString(R.string.login_forgot_password);
        SpannableString forgotPasswordContent = new SpannableString(forgotPasswordText);
        // The underline spans the whole text, from index 0 to its length.
        forgotPasswordContent.setSpan(new UnderlineSpan(), 0, forgotPasswordText.length(), 0);
        forgotPasswordView.setText(forgotPasswordContent);

        clearPasswordError();

        // Focus and keyboard go to the password field so the user can type right away.
        Utils.showSoftKeyboard(this, findViewById(R.id.edittext_login_password));

        TrackingUtils.trackScreen(this, "SIGN_IN");
    }

    /**
     * Hide Login Form.
     */
    private void hideLoginForm() {
        setToolbarTitle(getString(R.string.signin_title));
        AnimationUtils.fadeOut(mLoginForm);
    }

    /**
     * Show New Account Form.
     */
    private void showNewAccountForm() {
        // Switches the toolbar to the registration title and focuses the name field first.
        setToolbarTitle(getString(R.string.title_activity_register));
        AnimationUtils.fadeIn(mNewAccountForm);
        findViewById(R.id.edittext_newaccount_name).requestFocus();
        Utils.showSoftKeyboard(this, findViewById(R.id.edittext_newaccount_name));

        // Like the login form, its listeners are re-attached each time the form is shown.
        setCreateAccountButtonListener();
        setTermsAndConditionsListener();

        TrackingUtils.trackScreen(this, "SIGN_UP");
    }

    /**
     * Hide New Account Form.
     */
    private void hideNewAccountForm() {
        setToolbarTitle(getString(R.string.signin_title));
        AnimationUtils.fadeOut(mNewAccountForm);
    }

    /**
     * Set the Login button listener.
     */
    private void setLoginButton() {

        Button loginButton = ButterKnife.findById(mLoginForm, R.id.button_signin_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mLoginForm);
            }
        });
    }

    /**
     * Used when you have user and password (not the Google sign-in).
     *
     * @param loginForm - The login form view
     */
    private void login(View loginForm) {

        // Reads the password from the login form. The default typeface and password masking are
        // applied to the field before its text is read.
        EditText passwordEditText = ButterKnife.findById(loginForm, R.id.edittext_login_password);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        String password = passwordEditText.getText().toString();
        TextInputLayout passwordTextInputLayout = ButterKnife.findById(loginForm, R.id.textinputlayout_login_password);

        // Only a password accepted by UserCredentialsUtils is stored in mUser and sent.
        if (UserCredentialsUtils.validPassword(passwordTextInputLayout, password, getContext())) {
            mUser.setPassword(password);
            Utils.hideSoftKeyboard(this);

            //The debug user enables the debug mode instead of logging in
            if(isDebugUser(mUser)){
                setDebugUser();
                // Enabling debug mode closes the activity without sending any login request.
                finish();
            }
            else
                getLoginPresenter().userLoginRequest(mUser);
        }

    }

    private void setDebugUser(){
        // The preferences singleton must be initialised before getInstance is used.
        PreferencesManager.initializeInstance(getContext());
        PreferencesManager.getInstance().setBoolean("show_debug_mode", true);
    }

    private boolean isDebugUser(User user){
        // Only a debuggable build takes the debug user. Both fields must be non-empty before
        // comparing against one fixed email and password pair.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && (!TextUtils.isEmpty(user.getEmail()) && !TextUtils.isEmpty(user.getPassword())) && (user.getEmail().contentEquals("admin@debug.example") && user.getPassword().contentEquals("DEBUG_PASSWORD_PLACEHOLDER"));
    }

    /**
     * Takes the display name from the Google account and stores the ID token in the shared
     * singleton rather than in mUser, then sends the same login request used for password login.
     */
    protected void googleLogin(GoogleSignInAccount account){
        mUser.setName(account.getDisplayName());
        SingletonCommon.getInstance().setgAuthToken(account.getIdToken());
        Utils.hideSoftKeyboard(this);
        getLoginPresenter().userLoginRequest(mUser);
    }

    /**
     * Set the create account button listener.
     */
    private void setCreateAccountButtonListener() {
        // Checks happen in order: name, then both passwords, then the terms; registration starts
        // only if all three pass.
        Button nextButton = ButterKnife.findById(mNewAccountForm, R.id.button_newaccount);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidRequiredNameField()) {
                    startUserRegistration(mNewAccountForm);
                }
            }
        });
    }

    private boolean isValidRequiredNameField() {
        // The name is read from the activity's view tree and checked by UserCredentialsUtils,
        // which also receives the field.
        EditText nameEditText = (EditText) findViewById(R.id.edittext_newaccount_name);
        String name = nameEditText.getText().toString();
        return UserCredentialsUtils.isValidName(name, nameEditText, this);
    }

    /**
     * Set the terms and conditions listener.
     */
    private void setTermsAndConditionsListener() {
        TextView termsTextView = ButterKnife.findById(mNewAccountForm, R.id.textview_newaccount_terms);
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseSignInActivity.this, TermsActivity.class);
                    // The terms screen loads the privacy policy URL supplied by the account
                    // presenter.
                    intent.putExtra("terms_url", getAccountPresenter().getPrivacyPolicyURL());
                startActivity(intent);
            }
        });
    }

    /**
     * Start user registration.
     */
    private void startUserRegistration(View newAccountForm) {
        EditText passwordEditText = (EditText) findViewById(R.id.edittext_newaccount_password);
        EditText repeatPasswordEditText = (EditText) findViewById(R.id.edittext_newaccount_repeatpassword);
        TextInputLayout passwordTextInputLayout = ButterKnife.findById(newAccountForm, R.id.textinputlayout_newaccount_password);
        TextInputLayout repeatPasswordTextInputLayout = ButterKnife.findById(newAccountForm, R.id.textinputlayout_newaccount_repeatpassword);
        String password = passwordEditText.getText().toString();

        // Both password fields and their layouts are passed in, so the check covers the password
        // and its repetition before the terms are considered.
        if (UserCredentialsUtils.validPasswords(passwordTextInputLayout, repeatPasswordTextInputLayout, password, repeatPasswordEditText.getText().toString(), getContext())) {
            //We accept terms
            if(areTermsAccepted()) {
                EditText nameEditText = (EditText) findViewById(R.id.edittext_newaccount_name);
                String name = nameEditText.getText().toString();
                mUser.setName(name);
                mUser.setPassword(password);
                // The flag is set in both branches, so a value left from an earlier attempt cannot
                // persist.
                if(isMailingAccepted()){
                    mUser.setNewsletter(true);
                }
                else
                    mUser.setNewsletter(false);

                createAccount();
            } else {
                // When the terms box is unchecked, only a toast appears and mUser is not changed.
                Toast toast = Toast.makeText(getContext(), getString(R.string.signin_mustacceptterms), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    private boolean areTermsAccepted() {
        CheckBox termsCheckBox = ButterKnife.findById(this, R.id.checkbox_newaccount_terms);
        return termsCheckBox.isChecked();
    }

    private boolean isMailingAccepted() {
        CheckBox mailingCheckBox = ButterKnife.findById(this, R.id.checkbox_newaccount_mailing);
        return mailingCheckBox.isChecked();
    }

    /**
     * Track login User
     */
    protected void trackLoginSuccess(){
        TrackingUtils.trackEvent(this, "ACTIVE_USERS", "LOGIN", null);
        // Reports the same outcome to Answers as a login event, in addition to the tracking event.
        Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(true));
    }

    /**
     * Track login error
     */
    protected void trackLoginError(){
        TrackingUtils.trackEvent(this, "ERROR", "LOGIN_ERROR", null);
        Answers.getInstance().logLogin(new LoginEvent()
                .putSuccess(false));
    }

    private void showForgotPasswordDialog() {
        // The dialog has its own empty email field, not prefilled from mUser, so the reset request
        // sends whatever is typed there.
        final EditText mailEditText = new EditText(this);
        AlertDialog.Builder builder = getDialogBuilderByAndroidVersion();
        builder.setTitle(R.string.forgot_passwort_title);
        builder.setMessage(R.string.forgot_passwort_message_dialog);
        builder.setView(mailEditText);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getLoginPresenter().userForgotPasswordRequest(mailEditText.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    private AlertDialog.Builder getDialogBuilderByAndroidVersion(){
        // On Lollipop and later the dialog uses the Material light alert theme; older versions use
        // the default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return new AlertDialog.Builder(this.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            return new AlertDialog.Builder(this.getContext());
    }

    protected void openWelcomeScreenInNewtask(EnumMobileUserAction action, Class otherActivity){
        // The intent carries the next activity class, the action that led here and mUser, for the
        // welcome screen to read.
        Intent intent = new Intent(this, getWelcomeActivityClass());
        intent.putExtra("activity_class", otherActivity);
        intent.putExtra("user_action", action);
        intent.putExtra("user", mUser);
        startActivityInNewTask(intent);
    }

    protected void startActivityInNewTask(Intent intent){
        // CLEAR_TASK together with NEW_TASK starts a new task with an empty back stack, so Back
        // cannot return to sign-in; finish also closes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Track register User
     */
    protected void trackRegisterSuccess(){
        TrackingUtils.trackEvent(this, "ACTIVE_USERS", "CREATE_ACCOUNT", null);
        // Like login tracking, each registration outcome goes to both the tracking utility and
        // Answers.
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putSuccess(true));
    }

    /**
     * Track register error
     */
    protected void trackRegisterError(){
        TrackingUtils.trackEvent(this, "ERROR", "CREATE_ACCOUNT", null);
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putSuccess(false));
    }

    /**
     * Checks if the user exist in the backend.
     * @param emailTextInputLayout - The email TextInputLayout
     */
    private void checkUserExists(final TextInputLayout emailTextInputLayout){
        //Check the email address form, and perform relevant actions
        mUser.setEmail(mEmailEditText.getText().toString());
        // Clears any earlier email error before validating. The email has already been copied into
        // mUser even if it fails validation.
        emailTextInputLayout.setErrorEnabled(false);
        if (UserCredentialsUtils.validEmail(mUser.getEmail(), emailTextInputLayout, getContext())) {
            //The email address is valid so we check it in the backend.
            getLoginPresenter().checkUserExistRequest(mUser);
        }
    }

    protected void saveConnectedWithGooglePlus(){
        // Stored in the default shared preferences, separately from the PreferencesManager used
        // for the debug flag.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("LOGGED_WITH_GPLUS", true).apply();
    }

    //endregion

}
