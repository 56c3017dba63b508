/*
 * Declares the one call through which a subclass hands its ads configuration to callers.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.mobile.model.entities.v4.common.configuration.AdsConfiguration;

/**
 * Gives the ads configuration of the vertical.
 */
public abstract class BaseAdsPresenter {

    public abstract AdsConfiguration getAdsConfiguration();
}
