/*
 * Tracks whether the quick search panel is open and whether its filters have drifted from the
 * results on screen. Expanding takes a snapshot of the host's filters, and collapsing asks the
 * host to refresh. filtersChanged compares the live filters with the snapshot unless the host has
 * set the flag itself. After reloading, the host calls updateFilterChangedStatus(false), which
 * clears the flag and takes a new snapshot.
 */
package com.jalvobex.views.subviews;

import android.view.View;

import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.views.listeners.OnRedesignListener;
import com.jalvobex.views.listeners.ToolbarFilterChangeListener;
import com.jalvobex.views.utils.UI.AnimationUtils;

/**
 * Quick search panel under the toolbar (operation type, property type, location and radius). It
 * expands over the screen's content and, when collapsed, asks the screen to refresh its results.
 * Each vertical adds its own selectors.
 */
public abstract class BaseToolbarFiltersView {

    protected View mRootView;
    protected LocationFilterView mLocationFilterView;
    protected ToolbarFilterChangeListener mToolbarFilterChangeListener;
    protected OnRedesignListener mRedesignListener;

    /**
     * Open or opening; the panel stays visible while it closes.
     */
    private boolean mExpanded;

    /**
     * Set by the screen when a toolbar filter changed and cleared once its results were reloaded.
     */
    private boolean mFilterChanged;

    /**
     * Copy of the filters when the panel was last expanded or the results last reloaded.
     */
    private Filters mLastAppliedFilters;

    public BaseToolbarFiltersView(View rootView, ToolbarFilterChangeListener toolbarFilterChangeListener,
                                  OnRedesignListener redesignListener) {
        mRootView = rootView;
        mToolbarFilterChangeListener = toolbarFilterChangeListener;
        mRedesignListener = redesignListener;
        // A panel inflated visible starts out expanded, but has no snapshot until expandToolbar or
        // updateFilterChangedStatus(false) runs.
        mExpanded = rootView.getVisibility() == View.VISIBLE;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expandToolbar() {
        mExpanded = true;
        mLastAppliedFilters = copyOfCurrentFilters();
        AnimationUtils.expand(mRootView);
    }

    /**
     * Hides the panel; the screen refreshes its results at once.
     */
    public void collapseToolbar() {
        mExpanded = false;
        AnimationUtils.collapse(mRootView);
        mToolbarFilterChangeListener.refreshResults();
    }

    /**
     * True when the screen marked a change, or when the filters differ from those the results were
     * last loaded with.
     */
    public boolean filtersChanged() {
        if (mFilterChanged) {
            return true;
        }
        Filters current = mToolbarFilterChangeListener.getFilters();
        // With no snapshot this reports no change; otherwise it relies on Filters.equals against
        // the clone taken at the last expand or reload.
        return mLastAppliedFilters != null && !mLastAppliedFilters.equals(current);
    }

    /**
     * False means the results now match the filters.
     */
    public void updateFilterChangedStatus(boolean filterChanged) {
        mFilterChanged = filterChanged;
        if (!filterChanged) {
            mLastAppliedFilters = copyOfCurrentFilters();
        }
    }

    private Filters copyOfCurrentFilters() {
        Filters current = mToolbarFilterChangeListener.getFilters();
        // A null filter set gives a null snapshot, which filtersChanged treats as unchanged.
        return current != null ? current.clone() : null;
    }
}
