/*
 * Lists TextLink services in a RecyclerView, binding each entry's name and url into a
 * BaseServicesViewHolder inflated from the services row layout. The icon does not depend on the
 * entry. Every row gets the same drawable, chosen by comparing BaseApplication.PACKAGE_NAME
 * against three package names. Item count and positions come straight from mTexts, so the list
 * must not change without the adapter being notified.
 */
package com.jalvobex.views.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalvobex.mobile.model.entities.v4.common.TextLink
import com.jalvobex.views.R
import com.jalvobex.views.adapters.viewholders.BaseServicesViewHolder
import com.jalvobex.views.application.BaseApplication

open class BaseServicesAdapter(protected var mContext: Context,
                               protected var mTexts: List<TextLink>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val HOMES_PACKAGE_NAME = "com.jalvobex.homes"
    private val JOBS_PACKAGE_NAME = "com.jalvobex.jobs"
    private val CAR_PACKAGE_NAME = "com.jalvobex.cars"


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Holders of any other type are left unbound.
        if (holder is BaseServicesViewHolder) {
            // A position outside mTexts throws here.
            val link: TextLink = mTexts.get(position)
            holder.setTitle(link.name)
            holder.setUrl(link.url)

            // This icon is kept when the package name matches none of the three names, for example
            // a suffixed build name.
            var resource = R.drawable.drawer_jalvobex;

            if (isHomesApp(BaseApplication.PACKAGE_NAME))
                resource = R.drawable.about_flats
            else if (isJobsApp(BaseApplication.PACKAGE_NAME))
                resource = R.drawable.about_jobs
            else if (isCarsApp(BaseApplication.PACKAGE_NAME))
                resource = R.drawable.about_cars

            holder.setIcon(resource)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =  LayoutInflater.from(mContext).inflate(R.layout.recycler_item_services, parent, false)
        return BaseServicesViewHolder(view, mContext)
    }

    override fun getItemCount(): Int {
        return mTexts.size
    }

    /**
     * Exact, case-sensitive match on the whole name, so "com.jalvobex.homes.debug" gets the default
     * icon.
     */
    private fun isHomesApp(appID: String): Boolean {
        return appID.equals(HOMES_PACKAGE_NAME)
    }

    /**
     * Uses the same exact, case-sensitive match as isHomesApp, against the jobs package name.
     */
    private fun isJobsApp(appID: String): Boolean {
        return appID.equals(JOBS_PACKAGE_NAME)
    }

    private fun isCarsApp(appID: String): Boolean {
        return appID.equals(CAR_PACKAGE_NAME)
    }

}
