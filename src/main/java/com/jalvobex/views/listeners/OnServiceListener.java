package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;

import java.util.List;

/**
 * Host of the service banners.
 */
public interface OnServiceListener {

    /**
     * Service ads configured for the current country, or null.
     */
    List<ServiceAd> onGetServiceAdList();

    /**
     * A service banner was clicked; url is the page it leads to.
     */
    void onBannerClicked(String url);
}
