/*
 * Drives the user account flows of a login screen: existence check, login, profile switch,
 * password reset and logout. Each flow builds a UserRequest, registers the presenter and hands the
 * request to the injected UserUseCaseController, and the answer comes back through
 * receivedUserResponse. That method unregisters, hides loading and routes the response by its
 * action to the LoginView, or to handleResponseWithError when the status carries an error.
 * Subclasses supply the configuration controller. A presenter built without views returns early on
 * every response.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidate;
import com.jalvobex.mobile.model.entities.v4.jobs.Publisher;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.LoginView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.Utils;

import javax.inject.Inject;

public abstract class BaseLoginPresenter extends Presenter {

    /**
     * Set by baseDomainComponent.inject(this) inside both constructors, so it is ready before any
     * request method can be called.
     */
    @Inject
    public UserUseCaseController mUserUseCase;

    protected LoginView mLoginView;
    protected LoadDataView mLoadDataView;

    protected abstract ConfigurationUseCaseController getConfigurationController();

    public BaseLoginPresenter(LoginView loginView, LoadDataView loadDataView, BaseDomainComponent baseDomainComponent) {
        mLoginView = loginView;
        mLoadDataView = loadDataView;
        dependencyDomainInjection(baseDomainComponent);
    }

    /**
     * View-less variant where both views stay null, so every response is dropped. userLoginRequest
     * and switchProfile call mLoadDataView without a null check, so they need the other
     * constructor.
     */
    public BaseLoginPresenter(BaseDomainComponent baseDomainComponent) {
        mLoginView = null;
        dependencyDomainInjection(baseDomainComponent);
    }

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    @Override
    protected Context getContext() {
        return mLoginView != null ? mLoginView.getContext() : BaseApplication.getAppContext();
    }

    /**
     * Check whether the user exists
     * Request: User
     *
     * @param user
     */
    public void checkUserExistRequest(User user) {
        // Each request calls register(), and receivedUserResponse calls unregister() first, giving
        // one pair per request and response.
        register();
        UserRequest userRequest = buildUserRequest(user, EnumMobileUserAction.CHECK_USER);
        mUserUseCase.requestUser(userRequest);
    }

    public void userLoginRequest(User user) {
        register();
        mLoadDataView.showLoading();
        UserRequest userRequest = buildUserRequest(user, EnumMobileUserAction.LOGIN);
        mUserUseCase.requestUser(userRequest);
    }

    public void switchProfile(EnumMobileUserType enumMobileUserType, User user){
        register();
        mLoadDataView.showLoading();
        User userSwitched;
        // Any type other than CANDIDATE, including null, produces a Publisher. The new object gets
        // only the original user's ID and the requested type, not the password or the other fields
        // of user.
        if(enumMobileUserType == EnumMobileUserType.CANDIDATE){
            userSwitched = new Candidate();
        } else {
            userSwitched = new Publisher();
        }
        userSwitched.setUserID(user.getUserID());
        userSwitched.setType(enumMobileUserType);
        UserRequest userRequest = buildUserRequest(userSwitched, EnumMobileUserAction.SWITCH_PROFILE);
        mUserUseCase.requestUser(userRequest);
    }

    /**
     * Forgot User password
     * Request: String (email)
     *
     * @param email userEmail
     */
    public void userForgotPasswordRequest(String email) {
        register();
        UserRequest userRequest = buildForgotPasswordRequest(email);
        mUserUseCase.requestUser(userRequest);
    }

    /**
     * User logout
     * Request: stored User
     */
    public void userLogoutRequest() {
        register();
        if (mLoadDataView != null) {
            mLoadDataView.showLoading();
        }
        UserRequest userRequest = buildLogoutRequest();
        mUserUseCase.requestUser(userRequest);
    }

    /**
     * Receiving UserResponse
     */
    public void receivedUserResponse(UserResponse userResponse) {
        unregister();
        if (mLoginView == null) {
            return;
        }
        if (mLoadDataView != null) {
            mLoadDataView.hideLoading();
        }
        // Error statuses bypass the action routing, except for CHECK_USER, whose status still goes
        // to checkUserExistResult so the view decides what an error means for an existence check.
        if (RestUtils.responseWithError(userResponse.getStatus()) && userResponse.getAction() != EnumMobileUserAction.CHECK_USER) {
            handleResponseWithError(userResponse);
        } else {
            // A response with no action is reported as a login result.
            if (userResponse.getAction() == null){
                mLoginView.loginResult(userResponse.getStatus());
            } else {
                switch (userResponse.getAction()) {
                    case CHECK_USER:
                        mLoginView.checkUserExistResult(userResponse.getStatus());
                        break;
                    case LOGIN:
                        mLoginView.loginResult(userResponse.getStatus());
                        break;
                    case LOGOUT:
                        // Stored auth data is cleared before logoutResult runs, so the view
                        // already sees a logged-out state.
                        mUserUseCase.clearUserAuthData();
                        mLoginView.logoutResult(userResponse.getStatus());
                        break;
                    case FORGOT_PASSWORD:
                        mLoginView.forgotPasswordResult(userResponse.getStatus());
                        break;
                    case SWITCH_PROFILE:
                        mLoginView.loginResult(userResponse.getStatus());
                        break;
                }
            }

            // Timing is tracked only on this non-error path, so responses passed to
            // handleResponseWithError are never timed.
            if (mLoginView != null
                    && userResponse != null
                    && userResponse.getStatus() != null) {
                mLoginView.trackResponseTiming(userResponse.getStatus().getResponseTimingMillis());
            }
        }
    }

    protected void handleResponseWithError(UserResponse userResponse) {
        // A failed login also wipes stored auth data and is reported through loginResult rather
        // than the error view. Other failed actions reach showError only when a load view exists
        // and are otherwise silent.
        if (userResponse.getAction() == EnumMobileUserAction.LOGIN) {
            mUserUseCase.clearUserAuthData();
            if (mLoginView != null) mLoginView.loginResult(userResponse.getStatus());
        } else if (mLoadDataView != null) {
            mLoadDataView.showError(userResponse.getStatus());
        }
    }

    public boolean getUserNotificationsEnabled(){
        return mUserUseCase.getUserNotificationsEnabled();
    }

    public User getUserSync() {
        return mUserUseCase.getUserResponseSync().getUser();
    }

    public boolean isUserLogged() {
        return mUserUseCase.isUserLogged();
    }

    public EnumMobileUserType getUserType() {
        return mUserUseCase.getUserType();
    }

    public void clearUserAuthData() {
        mUserUseCase.clearUserAuthData();
    }

    private void encryptUserPassword(User user) {
        // The password is replaced in place on the caller's object, so passing the same User twice
        // encrypts it twice.
        user.setPassword(Utils.encryptString(user.getPassword()));
    }

    private UserRequest buildForgotPasswordRequest(String email) {
        UserRequest userRequest = new UserRequest();
        userRequest.setAction(EnumMobileUserAction.FORGOT_PASSWORD);
        User user = new User();
        user.setEmail(email);
        userRequest.setUser(user);
        return userRequest;
    }

    private UserRequest buildUserRequest(User user, EnumMobileUserAction action) {
        // The given User is changed in place: a non-null password is encrypted, and
        // notificationsEnabled is copied from the stored user response when one exists, overriding
        // whatever the caller set.
        if (user.getPassword() != null) {
            encryptUserPassword(user);
        }

        UserResponse userResponse = mUserUseCase.getUserResponseSync();
        if (userResponse != null && userResponse.getUser() != null){
            user.setNotificationsEnabled(userResponse.getUser().getNotificationsEnabled());
        }

        UserRequest userRequest = new UserRequest();
        userRequest.setAction(action);
        userRequest.setUser(user);
        return userRequest;
    }

    private UserRequest buildLogoutRequest() {
        UserRequest userRequest = new UserRequest();
        userRequest.setAction(EnumMobileUserAction.LOGOUT);
        // Logout sends the stored user if there is one. With no stored response, the request
        // carries only the LOGOUT action.
        UserResponse userResponse = mUserUseCase.getUserResponseSync();
        if (userResponse != null && userResponse.getUser() != null){
            userRequest.setUser(userResponse.getUser());
        }
        return userRequest;
    }
}
