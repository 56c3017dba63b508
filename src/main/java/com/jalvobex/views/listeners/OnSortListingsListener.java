/*
 * Callback through which a sort order picked by the user reaches its host screen.
 */
package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.OrderType;

/**
 * A sort order was picked.
 */
public interface OnSortListingsListener {

    void onSortRequest(OrderType orderType);
}
