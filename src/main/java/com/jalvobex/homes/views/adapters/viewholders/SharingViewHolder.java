/*
 * Extends the listing row holder with a sharing block: a container, a title row, an icon and a
 * title text. The constructor first hands the swipe manager and both listeners to the parent. It
 * then binds the four annotated fields against the same item view and keeps that view's context.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.jalvobex.homes.R;
import com.jalvobex.views.adapters.viewholders.SwipeViewHolder;
import com.jalvobex.views.listeners.OnListingDetailListener;

public class SharingViewHolder extends ListingViewHolder {

    @BindView(R.id.listing_sharing_container)
    public LinearLayout mSharingContainer;
    @BindView(R.id.sharing_title)
    public LinearLayout mSharingTitleContainer;
    @BindView(R.id.imageview_sharing_icon)
    public ImageView mSharingIconImageView;
    @BindView(R.id.textview_sharing_title)
    public TextView mSharingTitleTextView;
    private final Context mContext;

    public SharingViewHolder(View itemView, SwipeItemRecyclerMangerImpl itemManager, OnListingDetailListener onListingDetailListener, SwipeViewHolder.OnSwipeViewHolderListener listener) {
        super(itemView, itemManager, onListingDetailListener, listener);
        // Runs after super returns, so these sharing fields are still null during the parent
        // constructor. Binding this subclass covers the fields declared here.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }
}
