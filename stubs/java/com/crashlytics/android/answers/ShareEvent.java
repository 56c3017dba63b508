// Stand-in for Crashlytics Answers (not served): a share event.
package com.crashlytics.android.answers;

public class ShareEvent {

    /**
     * These puts ignore their values, which the real event records as attributes.
     */
    public ShareEvent putMethod(String method) {
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        return this;
    }
}
