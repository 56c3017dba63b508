/*
 * Gson writes this out as the short-link request body, e.g.
 * {"longDynamicLink":"<url>","suffix":{"option":"SHORT"}}. @Expose marks the fields that are kept
 * when Gson is set to drop unexposed ones.
 */
package com.jalvobex.views.utils.urlshortener.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a short-link request: the long link and the kind of suffix wanted (the shortest one).
 */
public class RequestModel {

    @Expose
    @SerializedName("longDynamicLink")
    private String longLink;

    @Expose
    private Suffix suffix;

    public RequestModel(String longLink) {
        this.longLink = longLink;
        this.suffix = new Suffix("SHORT");
    }

    /**
     * How the short link's path is built.
     */
    public static class Suffix {

        @Expose
        private String option;

        public Suffix(String option) {
            this.option = option;
        }
    }
}
