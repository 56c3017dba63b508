/*
 * Holds build-time flags, the candidate backend host lists for each vertical, and the shared codes
 * and names used across the networking and storage layers. The host lists refer to host constants
 * declared below them. This works because those hosts are compile-time constants built from
 * literals, so their values are inlined instead of being read during class initialization.
 */
package com.jalvobex.mobile.model;

public class Constants {

    /**
     * As static final boolean constants, these flags let the compiler drop branches that test
     * them.
     */
    public static final boolean RELEASE = true;


    public static final boolean CHANGE_HOST = false;


    /* start editable constants */
    public static final String[] JALVOBEX_IPS_LIST_HOMES = {
            Constants.JALVOBEX_HOST_DEV,
            Constants.JALVOBEX_HOST_PRE,
            Constants.JALVOBEX_HOST_LOCAL_JAVIS,
            Constants.JALVOBEX_HOST_LOCAL_JAVIM,
            Constants.JALVOBEX_HOST_DEV_EXTERNAL,
            Constants.JALVOBEX_HOST_MOCK_HOMES,
            Constants.JALVOBEX_HOST_PROD
    };


    /**
     * Contains the same entries as the homes list, but with PRE ahead of DEV, so any code that
     * picks an entry by position gets a different host here.
     */
    public static final String[] JALVOBEX_IPS_LIST_JOBS = {
            Constants.JALVOBEX_HOST_PRE,
            Constants.JALVOBEX_HOST_DEV,
            Constants.JALVOBEX_HOST_LOCAL_JAVIS,
            Constants.JALVOBEX_HOST_LOCAL_JAVIM,
            Constants.JALVOBEX_HOST_DEV_EXTERNAL,
            Constants.JALVOBEX_HOST_MOCK_JOBS,
            Constants.JALVOBEX_HOST_PROD
    };


    public static final String[] JALVOBEX_IPS_LIST_CARS = {
            Constants.JALVOBEX_HOST_PRE,
            Constants.JALVOBEX_HOST_DEV,
            Constants.JALVOBEX_HOST_LOCAL_JAVIS,
            Constants.JALVOBEX_HOST_LOCAL_JAVIM,
            Constants.JALVOBEX_HOST_DEV_EXTERNAL,
            Constants.JALVOBEX_HOST_MOCK_JOBS,
            Constants.JALVOBEX_HOST_PROD
    };

    // Forces logs to appear despite the flavor.
    public static final boolean FORCE_RETROFIT_LOGS = false;

    /**
     * Each non-production host is the address followed by the underscore separator and a short
     * label, so the label can be split off after the last underscore. If this expression stopped
     * being a compile-time constant, the lists above would capture null, because they are
     * initialized first.
     */
    public static final String JALVOBEX_HOST_DEV = "203.0.113.153:8081" + Constants.UNDERSCORE_SEPARATOR + "DEV";
    public static final String JALVOBEX_HOST_PRE = "203.0.113.153:8081" + Constants.UNDERSCORE_SEPARATOR + "PRE";
    public static final String JALVOBEX_HOST_LOCAL_JAVIS = "192.168.200.153" + Constants.UNDERSCORE_SEPARATOR + "LOCAL_A";
    public static final String JALVOBEX_HOST_LOCAL_JAVIM = "192.168.200.167" + Constants.UNDERSCORE_SEPARATOR + "LOCAL_B";
    /**
     * The external dev and production hosts carry no label suffix, unlike the other entries.
     */
    public static final String JALVOBEX_HOST_DEV_EXTERNAL = "dev.listings.example";

    public static final String JALVOBEX_HOST_MOCK_HOMES = "demo0000001.mockable.io" + Constants.UNDERSCORE_SEPARATOR + "MOCK";
    public static final String JALVOBEX_HOST_MOCK_JOBS = "demo0000002.mockable.io" + Constants.UNDERSCORE_SEPARATOR + "MOCK";
    public static final String JALVOBEX_HOST_PROD = "listings.example";

    public static final String PROPERTY_ID_DEBUG = "UA-00000000-0";
    public static final int CONNECTION_TIMEOUT_ERROR = 13;
    public static final String HTTP_SLASH = "/";
    public static final String UNDERSCORE_SEPARATOR = "_";

    public static final String DEFAULT_APP_VERSION_CODE = "122";
    public static final int VERSION_CODE_WERE_NEW_USER_TYPE_ADDED = 115;

    /* end editable constants */

    public static final String DATABASE_VERSION = "V4";
    /**
     * Kept as a string, not a number.
     */
    public static final String JALVOBEX_API_VERSION = "4";
    public static final String PLATFORM = "Android";
    public static final String HTTPS_PROTOCOL = "https://";
    public static final String HTTP_PROTOCOL = "http://";
    public static final String EXTENSION = ".json";
    /**
     * Standard HTTP status returned when a conditional request finds the cached copy still
     * current.
     */
    public static final int HTTP_NOT_MODIFIED = 304;


    //results codes
    public static final int STATUS_ERROR = 0;
    /**
     * Each result code is a distinct integer, so handlers can switch on them. CONNECTION_ERROR
     * sits apart from the 0–12 range.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_RESET_EXPIRATION_PERIOD = 2;
    public static final int STATUS_OUTDATED_VERSION_ERROR = 3;
    public static final int STATUS_USER_EXISTS_ERROR = 4;
    public static final int STATUS_EMAIL_NOT_EXISTS = 5;
    public static final int STATUS_SEARCH_NO_RESULTS = 6;
    public static final int TIMEOUT_ERROR = 7;
    public static final int STATUS_PASSWORD_INVALID_ERROR = 8;
    public static final int STATUS_AUTH_TOKEN_EXPIRED_ERROR = 9;
    public static final int SERVER_ERROR = 10;
    public static final int MAX_SAVED_SEARCH_REACHED = 11;
    public static final int MAX_FAVORITES_REACHED = 12;
    public static final int CONNECTION_ERROR = 100;
    /**
     * The count of further attempts made after a failed request.
     */
    public static final int NUMBER_REQUEST_RETRIES = 1;

    //Files
    public static final String COUNTRIES = "countries";
    /**
     * The names in this group identify stored files, so renaming one makes data saved under the
     * old name unreachable.
     */
    public static final String CONFIGURATION = "configuration";
    public static final String LAST_SEARCHES = "lastSearches";
    public static final String LAST_LOCATIONS = "lastLocations";
    public static final String LAST_PROFESSIONS = "lastProfessions";
    public static final String LAST_CANDIDATE_SEARCH = "lastCandidateSearch";
    public static final String LAST_CARS = "lastCars";
    public static final String USER = "user";
    public static final String SAVED_SHARED = "saved_shared";

    public static final String HEADERS = "headers";

    public static final String SHARING = "sharing";

    //Date format
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    //HTTP Headers
    public static final String ACCEPT_HEADER = "application/json";
    /**
     * Header value listing the compress and gzip encodings that responses may use.
     */
    public static final String ACCEPT_ENCONDING_HEADER = "compress, gzip";
    public static final String CONTENT_TYPE_JSON_HEADER = "application/json";
    public static final String CONTENT_TYPE_MULTIPART_HEADER = "multipart/form-data";

    //Listings
    public static final String FEATURED = "featured";
    /**
     * Listing category keys, used as plain string identifiers.
     */
    public static final String SHARED = "shared";
    public static final String VISITED = "visited";
    public static final String DISCARDED = "discarded";

}
