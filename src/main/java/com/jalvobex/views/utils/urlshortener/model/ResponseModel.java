/*
 * Gson fills shortLink from the short-link answer by reflection; when the answer lacks the field,
 * it stays null.
 */
package com.jalvobex.views.utils.urlshortener.model;

import com.google.gson.annotations.Expose;

/**
 * Answer of a short-link request.
 */
public class ResponseModel {

    @Expose
    private String shortLink;

    public ResponseModel() {
    }

    public String getShortLink() {
        return shortLink;
    }
}
