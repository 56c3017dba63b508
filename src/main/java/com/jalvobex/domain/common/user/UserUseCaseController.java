/*
 * Sends user requests through the base repository and receives the answers on the Otto bus. It
 * remembers the action of each request so that an answer without one can be labelled. A successful
 * answer that carries a user becomes the single stored user, kept both in SingletonCommon and in
 * the file persistence, and the synchronous getters read that stored user back. Clearing the login
 * and saving the notification token change that same stored object in place and persist it, so
 * later reads and the next registration see the change.
 */
package com.jalvobex.domain.common.user;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * The app's user: the device user registered at start, who may then log in. The last user answer
 * is kept in SingletonCommon and persisted.
 */
public class UserUseCaseController extends BaseUseCase {

    /**
     * Action of the last request, given to an answer that does not echo it.
     */
    private EnumMobileUserAction mLastAction;

    public UserUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    public void requestUser(UserRequest userRequest) {
        // Set before sending because the answer arrives later on the bus. A second request sent
        // before the first answer arrives overwrites this value.
        mLastAction = userRequest.getAction();
        objectRepository(userRequest, null, UserResponse.class, true);
    }

    @Subscribe
    public void onUserReceived(UserResponse userResponse) {
        sendObjectToPresenter(processResponseObject(userResponse));
    }

    /**
     * An answer with a user, to any action but checking a user or asking for a password, becomes
     * the stored user. The presenters receive every answer.
     */
    @Override
    protected void sendObjectToPresenter(Object result) {
        UserResponse userResponse = (UserResponse) result;
        if (userResponse.getAction() == null) {
            userResponse.setAction(mLastAction);
        }
        // For example, a successful CHECK_USER answer with a user still reaches the presenters but
        // leaves the stored user and its file unchanged. An answer with an error status is never
        // stored.
        if (!RestUtils.responseWithError(userResponse.getStatus())
                && userResponse.getUser() != null
                && userResponse.getAction() != EnumMobileUserAction.CHECK_USER
                && userResponse.getAction() != EnumMobileUserAction.FORGOT_PASSWORD) {
            // Memory and file are updated together, so later getUserResponseSync calls return what
            // was just saved.
            SingletonCommon.getInstance().setUserResponse(userResponse);
            persistence.storeObject(userResponse);
        }
        // Posted whether or not the answer was stored, so error answers reach the presenters too.
        mUiBus.post(userResponse);
    }

    /**
     * The stored user answer (from memory or its file), or null when there is none.
     */
    public UserResponse getUserResponseSync() {
        // Whatever the base call returns for the in-memory answer replaces the SingletonCommon
        // value before that value is read back. Callers and the singleton therefore hold the same
        // object.
        SingletonCommon.getInstance().setUserResponse((UserResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getUserResponse(), UserResponse.class, false));
        return SingletonCommon.getInstance().getUserResponse();
    }

    /**
     * A user is logged in while the stored user holds an auth token.
     */
    public boolean isUserLogged() {
        User user = getUser();
        // A user created only by persistNotificationToken has no auth token, so it counts as not
        // logged in.
        return user != null && user.getAuthToken() != null;
    }

    /**
     * Forgets the login (auth token, e-mail and alerts) and keeps the device user.
     */
    public void clearUserAuthData() {
        UserResponse userResponse = getUserResponseSync();
        if (userResponse != null && userResponse.getUser() != null) {
            // These setters change the object held in SingletonCommon, so memory and file both
            // lose the login while the user's other fields stay.
            userResponse.getUser().setAuthToken(null);
            userResponse.getUser().setEmail(null);
            userResponse.getUser().setAlertsEnabled(null);
            persistence.storeObject(userResponse);
        }
    }

    public boolean getUserNotificationsEnabled() {
        User user = getUser();
        // A null setting counts as disabled.
        return user != null && Boolean.TRUE.equals(user.getNotificationsEnabled());
    }

    public EnumMobileUserType getUserType() {
        User user = getUser();
        // Null both when there is no stored user and when the stored user has no type.
        return user != null ? user.getType() : null;
    }

    /**
     * Stores the notification token in the stored user, creating an unregistered user when there
     * is none, so the registration sends it.
     */
    public void persistNotificationToken(String token) {
        UserResponse userResponse = getUserResponseSync();
        if (userResponse == null) {
            // Starting from an empty answer lets the token be kept before any registration answer
            // has arrived.
            userResponse = new UserResponse();
        }
        if (userResponse.getUser() == null) {
            userResponse.setUser(new User());
        }
        userResponse.getUser().setFirebaseToken(token);
        // Needed when a new answer was created above; otherwise this sets the same object again.
        SingletonCommon.getInstance().setUserResponse(userResponse);
        persistence.storeObject(userResponse);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse) {
        // Returns true without looking at either object.
        return true;
    }

    private User getUser() {
        UserResponse userResponse = getUserResponseSync();
        return userResponse != null ? userResponse.getUser() : null;
    }
}
