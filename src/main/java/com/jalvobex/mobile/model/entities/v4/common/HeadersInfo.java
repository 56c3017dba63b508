/*
 * Collects the device and app values the client fills in through setters before a request. Only
 * deviceId, model, packageName, token, localeSelected and country can be read back. Every field is
 * exposed to Gson, so values that have no getter, such as installationId, platform, the version
 * strings and date, still go into the JSON built from this object.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Data about the device and the app sent with every request: ids, versions, the locale and
 * country chosen and the date token.
 */
public class HeadersInfo implements Serializable {

	@Expose
	private String deviceId;

	@Expose
	private String installationId;

	@Expose
	private String model;

	@Expose
	private String platform;

	@Expose
	private String packageName;

	/**
	 * Every version is kept as a String, so a numeric version code must be converted to text
	 * before it is set.
	 */
	@Expose
	private String versionCode;

	@Expose
	private String versionWS;

	@Expose
	private String versionOS;

	@Expose
	private String date;

	/**
	 * Unlike date, the token can be read back as well as set.
	 */
	@Expose
	private String token;

	@Expose
	private String localeSelected;

	@Expose
	private String country;

	/**
	 * Starts with every field null, and the client fills them one by one through the setters. Any
	 * field not set by then is null when the object is turned into JSON.
	 */
	public HeadersInfo() {}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionWS(String versionWS) {
		this.versionWS = versionWS;
	}

	public void setVersionOS(String versionOS) {
		this.versionOS = versionOS;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLocaleSelected() {
		return localeSelected;
	}

	public void setLocaleSelected(String localeSelected) {
		this.localeSelected = localeSelected;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
