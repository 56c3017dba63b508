package com.jalvobex.views.listeners;

/**
 * A filter of the quick search toolbar (operation type, property type, location, radius) was
 * changed.
 */
public interface ToolbarFilterChangeListener {

    void onToolbarFilterChanged();
}
