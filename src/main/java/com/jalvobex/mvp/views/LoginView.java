/*
 * Each of the four sign-in requests reports back through its own callback, and each callback
 * carries that request's Status, so success and failure are told apart per action.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Status;

/**
 * Sign-in screen: the result of each user request (check e-mail, log in, log out, forgot
 * password).
 */
public interface LoginView extends MVPView {

    void checkUserExistResult(Status status);

    void loginResult(Status status);

    void logoutResult(Status status);

    void forgotPasswordResult(Status status);
}
