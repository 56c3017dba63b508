package com.jalvobex.homes.mvp.presenters;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.LoginView;
import com.jalvobex.mvp.views.SplashView;
import com.jalvobex.mvp.views.UserAccountView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test view: records the name of every callback it gets and keeps what they carry.
 */
class RecordingView implements SplashView, ErrorView, FavoritesView, LoadDataView, LoginView, UserAccountView {

    final List<String> calls = new ArrayList<>();
    Status lastStatus;
    SearchResponse searchResponse;
    FavoritesResponse favoritesResponse;
    boolean listEmpty = true;

    private void record(String call, Status status) {
        calls.add(call);
        lastStatus = status;
    }

    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public void trackResponseTiming(StatusResponseTiming timing) { }

    @Override public boolean allRequestReceived() {
        return calls.contains("countries") && calls.contains("user") && calls.contains("configuration")
                && calls.contains("savedSearches");
    }
    @Override public void onCountriesReceived(Status status) { record("countries", status); }
    @Override public void onUserReceived(Status status) { record("user", status); }
    @Override public void onConfigurationReceived(Status status) { record("configuration", status); }
    @Override public void onSavedSearchesReceived() { record("savedSearches", null); }

    @Override public void showLoading() { }
    @Override public void hideLoading() { }
    @Override public void showError(Status status) { record("error", status); }

    @Override public boolean isListEmpty() { return listEmpty; }
    @Override public void showListings(SearchResponse response) {
        searchResponse = response;
        record("listings", response.getStatus());
    }
    @Override public void onNumberOfResultsReceived(int resultsCount) { record("numberOfResults", null); }
    @Override public void showReferredListingDeeplink(Listing listing) { record("referredListing", null); }
    @Override public void onSimilarListingsReceived(SimilarListingsResponse response) { record("similar", response.getStatus()); }
    @Override public void showSavedSearches(SavedSearchesResponse response) { record("savedSearchList", response.getStatus()); }
    @Override public void showFavorites(FavoritesResponse response) {
        favoritesResponse = response;
        record("favorites", response.getStatus());
    }
    @Override public void favoriteAdded() { record("favoriteAdded", null); }
    @Override public void favoriteRemoved() { record("favoriteRemoved", null); }

    @Override public void checkUserExistResult(Status status) { record("checkUser", status); }
    @Override public void loginResult(Status status) { record("login", status); }
    @Override public void logoutResult(Status status) { record("logout", status); }
    @Override public void forgotPasswordResult(Status status) { record("forgotPassword", status); }
    @Override public void accountCreatedResult(Status status) { record("accountCreated", status); }
    @Override public void accountUpdatedResult(Status status) { record("accountUpdated", status); }
}
