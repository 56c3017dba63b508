// Stand-in for Crashlytics Answers (not served): takes the events and sends nothing.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logLogin(LoginEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logShare(ShareEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }

    public void logSearch(SearchEvent event) {
    }
}
