/*
 * Response echoing the user action it answers, with a status and the user; unlike the other
 * responses here, the action and user have setters, so the app can change them after the JSON is
 * read.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;

import java.io.Serializable;

/**
 * Answer to a UserRequest: the action it answers and the user.
 */
public class UserResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private EnumMobileUserAction action;

	@Expose
	private User user;

	public UserResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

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
