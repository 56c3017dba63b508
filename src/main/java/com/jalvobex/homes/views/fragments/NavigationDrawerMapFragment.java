/*
 * Builds the list of the map drawer once its activity exists. The adapter starts empty and without
 * a presenter; the drawer's base class supplies mListener and mClickListener.
 */
package com.jalvobex.homes.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalvobex.homes.views.adapters.MapListingRecyclerAdapter;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.fragments.BaseNavigationDrawerMapFragment;

import java.util.ArrayList;

/**
 * Drawer of the map screen (declared in activity_map as navigation_drawer_map) listing the
 * homes of a tapped cluster.
 */
public class NavigationDrawerMapFragment extends BaseNavigationDrawerMapFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super.onActivityCreated, so the host activity and the fragment's views are
        // in place when the list is built.
        initRecyclerView();
    }

    /**
     * A new, empty adapter on the drawer's list; the listings and the presenter come with setData.
     */
    @Override
    protected void initializeRecyclerAdapter() {
        // The presenter argument is null here, so nothing in the adapter can rely on a presenter
        // before setData supplies one.
        mAdapter = new MapListingRecyclerAdapter(new ArrayList<Listing>(), null, mListener, mClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }
}
