// Stand-in for the swipe layout library's SwipeItemRecyclerMangerImpl (library not served): remembers which RecyclerView rows are open.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the open state of an adapter's rows by position, so a recycled row view shows the state
 * of the row it is bound to. In Single mode opening a row closes every other one; in Multiple mode
 * rows are independent.
 */
public class SwipeItemRecyclerMangerImpl {

    public static final int INVALID_POSITION = -1;

    private final RecyclerSwipeAdapter<?> mAdapter;
    private Attributes.Mode mMode = Attributes.Mode.Single;
    private int mOpenPosition = INVALID_POSITION;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    /**
     * Changes the mode and forgets which rows were open.
     */
    public void setMode(Attributes.Mode mode) {
        mMode = mode;
        mOpenPosition = INVALID_POSITION;
        mOpenPositions.clear();
    }

    /**
     * Ties the row view's SwipeLayout (found with the adapter's getSwipeLayoutResourceId) to this
     * position and shows it open or closed as the position was left. Call it from onBindViewHolder.
     */
    public void bindView(View view, int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        PositionListener listener = (PositionListener) swipeLayout.getTag(resId);
        if (listener == null) {
            listener = new PositionListener(position);
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
            mShownLayouts.add(swipeLayout);
        } else {
            listener.mPosition = position;
        }
        if (isOpen(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public boolean isOpen(int position) {
        if (mMode == Attributes.Mode.Single) {
            return mOpenPosition == position;
        }
        return mOpenPositions.contains(position);
    }

    /**
     * Closes every bound row except this one.
     */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts)) {
            if (shown != layout) {
                shown.close(true);
            }
        }
    }

    public void closeAllItems() {
        mOpenPosition = INVALID_POSITION;
        mOpenPositions.clear();
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts)) {
            shown.close(true);
        }
    }

    /**
     * Follows one SwipeLayout, which shows the row at mPosition.
     */
    private class PositionListener extends SimpleSwipeListener {

        private int mPosition;

        PositionListener(int position) {
            mPosition = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                mOpenPosition = mPosition;
                closeAllExcept(layout);
            } else {
                mOpenPositions.add(mPosition);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mMode == Attributes.Mode.Single) {
                if (mOpenPosition == mPosition) {
                    mOpenPosition = INVALID_POSITION;
                }
            } else {
                mOpenPositions.remove(mPosition);
            }
        }
    }
}
