/*
 * Callback set through which the quick search toolbar reports filter edits, asks for a refresh
 * when it collapses and reads the live filters it edits.
 */
package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;

/**
 * A filter of the quick search toolbar (operation type, property type, location, radius) was
 * changed.
 */
public interface ToolbarFilterChangeListener {

    void onToolbarFilterChanged();

    /**
     * The toolbar was collapsed: the screen brings its results (or its filter views) up to date.
     */
    void refreshResults();

    /**
     * The filters the toolbar edits.
     */
    Filters getFilters();
}
