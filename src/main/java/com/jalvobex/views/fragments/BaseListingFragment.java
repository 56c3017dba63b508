/*
 * Shows a paged list of listings in a RecyclerView with a bottom pull-to-refresh, and asks the
 * host activity for the next page as the user nears the end. onAttach casts the host to five
 * listener interfaces; onCreateView finds the views; onViewCreated wires the layout manager,
 * scroll and recycle listeners and calls the subclass's initializeRecyclerAdapter. The scroll
 * listener, onRefresh and checkIfNextRequestIsNecessary share mIsLoading, which showLoading,
 * hideLoading and setIsLoading keep, so no page is requested while one is loading. Once the host
 * reports the last page, onRefresh asks the activity for the total result count once per resume,
 * and scrolling toggles the "see more listings" footer. Most presenter-facing methods forward to
 * the adapter and do nothing while it is null.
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

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.GoogleMap;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.activities.BaseListingResultsActivity;
import com.jalvobex.views.adapters.BaseListingRecyclerAdapter;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolderRedesign;
import com.jalvobex.views.custom.SwipeRefreshLayoutBottom;
import com.jalvobex.views.listeners.InfiniteScrollListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.OnRedesignListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.listeners.SeeMoreListingsListener;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.UI.AutoSwipeUtils;
import com.jalvobex.views.utils.Utils;

import eu.davidea.flipview.FlipView;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the {@link OnListingDetailListener}
 * interface.
 */
public abstract class BaseListingFragment extends BaseFragment implements SwipeRefreshLayoutBottom.OnRefreshListener {

  public FlipView mProgressBar;

  protected OnListingDetailListener mListener;
  protected OnListingClickListener mSimilarListingClickListener;
  protected RecyclerView mRecyclerView;
  protected BaseListingRecyclerAdapter mAdapter;
  protected InfiniteScrollListener mInfiniteScrollListener;
  protected OnRedesignListener mRedesignListener;
  protected SwipeRefreshLayoutBottom mSwipeRefreshLayout;

  /**
   * True from showLoading until hideLoading; onRefresh and checkIfNextRequestIsNecessary request
   * no page while it is set.
   */
  protected boolean mIsLoading;
  /**
   * Limits requestNumberOfResultsWithFilterDefaults to one call, made on the first onRefresh after
   * the last page is known; onResume clears it so the count is asked for again.
   */
  private boolean requestedTotalResults;

  protected OnServiceListener mServiceListener;

  /**
   * Edge flag so firstElementReached fires once each time item 0 becomes fully visible, not on
   * every scroll event while it stays visible; any other first position re-arms it.
   */
  private boolean topReached = false;

  protected RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
      if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
        if (!topReached){
          mInfiniteScrollListener.firstElementReached();
          topReached = true;
        }
      } else if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
        topReached = false;
      }
      // Prefetch trigger: with 20 items, any last visible position of 14 or more calls onRefresh.
      // Clearing the indicator first lets onRefresh turn it back on only if it really requests a
      // page.
      if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 6) {
        mSwipeRefreshLayout.setRefreshing(false);
        onRefresh();
      }

      // On scroll, show or hide the "See more listings" footer item
      if (mInfiniteScrollListener.isLastPage()) {
        // Upward scrolling away from the final item hides the footer; when the final item is fully
        // visible with dy >= 0, the footer is added.
        if (dy < 0 && layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1) {
          // scrolling up
          ((BaseListingRecyclerAdapter) mRecyclerView.getAdapter()).hideFooterSeeMoreListingsItem();
        } else if (dy >= 0 && layoutManager.findLastCompletelyVisibleItemPosition()
          == (layoutManager.getItemCount() - 1)) {
          // scrolling down (or idle)
          ((BaseListingRecyclerAdapter) mRecyclerView.getAdapter()).addFooterSeeMoreListingsItem();
        }
      }
    }
  };

  /**
   * A recycled redesign holder has its map cleared and set to MAP_TYPE_NONE, so the reused view no
   * longer draws the previous listing's map contents.
   */
  private RecyclerView.RecyclerListener mRecycleListener = new RecyclerView.RecyclerListener() {
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      if (holder instanceof  BaseListingViewHolderRedesign) {
        BaseListingViewHolderRedesign listingViewHolder = (BaseListingViewHolderRedesign) holder;
        if (listingViewHolder != null && listingViewHolder.mGoogleMap != null) {
          listingViewHolder.mGoogleMap.clear();
          listingViewHolder.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, and so fields such as mAdapter and mIsLoading, across configuration
    // changes; the views are still rebuilt in onCreateView.
    setRetainInstance(true);
    mIsLoading = false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_listing_results, container, false);

    mSwipeRefreshLayout = (SwipeRefreshLayoutBottom) ButterKnife.findById(view, R.id.swipe_refresh_layout);
    mRecyclerView = (RecyclerView) ButterKnife.findById(view, R.id.recycler_view);
    mProgressBar = (FlipView) ButterKnife.findById(view, R.id.search_progress);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initRecyclerView();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // All five casts must succeed; the first one that fails is rethrown with a message naming
      // the required interfaces.
      mListener = (OnListingDetailListener) context;
      mSimilarListingClickListener = (OnListingClickListener) context;
      mInfiniteScrollListener = (InfiniteScrollListener) context;
      mServiceListener = (OnServiceListener) context;
      mRedesignListener = (OnRedesignListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
        + "host activity must implement  OnListingListener, OnSimilarListingClickListener, "
        + "InfiniteScrollListener, OnServiceListener and OnRedesignListener");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-arms the total-results request and hides the see-more item each time the fragment returns
    // to the foreground.
    requestedTotalResults = Boolean.FALSE;
    setShowSeeMoreListings(Boolean.FALSE);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Only mListener is cleared, so checkIfNextRequestIsNecessary stops requesting pages after
    // detach; the other listener fields keep their references until the next onAttach.
    mListener = null;
  }

  @Override
  public void onRefresh() {

    // A page is requested only when the host listener is set, no load is running and more pages
    // exist; in every other case the refresh indicator is switched off.
    if (mInfiniteScrollListener != null && !mIsLoading && !mInfiniteScrollListener.isLastPage()) {
      mSwipeRefreshLayout.setRefreshing(true);
      mInfiniteScrollListener.requestNextPage();
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
    }

    if (mInfiniteScrollListener != null && mInfiniteScrollListener.isLastPage() && !requestedTotalResults) {
      ((BaseListingResultsActivity) getActivity()).requestNumberOfResultsWithFilterDefaults();
      requestedTotalResults = Boolean.TRUE;
    }
  }

  public void scrollToPosition(int position) {
    if (mRecyclerView != null) {
      RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
      layoutManager.scrollToPosition(position);
    }
  }

  /**
   * Hands the footer data to the adapter. If the last page is already loaded and the final item is
   * fully visible, no scroll event would add the footer, so it is added here.
   */
  public void addSeeMoreListingItem(boolean moreResultAvailable, String previousQuery,
    SeeMoreListingsListener listener) {
    mAdapter.showSeeMoreListingsItem(moreResultAvailable, previousQuery, listener);
    if (mInfiniteScrollListener.isLastPage()) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
      if (layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
        // The last item is completely visible, so show the footer
        ((BaseListingRecyclerAdapter) mRecyclerView.getAdapter()).addFooterSeeMoreListingsItem();
      }
    }
  }

  public void setShowSeeMoreListings(boolean shown) {
    if (mAdapter != null) {
      mAdapter.setShowSeeMoreListingsItem(shown);
    }
  }

  /**
   * Creates the adapter lazily if resetAdapter dropped it. After setting the data, it may fetch
   * another page, runs the first-item swipe hint and, when triggeredBy is true, replays the layout
   * animation.
   */
  public void showListingItems(ArrayList listings, BaseListingPresenter mPresenter, boolean triggeredBy) {
    if (mAdapter == null) {
      initializeRecyclerAdapter();
    }
    mAdapter.setData(listings, mPresenter, triggeredBy);
    setHasOptionsMenu(true);
    checkIfNextRequestIsNecessary(listings, mPresenter);
    swipeFirstItem();

    if (triggeredBy) {
      mRecyclerView.scheduleLayoutAnimation();
    }
  }

  private void checkIfNextRequestIsNecessary(ArrayList listings, BaseListingPresenter mPresenter) {
    // A short list may not fill the screen, so the scroll prefetch would never fire. For example,
    // 4 listings, not the last page and no load running gives an immediate requestNextPage.
    if (listings.size() <= 6 && !mPresenter.isLastPage()
      && mListener != null && !mIsLoading) {
      mInfiniteScrollListener.requestNextPage();
    }
  }

  public void setIsLoading(boolean mIsLoading) {
    this.mIsLoading = mIsLoading;
  }

  public void showLoading(BaseListingPresenter mPresenter) {
    // The full-screen progress view replaces the list only for a first load, meaning no adapter
    // yet or page counter 1; later pages rely on the swipe refresh indicator.
    if (mAdapter == null || mPresenter.getPageCounter() == 1) {
      Utils.showHideViews(true, mProgressBar, mRecyclerView);
    }
    mIsLoading = true;
  }

  public void hideLoading() {
    // Undoes whichever indicator showLoading or onRefresh turned on, chosen by whether the
    // progress view is showing.
    if (mProgressBar.getVisibility() == View.VISIBLE) {
      Utils.showHideViews(false, mProgressBar, mRecyclerView);
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
    }
    mIsLoading = false;
  }

  public void removeListingItemAnimated(int position) {
    if (mAdapter != null) {
      mAdapter.removeItem(position);
    }
  }

  public void setFavoriteItem(int position, boolean isFavorite) {
    if (mAdapter != null) {
      mAdapter.setFavoriteItem(position, isFavorite);
    }
  }

  public void notifyItemVisited(int position) {
    if (mAdapter != null) {
      mAdapter.updateVisitedListingMap();
      mAdapter.notifyItemChanged(position);
    }
  }

  public void notifyItemInserted(int position, Listing listingItem) {
    if (mAdapter != null) {
      mAdapter.insertItem(position, listingItem);
      mRecyclerView.smoothScrollToPosition(position);
    }
  }

  protected void initRecyclerView() {
    mSwipeRefreshLayout.setOnRefreshListener(this);
    // Registers this fragment as the refresh callback, so a bottom pull goes through the same
    // onRefresh paging rules as the scroll prefetch.
    mSwipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.tertiary, R.color.accent);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addOnScrollListener(onScrollListener);
    mRecyclerView.setRecyclerListener(mRecycleListener);
    initializeRecyclerAdapter();
  }

  protected abstract void initializeRecyclerAdapter();

  public void showRateAppLayout(int itemPosition, FeedbackConfiguration config, BaseRateAppPresenter rateAppPresenter) {
    if (mAdapter != null) {
      // An out-of-range position falls back to the top. For example, 5 items and a requested
      // position 8 becomes 0.
      if (itemPosition >= mAdapter.getItemCount()) {
        itemPosition = 0;
      }
      //Check if rate app is already visible
      if (!mAdapter.isRateAppIsVisible()) {
        mAdapter.showRateApp(itemPosition, config, rateAppPresenter);
        mAdapter.notifyItemChanged(itemPosition);
      }
    }
  }

  /**
   * Does nothing when the activity is gone or finishing. AutoSwipeUtils gets a key and two
   * runnables that open and close item 0's SwipeLayout; each looks item 0 up when it runs and
   * skips it if it is not laid out.
   */
  private void swipeFirstItem() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
      AutoSwipeUtils.autoSwipeFirstItem(getActivity(), mRecyclerView, "listing_auto_swipe_done", new
        Runnable() {
        @Override
        public void run() {
          View childViewAtFirstPosition = layoutManager.findViewByPosition(0);
          if (childViewAtFirstPosition != null) {
            mAdapter.openFirstItem((SwipeLayout) childViewAtFirstPosition.findViewById(R.id.swipe));
          }
        }
      }, new Runnable() {
        @Override
        public void run() {
          View childViewAtFirstPosition = layoutManager.findViewByPosition(0);
          if (childViewAtFirstPosition != null) {
            mAdapter.closeFirstItem((SwipeLayout) childViewAtFirstPosition.findViewById(R.id.swipe));
          }
        }
      });
    }
  }

  public int getFirstVisiblePositionOnRecycler() {
    // Returns -1 when there is no RecyclerView yet; the same holds for
    // getLastVisiblePositionOnRecycler.
    return mRecyclerView != null ? ((LinearLayoutManager) mRecyclerView.getLayoutManager())
      .findFirstVisibleItemPosition() : -1;
  }

  public int getLastVisiblePositionOnRecycler() {
    return mRecyclerView != null ? ((LinearLayoutManager) mRecyclerView.getLayoutManager())
      .findLastVisibleItemPosition() : -1;
  }

  public void notifySimilarListingsAdded(int position) {
    if (mAdapter != null) {
      mAdapter.updateCarouselPosition(position);
    }
  }

  public void notifySharingItem(boolean isSharing, int position) {
    if (mRecyclerView != null && mAdapter != null) {
      // Only a bound BaseListingViewHolder is updated; an off-screen position has no holder and is
      // ignored.
      if (mRecyclerView.findViewHolderForAdapterPosition(position) instanceof BaseListingViewHolder) {
        mAdapter.setSharingItem(isSharing, (BaseListingViewHolder) mRecyclerView.findViewHolderForAdapterPosition
          (position));
      }
    }
  }

  public void updateListingClicks(int clicks, int position) {
    if (mRecyclerView != null && mAdapter != null) {
      // The holder may be null when the position is off screen; that case is passed on to the
      // adapter unchanged.
      mAdapter.setListingsClicks(clicks, position, mRecyclerView.findViewHolderForAdapterPosition(position));
    }
  }

  public void setRecommendedVisibility(RecyclerView.ViewHolder holder, SimilarListingCarousel similarListingCarousel,
    int similarsVisibilityMapValue) {
    if (mRecyclerView != null && mAdapter != null) {
      // Without a holder, the item at position 0 is used. The holder type picks the carousel
      // source and adapter method, and any other holder type is ignored.
      if (holder == null) {
        holder = mRecyclerView.findViewHolderForAdapterPosition(0);
      }
      if (similarListingCarousel != null && holder != null) {
        if (holder instanceof BaseListingViewHolder) {
          similarListingCarousel.setSimilarListingsRecyclerView(
            ((BaseListingViewHolder) holder).getRecommendedRecyclerView(), getContext());
          mAdapter.setRecommendedVisibility(holder, similarsVisibilityMapValue);
        } else if (holder instanceof BaseListingViewHolderRedesign) {
          similarListingCarousel.setSimilarListingsRecyclerView(
            ((BaseListingViewHolderRedesign) holder).getRecommendedRecyclerView(), getContext());
          mAdapter.setRecommendedVisibilityRedesign(holder, similarsVisibilityMapValue);
        }
      }
    }
  }

  public void resetAdapter() {
    // Forces the next showListingItems to build a fresh adapter through initializeRecyclerAdapter.
    mAdapter = null;
  }
}
