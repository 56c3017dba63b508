// Stand-in for Crashlytics Answers (not served): a sign-up event.
package com.crashlytics.android.answers;

public class SignUpEvent {

    /**
     * Ignores the flag, which the real event records.
     */
    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
