/*
 * Single callback that records a rate-app interaction as a category, an action and a label.
 */
package com.jalvobex.mvp.views;

/**
 * The view that holds the rate-app card; it tracks what the user does with it.
 */
public interface RateAppView {

    void trackRateAppAction(String category, String action, String label);
}
