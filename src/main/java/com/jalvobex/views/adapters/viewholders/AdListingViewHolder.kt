/*
 * Holds an ad row's views: the ad cell and its FrameLayout container, both looked up once at
 * construction. setAdCellVisibility switches the cell between VISIBLE and GONE, so a hidden cell
 * also gives up its space in the row.
 */
package com.jalvobex.views.adapters.viewholders

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.jalvobex.views.R

class AdListingViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {

    var mContext : Context
    var mItemView : View
    var mAdCell : View
    var mAdContainer: FrameLayout

    init {
        this.mContext = mContext
        this.mItemView = itemView
        this.mAdCell = itemView.findViewById(R.id.ad_listing_cell)
        this.mAdContainer = itemView.findViewById(R.id.linearlayout_ad_container) as FrameLayout
    }

    fun setAdCellVisibility(isVisible : Boolean) {
        if (isVisible)
            this.mAdCell.visibility = View.VISIBLE
        else
            this.mAdCell.visibility = View.GONE
    }

}
