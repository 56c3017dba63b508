/*
 * Creates the search results adapter. It takes the presenter from the host activity, picks the row
 * layout from the presenter's redesign check, and attaches the adapter to the recycler view.
 */
package com.jalvobex.homes.views.fragments;

import com.daimajia.swipe.util.Attributes;
import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.ListingRecyclerAdapter;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.activities.BaseListingResultsActivity;
import com.jalvobex.views.fragments.BaseListingFragment;

import java.util.ArrayList;

/**
 * Results list of the homes search. The rows are the classic swipe rows or the redesigned cards,
 * as the listing presenter of the host says.
 */
public class ListingFragment extends BaseListingFragment {

    @Override
    protected void initializeRecyclerAdapter() {
        // Both casts require the host to be a BaseListingResultsActivity whose listing presenter
        // is a ListingResultsPresenter; any other host throws ClassCastException.
        ListingResultsPresenter presenter = (ListingResultsPresenter)
                ((BaseListingResultsActivity) getActivity()).getListingPresenter();
        int rowLayout = presenter.isRedesign(getContext())
                ? R.layout.recycler_item_listing_redesign : R.layout.recycler_item_listing;
        // The adapter starts with an empty list, so results have to be added to it after this
        // setup.
        mAdapter = new ListingRecyclerAdapter(new ArrayList<Listing>(), presenter, rowLayout, mListener,
                mSimilarListingClickListener, mServiceListener);
        mAdapter.setMode(Attributes.Mode.Single);
        // mRecyclerView must already exist when this runs, otherwise setAdapter throws
        // NullPointerException.
        mRecyclerView.setAdapter(mAdapter);
    }
}
