package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Settings of a search ads banner shown as a row of the results.
 */
public class SearchAd implements Serializable {

	@Expose
	private String gadsenseUnitId;

	@Expose
	private String gadsenseChannelId;

	@Expose
	private Integer adsPerBlock;

	@Expose
	private String colorTitleLink;

	@Expose
	private String colorDomainLink;

	@Expose
	private String colorText;

	@Expose
	private Boolean titleBold;

	@Expose
	private Integer fontSizeTitle;

	public SearchAd() {}

	public String getGadsenseUnitId() {
		return gadsenseUnitId;
	}

	public void setGadsenseUnitId(String gadsenseUnitId) {
		this.gadsenseUnitId = gadsenseUnitId;
	}

	public String getGadsenseChannelId() {
		return gadsenseChannelId;
	}

	public void setGadsenseChannelId(String gadsenseChannelId) {
		this.gadsenseChannelId = gadsenseChannelId;
	}

	public Integer getAdsPerBlock() {
		return adsPerBlock;
	}

	public void setAdsPerBlock(Integer adsPerBlock) {
		this.adsPerBlock = adsPerBlock;
	}

	public String getColorTitleLink() {
		return colorTitleLink;
	}

	public void setColorTitleLink(String colorTitleLink) {
		this.colorTitleLink = colorTitleLink;
	}

	public String getColorDomainLink() {
		return colorDomainLink;
	}

	public void setColorDomainLink(String colorDomainLink) {
		this.colorDomainLink = colorDomainLink;
	}

	public String getColorText() {
		return colorText;
	}

	public void setColorText(String colorText) {
		this.colorText = colorText;
	}

	public Boolean getTitleBold() {
		return titleBold;
	}

	public void setTitleBold(Boolean titleBold) {
		this.titleBold = titleBold;
	}

	public Integer getFontSizeTitle() {
		return fontSizeTitle;
	}

	public void setFontSizeTitle(Integer fontSizeTitle) {
		this.fontSizeTitle = fontSizeTitle;
	}
}
