/*
 * A single callback; the score arrives as text, not as a number.
 */
package com.jalvobex.views.listeners;

/**
 * Receives the score the server computed for a tracked listing click.
 */
public interface OnClickListingListener {

    void showScore(String score);
}
