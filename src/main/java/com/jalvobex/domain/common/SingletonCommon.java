/*
 * Keeps values in plain fields of one lazily created instance, with getters and setters that only
 * read and write them. Only getInstance is synchronized: the first call from any thread yields the
 * single instance, while the fields themselves have no locking. ConfigurationUseCaseController
 * passes the configuration held here to BaseUseCase as its local copy and writes answers back, so
 * this instance is the memory side of a cache whose file side lives under the persistence path.
 * Nothing here loads or persists anything, so a value is kept here only for the life of the
 * process unless a controller stores it.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;

import java.io.Serializable;

/**
 * State shared by the whole app: the cached countries, configuration and user, the request
 * headers, and a few session values. The path to persist and the device country code must be set
 * (by the application) before the first controller is built, because the controllers read the path
 * when they are constructed.
 */
public class SingletonCommon implements Serializable {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SingletonCommon sInstance;

    /**
     * Read by BaseUseCase and LastSearchesUseCaseController in their constructors, so a later
     * change reaches only objects built afterwards.
     */
    private String mPathToPersist;
    private String mUserCountryCode;

    private CountriesResponse mCountries;
    /**
     * Replaced by ConfigurationUseCaseController after every answer without error and by each of
     * its blocking calls; set to null by deleteConfiguration.
     */
    private ConfigurationResponse mConfiguration;
    private UserResponse mUserResponse;
    /**
     * Serialized to JSON by ConfigurationUseCaseController.getHeadersInfoAsString for crash
     * reports.
     */
    private HeadersInfo mHeadersInfo;

    /**
     * Plain flags: callers set and clear them, and this class only stores them.
     */
    private boolean mCountriesRequestOngoing;
    private boolean mConfigurationRequestOngoing;

    /** Listing favorited or unfavorited from a custom tab, applied when the app screen resumes. */
    private Listing mListingModifiedFromChromeTab;
    /** Whether the listing of the custom tab was discarded there. */
    private boolean mListingDiscarded;

    private boolean mDeeplinkSharedLink;
    private String mSessionSource;
    private EnumMobileSearchTypeSource mSearchType;
    private String mReferrer;
    private String mGAuthToken;

    /** Values of the five remote-config A/B slots read in this process. */
    private String mFirebaseRemoteConfigValue;
    /**
     * The numbered slots follow the first one, each with its own getter and a setter named
     * setFirebaseRemoteConfig plus the slot number.
     */
    private String mFirebaseRemoteConfigValue2;
    private String mFirebaseRemoteConfigValue3;
    private String mFirebaseRemoteConfigValue4;
    private String mFirebaseRemoteConfigValue5;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SingletonCommon() {
    }

    /**
     * synchronized so that two threads making the first call at the same time cannot build two
     * instances; every caller then shares the one returned.
     */
    public static synchronized SingletonCommon getInstance() {
        if (sInstance == null) {
            sInstance = new SingletonCommon();
        }
        return sInstance;
    }

    /**
     * Directory where the JSON files are persisted.
     */
    public String getPathToPersist() {
        return mPathToPersist;
    }

    public void setPathToPersist(String pathToPersist) {
        mPathToPersist = pathToPersist;
    }

    /**
     * Country code of the device (e.g. "GB"), used to choose a country on first start.
     */
    public String getUserCountryCode() {
        return mUserCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        mUserCountryCode = userCountryCode;
    }

    public CountriesResponse getCountries() {
        return mCountries;
    }

    public void setCountries(CountriesResponse countries) {
        mCountries = countries;
    }

    public ConfigurationResponse getConfiguration() {
        return mConfiguration;
    }

    public void setConfiguration(ConfigurationResponse configuration) {
        mConfiguration = configuration;
    }

    public UserResponse getUserResponse() {
        return mUserResponse;
    }

    public void setUserResponse(UserResponse userResponse) {
        mUserResponse = userResponse;
    }

    public HeadersInfo getHeadersInfo() {
        return mHeadersInfo;
    }

    public void setHeadersInfo(HeadersInfo headersInfo) {
        mHeadersInfo = headersInfo;
    }

    public boolean isCountriesRequestOngoing() {
        return mCountriesRequestOngoing;
    }

    public void setCountriesRequestOngoing(boolean countriesRequestOngoing) {
        mCountriesRequestOngoing = countriesRequestOngoing;
    }

    public boolean isConfigurationRequestOngoing() {
        return mConfigurationRequestOngoing;
    }

    public void setConfigurationRequestOngoing(boolean configurationRequestOngoing) {
        mConfigurationRequestOngoing = configurationRequestOngoing;
    }

    public Listing getListingModifiedFromChromeTab() {
        return mListingModifiedFromChromeTab;
    }

    /**
     * Stores the listing for the field read by getListingModifiedFromChromeTab; it stays set until
     * replaced, for example with null.
     */
    public void setModifiedListingFromChromeTab(Listing listing) {
        mListingModifiedFromChromeTab = listing;
    }

    public boolean isListingDiscarded() {
        return mListingDiscarded;
    }

    public void setListingDiscarded(boolean listingDiscarded) {
        mListingDiscarded = listingDiscarded;
    }

    public boolean isDeeplinkSharedLink() {
        return mDeeplinkSharedLink;
    }

    public void setDeeplinkSharedLink(boolean deeplinkSharedLink) {
        mDeeplinkSharedLink = deeplinkSharedLink;
    }

    public String getSessionSource() {
        return mSessionSource;
    }

    public void setSessionSource(String sessionSource) {
        mSessionSource = sessionSource;
    }

    public EnumMobileSearchTypeSource getSearchType() {
        return mSearchType;
    }

    public void setSearchType(EnumMobileSearchTypeSource searchType) {
        mSearchType = searchType;
    }

    public String getReferrer() {
        return mReferrer;
    }

    public void setReferrer(String referrer) {
        mReferrer = referrer;
    }

    public void setgAuthToken(String gAuthToken) {
        mGAuthToken = gAuthToken;
    }

    public String getFirebaseRemoteConfigValue() {
        return mFirebaseRemoteConfigValue;
    }

    public void setFirebaseRemoteConfig(String value) {
        mFirebaseRemoteConfigValue = value;
    }

    public String getFirebaseRemoteConfigValue2() {
        return mFirebaseRemoteConfigValue2;
    }

    public void setFirebaseRemoteConfig2(String value) {
        mFirebaseRemoteConfigValue2 = value;
    }

    public String getFirebaseRemoteConfigValue3() {
        return mFirebaseRemoteConfigValue3;
    }

    public void setFirebaseRemoteConfig3(String value) {
        mFirebaseRemoteConfigValue3 = value;
    }

    public String getFirebaseRemoteConfigValue4() {
        return mFirebaseRemoteConfigValue4;
    }

    public void setFirebaseRemoteConfig4(String value) {
        mFirebaseRemoteConfigValue4 = value;
    }

    public String getFirebaseRemoteConfigValue5() {
        return mFirebaseRemoteConfigValue5;
    }

    public void setFirebaseRemoteConfig5(String value) {
        mFirebaseRemoteConfigValue5 = value;
    }
}
