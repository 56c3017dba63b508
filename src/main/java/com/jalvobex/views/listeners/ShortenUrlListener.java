/*
 * Callback pair around a URL shortening: a start signal, then the result.
 */
package com.jalvobex.views.listeners;

/**
 * Result of a URL shortening.
 */
public interface ShortenUrlListener {

    void shortenUrlStarted();

    /**
     * The short URL, or an empty string when none could be had.
     */
    void shortenUrlFinished(String url);
}
