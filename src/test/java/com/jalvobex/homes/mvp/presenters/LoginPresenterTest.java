package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginPresenterTest extends PresenterTestBase {

    private static User user(String email, String password) {
        User user = new User();
        user.setEmail(email);
        user.setPassword(password);
        user.setType(EnumMobileUserType.REGULAR);
        return user;
    }

    @Test
    public void loginWithTheAccountJustCreatedSucceeds() {
        runSplashChain();
        RecordingView view = new RecordingView();
        UserAccountPresenter account = new UserAccountPresenter(view, view, base(), component());
        account.register();
        account.createAccountRequest(user("ana@example.com", "secret1"));
        waitFor(() -> view.calls.contains("accountCreated") || view.calls.contains("error"));
        account.unregister();

        LoginPresenter login = new LoginPresenter(view, view, base(), component());
        login.userLoginRequest(user("ana@example.com", "secret1"));
        waitFor(() -> view.calls.contains("login"));
        assertEquals(Integer.valueOf(Constants.STATUS_OK), view.lastStatus.getCode());
    }

    @Test
    public void loginWithAWrongPasswordGivesItsStatus() {
        runSplashChain();
        RecordingView view = new RecordingView();
        UserAccountPresenter account = new UserAccountPresenter(view, view, base(), component());
        account.register();
        account.createAccountRequest(user("bob@example.com", "secret1"));
        waitFor(() -> view.calls.contains("accountCreated") || view.calls.contains("error"));
        account.unregister();

        LoginPresenter login = new LoginPresenter(view, view, base(), component());
        login.userLoginRequest(user("bob@example.com", "other"));
        waitFor(() -> view.calls.contains("login"));
        assertEquals(Integer.valueOf(Constants.STATUS_PASSWORD_INVALID_ERROR), view.lastStatus.getCode());
    }
}
