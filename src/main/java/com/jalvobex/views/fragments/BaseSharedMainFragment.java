/*
 * Shows the shared-listings screen: it inflates the layout, binds views, tracks the screen view
 * and keeps one child fragment in framelayout_shared_container. That child is either the
 * subclass's list fragment from initFragment or an empty-state fragment. Each child is found by
 * its own tag before a new one is made, and showShared switches between them depending on whether
 * any listings were passed.
 */
package com.jalvobex.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSharedMainFragment extends BaseFragment {

    private static final String SHARED_EMPTY_FRAGMENT_TAG = "EmptySharedFragment";
    private String SHARED_FRAGMENT_TAG = "SharedFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_shared, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrackingUtils.trackScreen(getActivity(), "SHARED_LISTINGS");
        // Called for its side effect of placing the list fragment into the container; the returned
        // fragment is not needed here.
        getBaseSharedFragment();
    }

    private BaseSharedFragment getBaseSharedFragment(){
        BaseSharedFragment baseSharedFragment = (BaseSharedFragment)getChildFragmentManager().findFragmentByTag(SHARED_FRAGMENT_TAG);
        if(baseSharedFragment == null){
            baseSharedFragment = initFragment();
        }
        Log.d("Jalvobex", "getBaseSharedFragment fragment.isVisible()?" + baseSharedFragment.isVisible());
        // Replaces only when the fragment is not visible, so repeated calls while it is shown
        // commit no new transaction.
        if(!baseSharedFragment.isVisible()){
            getChildFragmentManager().beginTransaction().replace(R.id.framelayout_shared_container, baseSharedFragment, SHARED_FRAGMENT_TAG).commit();
        }
        return baseSharedFragment;
    }

    public void showShared(ArrayList<Listing> shared, BaseListingPresenter presenter) {
        // A null or empty list swaps in the empty-state fragment instead of the list.
        if(shared != null && shared.size() > 0) {
            getBaseSharedFragment().showSharedItems(shared, presenter);
            trackMaxFavoritesReached(shared, presenter);
        } else {
            getEmptySharedFragment();
        }
    }

    private EmptyTabFragment getEmptySharedFragment() {
        EmptyTabFragment emptyTabFragment = (EmptyTabFragment)getChildFragmentManager().findFragmentByTag(SHARED_EMPTY_FRAGMENT_TAG);
        if(emptyTabFragment == null){
            emptyTabFragment = new EmptyTabFragment();
        }
        // Content is set on every call, for a new fragment as well as for one found by tag.
        emptyTabFragment.setContent(R.drawable.ic_outline_share, R.string.empty_shared_main_text, R.string.empty_shared_secondary_text);
        Log.d("Jalvobex", "getEmptySharedFragment fragment.isVisible()?" + emptyTabFragment.isVisible());
        if(!emptyTabFragment.isVisible()){
            getChildFragmentManager().beginTransaction().replace(R.id.framelayout_shared_container, emptyTabFragment, SHARED_EMPTY_FRAGMENT_TAG).commit();
        }
        return emptyTabFragment;
    }

    private void trackMaxFavoritesReached(List<Listing> shared, BaseListingPresenter presenter){
        // Fires the tracking event when the list holds at least twice the configured tracking
        // number. With a tracking number of 10 it fires from 20 shared listings on, and again on
        // every later call at that size.
        if(presenter.getFavoritesConfiguration().getTrackingNumber() * 2 <= shared.size()){
            TrackingUtils.trackEvent(getActivity(), "storage_interaction", "LISTING", "WARNING_REACHED");
        }
    }

    protected abstract BaseSharedFragment initFragment();
}
