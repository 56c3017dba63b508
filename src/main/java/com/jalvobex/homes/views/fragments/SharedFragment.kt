/*
 * Shows shared listings through a SharingRecyclerAdapter and passes sharing-state changes to the
 * view holder at a given adapter position. initAdapter builds the adapter, so notifySharingItem
 * does nothing until both the adapter and the recycler view are set.
 */
package com.jalvobex.homes.views.fragments

import android.support.v7.widget.RecyclerView

import com.daimajia.swipe.util.Attributes
import com.jalvobex.homes.R
import com.jalvobex.homes.views.adapters.SharingRecyclerAdapter
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder
import com.jalvobex.views.fragments.BaseSharedFragment

class SharedFragment : BaseSharedFragment() {

    override fun notifySharingItem(isSharing : Boolean, position : Int) {
        if (mRecyclerView != null && mAdapter != null) {
            val mHomesRecyclerAdapter = (mAdapter as SharingRecyclerAdapter)
            // findViewHolderForAdapterPosition returns null when the row is not laid out, and the
            // safe cast also rejects other holder types; either way the update is skipped.
            val listingHolder = mRecyclerView!!.findViewHolderForAdapterPosition(position) as? BaseListingViewHolder ?: return
            mHomesRecyclerAdapter.setSharingItem(isSharing, listingHolder)
        }
    }

    override fun initAdapter() {

        if (isRedesign)
          mAdapter = SharingRecyclerAdapter(null, null, R.layout.recycler_item_listing_sharing_redesign, mListener)
        else
          mAdapter = SharingRecyclerAdapter(null, null, R.layout.recycler_item_listing_sharing, mListener)

        (mAdapter as SharingRecyclerAdapter).enableSwiping(false);
        (mAdapter as SharingRecyclerAdapter).setMode(Attributes.Mode.Single);

    }
}
