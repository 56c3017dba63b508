// Stand-in for Crashlytics Answers (not served): a search event.
package com.crashlytics.android.answers;

public class SearchEvent {

    /**
     * Ignores the query, which the real event records.
     */
    public SearchEvent putQuery(String query) {
        return this;
    }
}
