/*
 * Shows a list of map listings inside a side drawer of a DrawerLayout. onAttach casts the activity
 * to two listener interfaces and onCreateView finds the RecyclerView. setUp must run before
 * openDrawer or closeDrawer, since it stores the drawer and the view those calls act on. The
 * drawer is locked closed except while open, so it can only be opened from code, and closing it
 * empties the list. showListingItems stores the presenter and builds a new adapter through the
 * subclass hook on every call before setting the data.
 */
package com.jalvobex.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseMapListingRecyclerAdapter;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public abstract class BaseNavigationDrawerMapFragment extends Fragment {

  protected BaseMapListingRecyclerAdapter mAdapter;
  protected RecyclerView mRecyclerView;
  protected OnListingDetailListener mListener;
  protected OnListingClickListener mClickListener;

  /**
   * The view found by the fragmentId given to setUp; openDrawer and closeDrawer pass it to the
   * DrawerLayout as the drawer to move.
   */
  private View mFragmentContainerView;
  /**
   * The {@link android.support.v4.widget.DrawerLayout} that represents the drawer.
   */
  private DrawerLayout mDrawerLayout;
  /**
   * The presenter from the most recent showListingItems call, kept so a drawer close can reset the
   * adapter to an empty list.
   */
  private BaseListingPresenter mPresenter;
  private RelativeLayout navDrawerLayout;

  protected RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Casts getActivity() rather than the context argument; a host lacking either interface throws
    // ClassCastException here.
    mListener = (OnListingDetailListener) getActivity();
    mClickListener = (OnListingClickListener) getActivity();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    navDrawerLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_map_navigation_drawer, container, false);
    mRecyclerView = (RecyclerView) ButterKnife.findById(navDrawerLayout, R.id.recycler_view);
    return navDrawerLayout;
  }

  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    mFragmentContainerView = getActivity().findViewById(fragmentId);
    mDrawerLayout = drawerLayout;

    mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    // Starts locked closed, so a swipe cannot open it. Opening unlocks it so the user can swipe it
    // shut, and closing locks it again.
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View view, float v) {

      }

      @Override
      public void onDrawerOpened(View view) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }

      @Override
      public void onDrawerClosed(View view) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Clear the listings in the recycler
        if (mPresenter != null && mAdapter != null) {
          // Empties the list on close so old results are not shown on the next open; this needs a
          // prior showListingItems call to have set the presenter.
          mAdapter.setData(new ArrayList<Listing>(), mPresenter);
        }
      }

      @Override
      public void onDrawerStateChanged(int i) {

      }
    });
  }

  public void openDrawer() {
    mDrawerLayout.openDrawer(mFragmentContainerView, true);
  }

  public void closeDrawer() {
    mDrawerLayout.closeDrawer(mFragmentContainerView, true);
  }

  public void showListingItems(List<Listing> listings, BaseListingPresenter mPresenter) {
    this.mPresenter = mPresenter;
    // Unlike a retained adapter, a new one is built on every call, so item state from an earlier
    // call is not carried over.
    initializeRecyclerAdapter();
    this.mAdapter.setData(listings, mPresenter);
    setHasOptionsMenu(true);
  }

  /**
   * This class never calls this method; a subclass has to call it once mRecyclerView exists.
   */
  protected void initRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addOnScrollListener(onScrollListener);
    initializeRecyclerAdapter();
  }

  protected abstract void initializeRecyclerAdapter();

  public void setFavoriteItem(int itemPosition, boolean saved) {
    if (mAdapter != null) {
      mAdapter.setFavoriteItem(itemPosition, saved);
      // A tracking event is sent only when an adapter exists; saving and unsaving send different
      // labels.
      if (saved) {
        TrackingUtils.trackEvent(getActivity(), "ENGAGEMENT", "SEARCH", "SAVED_FROM_MAP");
      } else {
        TrackingUtils.trackEvent(getActivity(), "ENGAGEMENT", "SEARCH", "UNSAVED");
      }
    }
  }
}
