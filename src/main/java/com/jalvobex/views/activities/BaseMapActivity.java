/*
 * Implements the map screen's shared behaviour over subclass hooks. The options menu swaps a
 * collapse action and a filters action as the quick search toolbar opens and closes.
 * loadDataIntoFragment and loadDataSheet record the listings just shown and which of the two holds
 * them. onSetFavorite resolves a tapped row position through those lists, asks the subclass to
 * mark or unmark the listing, and only on success updates the row and the marker. onSaveSearch
 * sends the current search to the saved-searches presenter, and showSavedSearches handles the
 * single answer and unregisters.
 */
package com.jalvobex.views.activities;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.views.R;
import com.jalvobex.views.fragments.BaseNavigationDrawerMapFragment;
import com.jalvobex.views.listeners.FilterTagsListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.subviews.BaseFilterTagsView;
import com.jalvobex.views.subviews.BaseToolbarFiltersView;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base of the map of a search: the side menu and the device location (from the search screens'
 * base), the quick search toolbar with its filter tags, the draw-area and save-search buttons,
 * the listings drawer for a tapped cluster and the bottom sheet for a tapped marker, with the
 * favorite toggle of their rows.
 */
public abstract class BaseMapActivity extends GoogleApiClientWithMenuForSearchActivity
        implements FavoritesView, OnListingDetailListener, OnListingClickListener, FilterTagsListener {

    /**
     * Never assigned in this class; subclasses set them. onDestroy checks mSavedSearchesPresenter
     * for null, while onSaveSearch goes through getSavedSearchesPresenter().
     */
    protected BaseListingPresenter mFavoritesPresenter;
    protected BaseSavedSearchesPresenter mSavedSearchesPresenter;

    /**
     * Filled by initNavigationsDrawerFragment when null. onSetFavorite uses it without a null
     * check when the drawer was filled last.
     */
    protected BaseNavigationDrawerMapFragment mNavigationDrawerFragment;
    protected BaseFilterTagsView mFilterTagsView;
    protected BaseToolbarFiltersView mToolBarFiltersView;
    protected ViewGroup mQuickSearchContainer;
    protected View mContentOverlay;
    protected FrameLayout mListingResultsContainer;
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected reads it, which is only possible once the
     * menu exists.
     */
    protected Menu mToolbarMenu;

    protected ImageView mDrawAreaIcon;
    protected TextView mDrawAreaIconText;
    protected ImageView mSaveSearchIcon;
    protected LinearLayout mDrawButton;
    /**
     * True while the map is in draw mode or shows a drawn area.
     */
    protected boolean isDrawing;

    /**
     * The listings last given to the drawer and to the bottom sheet. Their rows report favorite
     * taps by position in these lists.
     */
    private ArrayList<Listing> mDrawerListings;
    private ArrayList<Listing> mBottomSheetListings;
    /**
     * Which of the two was filled last: a row can only be tapped in the one on screen, and
     * filling one hides the other (a cluster hides the sheet, a marker can't be tapped under the
     * open drawer).
     */
    private boolean mDrawerShownLast;

    /* Hooks */

    protected abstract BaseListingPresenter getFavoritePresenter();

    protected abstract BaseListingPresenter getListingPresenter();

    protected abstract BaseSavedSearchesPresenter getSavedSearchesPresenter();

    protected abstract BaseCountriesPresenter getCountriesPresenter();

    @SuppressWarnings("rawtypes")
    protected abstract Class getSavedSearchesActivity();

    /**
     * Shows the new favorite state on the row of the bottom sheet.
     */
    protected abstract void setFavoriteBottomSheet(boolean favorite);

    /**
     * Shows the favorite state of the listing on its marker.
     */
    protected abstract void setFavoriteMapItem(Listing listing);

    protected abstract BaseFilterTagsView getFilterTagsView(ViewGroup viewGroup);

    protected abstract void buildFilterTags(Filters filters, boolean removeAllTags);

    /**
     * @return false when the listing could not be marked
     */
    public abstract boolean addFavorite(Listing listing);

    public abstract boolean removeFavorite(Listing listing);

    /* Lifecycle */

    @Override
    protected void onDestroy() {
        // The saved-searches presenter registers for its answer and stays registered.
        if (mSavedSearchesPresenter != null) {
            mSavedSearchesPresenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        // Kept so the filters and collapse actions can be toggled later from outside this
        // callback.
        mToolbarMenu = menu;
        // The quick search starts collapsed: the filters action shows, the collapse action not.
        mToolbarMenu.findItem(R.id.action_collapse_toolbar).setVisible(false);
        mToolbarMenu.findItem(R.id.action_filters).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_collapse_toolbar) {
            if (mToolBarFiltersView != null) {
                // The toolbar view may be absent; the menu items still switch back.
                mToolBarFiltersView.collapseToolbar();
            }
            // Returns the menu to its starting state: collapse hidden, filters shown.
            item.setVisible(false);
            mToolbarMenu.findItem(R.id.action_filters).setVisible(true);
            return true;
        }
        // Every other item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /* Filter tags */

    /**
     * Builds the tags of the current filters in the tags container of the layout.
     */
    protected void setFilterTags() {
        ViewGroup tagsContainer = (ViewGroup) findViewById(R.id.linearlayout_filters_tags);
        // A new tags view is made on every call, over the same container.
        mFilterTagsView = getFilterTagsView(tagsContainer);
        SearchParameters searchParameters = getListingPresenter().getSearchParameters();
        // Without parameters or filters the tags view exists but no tags are built.
        if (searchParameters != null && searchParameters.getFilters() != null) {
            buildFilterTags(searchParameters.getFilters(), true);
        }
    }

    /* Drawer and bottom sheet */

    /**
     * Finds the listings drawer again when the activity has lost it.
     */
    protected void initNavigationsDrawerFragment() {
        if (mNavigationDrawerFragment == null) {
            mNavigationDrawerFragment = (BaseNavigationDrawerMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.navigation_drawer_map);
        }
    }

    protected BaseNavigationDrawerMapFragment getNavigationDrawer() {
        return mNavigationDrawerFragment;
    }

    /**
     * Shows the listings of a cluster in the drawer.
     */
    protected void loadDataIntoFragment(ArrayList<Listing> listings, BaseNavigationDrawerMapFragment drawer) {
        // The list is kept as given, so positions reported by the drawer rows index the same
        // listings.
        mDrawerListings = listings;
        mDrawerShownLast = true;
        drawer.showListingItems(listings, getListingPresenter());
    }

    /**
     * Keeps the listings the bottom sheet is about to show.
     */
    protected void loadDataSheet(ArrayList<Listing> listings) {
        mBottomSheetListings = listings;
        mDrawerShownLast = false;
    }

    /**
     * A row of the drawer or of the bottom sheet asked to mark (or unmark) its listing. The row,
     * the marker and the server follow.
     */
    @Override
    public void onSetFavorite(boolean isFavorite, int position) {
        // For example, a cluster of three listings fills the drawer; a tap on row 2 then resolves
        // to mDrawerListings.get(2). If a marker was tapped afterwards, the bottom sheet list is
        // used instead.
        ArrayList<Listing> listings = mDrawerShownLast ? mDrawerListings : mBottomSheetListings;
        // Ignored before anything was loaded or when the position lies outside the list.
        if (listings == null || position < 0 || position >= listings.size()) {
            return;
        }
        Listing listing = listings.get(position);
        // When the subclass returns false, neither the row nor the marker changes.
        boolean done = isFavorite ? addFavorite(listing) : removeFavorite(listing);
        if (done) {
            if (mDrawerShownLast) {
                // The drawer is told which row to update. The sheet takes only the new state.
                mNavigationDrawerFragment.setFavoriteItem(position, isFavorite);
            } else {
                setFavoriteBottomSheet(isFavorite);
            }
            // The marker is updated in both cases.
            setFavoriteMapItem(listing);
        }
    }

    /* Draw area button */

    /**
     * May be called from any thread; the button changes on the UI thread.
     */
    public void enableDrawButton() {
        setDrawButtonEnabled(true);
    }

    public void disableDrawButton() {
        setDrawButtonEnabled(false);
    }

    private void setDrawButtonEnabled(final boolean enabled) {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before a subclass sets the button, the call does nothing.
                if (mDrawButton != null) {
                    mDrawButton.setEnabled(enabled);
                    // Half opacity shows that the button is disabled.
                    mDrawButton.setAlpha(enabled ? 1f : 0.5f);
                }
            }
        });
    }

    /* Save search */

    /**
     * Saves the current search as an alert. The visible map region is not part of it; a drawn
     * area is.
     */
    protected void onSaveSearch() {
        SearchParameters searchParameters = new SearchParameters(getListingPresenter().getSearchParameters());
        if (searchParameters.getFilters() != null && searchParameters.getFilters().getLocation() != null
                && searchParameters.getFilters().getLocation().getPolygonalLocation() != null) {
            // Only the boundary is cleared; the polyline of a drawn zone stays in the saved
            // search.
            searchParameters.getFilters().getLocation().getPolygonalLocation().setBoundary(null);
        }
        SavedSearch savedSearch = new SavedSearch(searchParameters);
        Country country = getCountriesPresenter().getSelectedCountry();
        if (country != null) {
            // Without a selected country, the saved search is sent with no country id.
            savedSearch.setCountryId(country.getCountryID());
        }
        // The presenter takes a list, so the single search is wrapped in one.
        getSavedSearchesPresenter().saveSearches(Collections.singletonList(savedSearch));
        TrackingUtils.trackEvent(this, "MAP_INTERACTION", "SAVE_SEARCH", null);
    }

    /**
     * The answer to the save: the alert icon shows the search as saved.
     */
    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
        // Unregistered on the first answer, so a save gets one answer; onDestroy covers the case
        // where none arrived.
        getSavedSearchesPresenter().unregister();
        // Only an ADD answer changes the icon and shows the message; other actions are ignored.
        if (response.getAction() == EnumMobileStoredAction.ADD) {
            if (mSaveSearchIcon != null) {
                mSaveSearchIcon.setSelected(true);
            }
            View container = findViewById(R.id.container);
            // Snackbar needs a view to attach to. With no container in the layout, the message is
            // skipped.
            if (container != null) {
                Snackbar.make(container, R.string.map_search_saved, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /* Not shown on the map */

    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
    }

    @Override
    public void onRecommendedListingsVisibility(RecyclerView.ViewHolder recommendation, int position) {
    }
}
