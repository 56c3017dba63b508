package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.views.adapters.SavedSearchesRecyclerAdapter;
import com.jalvobex.views.fragments.BaseFragment;

import java.util.List;

/**
 * Host of the saved and last searches list.
 */
public interface OnSavedSearchListener {

    /**
     * The fragment has its views and can be filled.
     */
    void onFragmentReady(BaseFragment fragment);

    /**
     * A saved search row was clicked.
     */
    void onSavedSearchClickedItem(int position);

    /**
     * A last search row was clicked.
     */
    void onLastSearchClickedItem(int position);

    /**
     * A notification of a saved search was switched; type 1 is mobile, 2 is e-mail.
     */
    void onModifySearchItem(SavedSearch savedSearch, int type);

    /**
     * The given searches were removed from the list.
     */
    void onRemoveSearchItem(List<SavedSearch> removedSearches);

    /**
     * The removal of the given searches was undone.
     */
    void onUndoSearchItem(List<SavedSearch> restoredSearches);

    /**
     * The first row was checked, so the action mode starts.
     */
    void onStartActionMode(SavedSearchesRecyclerAdapter adapter);

    /**
     * A last search is to be stored as a saved search.
     */
    void saveSearch(SavedSearch savedSearch);

    /**
     * Notifications need a logged user.
     */
    void showLoginSignUpDialog();

    /**
     * Notifications are disabled for the user.
     */
    void showActivateNotificationsDialog();
}
