/*
 * Drives a favorites screen. It loads the user's favorites and adds or removes single listings by
 * sending FavoritesRequest objects to FavoritesUseCaseController. It handles the FavoritesResponse
 * that comes back on the event bus. Every request passes through sendFavoritesRequest, which
 * registers with the bus before calling the use case; onReceivedFavorites unregisters after
 * handling a reply. Add and remove first flip the listing's favorite flag and post the listing on
 * the UI bus, then send the request. Results reach FavoritesView, and errors reach the load-data
 * view.
 */
package com.jalvobex.homes.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.request.FavoritesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.application.BaseApplication;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class FavoritesPresenter extends ListingResultsPresenter {

  /**
   * Filled by component.inject(this) in the constructor; sendFavoritesRequest needs it set.
   */
  @Inject public FavoritesUseCaseController mFavoritesUseCase;

  private FavoritesView mFavoritesView;

  public FavoritesPresenter(FavoritesView favoritesView, LoadDataView loadDataView,
      BaseDomainComponent baseDomainComponent, DomainComponent component) {
    super(favoritesView, loadDataView, baseDomainComponent, component);
    mFavoritesView = favoritesView;
    dependencyDomainInjection(component);
  }

  /**
   * Falls back to the application context when no favorites view is held, so
   * incrementFavoriteAddedPref always gets a context.
   */
  @Override
  protected Context getContext() {
    if (mFavoritesView != null) {
      return mFavoritesView.getContext();
    }
    return BaseApplication.getAppContext();
  }

  private void dependencyDomainInjection(DomainComponent component) {
    component.inject(this);
  }

  /**
   * Only adding bumps the favorites-added preference counter. The listing's partner listing must
   * be non-null. Returns true at once; the server outcome arrives later in onReceivedFavorites.
   */
  public boolean addFavorite(Listing listing) {
    incrementFavoriteAddedPref(getContext());
    listing.getPartnerListing().setIsFavorite(true);
    mUIBus.post(listing);
    return setFavorite(listing, EnumMobileStoredAction.ADD);
  }

  /**
   * Mirrors addFavorite without the counter. The flag is cleared and broadcast before the server
   * confirms.
   */
  public boolean removeFavorite(Listing listing) {
    listing.getPartnerListing().setIsFavorite(false);
    mUIBus.post(listing);
    return setFavorite(listing, EnumMobileStoredAction.REMOVE);
  }

  /* Otto Subscribers */

  @Subscribe @Override public void onReceivedSimilar(SimilarListingsResponse response) {
    // Parent handling runs first, then the response timing is tracked.
    super.onReceivedSimilar(response);
    super.trackTransactionTiming(response.getStatus());
  }

  /**
   * Hides the loading indicator first, then branches on the status. If the status carries no
   * error, the response action picks the view call: GET shows the list, ADD and REMOVE confirm.
   * Any other action is ignored. An error status goes to showError only when both views are
   * present. Timing is tracked and the bus unregistered whether or not a view is attached.
   */
  @Subscribe public void onReceivedFavorites(FavoritesResponse response) {
    if (mLoadDataView != null) {
      mLoadDataView.hideLoading();
    }
    if (mFavoritesView != null) {
      if (!RestUtils.responseWithError(response.getStatus())) {
        switch (response.getAction()) {
          case GET:
            mFavoritesView.showFavorites(response);
            unregister();
            break;
          case ADD:
            mFavoritesView.favoriteAdded();
            break;
          case REMOVE:
            mFavoritesView.favoriteRemoved();
            break;
        }
      } else {
        if (mLoadDataView != null) {
          mLoadDataView.showError(response.getStatus());
        }
      }
    }
    super.trackTransactionTiming(response.getStatus());
    // Unregistering after every reply ties bus subscription to the request that triggered it.
    unregister();
  }

  /* Public interface */

  public void loadFavorites() {
    // Registers before the emptiness check, so the presenter listens even when no request is sent.
    if (!mIsRegistered) {
      register();
    }
    // Fetches only when the view's list is empty, so an already shown list is not refetched.
    // mFavoritesView must be non-null here.
    if (mFavoritesView.isListEmpty()) {
      requestFavorites();
    }
  }

  /**
   * A GET request carries no listing, only the action.
   */
  private void requestFavorites() {
    mLoadDataView.showLoading();
    FavoritesRequest favoritesRequest = new FavoritesRequest();
    favoritesRequest.setAction(EnumMobileStoredAction.GET);
    sendFavoritesRequest(favoritesRequest);
  }

  //Set a single favorite
  private boolean setFavorite(Listing listing, EnumMobileStoredAction enumMobileStoredAction) {
    FavoritesRequest favoritesRequest = new FavoritesRequest();
    favoritesRequest.setAction(enumMobileStoredAction);
    favoritesRequest.setListing(listing);
    sendFavoritesRequest(favoritesRequest);
    return true;
  }

  /**
   * Registering before the use-case call means the reply cannot be posted before this presenter is
   * subscribed.
   */
  private void sendFavoritesRequest(FavoritesRequest request) {
    register();
    mFavoritesUseCase.requestFavorites(request);
  }
}
