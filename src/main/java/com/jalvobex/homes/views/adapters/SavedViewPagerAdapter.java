/*
 * Supplies the fragments for three saved tabs: searches, favorites and shared. Each method first
 * looks in the FragmentManager for a fragment under a fixed tag and returns it if found; otherwise
 * it creates a new one. The position argument is not used by any of them.
 */
package com.jalvobex.homes.views.adapters;

import android.support.v4.app.FragmentManager;

import com.jalvobex.homes.views.fragments.FavoritesMainFragment;
import com.jalvobex.homes.views.fragments.SharedMainFragment;
import com.jalvobex.views.adapters.BaseSavedViewPagerAdapter;
import com.jalvobex.views.fragments.BaseSharedMainFragment;
import com.jalvobex.views.fragments.SavedSearchesMainFragment;

public class SavedViewPagerAdapter extends BaseSavedViewPagerAdapter {

    /**
     * A lookup only finds fragments that were added under exactly these tag strings.
     */
    private static final String SEARCHES_FRAGMENT_TAG = "MainSearchesStoredFragment";
    private static final String FAVORITES_FRAGMENT_TAG = "MainFavoritesFragment";
    private static final String SHARED_FRAGMENT_TAG = "MainSharedFragment";

    public SavedViewPagerAdapter(FragmentManager supportFragmentManager, int numOfTabs) {
        super(supportFragmentManager, numOfTabs);
    }

    @Override
    public SavedSearchesMainFragment createSavedSearchesFragment(int position) {
        // The cast assumes any fragment under this tag is a SavedSearchesMainFragment; a fragment
        // of another type would throw ClassCastException.
        SavedSearchesMainFragment fragment = (SavedSearchesMainFragment) mFragmentManager.findFragmentByTag(SEARCHES_FRAGMENT_TAG);

        if (fragment == null) {
            return new SavedSearchesMainFragment();
        }

        return fragment;
    }

    @Override
    public FavoritesMainFragment createFavoritesFragment(int position) {
        FavoritesMainFragment fragment = (FavoritesMainFragment) mFragmentManager.findFragmentByTag(FAVORITES_FRAGMENT_TAG);

        if (fragment == null) {
            return new FavoritesMainFragment();
        }

        return fragment;
    }

    @Override
    public BaseSharedMainFragment createSharedFragment(int position) {
        SharedMainFragment fragment = (SharedMainFragment) mFragmentManager.findFragmentByTag(SHARED_FRAGMENT_TAG);

        // Same reuse-or-create rule as above, written as an assignment followed by a single
        // return.
        if (fragment == null) {
            fragment = new SharedMainFragment();
        }

        return fragment;
    }
}
