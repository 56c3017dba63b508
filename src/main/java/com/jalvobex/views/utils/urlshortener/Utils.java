/*
 * Holds the JSON media type that short-link request bodies are sent with; the private constructor
 * keeps the class from being instantiated.
 */
package com.jalvobex.views.utils.urlshortener;

import okhttp3.MediaType;

/**
 * Constants of the short-link requests.
 */
public class Utils {

    /**
     * The request body is JSON.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private Utils() {
    }
}
