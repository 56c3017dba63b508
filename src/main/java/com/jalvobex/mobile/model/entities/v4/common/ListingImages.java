/*
 * Holds a listing's image URL pattern, the key inside it to replace, the per-size values and the
 * file names, and builds full image URLs from them.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListingImages implements Serializable {
	
	@Expose
	private Pattern patternSize;
	
	@Expose
	private String sizeKey;
	
	@Expose
	private String patternUrl;
	
	@Expose
	private ArrayList<String> imageFileNames;
	
	public Pattern getPatternSize() {
		return patternSize;
	}

	public String getSizeKey() {
		return sizeKey;
	}

	public String getPatternUrl() {
		return patternUrl;
	}

	public List<String> getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(ArrayList<String> imageFileNames) {
		this.imageFileNames = imageFileNames;
	}

	/**
	 * Replaces sizeKey in patternUrl with the size value and appends the file name. For example,
	 * pattern "a/KEY/", key "KEY", small value "s" and file "f.jpg" give "a/s/f.jpg". A null size
	 * replaces the key with an empty string. A null list, or a position at or past the list end,
	 * returns null.
	 */
	public String getUrlForImageFileAtPosition(int position, EnumImageSize size){
		String sizeValue = "";
		if(size != null){
			switch (size) {
				case SMALL:
					sizeValue = patternSize.getSmall();
					break;
				case MEDIUM:
					sizeValue = patternSize.getMedium();
					break;
				case LARGE:
					sizeValue = patternSize.getLarge();
					break;
				default:
					break;
			}
		}

		return (imageFileNames!=null && imageFileNames.size()>position ?patternUrl.replace(sizeKey, sizeValue) + imageFileNames.get(position) : null);
	}
	
	
}
