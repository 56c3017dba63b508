package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FavoritesPresenterTest extends PresenterTestBase {

    @Test
    public void addedFavoriteIsListed() {
        runSplashChain();
        Listing listing = searchFirstPage(new RecordingView()).getListing().get(0);
        RecordingView view = new RecordingView();
        FavoritesPresenter presenter = new FavoritesPresenter(view, view, base(), component());

        presenter.addFavorite(listing);
        waitFor(() -> view.calls.contains("favoriteAdded") || view.calls.contains("error"));
        presenter.loadFavorites();
        waitFor(() -> view.favoritesResponse != null || view.calls.contains("error"));

        boolean listed = false;
        for (Listing favorite : view.favoritesResponse.getListings()) {
            listed |= favorite.getPartnerListing().getId().equals(listing.getPartnerListing().getId());
        }
        assertTrue(listed);
        assertEquals(Boolean.TRUE, listing.getPartnerListing().isFavorite());
    }
}
