/*
 * Receives the user's own listings. After each post, update or delete it also receives the request
 * status, the action that was done and the partner listing id it concerned, so a single callback
 * covers every change.
 */
package com.jalvobex.mvp.views;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;

import java.util.List;

/**
 * The user's own listings: the list, and the result of posting, updating or deleting one.
 */
public interface MyListingsView extends MVPView {

    void onListingsReceived(List<Listing> listings);

    void onListingChange(Status status, EnumListingAction action, String partnerListingId);
}
