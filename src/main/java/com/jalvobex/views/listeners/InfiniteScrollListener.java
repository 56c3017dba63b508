package com.jalvobex.views.listeners;

/**
 * Paging of a results list.
 */
public interface InfiniteScrollListener {

    /**
     * The first row became fully visible.
     */
    void firstElementReached();

    /**
     * True when no further page exists.
     */
    boolean isLastPage();

    /**
     * Asks for the next page of results.
     */
    void requestNextPage();
}
