/*
 * Shows the user's saved searches and moves a recent search into that list once it has been
 * stored. onAttach takes the OnSavedSearchListener host, and onViewCreated finds the views, builds
 * the adapter and only then reports readiness to that listener. When notifyLastSearchAddedToSaved
 * receives the stored id, the entry leaves its last-search position and is re-added at the top as
 * a stored search. If the top is scrolled out of view, the list scrolls there first and the entry
 * is added once scrolling stops.
 */
package com.jalvobex.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.SavedSearchesRecyclerAdapter;
import com.jalvobex.views.listeners.OnSavedSearchListener;
import com.jalvobex.views.utils.Utils;

import eu.davidea.flipview.FlipView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

/**
 * A fragment representing a list of saved Items.
 */
public class BaseSavedSearchesFragment extends BaseFragment {

  private OnSavedSearchListener mStoreSearchListener;
  private RecyclerView mRecyclerView;
  private FlipView mProgressBar;
  private SavedSearchesRecyclerAdapter mAdapter;
  private LinearLayoutManager mLinearLayoutManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_saved_searches, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The views are looked up in the activity rather than in the inflated view, so these ids must
    // resolve within the activity's layout.
    mRecyclerView = (RecyclerView) ButterKnife.findById(getActivity(), R.id.recycler_view);
    mProgressBar = (FlipView) ButterKnife.findById(getActivity(), R.id.search_progress);
    initRecyclerView();
    // Runs after initRecyclerView, so a showSavedSearchesItems call from the listener finds an
    // adapter; that method does nothing while the adapter is null.
    mStoreSearchListener.onFragmentReady(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      mStoreSearchListener = (OnSavedSearchListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement OnStoredSearchFragmentListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mStoreSearchListener = null;
  }

  public void notifyLastSearchAddedToSaved(String idStoredSearch) {
    // A negative position means there is no modified last search, and the call does nothing.
    if (mAdapter.getModifiedLastSearchPosition() >= 0) {
      SavedSearch savedSearch = mAdapter.getSearch(mAdapter.getModifiedLastSearchPosition());
      savedSearch.setStoredSearchID(idStoredSearch);

      // If item 0 is not fully visible, the entry is removed without animation and the list
      // scrolls to the top; the one-shot listener then adds it when scrolling settles. Otherwise
      // it is removed with animation and added at once.
      if (firstElementIsNotCompletelyVisible()) {
        RecyclerView.OnScrollListener onScrollListener = buildOnScrollListener(savedSearch);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mAdapter.removeLastSearch(mAdapter.getModifiedLastSearchPosition());
        mRecyclerView.getLayoutManager().smoothScrollToPosition(mRecyclerView, null, 0);
      } else {
        mAdapter.removeLastSearchWithAnimation(mAdapter.getModifiedLastSearchPosition());
        addNewSavedSearchToList(savedSearch);
        mRecyclerView.scrollToPosition(0);
      }
    }
  }

  /**
   * The listener adds the search only when scrolling becomes idle, then removes itself so it runs
   * a single time.
   */
  private RecyclerView.OnScrollListener buildOnScrollListener(final SavedSearch lastSearchAddedToSaved) {
    return new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Add new search as soon as we finish scrolling
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          addNewSavedSearchToList(lastSearchAddedToSaved);
          mRecyclerView.smoothScrollToPosition(0);
          recyclerView.removeOnScrollListener(this);
        }
      }
    };
  }

  private void addNewSavedSearchToList(SavedSearch savedSearch) {
    transformIntoSavedSearch(savedSearch);
    mAdapter.addNewSavedSearch(savedSearch);
    mRecyclerView.scrollToPosition(0);
  }

  private boolean firstElementIsNotCompletelyVisible() {
    return mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0;
  }

  public void notifyRemoveCheckedItems() {
    mAdapter.removeCheckedItems();
  }

  public void showSavedSearchesItems(
    ArrayList<SavedSearch> searches,
    BaseSavedSearchesPresenter searchesPresenter,
    BaseLoginPresenter loginPresenter) {

    if (mAdapter != null) {
      mAdapter.setData(searches, searchesPresenter, loginPresenter);
    }
  }

  public void showHideProgress(boolean isVisible) {
    Utils.showHideViews(isVisible, mProgressBar, mRecyclerView);
  }

  /**
   * Changes the object in place: country and date are cleared, email notification is turned off,
   * mobile notification is turned on and the source is set to STORED_SEARCH. The search parameters
   * must not be null.
   */
  private void transformIntoSavedSearch(SavedSearch savedSearch) {
    savedSearch.setCountryId(null);
    savedSearch.setDate(null);
    savedSearch.setEmailNotificationSelected(false);
    savedSearch.setMobileNotificationSelected(true);
    savedSearch.getSearchParameters().setSearchTypeSource(EnumMobileSearchTypeSource.STORED_SEARCH);
  }

  private void initRecyclerView() {
    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    mRecyclerView.setItemAnimator(new SlideInLeftAnimator());
    // The adapter gets the stored_search_fragment view from the activity and the host listener;
    // the two middle arguments are passed as null, with presenters arriving later through setData.
    mAdapter = new SavedSearchesRecyclerAdapter(ButterKnife.findById(getActivity(), R.id.stored_search_fragment),
      null, null, mStoreSearchListener);
    mRecyclerView.setAdapter(mAdapter);
  }
}
