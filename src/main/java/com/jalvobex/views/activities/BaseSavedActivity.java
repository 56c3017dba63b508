/*
 * Hosts the saved screen, whose three tabs (saved searches, favorites, shared) live in one view
 * pager and report to this activity. Each tab's fragment announces itself through onFragmentReady,
 * which keeps it and starts its load. Saved searches come back from the saved-searches presenter
 * in showSavedSearches; two fields, mLastSearchToSave and mReloadSavedSearches, carry the kind of
 * the pending request to that answer, and showError clears both. The action mode follows the
 * adapter's count of checked rows, ends on a tab change and unchecks every row when it ends. Calls
 * the favorites base makes on "the shown list" are routed to the shared or the favorites tab,
 * whichever is on screen.
 */
package com.jalvobex.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseSavedViewPagerAdapter;
import com.jalvobex.views.adapters.SavedSearchesRecyclerAdapter;
import com.jalvobex.views.fragments.BaseFavoritesFragment;
import com.jalvobex.views.fragments.BaseFragment;
import com.jalvobex.views.fragments.BaseSavedSearchesFragment;
import com.jalvobex.views.fragments.BaseSharedFragment;
import com.jalvobex.views.fragments.BaseSharedMainFragment;
import com.jalvobex.views.fragments.SavedSearchesMainFragment;
import com.jalvobex.views.listeners.OnSavedSearchListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved screen, in tabs: the saved searches with the last searches of the country, the
 * favorites and the shared listings. A saved or last search runs in the results; a last search
 * can be saved; the checked saved searches can be removed (with undo) or get their mobile or
 * e-mail notifications turned on or off from the action mode. The favorites and shared rows work
 * as on the favorites screen.
 */
public abstract class BaseSavedActivity extends BaseFavoritesActivity implements OnSavedSearchListener,
        ActionMode.Callback {

    protected BaseSavedSearchesPresenter mSavedSearchesPresenter;
    protected BaseSavedViewPagerAdapter mSavedViewPagerAdapter;

    /**
     * The saved searches, then the last searches of the country, as the list shows them.
     */
    protected ArrayList<SavedSearch> mSavedSearches;
    /**
     * Starts empty, so getShownListings never returns null on the shared tab before it has loaded.
     */
    protected ArrayList<Listing> mSharedListings = new ArrayList<>();

    private ViewPager mViewPager;
    private SavedSearchesMainFragment mSavedSearchesMainFragment;
    private BaseFavoritesFragment mFavoritesTabFragment;
    private BaseSharedFragment mSharedFragment;

    /**
     * Not null exactly while the action mode is on; onDestroyActionMode clears it.
     */
    private ActionMode mActionMode;
    /**
     * The adapter that last reported a check; the action-mode buttons act on its checked rows.
     */
    private SavedSearchesRecyclerAdapter mActionModeAdapter;

    /**
     * The last search being saved, until the server's answer moves its row to the saved ones.
     */
    private SavedSearch mLastSearchToSave;
    /**
     * Set when removed searches are saved again (undo): their new ids come in the answer, so the
     * list is taken from it.
     */
    private boolean mReloadSavedSearches;

    //<editor-fold desc="Hooks">

    protected abstract Class getListingActivityClass();

    protected abstract Class getSearchActivityClass();

    public abstract Class getSignInActivityClass();

    protected abstract Class getSettingsActivityClass();

    protected abstract BaseSavedViewPagerAdapter getViewPagerAdapter();

    /**
     * Called when the favorites tab's fragment is ready.
     */
    public abstract void loadFavorites();

    /**
     * Runs the saved search at this position of mSavedSearches.
     */
    protected abstract void savedSearchClicked(int position);

    @Override
    protected BaseListingPresenter getFavoritePresenter() {
        return mFavoritesPresenter;
    }

    /**
     * The favorites list of this screen: the one of the favorites tab, once the tab shows it.
     */
    @Override
    protected BaseFavoritesFragment initFragment() {
        // Null until the favorites tab's fragment has reported in onFragmentReady.
        return mFavoritesTabFragment;
    }

    //</editor-fold>

    /**
     * The toolbar and the tabs; the pages come from the view pager adapter.
     */
    @Override
    protected void setUpContent() {
        setContentView(R.layout.activity_saved);
        setupActionBar();
        setToolbarTitle(getString(R.string.title_activity_saved));
        mViewPager = (ViewPager) findViewById(R.id.viewpager_saved);
        mViewPager.setAdapter(getViewPagerAdapter());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout_saved);
        tabLayout.setupWithViewPager(mViewPager);
        // Titles by page position: 0 searches, 1 favorites, 2 shared. The loop stops at the
        // shorter of the two, so an adapter with two pages gets the first two titles and any page
        // past the third keeps the title the adapter gives it.
        int[] titles = {R.string.saved_tab_searches, R.string.saved_tab_favorites, R.string.saved_tab_shared};
        for (int i = 0; i < tabLayout.getTabCount() && i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The checked rows belong to the searches tab, so leaving it ends the mode;
                // finishing also unchecks them through onDestroyActionMode.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either presenter may never have been set by the subclass, hence the null checks.
        if (mSavedSearchesPresenter != null) {
            mSavedSearchesPresenter.unregister();
        }
        if (mFavoritesPresenter != null) {
            mFavoritesPresenter.unregister();
        }
    }

    /**
     * Opened from outside the app, back leads to the home search rather than out of the app.
     */
    @Override
    public void onBackPressed() {
        // When this is the only activity of its task, the search screen is started first, so
        // finishing this one leaves the user there.
        if (isTaskRoot()) {
            startActivity(new Intent(this, getSearchActivityClass()));
        }
        super.onBackPressed();
    }

    //<editor-fold desc="Tabs">

    /**
     * Each list asks for its content once its view is ready.
     */
    @Override
    public void onFragmentReady(BaseFragment fragment) {
        // Branches are tested in this order and the first match wins. BaseSharedFragment must come
        // before BaseFavoritesFragment, since a shared fragment is also returned as a
        // BaseFavoritesFragment (see getShownListFragment).
        if (fragment instanceof SavedSearchesMainFragment) {
            mSavedSearchesMainFragment = (SavedSearchesMainFragment) fragment;
            // The answer arrives in showSavedSearches.
            mSavedSearchesPresenter.requestSavedSearches();
        } else if (fragment instanceof BaseSavedSearchesFragment) {
            // The inner list may be ready before or after the answer; if the searches have not
            // come yet, showSavedSearchesList does nothing and the answer draws them later.
            showSavedSearchesList();
        } else if (fragment instanceof BaseSharedFragment) {
            mSharedFragment = (BaseSharedFragment) fragment;
            // The shared listings are read at once from the shared-searches presenter; the tab's
            // parent fragment, cast to BaseSharedMainFragment, shows them.
            mSharedListings = getSharedSearchesPresenter().getSharedListings();
            ((BaseSharedMainFragment) fragment.getParentFragment()).showShared(mSharedListings, mFavoritesPresenter);
        } else if (fragment instanceof BaseFavoritesFragment) {
            mFavoritesTabFragment = (BaseFavoritesFragment) fragment;
            loadFavorites();
        }
    }

    private boolean isSharedTabShown() {
        // False before the pager exists, so early calls fall back to the favorites tab.
        return mViewPager != null && mViewPager.getCurrentItem() == BaseSavedViewPagerAdapter.SHARED_TAB;
    }

    @Override
    protected BaseFavoritesFragment getFavoritesFragment() {
        return mFavoritesTabFragment;
    }

    @Override
    protected ArrayList<Listing> getShownListings() {
        return isSharedTabShown() ? mSharedListings : mFavorites;
    }

    @Override
    protected BaseFavoritesFragment getShownListFragment() {
        return isSharedTabShown() ? mSharedFragment : mFavoritesTabFragment;
    }

    /**
     * A shared listing taken out of its tab stays among the shared ones.
     */
    @Override
    public void onDiscardListingItem(int position, Object listing) {
        if (isSharedTabShown()) {
            // Positions out of range are ignored. Only the local list loses the row; the base
            // class's handling is not run for the shared tab.
            if (position >= 0 && position < mSharedListings.size()) {
                mSharedListings.remove(position);
            }
        } else {
            super.onDiscardListingItem(position, listing);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Saved searches">

    /**
     * The list of a get; after saving a last search its row moves to the saved ones; after an
     * undo the list is taken again. Other changes are already on the list.
     */
    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
        // An ADD answer while a last search is pending is the answer to saveSearch. The id of the
        // first returned saved search is handed to the fragment so it can move that row; an empty
        // or null list clears the pending search without moving anything.
        if (response.getAction() == EnumMobileStoredAction.ADD && mLastSearchToSave != null) {
            mLastSearchToSave = null;
            if (mSavedSearchesMainFragment != null && response.getSavedSearches() != null
                    && !response.getSavedSearches().isEmpty()) {
                mSavedSearchesMainFragment.notifySavedSearchAdded(response.getSavedSearches().get(0).getStoredSearchID());
            }
        } else if (response.getAction() == EnumMobileStoredAction.GET || mReloadSavedSearches) {
            mReloadSavedSearches = false;
            // A new list every time, so the last searches are never appended twice. For example, 3
            // saved and 2 last searches give 5 rows: positions 0 to 2 are saved, 3 and 4 are last
            // searches.
            mSavedSearches = new ArrayList<>();
            if (response.getSavedSearches() != null) {
                mSavedSearches.addAll(response.getSavedSearches());
            }
            mSavedSearches.addAll(mSavedSearchesPresenter.getLastSearches());
            showSavedSearchesList();
        }
    }

    private void showSavedSearchesList() {
        // mSavedSearches is null until the first answer, and a fragment no longer added to the
        // activity is not drawn into.
        if (mSavedSearchesMainFragment != null && mSavedSearchesMainFragment.isAdded() && mSavedSearches != null) {
            mSavedSearchesMainFragment.showSavedSearches(mSavedSearches, mSavedSearchesPresenter, getLoginPresenter());
        }
    }

    @Override
    public void onSavedSearchClickedItem(int position) {
        savedSearchClicked(position);
    }

    /**
     * Runs the last search as it was made.
     */
    @Override
    public void onLastSearchClickedItem(int position) {
        // The position indexes the combined list, so it already counts the saved searches before
        // the last ones.
        SearchParameters searchParameters = mSavedSearches.get(position).getSearchParameters();
        Intent intent = buildIntentForListingActivity(position, searchParameters);
        intent.putExtra("search_parameters", searchParameters);
        startActivity(intent);
        // This screen closes as the results open.
        finish();
    }

    protected Intent buildIntentForListingActivity(int position, SearchParameters searchParameters) {
        // A missing source gives an empty name. A source STORED_SEARCH gives the action
        // "OPEN_STORED_SEARCH", no source gives "OPEN_", and the label is the row position.
        String source = searchParameters.getSearchTypeSource() != null ? searchParameters.getSearchTypeSource().name() : "";
        TrackingUtils.trackEvent(this, "stored_search_interaction", "OPEN_" + source, String.valueOf(position));
        return new Intent(this, getListingActivityClass());
    }

    protected void setSearchParamsTypeSource(SearchParameters searchParameters) {
        // The parameters and the app-wide search type of SingletonCommon are set together so they
        // agree.
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.STORED_SEARCH);
        SingletonCommon.getInstance().setSearchType(EnumMobileSearchTypeSource.STORED_SEARCH);
    }

    /**
     * The notifications of a saved search changed on its row: the saved search is stored again.
     */
    @Override
    public void onModifySearchItem(SavedSearch savedSearch, int type) {
        // mLastSearchToSave is null and mReloadSavedSearches false here, so unless the answer is a
        // GET, showSavedSearches leaves the list as the row already shows it.
        mSavedSearchesPresenter.saveSearches(Collections.singletonList(savedSearch));
        TrackingUtils.trackEvent(this, "stored_search_interaction",
                type == SavedSearchesRecyclerAdapter.MOBILE_TYPE ? "MOBILE_NOTIFICATION" : "EMAIL_NOTIFICATION", null);
    }

    @Override
    public void onRemoveSearchItem(List<SavedSearch> removedSearches) {
        if (!removedSearches.isEmpty()) {
            // The list is copied before it goes to the presenter. An empty list sends nothing and
            // tracks nothing.
            mSavedSearchesPresenter.removeSavedSearches(new ArrayList<>(removedSearches));
            TrackingUtils.trackEvent(this, "stored_search_interaction", "REMOVE", String.valueOf(removedSearches.size()));
        }
    }

    @Override
    public void onUndoSearchItem(List<SavedSearch> restoredSearches) {
        if (!restoredSearches.isEmpty()) {
            // The flag is set before the request so that, whatever action the answer carries, the
            // list is rebuilt with the new ids it brings.
            mReloadSavedSearches = true;
            mSavedSearchesPresenter.saveSearches(new ArrayList<>(restoredSearches));
        }
    }

    /**
     * A last search is saved with mobile notifications on.
     */
    @Override
    public void saveSearch(SavedSearch lastSearch) {
        // Kept so the ADD answer can be told apart from other saves.
        mLastSearchToSave = lastSearch;
        // The parameters go through the copy constructor, so the new saved search does not share
        // its parameters object with the last search's row.
        SavedSearch savedSearch = new SavedSearch(new SearchParameters(lastSearch.getSearchParameters()));
        savedSearch.setMobileNotificationSelected(true);
        savedSearch.setEmailNotificationSelected(false);
        mSavedSearchesPresenter.saveSearches(Collections.singletonList(savedSearch));
        TrackingUtils.trackEvent(this, "stored_search_interaction", "SAVE_LAST_SEARCH", null);
    }

    @Override
    public void showLoginSignUpDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.saved_searches_sign_in_message)
                .setPositiveButton(R.string.saved_searches_sign_in_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BaseSavedActivity.this, getSignInActivityClass()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showActivateNotificationsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.saved_searches_notifications_off_message)
                .setPositiveButton(R.string.saved_searches_settings_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BaseSavedActivity.this, getSettingsActivityClass()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    //</editor-fold>

    //<editor-fold desc="Action mode of the checked saved searches">

    /**
     * Told on every check and uncheck: the action mode lasts while a saved search is checked.
     */
    @Override
    public void onStartActionMode(SavedSearchesRecyclerAdapter adapter) {
        mActionModeAdapter = adapter;
        // Zero checked ends any running mode. The first check starts it, and later checks only
        // retitle it with the count, for example "3".
        int checked = adapter.getNumberOfItemsChecked();
        if (checked == 0) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            return;
        }
        if (mActionMode == null) {
            // Starting the mode calls onCreateActionMode, which inflates its menu.
            mActionMode = startSupportActionMode(this);
        }
        mActionMode.setTitle(String.valueOf(checked));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_saved_searches_action_mode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False: the menu stays as inflated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_remove_saved_searches) {
            mSavedSearchesMainFragment.notifyRemoveCheckedItems();
        } else if (id == R.id.action_mobile_notifications_on || id == R.id.action_mobile_notifications_off) {
            // Mobile toggles need the user's notifications to be enabled, and e-mail toggles need
            // a session. Otherwise a dialog shows and nothing changes, but the mode still ends
            // below.
            if (getLoginPresenter().getUserNotificationsEnabled()) {
                mActionModeAdapter.setAllCheckedMobileNotification(id == R.id.action_mobile_notifications_on);
            } else {
                showActivateNotificationsDialog();
            }
        } else if (id == R.id.action_email_notifications_on || id == R.id.action_email_notifications_off) {
            if (getLoginPresenter().isUserLogged()) {
                mActionModeAdapter.setAllCheckedEmailNotification(id == R.id.action_email_notifications_on);
            } else {
                showLoginSignUpDialog();
            }
        } else {
            // Unhandled items leave the mode running.
            return false;
        }
        // Finishing runs onDestroyActionMode, which unchecks every row.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared so the next check starts a new mode instead of retitling a finished one.
        mActionMode = null;
        if (mActionModeAdapter != null) {
            mActionModeAdapter.unCheckAllItems();
        }
    }

    //</editor-fold>

    //<editor-fold desc="LoadDataView">

    /**
     * The saved searches and the favorites load through the same view: both lists show the
     * progress while a request is on its way.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        if (mSavedSearchesMainFragment != null && mSavedSearchesMainFragment.isAdded()) {
            mSavedSearchesMainFragment.showHideProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (mSavedSearchesMainFragment != null && mSavedSearchesMainFragment.isAdded()) {
            mSavedSearchesMainFragment.showHideProgress(false);
        }
    }

    @Override
    public void showError(Status status) {
        // A failed save or undo must not make the next answer look like its success, so both
        // pending flags are dropped before the base class shows the error.
        mLastSearchToSave = null;
        mReloadSavedSearches = false;
        super.showError(status);
    }

    //</editor-fold>
}
