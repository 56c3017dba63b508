/*
 * Account screens get the Status of the create request and of the update request through separate
 * callbacks, so each screen reacts to its own outcome.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Status;

/**
 * Account screens: the result of creating or updating the user account.
 */
public interface UserAccountView extends MVPView {

    void accountCreatedResult(Status status);

    void accountUpdatedResult(Status status);
}
