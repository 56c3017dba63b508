// Stand-in for Google search ads (not served): a search ad request, sent nowhere.
package com.google.android.gms.ads.search;

public class DynamicHeightSearchAdRequest {

    private DynamicHeightSearchAdRequest() {
    }

    /**
     * Every setter here drops its value, unlike the library's builder, which keeps each one in the
     * request it builds.
     */
    public static final class Builder {

        public Builder setQuery(String query) {
            return this;
        }

        public Builder setNumber(int number) {
            return this;
        }

        public Builder setColorTitleLink(String color) {
            return this;
        }

        public Builder setColorDomainLink(String color) {
            return this;
        }

        public Builder setIsTitleBold(boolean isTitleBold) {
            return this;
        }

        public Builder setColorText(String color) {
            return this;
        }

        public Builder setFontSizeTitle(int fontSize) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setPage(int page) {
            return this;
        }

        public DynamicHeightSearchAdRequest build() {
            return new DynamicHeightSearchAdRequest();
        }
    }
}
