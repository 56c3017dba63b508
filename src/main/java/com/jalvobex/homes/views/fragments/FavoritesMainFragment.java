package com.jalvobex.homes.views.fragments;

/**
 * The favorites tab of the saved screen (SavedViewPagerAdapter): the same list as the favorites
 * screen.
 */
public class FavoritesMainFragment extends FavoritesFragment {
}
