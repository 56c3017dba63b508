/*
 * Request body pairing a user action with the user it applies to; both are set through setters,
 * and nothing here ties the action to the user data given.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;

import java.io.Serializable;

/**
 * Request of the user end point: an action on a user.
 */
public class UserRequest implements Serializable {

	@Expose
	private EnumMobileUserAction action;

	@Expose
	private User user;

	public EnumMobileUserAction getAction() {
		return action;
	}

	public void setAction(EnumMobileUserAction action) {
		this.action = action;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
