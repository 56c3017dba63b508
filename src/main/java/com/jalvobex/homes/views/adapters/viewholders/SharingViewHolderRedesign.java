/*
 * Same four sharing views as the swipe-based holder, added onto the redesigned listing holder. Its
 * constructor takes only the item view, binds the annotated fields after the parent is built, and
 * stores the view's context.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvobex.homes.R;

public class SharingViewHolderRedesign extends ListingViewHolderRedesign {

    @BindView(R.id.listing_sharing_container)
    public LinearLayout mSharingContainer;
    @BindView(R.id.sharing_title)
    public LinearLayout mSharingTitleContainer;
    @BindView(R.id.imageview_sharing_icon)
    public ImageView mSharingIconImageView;
    @BindView(R.id.textview_sharing_title)
    public TextView mSharingTitleTextView;
    private final Context mContext;

    public SharingViewHolderRedesign(View itemView) {
        super(itemView);
        // Must follow super because the fields are only bound once parent construction finishes.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }
}
