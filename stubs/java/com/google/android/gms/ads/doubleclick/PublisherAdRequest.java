// Stand-in for Google publisher ads (not served): a publisher ad request, sent nowhere.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        /**
         * Drops the pair; the library keeps it.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
