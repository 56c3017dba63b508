/*
 * Shows one listing natively, before its partner's page, and reports what the user did with it
 * back to the screen that opened it. onCreate reads the listing from the intent through the
 * subclass, fills the views and asks for recommended listings; it falls back to similar listings
 * when recommendations are not allowed or none remain after the listing itself is filtered out.
 * Changes can arrive three ways: toolbar actions, the web detail's activity result, or values left
 * in SingletonCommon by a Custom Tab, which onResume reads once. Each change ends in
 * setFavoriteResult or setListingDiscardedResult. Presenters, price, details, rating and tab
 * opening come from the abstract hooks each vertical implements.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.ListingImages;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.RecommendedListingsView;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.listeners.OnClickListingListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabActivityHelper;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Native detail of a listing shown before the partner's page: photo, price, details, price
 * rating, description and a carousel of recommended (or similar) listings. The toolbar shares,
 * saves, shows on the map or discards the listing; the button opens the partner's page in a
 * Custom Tab with the listing actions, or in the web detail screen when no browser supports Custom
 * Tabs. A favorite change is returned as result 11 and a discard as result 10, with the listing
 * under "listing".
 */
public abstract class BaseIntermediateDetailActivity extends BaseActionBarActivity implements FavoritesView,
        RecommendedListingsView, OnListingClickListener, OnClickListingListener {

    /**
     * Result codes set on this activity for its caller; onActivityResult also expects the web
     * detail to send the same two codes back.
     */
    public static final int RESULT_LISTING_DISCARDED = 10;
    public static final int RESULT_FAVORITE_CHANGED = 11;
    /**
     * Request code for the web detail; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_LISTING_DETAIL = 6;

    protected BaseListingPresenter mListingPresenter;
    protected BaseListingPresenter mFavoritesPresenter;
    protected BaseTrackDataPresenter mTrackDataPresenter;
    protected BaseSearchPresenter mSearchPresenter;
    protected BaseSharedListingPresenter mSharedPresenter;

    protected Listing mListing;
    /**
     * Stays -1 unless getDataFromIntent reads a position from the intent.
     */
    protected int mListingPosition = -1;
    protected SearchParameters mSearchParameters;

    protected SimilarListingCarousel mSimilarListingCarousel;
    protected CustomTabActivityHelper mCustomTabActivityHelper;
    /**
     * Set when a Custom Tab was opened; onResume then applies what its actions changed.
     */
    protected boolean mCommingBackFromChromeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupActionBar and showListing look up their views.
        setContentView(R.layout.activity_intermediate_detail);
        setupActionBar();
        mCustomTabActivityHelper = new CustomTabActivityHelper(this);

        getDataFromIntent();
        // Everything below dereferences the partner listing, so a missing listing closes the
        // screen before any view or tracking call runs.
        if (mListing == null || mListing.getPartnerListing() == null) {
            finish();
            return;
        }
        setToolbarTitle(mListing.getPartnerListing().getClientName());
        showListing();
        findViewById(R.id.button_intermediate_detail_open_listing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPartnerPage();
            }
        });
        requestRecommendedListings();

        TrackingUtils.trackScreen(this, "INTERMEDIATE_DETAIL");
        TrackingUtils.trackViewEvent(this, mListing);
        TrackingUtils.trackIntermediateUrl(this, mListing);
        // The list sent the click that opened this screen; this is the view of the listing.
        getTrackDataPresenter().trackListing(mListing, EnumListingEvents.VIEW, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding in onStart and unbinding in onStop keeps the Custom Tabs service connection only
        // while the screen is visible.
        mCustomTabActivityHelper.bindCustomTabsService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCustomTabActivityHelper.unbindCustomTabsService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before handling, so the tab's actions are applied once per return
        // and not again on a later resume.
        if (mCommingBackFromChromeTab) {
            mCommingBackFromChromeTab = false;
            handleChromeTabActions();
        }
    }

    @Override
    protected void onDestroy() {
        // Each presenter field is checked because it may still be null when the activity is
        // destroyed.
        if (mListingPresenter != null) {
            mListingPresenter.unregister();
        }
        if (mFavoritesPresenter != null) {
            mFavoritesPresenter.unregister();
        }
        if (mSearchPresenter != null) {
            mSearchPresenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_intermediate_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null && mListing != null) {
            // A null favorite flag counts as not favorite, since Boolean.TRUE.equals(null) is
            // false.
            boolean isFavorite = Boolean.TRUE.equals(mListing.getPartnerListing().isFavorite());
            favoriteItem.setIcon(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            favoriteItem.setTitle(isFavorite ? R.string.detail_action_remove_favorite : R.string.detail_action_add_favorite);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // What the web detail of this listing changed is passed on to this screen's caller.
        if (requestCode == REQUEST_LISTING_DETAIL && data != null && data.getSerializableExtra("listing") != null) {
            Listing listing = (Listing) data.getSerializableExtra("listing");
            if (resultCode == RESULT_LISTING_DISCARDED) {
                // A discard needs nothing from the returned listing: this screen marks its own
                // listing discarded, sets result 10 and finishes.
                setListingDiscardedResult();
            } else if (resultCode == RESULT_FAVORITE_CHANGED) {
                // Only the favorite flag is copied from the returned listing; the rest of mListing
                // is kept.
                mListing.getPartnerListing().setIsFavorite(listing.getPartnerListing().isFavorite());
                setFavoriteResult();
            }
        }
    }

    @Override
    public Context getContext() {
        // Presenters get the activity itself as the view's context.
        return this;
    }

    /* Listing */

    private void showListing() {
        ImageView photo = (ImageView) findViewById(R.id.imageview_listingitem_mainphoto);
        ListingImages images = mListing.getPartnerListing().getImageURLs();
        // Uses the first image file at LARGE size when the file list has entries; with a null or
        // empty list it uses the listing's single image URL.
        String photoUrl = images != null && images.getImageFileNames() != null && !images.getImageFileNames().isEmpty()
                ? images.getUrlForImageFileAtPosition(0, EnumImageSize.LARGE)
                : mListing.getPartnerListing().getImageUrl();
        ImageLoader.getInstance().displayImage(photoUrl, photo);

        ((TextView) findViewById(R.id.textview_intermediate_detail_title)).setText(mListing.getPartnerListing().getTitle());
        setListingPrice();
        setListingDetails();
        setRatingBar();
        ((TextView) findViewById(R.id.textview_intermediate_detail_partner)).setText(mListing.getPartnerListing().getClientName());
        TextView description = (TextView) findViewById(R.id.textview_intermediate_detail_description);
        // TextUtils.isEmpty covers both null and "", so either hides the description view instead
        // of showing an empty block.
        if (TextUtils.isEmpty(mListing.getPartnerListing().getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(mListing.getPartnerListing().getDescription());
        }
    }

    /**
     * The partner's page: a Custom Tab with the listing actions when a browser supports them,
     * otherwise the web detail screen.
     */
    protected void openPartnerPage() {
        // The ecommerce click is tracked on both branches; the CLICK listing event is sent here
        // only for the Custom Tab branch.
        TrackingUtils.trackEcommerceListingClick(this, mListing);
        if (CustomTabsHelper.getPackageNameToUse(this) != null) {
            getTrackDataPresenter().trackListing(mListing, EnumListingEvents.CLICK, this);
            // Actions of an earlier tab must not be taken for this one.
            SingletonCommon.getInstance().setModifiedListingFromChromeTab(null);
            SingletonCommon.getInstance().setListingDiscarded(false);
            openChromeCustomTab(mListing, true);
        } else {
            // The web detail sends the click itself.
            Intent intent = new Intent(this, getListingDetailActivity());
            intent.putExtra("listing", mListing);
            startActivityForResultFromRight(intent, REQUEST_LISTING_DETAIL);
        }
    }

    /**
     * Applies the favorite and discard actions taken in the Custom Tab (CustomTabsActionReceiver
     * leaves them in SingletonCommon).
     */
    private void handleChromeTabActions() {
        Listing modified = SingletonCommon.getInstance().getListingModifiedFromChromeTab();
        // A modified listing is applied only if its partner id matches this one; a listing with
        // another id is left in the singleton untouched.
        if (modified != null && modified.getPartnerListing() != null
                && TextUtils.equals(modified.getPartnerListing().getId(), mListing.getPartnerListing().getId())) {
            SingletonCommon.getInstance().setModifiedListingFromChromeTab(null);
            mListing.getPartnerListing().setIsFavorite(modified.getPartnerListing().isFavorite());
            setFavoriteResult();
        }
        // The discard flag is read regardless of which listing it came from, and it is checked
        // after the favorite, so a discard overrides result 11 with 10 and closes the screen.
        if (SingletonCommon.getInstance().isListingDiscarded()) {
            SingletonCommon.getInstance().setListingDiscarded(false);
            setListingDiscardedResult();
        }
    }

    /* Toolbar actions */

    /**
     * Shares the listing's page, with the message as subject, and keeps it among the listings
     * shared.
     */
    protected void onShareItem(String message) {
        String url = mListing.getPartnerListing().getShareURL();
        // A null or empty share URL falls back to the listing's own URL.
        if (TextUtils.isEmpty(url)) {
            url = mListing.getPartnerListing().getListingURL();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_item_title)));
        // The listing is recorded as shared as soon as the chooser is started, whether or not the
        // user finishes sending.
        getSharedSearchesPresenter().addSharedListing(mListing);
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "SHARE_LISTING", "FROM_INTERMEDIATE_DETAIL");
    }

    /**
     * Returns the listing with its new favorite state to the caller (result 11).
     */
    protected void setFavoriteResult() {
        Intent data = new Intent();
        data.putExtra("listing", mListing);
        // setResult replaces any earlier result, so only the last change made before the screen
        // closes reaches the caller.
        setResult(RESULT_FAVORITE_CHANGED, data);
        // Rebuilds the menu so onPrepareOptionsMenu redraws the star and title from the new flag.
        invalidateOptionsMenu();
    }

    /**
     * Returns the listing marked as discarded to the caller (result 10), which removes it from
     * its results, and closes the screen.
     */
    protected void setListingDiscardedResult() {
        // The flag is set on the listing before it goes into the intent, so the caller receives it
        // already marked discarded.
        mListing.getPartnerListing().setIsDiscarded(true);
        Intent data = new Intent();
        data.putExtra("listing", mListing);
        setResult(RESULT_LISTING_DISCARDED, data);
        Toast.makeText(this, getString(R.string.text_listing_dismissed), Toast.LENGTH_SHORT).show();
        finish();
    }

    /* Recommended and similar listings */

    /**
     * The listings recommended for the search the listing came from; the listings similar to it
     * when the search does not allow recommendations or none come back.
     */
    private void requestRecommendedListings() {
        BaseSearchPresenter searchPresenter = getSearchPresenter();
        // Recommendations need both the presenter's switch and search parameters it accepts; if
        // either fails, similar listings are requested at once.
        if (searchPresenter.showRecommendedListings(this)
                && searchPresenter.areValidParemetersForRecommender(mSearchParameters)) {
            searchPresenter.getRecommendedListingsRealtimeDatabase(mSearchParameters);
        } else {
            getListingPresenter().requestSimilarListings(mListing);
        }
    }

    @Override
    public boolean setRecommendedListings(ArrayList<Listing> listings) {
        // Recommendations that hold only this listing, such as a single entry with the same id,
        // leave an empty list; then similar listings are requested and false is returned.
        List<Listing> others = withoutThisListing(listings);
        if (others.isEmpty()) {
            getListingPresenter().requestSimilarListings(mListing);
            return false;
        }
        showSimilarListings(others);
        return true;
    }

    @Override
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
        // Similar listings are the last fallback: if none remain after filtering, the carousel
        // stays as it is and nothing else is requested.
        List<Listing> others = withoutThisListing(response.getListings());
        if (!others.isEmpty()) {
            showSimilarListings(others);
        }
    }

    /**
     * Builds a new list and never changes the input. A null input gives an empty list, and null
     * entries or entries without a partner listing are skipped.
     */
    private List<Listing> withoutThisListing(List<Listing> listings) {
        List<Listing> others = new ArrayList<>();
        if (listings != null) {
            for (Listing listing : listings) {
                if (listing != null && listing.getPartnerListing() != null
                        && !TextUtils.equals(listing.getPartnerListing().getId(), mListing.getPartnerListing().getId())) {
                    others.add(listing);
                }
            }
        }
        return others;
    }

    /**
     * Puts the carousel in the screen's list and shows or hides it.
     */
    protected void setFeaturedVisibility(SimilarListingCarousel carousel, int visibility) {
        // With a null carousel, only the visibility of the carousel view changes.
        if (carousel != null) {
            carousel.setSimilarListingsRecyclerView((RecyclerView) findViewById(R.id.similar_listings_recycler), this);
        }
        findViewById(R.id.similar_listing_carousel).setVisibility(visibility);
    }

    /**
     * A listing of the carousel opens in its own detail: this screen when it has a native detail,
     * the web detail otherwise.
     */
    @Override
    public void onListingClicked(Listing listing) {
        // getClass() is the concrete subclass, so a listing with a native detail opens a new
        // instance of this same screen; a null or false flag opens the web detail.
        Class<?> detailClass = Boolean.TRUE.equals(listing.getPartnerListing().getIntermediateDetail())
                ? getClass() : getListingDetailActivity();
        Intent intent = new Intent(this, detailClass);
        intent.putExtra("listing", listing);
        intent.putExtra("search_parameters", mSearchParameters);
        // Started without a request code, so favorite or discard changes made on the carousel
        // listing never come back to this screen.
        startActivityFromRight(intent);
    }

    /* Score of the listing events */

    /**
     * The interest in the listing the server worked out from its events, under the title.
     */
    @Override
    public void showScore(String score) {
        // The score is formatted into the subtitle through the string resource's placeholder.
        setToolbarSubtitle(getString(R.string.detail_listing_score, score));
    }

    /* FavoritesView */

    @Override
    public void favoriteAdded() {
        // The menu is rebuilt from mListing's flag, so the icon changes only once that flag has
        // been updated.
        invalidateOptionsMenu();
    }

    @Override
    public void favoriteRemoved() {
        invalidateOptionsMenu();
    }

    @Override
    public void showFavorites(FavoritesResponse favoritesResponse) {
    }

    @Override
    public boolean isListEmpty() {
        // Always false: this screen has no results list of its own, and the other list callbacks
        // below are left empty for the same reason.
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

    protected abstract BaseListingPresenter getListingPresenter();

    /**
     * Returned as BaseListingPresenter; favorite changes go through the listing presenter type.
     */
    protected abstract BaseListingPresenter getFavoritesPresenter();

    protected abstract BaseTrackDataPresenter getTrackDataPresenter();

    protected abstract BaseSearchPresenter getSearchPresenter();

    protected abstract BaseSharedListingPresenter getSharedSearchesPresenter();

    protected abstract BaseSimilarListingRecyclerAdapter newSimilarListingAdapter(List<Listing> similarListings,
            BaseListingPresenter listingPresenter, OnListingClickListener onListingClickListener, int itemPosition);

    /**
     * The web detail screen.
     */
    protected abstract Class getListingDetailActivity();

    /**
     * Reads mListing, mListingPosition and mSearchParameters from the intent.
     */
    protected abstract void getDataFromIntent();

    protected abstract void setListingPrice();

    protected abstract void setListingDetails();

    protected abstract void setRatingBar();

    /**
     * Receives the listings already filtered and never empty; both recommended and similar results
     * end here.
     */
    protected abstract void showSimilarListings(List<Listing> similarListingList);

    /**
     * Called with stayOnApplication true from openPartnerPage.
     */
    protected abstract void openChromeCustomTab(Listing listing, boolean stayOnApplication);
}
