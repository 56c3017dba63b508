/*
 * Holds one partner listing as the web service describes it, with title, contact details,
 * location, rating, images, text links and tracking data. The fields marked @Expose are the ones
 * Gson reads and writes when it is built to honour that annotation; the unmarked ones carry
 * counters and display state outside that mapping. Apart from isFavorite and
 * getIntermediateDetail, which turn null into false, each accessor reads or writes its field as
 * is, so lists and nested objects are shared with the caller, not copied.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingStatus;
import com.jalvobex.mobile.model.entities.v4.enums.EnumUpdateStatus;

import java.io.Serializable;
import java.util.List;

public class PartnerListing implements Serializable{

	@Expose
	private String id;
	
	@Expose
	private String searchID;
	
	@Expose
	private String versionWS;
	
	@Expose
	private String title;
	
	@Expose
	private String description;
	
	@Expose
	private EnumListingStatus listingStatus;
	
	@Expose
	private Location location;
	
	@Expose
	private Coordinates coordinates;
	
	/**
	 * Boxed like the other numeric and Boolean fields from the service, so a value absent from the
	 * response stays null and unboxing it throws NullPointerException.
	 */
	@Expose
	private Long clientID;
	
	@Expose
	private Rating rating;
	
	@Expose
	private String imageURL;
	
	@Expose
	private String listingURL;
	
	@Expose
	private String publicationDate;
	
	@Expose
	private Boolean featured;
	
	@Expose
	private String clientName;
	
	@Expose
	private Integer source;
	
	@Expose
	private Integer daysFromUpdate;
	
	@Expose
	private Boolean premiumPartner;
	
	@Expose
	private String shareURL;	
	
	@Expose
	private String contactPhone;
	
	@Expose
	private String contactEmail;
	
	/**
	 * Pattern-based image data from which ListingImages builds per-size URLs, held apart from the
	 * single imageURL string.
	 */
	@Expose
	private ListingImages imageURLs;
	
	@Expose
	private Boolean intermediateDetail;
	
	@Expose
	private List<TextLink> textLinks;
	
	@Expose
	private String publisherID;
	
	// dummy field params, these are not coming from the webservice
	private int shared;
	
	private int clicks;
			
	private int viewedTime;
	
	/**
	 * Like the other unmarked fields, it stays at its Java default, null here, after
	 * deserialisation by a Gson that skips unmarked fields, until a setter fills it.
	 */
	private List<Listing> similarListings;
	
	@Expose
	private String intermediateTrackingUrl;
	
	@Expose
	private EnumUpdateStatus updateStatus;
	
	private Boolean showSimilarListings;
	
	private Boolean isDiscarded;
	
	@Expose
	private GATracking gaTracking;
	
	@Expose
	private Boolean isFavorite;
	
	private Boolean isRecommended;
	
	@Expose
	private String discardedMessage;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getSearchID() {
		return searchID;
	}

	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}

	public String getVersionWS() {
		return versionWS;
	}

	public void setVersionWS(String versionWS) {
		this.versionWS = versionWS;
	}

	public Boolean getIsDiscarded() {
		return isDiscarded;
	}

	public void setIsDiscarded(Boolean isDiscarded) {
		this.isDiscarded = isDiscarded;
	}
	
	/**
	 * setIsFavorite(null), or a response without the field, therefore reads back as false, and
	 * callers can unbox the result without a null check.
	 */
	public Boolean isFavorite() {
		return isFavorite != null ? isFavorite : false;
	}

	public void setIsFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates coordinates) {
		this.coordinates = coordinates;
	}

	public Long getClientID() {
		return clientID;
	}

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	/**
	 * The accessor names use imageUrl while the field and its JSON key stay imageURL.
	 */
	public String getImageUrl() {
		return imageURL;
	}

	public void setImageUrl(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getListingURL() {
		return listingURL;
	}

	public void setListingURL(String listingURL) {
		this.listingURL = listingURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublicationDate() {
		return publicationDate;
	}

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	public Boolean getFeatured() {
		return featured;
	}

	public void setFeatured(Boolean featured) {
		this.featured = featured;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}
	
	public GATracking getGaTracking() {
		return gaTracking;
	}

	public void setGaTracking(GATracking gaTracking) {
		this.gaTracking = gaTracking;
	}
	
	public List<Listing> getSimilarListings() {
		return similarListings;
	}

	public void setSimilarListings(List<Listing> similarListings) {
		this.similarListings = similarListings;
	}
	
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Integer getDaysFromUpdate() {
		return daysFromUpdate;
	}

	public void setDaysFromUpdate(Integer daysFromUpdate) {
		this.daysFromUpdate = daysFromUpdate;
	}

	public Boolean getShowSimilarListings() {
		return showSimilarListings;
	}

	public void setShowSimilarListings(Boolean showSimilarListings) {
		this.showSimilarListings = showSimilarListings;
	}
	
	/**
	 * Unlike isFavorite, returns the field as is, so it is null when the response lacks it and
	 * unboxing it throws NullPointerException.
	 */
	public Boolean isPremiumPartner() {
		return premiumPartner;
	}

	public void setPremiumPartner(Boolean premiumPartner) {
		this.premiumPartner = premiumPartner;
	}
	
	public ListingImages getImageURLs() {
		return imageURLs;
	}
	
	/**
	 * Writes false back into the field rather than only returning it, so after the first call the
	 * object, and anything serialised from it later, holds false instead of null.
	 */
	public Boolean getIntermediateDetail() {
		// defaults to false when not set
		if(intermediateDetail == null)
			intermediateDetail = false;
		return intermediateDetail; 
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EnumListingStatus getListingStatus() {
		return listingStatus;
	}

	public void setListingStatus(EnumListingStatus listingStatus) {
		this.listingStatus = listingStatus;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setImageURLs(ListingImages imageURLs) {
		this.imageURLs = imageURLs;
	}

	public EnumUpdateStatus getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(EnumUpdateStatus updateStatus) {
		this.updateStatus = updateStatus;
	}

	/**
	 * No setter exists in this class, so rating changes only through deserialisation or
	 * reflection.
	 */
	public Rating getRating() {
		return rating;
	}
	
	public List<TextLink> getTextLinks() {
		return textLinks;
	}

	public void setTextLinks(List<TextLink> textLinks) {
		this.textLinks = textLinks;
	}
	
	/**
	 * shared, clicks and viewedTime are primitive ints, so they read 0 rather than null until set.
	 */
	public int getShared() {
		return shared;
	}

	public void setShared(int shared) {
		this.shared = shared;
	}

	public int getClicks() {
		return clicks;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	/**
	 * Returns viewedTime under a name that differs from setViewedTime, so rename both together.
	 */
	public int getViewedTimeSec() {
		return viewedTime;
	}

	public void setViewedTime(int viewedTime) {
		this.viewedTime = viewedTime;
	}
	
	public String getIntermediateTrackingUrl() {
		return this.intermediateTrackingUrl;
	}

	public void setIntermediateTrackingUrl(String intermediateTrackingUrl) {
		this.intermediateTrackingUrl = intermediateTrackingUrl;
	}

	public Boolean getRecommended() {
		return isRecommended;
	}

	public void setRecommended(Boolean isRecommended) {
		this.isRecommended = isRecommended;
	}

		
}
