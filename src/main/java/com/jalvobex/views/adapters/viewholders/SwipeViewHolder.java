/*
 * Wires a row's SwipeLayout so that a finished drag triggers the same actions as tapping the
 * uncovered views. A listener on the layout notes whether the finger left the row open, and onOpen
 * then posts either a share or a discard, chosen by the drag edge. A row whose layout has no view
 * with id swipe gets none of this. The item manager is used only to close every row before a
 * discard.
 */
package com.jalvobex.views.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.jalvobex.views.R;

/**
 * Row whose content (the surface of the SwipeLayout with id swipe) slides over two bottom views:
 * the share view at the left edge and the discard view at the right edge. Swiping the row open by
 * hand, or tapping an uncovered bottom view, shares or discards the row through the listener.
 * Opening it from code (the auto-swipe demo) only uncovers the bottom views.
 */
public class SwipeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Told what the user asked for on a row.
     */
    public interface OnSwipeViewHolderListener {

        void onRemoveItem(RecyclerView.ViewHolder holder);

        void onShareItem(RecyclerView.ViewHolder holder);
    }

    /**
     * Public so that other classes can open or close the row. It is null when the item view has no
     * view with id swipe.
     */
    public SwipeLayout mSwipeLayout;

    protected SwipeItemRecyclerMangerImpl mItemManger;
    protected OnSwipeViewHolderListener mSwipeListener;

    /**
     * Set when the finger lets go of the surface, so the next opening counts as the user's swipe.
     */
    private boolean mReleasedByHand;

    public SwipeViewHolder(View itemView, SwipeItemRecyclerMangerImpl itemManger,
                           OnSwipeViewHolderListener swipeListener) {
        super(itemView);
        mItemManger = itemManger;
        mSwipeListener = swipeListener;
        mSwipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        if (mSwipeLayout != null) {
            setUpSwipeLayout();
        }
    }

    private void setUpSwipeLayout() {
        mSwipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // Any state other than Close at release, including a row that is still moving,
                // marks the release as the user's.
                mReleasedByHand = layout.getOpenStatus() != SwipeLayout.Status.Close;
            }

            @Override
            public void onOpen(final SwipeLayout layout) {
                if (mReleasedByHand) {
                    // Cleared at once, so a later opening from code with no release in between is
                    // not taken for a swipe.
                    mReleasedByHand = false;
                    // Posted so the item manager has noted the open row before it is closed again.
                    final boolean discard = layout.getDragEdge() == SwipeLayout.DragEdge.Right;
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (discard) {
                                discardRow();
                            } else {
                                shareRow();
                            }
                        }
                    });
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Any close, whether by hand or from code, clears a pending flag so it cannot
                // carry over to the next opening.
                mReleasedByHand = false;
            }
        });

        // Taps on the bottom views give the same two actions without a drag. A layout missing
        // either view simply gets no handler for it.
        View shareView = itemView.findViewById(R.id.swipe_share_view);
        if (shareView != null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareRow();
                }
            });
        }
        View discardView = itemView.findViewById(R.id.swipe_discard_view);
        if (discardView != null) {
            discardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discardRow();
                }
            });
        }
    }

    /**
     * Every row is closed first, so the row that takes this position after the removal is not
     * shown open.
     */
    private void discardRow() {
        if (mItemManger != null) {
            mItemManger.closeAllItems();
        }
        if (mSwipeListener != null) {
            mSwipeListener.onRemoveItem(this);
        }
    }

    private void shareRow() {
        // Closes the row with animation before the listener runs, so the row is already shutting
        // while sharing starts.
        mSwipeLayout.close(true);
        if (mSwipeListener != null) {
            mSwipeListener.onShareItem(this);
        }
    }
}
