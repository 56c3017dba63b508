/*
 * Carries a user's identity, credentials, tokens, location and notification preferences as a plain
 * Gson-mapped bean. Subclasses extend it, and the type field holds the kind of user. Every field
 * starts null, and Gson leaves null fields out by default, so a request built from this class
 * sends only what was set.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;

import java.io.Serializable;

/**
 * An app user: the device user registered at start, or a signed-in account. Jobs users are the
 * subclasses Candidate and Publisher, told apart by type.
 */
public class User implements Serializable {

	@Expose
	private String userID;

	@Expose
	private EnumMobileUserType type;

	@Expose
	private String name;

	@Expose
	private String email;

	@Expose
	private String password;

	@Expose
	private String newPassword;

	@Expose
	private String authToken;

	@Expose
	private String firebaseToken;

	@Expose
	private Location location;

	/**
	 * Boxed Booleans let null mean "not set", which is kept apart from an explicit false; unboxing
	 * one of them while it is null throws NullPointerException.
	 */
	@Expose
	private Boolean notificationsEnabled;

	@Expose
	private Boolean alertsEnabled;

	@Expose
	private Boolean chatNotificationsEnabled;

	@Expose
	private Boolean newsletter;

	public User() {}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public EnumMobileUserType getType() {
		return type;
	}

	public void setType(EnumMobileUserType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getFirebaseToken() {
		return firebaseToken;
	}

	public void setFirebaseToken(String firebaseToken) {
		this.firebaseToken = firebaseToken;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Boolean getNotificationsEnabled() {
		return notificationsEnabled;
	}

	public void setNotificationsEnabled(Boolean notificationsEnabled) {
		this.notificationsEnabled = notificationsEnabled;
	}

	public void setAlertsEnabled(Boolean alertsEnabled) {
		this.alertsEnabled = alertsEnabled;
	}

	public void setChatNotificationsEnabled(Boolean chatNotificationsEnabled) {
		this.chatNotificationsEnabled = chatNotificationsEnabled;
	}

	public void setNewsletter(Boolean newsletter) {
		this.newsletter = newsletter;
	}

	/**
	 * Only the id, type, name and email go into the text; the password, new password, tokens,
	 * location and preferences are left out.
	 */
	@Override
	public String toString() {
		return "User{" +
				"userID='" + userID + '\'' +
				", type=" + type +
				", name='" + name + '\'' +
				", email='" + email + '\'' +
				'}';
	}
}
