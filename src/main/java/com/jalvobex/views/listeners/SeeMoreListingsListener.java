/*
 * Callback a results screen implements to show, with a message, or hide its footer offering more
 * listings.
 */
package com.jalvobex.views.listeners;

/**
 * Shows or hides the "see more listings" footer of a results list.
 */
public interface SeeMoreListingsListener {

    void showSeeMoreListingView(String message);

    void hideSeeMoreListingView();
}
