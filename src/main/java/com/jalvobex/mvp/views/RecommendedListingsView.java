/*
 * Standalone contract, not an MVPView. The view supplies a Context and takes the recommended
 * listings, answering true when the carousel ends up visible and false otherwise.
 */
package com.jalvobex.mvp.views;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.Listing;

import java.util.ArrayList;

/**
 * Home screen carousel of recommended listings. A null list means that there is nothing to
 * recommend. Returns whether the carousel is shown.
 */
public interface RecommendedListingsView {

    Context getContext();

    boolean setRecommendedListings(ArrayList<Listing> listings);
}
