/*
 * Holds the views of a native listing row: title, two description lines, a sponsored label and the
 * main photo, all found once in the constructor. setClick makes the whole row report its current
 * adapter position to the OnListingDetailListener. setSponsoredText fills the label from a string
 * resource. Neither runs on its own; the caller must invoke each one for the row to get that
 * behaviour.
 */
package com.jalvobex.views.adapters.viewholders

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvobex.views.R
import com.jalvobex.views.listeners.OnListingDetailListener

class NativeListingViewHolder(itemView: View, mContext: Context, mListingListener : OnListingDetailListener) : RecyclerView.ViewHolder(itemView) {

    var mContext : Context
    var mItemView : View
    var mItemTitle : TextView
    var mItemDescription1 : TextView
    var mItemDescription2 : TextView
    var mItemSponsored: TextView
    var mItemImageView : ImageView
    var mListingListener : OnListingDetailListener

    init {
        this.mContext = mContext
        this.mItemView = itemView
        this.mItemTitle = itemView.findViewById(R.id.textview_listingitem_title) as TextView
        this.mItemDescription1 = itemView.findViewById(R.id.textview_listingitem_description1) as TextView
        this.mItemDescription2 = itemView.findViewById(R.id.textview_listingitem_description2) as TextView
        this.mItemSponsored = itemView.findViewById(R.id.textview_listingitem_sponsored) as TextView
        this.mItemImageView = itemView.findViewById(R.id.imageview_listingitem_mainphoto) as ImageView
        this.mListingListener = mListingListener;
    }

    fun setClick() {
        this.mItemView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View) {
                    // adapterPosition is read at click time, so the index follows later moves. It
                    // is RecyclerView.NO_POSITION (-1) if the row was removed or a layout is
                    // pending.
                    mListingListener.onItemClick(adapterPosition)
            }
        })

    }

    fun setSponsoredText() {
        this.mItemSponsored.text = mContext.resources.getString(R.string.sponsored_listing_text)
    }


}
