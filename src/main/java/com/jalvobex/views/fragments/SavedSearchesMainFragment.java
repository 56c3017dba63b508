/*
 * Hosts a child container that switches between the saved-searches list fragment and the
 * empty-state fragment, looking each child up by its tag in the child fragment manager or creating
 * a new one. onAttach stores the host activity as the listener, and onViewCreated installs the
 * list child and then tells the host the fragment is ready so it can push data. showSavedSearches
 * picks the child from the list size. The transaction and notify methods act only on a child
 * already held under its tag, and the notify methods only when that child is visible.
 */
package com.jalvobex.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.OnSavedSearchListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container fragment that shows either the saved searches list or the empty saved searches fragment.
 */
public class SavedSearchesMainFragment extends BaseFragment {

    /**
     * Each replace or add reuses these tags, so a later findFragmentByTag returns the instance
     * already in the container.
     */
    private static final String SEARCHES_FRAGMENT_TAG = "SearchesStoredFragment";
    private static final String SEARCHES_EMPTY_FRAGMENT_TAG = "EmptySearchesStoredFragment";

    /**
     * Set in onAttach and cleared in onDetach; onViewCreated dereferences it, so the host activity
     * must implement the interface.
     */
    private OnSavedSearchListener mListener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main_saved_searches, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TrackingUtils.trackScreen(getActivity(), "STORED_SEARCHES");
        Log.d("Jalvobex", "onViewCreated SavedSearchesMainFragment ");

        // The list child is installed on every view creation and is the default until
        // showSavedSearches decides otherwise; the returned instance is ignored here.
        getBaseSavedSearchesFragment();

        // commit only schedules the child transaction, so the host may react before the list child
        // is attached.
        mListener.onFragmentReady(this);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, and the exception is
            // rethrown with a message naming the context.
            mListener = (OnSavedSearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Method to know if we need to display EmptySearchesFragment or not
     */
    public void showSavedSearches(ArrayList<SavedSearch> savedSearches, BaseSavedSearchesPresenter presenter, BaseLoginPresenter loginPresenter) {
        // A null list and an empty list both lead to the empty state; for example 3 searches show
        // the list and run the threshold check, while 0 swaps in the empty fragment.
        if (savedSearches != null && savedSearches.size() > 0) {
            Log.d("Jalvobex", "showSavedSearches savedSearches > 0");

            // The helper commits a replace and returns at once, so items are handed to the
            // instance before its transaction has run.
            getBaseSavedSearchesFragment().showSavedSearchesItems(savedSearches, presenter, loginPresenter);
            trackMaxSavedSearchesReached(savedSearches, presenter);
            return;
        }

        // No empty-state transaction is scheduled while the host activity is finishing.
        if (! getActivity().isFinishing()) {
            Log.d("Jalvobex", "showSavedSearches savedSearches = 0");
            getEmptySavedSearchesFragment();
        }
    }

    /**
     * Method to replace EmptySearchesFragment with List Fragment
     */
    public void transactionFromEmptyFragment() {
        EmptySavedSearchesFragment emptyFragment = (EmptySavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_EMPTY_FRAGMENT_TAG);
        // Does nothing unless the empty fragment is held under its tag and currently visible.
        if (emptyFragment != null && emptyFragment.isVisible()) {
            Log.d("Jalvobex", "transactionFromEmptyFragment");

            // Reuses the list instance if the manager still holds it under its tag, otherwise
            // creates a new one.
            BaseSavedSearchesFragment fragment = (BaseSavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new BaseSavedSearchesFragment();
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace removes whatever fills the container, including the empty fragment.
            transaction.replace(R.id.framelayout_saved_container, fragment, SEARCHES_FRAGMENT_TAG);
            transaction.commit();
        }
    }

    /**
     * Method to add EmptySearchesFragment to the container with a fade animation
     */
    public void transactionToEmptyFragment() {
        EmptySavedSearchesFragment fragment = (EmptySavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_EMPTY_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new EmptySavedSearchesFragment();
        } else if (fragment.isAdded()) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // add, unlike replace, leaves the current child in place and layers the empty fragment
        // over it.
        transaction.add(R.id.framelayout_saved_container, fragment, SEARCHES_EMPTY_FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * Display or hide main progress
     */
    public void showHideProgress(final boolean show) {
        Log.d("Jalvobex", "showHideProgress SavedSearches");
        BaseSavedSearchesFragment fragment = (BaseSavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_FRAGMENT_TAG);
        // Does nothing if no list child was ever committed under its tag.
        if (fragment != null) {
            fragment.showHideProgress(show);
        }
    }

    /**
     * Notify the saved searches list that the checked items have been removed
     */
    public void notifyRemoveCheckedItems() {
        BaseSavedSearchesFragment fragment = (BaseSavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new BaseSavedSearchesFragment();
        }

        // A newly created instance is not added and so is not visible, which means the notify
        // happens only for a list child that is actually showing.
        if (fragment.isVisible()) {
            fragment.notifyRemoveCheckedItems();
        }
    }

    /**
     * Method to notify that the last search on result is added to the list
     */
    public void notifySavedSearchAdded(String searchName) {
        BaseSavedSearchesFragment fragment = (BaseSavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new BaseSavedSearchesFragment();
        }

        // Same visibility rule as notifyRemoveCheckedItems: a fresh instance is skipped.
        if (fragment.isVisible()) {
            fragment.notifyLastSearchAddedToSaved(searchName);
        }
    }

    /* Local *********************************************************************************************************/

    /**
     * Tracks when the maximum number of saved searches is reached
     */
    private void trackMaxSavedSearchesReached(List<SavedSearch> savedSearches, BaseSavedSearchesPresenter presenter) {
        // Fires when the count reaches the configured number: with a tracking number of 10, a list
        // of 10 sends the event and a list of 9 does not. The event repeats on each call at or
        // above the number.
        if (presenter.getSavedSearchesConfiguration().getTrackingNumber() <= savedSearches.size()) {
            TrackingUtils.trackEvent(getActivity(), "storage_interaction", "SEARCH", "WARNING_REACHED");
        }
    }

    /**
     * Replace by BaseSavedSearchesFragment
     * @return BaseSavedSearchesFragment instance
     */
    private BaseSavedSearchesFragment getBaseSavedSearchesFragment() {
        BaseSavedSearchesFragment fragment = (BaseSavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_FRAGMENT_TAG);

        if (fragment == null) {
            fragment = new BaseSavedSearchesFragment();
        }

        // The log reports visibility before the replace below has run.
        Log.d("Jalvobex", "getBaseSavedSearchesFragment fragment.isVisible()?" + fragment.isVisible());
        // The replace is committed even when this instance already fills the container under the
        // same tag.
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_saved_container, fragment, SEARCHES_FRAGMENT_TAG).commit();
        return fragment;
    }

    /**
     * Replace by EmptySavedSearchesFragment
     * @return EmptySavedSearchesFragment instance
     */
    private EmptySavedSearchesFragment getEmptySavedSearchesFragment() {
        EmptySavedSearchesFragment fragment =  (EmptySavedSearchesFragment) getChildFragmentManager().findFragmentByTag(SEARCHES_EMPTY_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new EmptySavedSearchesFragment();
        }

        Log.d("Jalvobex", "getEmptySavedSearchesFragment fragment.isVisible()?" + fragment.isVisible());
        // Replacing removes the list child from the container, so later lookups for the list tag
        // may return null.
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_saved_container, fragment, SEARCHES_EMPTY_FRAGMENT_TAG).commit();
        return fragment;
    }
}
