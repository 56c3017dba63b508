/*
 * Binds one service row: title text, an icon resource and a click target for the row's url. setUrl
 * installs the click listener, which opens the link only when the holder's context is a
 * BaseOthersActivity, passing the click event from whatever tracking was set. mTrackingId is read
 * at click time, so setTracking can be called before or after setUrl. With no tracking set, the
 * event passed is null.
 */
package com.jalvobex.views.adapters.viewholders

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvobex.mobile.model.entities.v4.common.GATracking
import com.jalvobex.views.R
import com.jalvobex.views.activities.BaseOthersActivity

class BaseServicesViewHolder(itemView: View, mContext: Context) : RecyclerView.ViewHolder(itemView) {

    var mContext : Context
    var mItemView : View
    var mTitleTextView : TextView
    var mUrlImageView : ImageView? = null
    var mIconImageView : ImageView? = null
    var mUrl : String? = null
    var mTrackingId : GATracking? = null

    init {
        this.mContext = mContext
        this.mItemView = itemView
        this.mTitleTextView = itemView.findViewById(R.id.textview_services_title) as TextView
        this.mUrlImageView = itemView.findViewById(R.id.imageview_services_background) as ImageView
        this.mIconImageView = itemView.findViewById(R.id.view_others_service_icon) as ImageView
    }

    fun setTitle(title : String) {
        this.mTitleTextView.text = title
    }

    fun setTracking(trackingId : GATracking) {
        this.mTrackingId = trackingId
    }

    fun setUrl(url : String) {
        this.mUrl = url
        this.mItemView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                // With any other context, a click on the row does nothing.
                if (mContext is BaseOthersActivity)
                    (mContext as BaseOthersActivity).openExtraServiceLink(url, mTrackingId?.clickEvent)
            }
        })

    }

    fun setIcon(icon : Int) {
        this.mIconImageView?.setImageResource(icon)
    }


}
