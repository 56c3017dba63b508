/*
 * Returns a new SharedFragment from each initFragment call, so the base class gets this app's
 * sharing list.
 */
package com.jalvobex.homes.views.fragments

import com.jalvobex.views.fragments.BaseSharedFragment
import com.jalvobex.views.fragments.BaseSharedMainFragment

class SharedMainFragment : BaseSharedMainFragment() {

    override fun initFragment(): BaseSharedFragment? {
        return SharedFragment()
    }
}
