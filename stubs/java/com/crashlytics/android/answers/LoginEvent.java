// Stand-in for Crashlytics Answers (not served): a login event.
package com.crashlytics.android.answers;

public class LoginEvent {

    /**
     * Ignores the flag, which the real event records.
     */
    public LoginEvent putSuccess(boolean success) {
        return this;
    }
}
