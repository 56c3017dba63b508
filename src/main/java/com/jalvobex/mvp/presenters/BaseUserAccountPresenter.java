/*
 * Base presenter for creating an account, updating it and changing its password. Each request
 * method shows loading, calls register, builds a UserRequest with encrypted password fields and
 * hands it to the user use case. The protected onReceivedUserResponse undoes register, hides
 * loading and routes the outcome to the view by action. It also reads legal URLs through a
 * controller the subclass supplies and checks required profile data.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidate;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.UserAccountView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.Utils;

import javax.inject.Inject;

public abstract class BaseUserAccountPresenter extends Presenter {

    /**
     * Attributes
     */

    @Inject
    public UserUseCaseController mUserUseCase;
    @Inject
    public LastLocationsUseCaseController mLastLocationsController;
    @Inject
    protected CountriesUseCaseController mCountriesUseCase;
    /**
     * May be null, since getContext checks it. The response handler calls it without a check, so a
     * successful response needs it set.
     */
    protected UserAccountView mUserAccountView;
    protected LoadDataView mLoadDataView;

    /**
     * Constructor
     */

    public BaseUserAccountPresenter(UserAccountView userAccountView,
                                    LoadDataView loadDataView,
                                    BaseDomainComponent baseDomainComponent) {
        mUserAccountView = userAccountView;
        mLoadDataView = loadDataView;
        dependencyDomainInjection(baseDomainComponent);
    }

    /**
     * Inject Dependencies
     */

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    @Override
    protected Context getContext() {
        if(mUserAccountView != null){
            return mUserAccountView.getContext();
        }
        return BaseApplication.getAppContext();
    }

    /**
     * Public Methods
     */

    public void updateUser(User user) {
        // register comes before the request so the presenter is registered before any response can
        // arrive; onReceivedUserResponse calls unregister.
        mLoadDataView.showLoading();
        register();

        if(user.getLocation() != null){
            // The location is also saved among last locations under the selected country's ID, so
            // a selected country must exist.
            addUserLocationToLastLocations(user.getLocation(), mCountriesUseCase.obtainSelectedCountry().getCountryID());
        }

        // buildUserRequest encrypts the password fields on the passed User itself, so the caller's
        // object holds the encrypted values afterwards.
        UserRequest userRequest = buildUserRequest(user, EnumMobileUserAction.SET_USER);
        mUserUseCase.requestUser(userRequest);

    }

    public void changeUserPassword(User user) {
        mLoadDataView.showLoading();
        register();
        UserRequest userRequest = buildUserRequest(user, EnumMobileUserAction.CHANGE_PASSWORD);
        mUserUseCase.requestUser(userRequest);
    }

    public void createAccountRequest(User user){
        mLoadDataView.showLoading();
        register();

        UserRequest userRequest = buildCreateAccountRequest(user);
        mUserUseCase.requestUser(userRequest);
    }

    public void addUserLocationToLastLocations(Location location, String countryID){
        mLastLocationsController.addLastLocations(location, countryID);
    }

    /**
     * Reads synchronously, without the loading and register steps the request methods use.
     */
    public User getUserSync(){
        return mUserUseCase.getUserResponseSync().getUser();
    }

    /**
     * These three URL getters read the login configuration synchronously through the controller
     * each subclass returns from getConfigurationController.
     */
    public String getConditionsURL(){
        return getConfigurationController().obtainConfigurationSync().getLoginConfiguration().getConditionsURL();
    }

    public String getPrivacyPolicyURL(){
        return getConfigurationController().obtainConfigurationSync().getLoginConfiguration().getPrivacyPolicyURL();
    }

    public String getLegalNoticeURL(){
        return getConfigurationController().obtainConfigurationSync().getLoginConfiguration().getLegalNoticeURL();
    }

    /**
     * A name is always required. A CANDIDATE also needs a location and a profession, and is cast
     * to Candidate for that check. For example, a candidate with a name and a location but no
     * profession gives false, while a regular user with only a name gives true.
     */
    public boolean isRequiredProfileDataSatisfied(User user){
        if (user.getName() == null){
            return false;
        }
        if(user.getType().equals(EnumMobileUserType.CANDIDATE)){
            if (user.getLocation() == null || ((Candidate)user).getProfession() == null)
                return false;
        }
        return true;
    }

    /**
     * Protected Methods
     */

    protected void onReceivedUserResponse(UserResponse userResponse) {
        unregister();

        if (mLoadDataView != null) {
            mLoadDataView.hideLoading();
        }

        // Errors go to the load-data view. Otherwise the response's action picks the callback:
        // REGISTER reports creation, SET_USER and CHANGE_PASSWORD both report an update, and any
        // other action produces no callback.
        if (RestUtils.responseWithError(userResponse.getStatus())) {
            mLoadDataView.showError(userResponse.getStatus());
        } else {
            switch (userResponse.getAction()) {
                case REGISTER:
                    mUserAccountView.accountCreatedResult(userResponse.getStatus());
                    break;
                case SET_USER:
                    mUserAccountView.accountUpdatedResult(userResponse.getStatus());
                    break;
                case CHANGE_PASSWORD:
                    mUserAccountView.accountUpdatedResult(userResponse.getStatus());
                    break;
            }
        }
    }

    /**
     * Private Methods
     */

    private UserRequest buildCreateAccountRequest(User user) {

        // Builds a REGISTER request. Notifications follow the currently stored user if there is
        // one, and default to on otherwise. Alerts are always on. Chat notifications are switched
        // on for any type other than REGULAR and left unchanged for REGULAR.
        if (user.getPassword() != null) {
            encryptUserPassword(user);
        }

        UserRequest userRequest = new UserRequest();
        UserResponse userResponse = mUserUseCase.getUserResponseSync();

        if(userResponse.getUser() != null)
            user.setNotificationsEnabled(userResponse.getUser().getNotificationsEnabled());
        else
            user.setNotificationsEnabled(true);

        user.setAlertsEnabled(true); // alerts enabled by default

        // Chat notifications enabled by default for non-regular users
        if(!user.getType().equals(EnumMobileUserType.REGULAR)){
            user.setChatNotificationsEnabled(true);
        }

        userRequest.setAction(EnumMobileUserAction.REGISTER);
        userRequest.setUser(user);

        return userRequest;
    }

    private UserRequest buildUserRequest(User user, EnumMobileUserAction action) {

        // Each build encrypts whatever the fields hold, so passing the same User twice would
        // encrypt an already encrypted value.
        if (user.getPassword() != null) {
            encryptUserPassword(user);
        }

        // Either field is encrypted only when it is non-null, so a profile update without
        // passwords leaves both null.
        if (user.getNewPassword() != null) {
            encryptNewUserPassword(user);
        }

        UserRequest userRequest = new UserRequest();

        userRequest.setAction(action);
        userRequest.setUser(user);

        return userRequest;
    }

    private void encryptNewUserPassword(User user) {
        user.setNewPassword(Utils.encryptString(user.getNewPassword()));
    }

    private void encryptUserPassword(User user) {
        user.setPassword(Utils.encryptString(user.getPassword()));
    }

    /**
     * Abstract Methods
     */

    protected abstract ConfigurationUseCaseController getConfigurationController();

}
