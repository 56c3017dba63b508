// Stand-in for Google search ads (not served): an empty view that never loads an ad.
package com.google.android.gms.ads.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Shows nothing; no load ever completes, so the listener is never called.
 */
public class SearchAdView extends FrameLayout {

    public SearchAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(DynamicHeightSearchAdRequest request) {
    }
}
