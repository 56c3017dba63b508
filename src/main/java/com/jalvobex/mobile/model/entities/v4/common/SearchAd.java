/*
 * Read-only display settings for a block of search ads, filled by Gson: unit and channel ids, ads
 * per block, colors as strings, a bold title flag and the title font size. The numeric and Boolean
 * settings are boxed, so any of them may be null when the JSON omits it and must be checked before
 * unboxing.
 */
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

	public String getGadsenseChannelId() {
		return gadsenseChannelId;
	}

	public Integer getAdsPerBlock() {
		return adsPerBlock;
	}

	public String getColorTitleLink() {
		return colorTitleLink;
	}

	public String getColorDomainLink() {
		return colorDomainLink;
	}

	public String getColorText() {
		return colorText;
	}

	public Boolean getTitleBold() {
		return titleBold;
	}

	public Integer getFontSizeTitle() {
		return fontSizeTitle;
	}
}
