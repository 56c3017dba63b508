/*
 * Shows a listing's partner page in a web view, with a progress bar, and keeps the toolbar's
 * favorite star in step with the listing. onCreate reads the listing from the intent, loads its
 * page, tracks the visit and asks the favorites presenter for similar listings, which come back
 * through onSimilarListingsReceived to the subclass's showSimilarListings. The favorite action
 * calls the subclass's addFavorite or removeFavorite, sets the result for the caller and redraws
 * the menu; favoriteAdded and favoriteRemoved redraw it again. Back steps through the page's
 * history before the screen closes.
 */
package com.jalvobex.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.OnClickListingListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

/**
 * Web detail of a listing: the partner's page in a web view, with the related listings under it.
 * The toolbar saves the listing as a favorite (returned to the caller as result 11 with the
 * listing under "listing"), shares it and shows it on the map. The visit is sent as a click event
 * of the listing, whose score shows under the title.
 */
public abstract class BaseListingDetailActivity extends BaseActionBarActivity implements FavoritesView, LoadDataView,
        OnListingClickListener, OnClickListingListener {

    /**
     * The caller compares the result code against this value; the result intent carries the
     * listing under "listing".
     */
    public static final int RESULT_FAVORITE_CHANGED = 11;

    /**
     * Only onDestroy reads this field, to unregister; everything else goes through
     * getFavoritesPresenter(), so a presenter is unregistered only if the subclass also stores it
     * here.
     */
    protected BaseListingPresenter mFavoritesPresenter;
    protected BaseSharedListingPresenter mSharedPresenter;
    protected BaseTrackDataPresenter mTrackDataPresenter;
    protected RecyclerView mRelatedListingRecycler;

    /**
     * Set once in onCreate; from then on it is non-null and has a partner listing, because
     * otherwise the screen has already finished.
     */
    protected Listing mListing;

    /**
     * Stays null when onCreate finishes early, which is why onBackPressed checks it.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_detail);
        setupActionBar();

        mListing = (Listing) getIntent().getSerializableExtra("listing");
        // Without a listing or a partner listing there is no page to load, so the screen closes
        // before any view, tracking or presenter call.
        if (mListing == null || mListing.getPartnerListing() == null) {
            finish();
            return;
        }
        setToolbarTitle(mListing.getPartnerListing().getClientName());
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        loadListingPage(mListing.getPartnerListing().getListingURL());

        TrackingUtils.trackScreen(this, "LISTING_DETAIL");
        // The list only tracked the tap (track data, analytics); the listing event of this visit to
        // the partner's page is its click, as when a Custom Tab opens it.
        getTrackDataPresenter().trackListing(mListing, EnumListingEvents.CLICK, this);
        // The answer arrives in onSimilarListingsReceived.
        getFavoritesPresenter().requestSimilarListings(mListing);
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs after the early finish in onCreate, when the field may never have
        // been set.
        if (mFavoritesPresenter != null) {
            mFavoritesPresenter.unregister();
        }
        super.onDestroy();
    }

    private void loadListingPage(String url) {
        // The chrome client reports progress from 0 to 100, so with a max of 100 a report of 45
        // fills 45% of the bar.
        mProgressBar.setMax(100);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
            }
        });
        // The bar is hidden when the first page finishes and nothing shows it again for pages
        // opened later inside the view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lays the page out at its own width and zooms out to
        // fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page in the web view first; the screen closes only when
        // there is no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /* Toolbar */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listing_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null && mListing != null) {
            // The flag is a Boolean that may be null; Boolean.TRUE.equals treats null as not a
            // favorite.
            boolean isFavorite = Boolean.TRUE.equals(mListing.getPartnerListing().isFavorite());
            favoriteItem.setIcon(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            favoriteItem.setTitle(isFavorite ? R.string.detail_action_remove_favorite : R.string.detail_action_add_favorite);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favorite) {
            // The star redrawn below changes only once the subclass hook, or a later favoriteAdded
            // or favoriteRemoved, has changed the listing's flag.
            if (Boolean.TRUE.equals(mListing.getPartnerListing().isFavorite())) {
                removeFavorite(mListing);
            } else {
                addFavorite(mListing);
            }
            Intent data = new Intent();
            data.putExtra("listing", mListing);
            // Each toggle sets the result again, so the last one wins: toggling twice still
            // returns 11 with the listing.
            setResult(RESULT_FAVORITE_CHANGED, data);
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_share) {
            shareListing(getShareMessage());
            return true;
        } else if (id == R.id.action_map) {
            Intent intent = new Intent(this, getMapDetailActivity());
            intent.putExtra("listing", mListing);
            startActivityFromRight(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the listing's page and keeps it among the listings shared.
     */
    private void shareListing(String message) {
        // A null or empty share URL falls back to the listing URL.
        String url = mListing.getPartnerListing().getShareURL();
        if (TextUtils.isEmpty(url)) {
            url = mListing.getPartnerListing().getListingURL();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_item_title)));
        // The listing is recorded as shared as soon as the chooser opens, whether or not a target
        // is picked.
        getSharedSearchesPresenter().addSharedListing(mListing);
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "SHARE_LISTING", "FROM_LISTING_DETAIL");
    }

    /* Related listings */

    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
        // A null or empty list leaves the related area untouched.
        if (response.getListings() != null && !response.getListings().isEmpty()) {
            showSimilarListings(response.getListings());
        }
    }

    /**
     * A related listing opens in a web detail of its own.
     */
    @Override
    public void onListingClicked(Listing listing) {
        // getClass() opens the same concrete subclass, so the new screen has the same hooks.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("listing", listing);
        startActivityFromRight(intent);
    }

    /**
     * The interest in the listing the server worked out from its events, under the title.
     */
    @Override
    public void showScore(String score) {
        // The score is formatted into the detail_listing_score string.
        setToolbarSubtitle(getString(R.string.detail_listing_score, score));
    }

    /* FavoritesView */

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void favoriteAdded() {
        invalidateOptionsMenu();
    }

    @Override
    public void favoriteRemoved() {
        invalidateOptionsMenu();
    }

    /**
     * These callbacks have nothing to show on this screen and do nothing.
     */
    @Override
    public void showFavorites(FavoritesResponse favoritesResponse) {
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public void showListings(SearchResponse response) {
    }

    @Override
    public void onNumberOfResultsReceived(int resultsCount) {
    }

    @Override
    public void showReferredListingDeeplink(Listing listing) {
    }

    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
    }

    /* Hooks of the verticals */

    public abstract void addFavorite(Listing listing);

    /**
     * Called with mListing when the star shows it as a favorite.
     */
    public abstract void removeFavorite(Listing listing);

    /**
     * Called from onCreate, for the visit and the similar listings.
     */
    protected abstract BaseListingPresenter getFavoritesPresenter();

    protected abstract BaseSharedListingPresenter getSharedSearchesPresenter();

    protected abstract BaseTrackDataPresenter getTrackDataPresenter();

    /**
     * Becomes the subject of the share intent; the URL is its text.
     */
    protected abstract String getShareMessage();

    /**
     * Called only with a non-null, non-empty list.
     */
    protected abstract void showSimilarListings(List<Listing> similarListingList);

    /**
     * Started from the map action with the listing under "listing".
     */
    protected abstract Class<?> getMapDetailActivity();
}
