// Stand-in for Google Mobile Ads (not served): callbacks of an ad view (the stand-in views never call them).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
