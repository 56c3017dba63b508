/*
 * Holds a RecyclerView whose adapter the subclass makes lazily, on the first showListings call,
 * once the presenter has said whether the redesigned rows apply. The host is taken in onAttach and
 * told in onViewCreated that the list is ready; showFavorites then fills the adapter and switches
 * between the list and a child EmptyTabFragment. Subclasses reuse showListings for other sets of
 * listings. The methods that touch views assume onCreateView has run.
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

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseListingRecyclerAdapter;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.utils.Utils;

import eu.davidea.flipview.FlipView;

import java.util.ArrayList;

/**
 * List of the user's favorite listings, with a progress while they load and an empty state when
 * there are none. The host must implement OnListingDetailListener; it is told when the list is
 * ready to be filled. The app's subclass makes the adapter.
 */
public abstract class BaseFavoritesFragment extends BaseFragment {

    /**
     * Lets showFavorites find an empty-state fragment already added, including one the child
     * fragment manager restored, so it is not added twice.
     */
    private static final String EMPTY_FRAGMENT_TAG = "EmptyFavoritesFragment";

    protected RecyclerView mRecyclerView;
    /**
     * Null until the first showListings; it outlives the views, so onViewCreated puts it back on a
     * new RecyclerView.
     */
    protected BaseListingRecyclerAdapter mAdapter;
    protected OnListingDetailListener mListener;
    /**
     * Whether the rows are the redesigned cards; set when the first listings come, before the
     * adapter is made.
     */
    protected boolean isRedesign;

    private FlipView mProgressBar;
    private View mEmptyContainer;

    /**
     * Makes mAdapter for the rows of this list.
     */
    protected abstract void initAdapter();

    /**
     * The row at this position shows, or stops showing, that its listing is being shared.
     */
    public abstract void notifySharingItem(boolean isSharing, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_favorites);
        mProgressBar = (FlipView) view.findViewById(R.id.progress_favorites);
        mEmptyContainer = view.findViewById(R.id.framelayout_favorites_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        // Called last, after the layout manager and any adapter are set; onAttach has already set
        // mListener by this point.
        mListener.onFragmentReady(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnListingDetailListener) context;
        } catch (ClassCastException e) {
            // A host of the wrong type fails at attach time, with a message naming the context.
            throw new ClassCastException(context.toString() + " must implement OnListingDetailListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep a reference to a detached host.
        mListener = null;
    }

    /**
     * Shows the favorites, or the empty state when there are none.
     */
    public void showFavorites(ArrayList<Listing> favorites, BaseListingPresenter presenter) {
        // Runs first, so the adapter exists and is emptied even when there are no favorites.
        showListings(favorites, presenter);
        boolean empty = favorites == null || favorites.isEmpty();
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The empty fragment is added only once; later empty results reuse it. commit() runs the
        // transaction later, not at once.
        if (empty && getChildFragmentManager().findFragmentByTag(EMPTY_FRAGMENT_TAG) == null) {
            EmptyTabFragment emptyTabFragment = new EmptyTabFragment();
            emptyTabFragment.setContent(R.drawable.ic_outline_favorite, R.string.empty_favorites_main_text,
                    R.string.empty_favorites_secondary_text);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_favorites_empty, emptyTabFragment, EMPTY_FRAGMENT_TAG).commit();
        }
    }

    /**
     * Fills the rows; the adapter is made with the first listings.
     */
    protected void showListings(ArrayList<Listing> listings, BaseListingPresenter presenter) {
        if (mAdapter == null) {
            // Must be set before initAdapter, which makes the adapter after it. The presenter has
            // to be non-null on this first call.
            isRedesign = presenter.isRedesign(getContext());
            initAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        // Null becomes a new empty list, so the adapter never receives null.
        mAdapter.setData(listings != null ? listings : new ArrayList<Listing>(), presenter, true);
    }

    public void showHideProgress(boolean show) {
        // Calls made before onCreateView, when the progress view does not exist yet, do nothing.
        if (mProgressBar != null) {
            Utils.showHideViews(show, mProgressBar, mRecyclerView);
        }
    }
}
