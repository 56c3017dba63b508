package com.jalvobex.views.listeners;

/**
 * Marks the host of the results list that can show the redesigned rows. The list and the toolbar
 * filters only keep a reference to it.
 */
public interface OnRedesignListener {
}
