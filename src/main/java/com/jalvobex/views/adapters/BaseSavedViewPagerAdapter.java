/*
 * Maps pager positions to the three saved-screen fragments and leaves the creation of each one to
 * the subclass's factory methods. FragmentPagerAdapter calls getItem only when the fragment for a
 * position is not already held by the fragment manager.
 */
package com.jalvobex.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvobex.views.fragments.BaseSharedMainFragment;
import com.jalvobex.views.fragments.SavedSearchesMainFragment;

/**
 * Pages of the saved screen, in tab order: the saved and last searches, the favorites and the
 * shared listings. The app's subclass makes the fragment of each page.
 */
public abstract class BaseSavedViewPagerAdapter extends FragmentPagerAdapter {

    public static final int SAVED_SEARCHES_TAB = 0;
    public static final int FAVORITES_TAB = 1;
    public static final int SHARED_TAB = 2;

    protected FragmentManager mFragmentManager;
    /**
     * The page count comes from the caller and is not checked against the three tab constants. The
     * pager asks getItem only for positions below this count.
     */
    private final int mNumOfTabs;

    public BaseSavedViewPagerAdapter(FragmentManager fragmentManager, int numOfTabs) {
        super(fragmentManager);
        mFragmentManager = fragmentManager;
        mNumOfTabs = numOfTabs;
    }

    public abstract SavedSearchesMainFragment createSavedSearchesFragment(int position);

    public abstract Fragment createFavoritesFragment(int position);

    public abstract BaseSharedMainFragment createSharedFragment(int position);

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case SAVED_SEARCHES_TAB:
                return createSavedSearchesFragment(position);
            case FAVORITES_TAB:
                return createFavoritesFragment(position);
            // Every position other than 0 and 1 gets a shared fragment, so position 2 lands here,
            // and so would any higher position if the count allowed one.
            default:
                return createSharedFragment(position);
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
