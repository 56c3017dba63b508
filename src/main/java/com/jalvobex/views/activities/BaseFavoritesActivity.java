/*
 * Abstract activity that shows the favorites through a tagged fragment and keeps the list data in
 * mFavorites. Every row callback edits that list by position and then redraws the fragment.
 * Subclasses supply the presenters, the fragment, and the detail and receiver classes, and this
 * code reads the presenters only through those hooks. Favorites removed elsewhere come back by two
 * paths, the detail activity's result and a listing left in SingletonCommon by the Custom Tab, and
 * both end in dropIfNoLongerFavorite. Sharing is a two-step exchange: the listing is kept in
 * mSharingListing while the URL shortener runs, and the shortener's callbacks mark the row busy
 * and then open the share chooser.
 */
package com.jalvobex.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.MenuItem;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.MenuView;
import com.jalvobex.views.R;
import com.jalvobex.views.fragments.BaseFavoritesFragment;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.ShortenUrlListener;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UtilsDeeplink;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabActivityHelper;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabsHelper;

import java.util.ArrayList;

/**
 * The user's favorite listings. A row opens the listing (its native detail, else its page in a
 * Custom Tab with the listing actions, else the web detail); its heart or its discard swipe
 * removes the favorite; its share swipe shares the listing's short link. A favorite removed in
 * the detail or in the Custom Tab leaves the list on return.
 */
public abstract class BaseFavoritesActivity extends BaseActionBarActivity implements FavoritesView, LoadDataView,
        MenuView, OnListingDetailListener, ShortenUrlListener {

    /**
     * Request code for the detail activities. onActivityResult reacts to it only when it comes
     * with RESULT_FAVORITE_CHANGED.
     */
    protected static final int REQUEST_LISTING_DETAIL = 6;

    /**
     * Lets setUpContent and getFavoritesFragment find the same fragment again, including the one
     * the FragmentManager restores after the activity is recreated.
     */
    private static final String FAVORITES_FRAGMENT_TAG = "FavoritesFragment";

    protected BaseListingPresenter mFavoritesPresenter;
    protected BaseLoginPresenter mLoginPresenter;
    protected BaseSharedListingPresenter mSharedPresenter;
    protected BaseTrackDataPresenter mTrackDataPresenter;
    protected BaseConfigurationPresenter mConfigurationPresenter;

    /**
     * Subject of a shared listing; the share message when unset.
     */
    protected String mMessageTitle;

    /**
     * The favorites shown, in the order of the list.
     */
    protected ArrayList<Listing> mFavorites = new ArrayList<>();

    /**
     * Created in onCreate, so it is null before then. Only openListingDetail uses it, for the
     * Custom Tab path.
     */
    protected CustomTabActivityHelper mCustomTabActivityHelper;

    /**
     * The listing whose short link is being fetched. It is cleared once shortenUrlFinished has
     * launched the share chooser, so a repeated finish callback does nothing.
     */
    private Listing mSharingListing;
    /**
     * Row position passed to the fragment's sharing indicator. -1 means no share has started yet,
     * and notifySharing then does nothing.
     */
    private int mSharingPosition = -1;

    //<editor-fold desc="Hooks">

    protected abstract BaseListingPresenter getFavoritePresenter();

    protected abstract BaseLoginPresenter getLoginPresenter();

    protected abstract BaseSharedListingPresenter getSharedSearchesPresenter();

    protected abstract BaseConfigurationPresenter getConfigurationPresenter();

    /**
     * The list fragment of this screen.
     */
    protected abstract BaseFavoritesFragment initFragment();

    /**
     * Subclasses perform the actual add or remove; the callers in this class ignore the boolean
     * result.
     */
    public abstract boolean addFavorite(Listing listing);

    public abstract boolean removeFavorite(Listing listing);

    /**
     * Opened, with the search id, when the listing has no intermediate detail and no Custom Tabs
     * capable browser is found.
     */
    protected abstract Class getListingDetailActivityClass();

    /**
     * Opened when the partner listing's intermediate detail flag is TRUE.
     */
    protected abstract Class getNativeDetailActivityClass();

    /**
     * Receiver class handed to the Custom Tab helper for the listing actions shown in the tab.
     */
    protected abstract Class getCustomTabActionReceiverClass();

    /**
     * Used as the share subject when mMessageTitle is null, and passed to the Custom Tab listing
     * actions.
     */
    protected abstract String getListingShareMessage();

    /**
     * Clicks on listings are sent to the server through it when there is one.
     */
    protected BaseTrackDataPresenter getTrackDataPresenter() {
        return mTrackDataPresenter;
    }

    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any row click, because openListingDetail uses it on the Custom Tab
        // path.
        mCustomTabActivityHelper = new CustomTabActivityHelper(this);
        setUpContent();
    }

    /**
     * The toolbar and the favorites list.
     */
    protected void setUpContent() {
        setContentView(R.layout.activity_favorites);
        setupActionBar();
        setToolbarTitle(getString(R.string.title_activity_favorites));
        // After a configuration change the FragmentManager restores the tagged fragment, so a new
        // one is added only on first creation. Adding one every time would put a fresh fragment in
        // place of the restored one.
        if (getSupportFragmentManager().findFragmentByTag(FAVORITES_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_favorites_container, initFragment(), FAVORITES_FRAGMENT_TAG)
                    .commit();
        }
        TrackingUtils.trackScreen(this, "FAVORITES");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A favorite changed from the Custom Tab is left in the shared singleton. onResume runs
        // many times, so the listing is read here and handled once.
        Listing modified = SingletonCommon.getInstance().getListingModifiedFromChromeTab();
        if (modified != null) {
            // Cleared before it is handled, so a later onResume does not process the same listing
            // again.
            SingletonCommon.getInstance().setModifiedListingFromChromeTab(null);
            dropIfNoLongerFavorite(modified);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold. Any other request code or result code, a missing intent,
        // or a missing listing extra leaves the list as it is.
        if (requestCode == REQUEST_LISTING_DETAIL && resultCode == BaseIntermediateDetailActivity.RESULT_FAVORITE_CHANGED
                && data != null && data.getSerializableExtra("listing") != null) {
            dropIfNoLongerFavorite((Listing) data.getSerializableExtra("listing"));
        }
    }

    //<editor-fold desc="Lists">

    protected BaseFavoritesFragment getFavoritesFragment() {
        // Null before the fragment is added, or when the tagged fragment is of another type, so
        // every caller checks for null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FAVORITES_FRAGMENT_TAG);
        return fragment instanceof BaseFavoritesFragment ? (BaseFavoritesFragment) fragment : null;
    }

    /**
     * The list whose rows the user acts on.
     */
    protected ArrayList<Listing> getShownListings() {
        // onItemClick and notifySharing go through this getter and getShownListFragment, so a
        // subclass can point them at another list. The favorite removal paths always use
        // mFavorites directly.
        return mFavorites;
    }

    protected BaseFavoritesFragment getShownListFragment() {
        return getFavoritesFragment();
    }

    /**
     * The favorite (a listing with the same id) leaves the list when it is a favorite no more.
     */
    private void dropIfNoLongerFavorite(Listing listing) {
        // A listing without partner data, or one still marked TRUE as a favorite, leaves the list
        // unchanged. A null favorite flag counts as not favorite, so that listing is removed.
        if (listing.getPartnerListing() == null || Boolean.TRUE.equals(listing.getPartnerListing().isFavorite())) {
            return;
        }
        // Rows are matched by partner listing id rather than by object, because the listing came
        // back through an intent extra or the singleton and can be a different instance.
        String id = listing.getPartnerListing().getId();
        for (int i = 0; i < mFavorites.size(); i++) {
            if (mFavorites.get(i).getPartnerListing() != null && mFavorites.get(i).getPartnerListing().getId().equals(id)) {
                // Only the first row with that id is removed, then the method returns. Entries
                // without partner data are skipped.
                mFavorites.remove(i);
                refreshFavorites();
                return;
            }
        }
    }

    private void refreshFavorites() {
        BaseFavoritesFragment favoritesFragment = getFavoritesFragment();
        // getView is null while the fragment has no view. mFavorites is still updated, and the
        // next refresh shows it.
        if (favoritesFragment != null && favoritesFragment.getView() != null) {
            favoritesFragment.showFavorites(mFavorites, getFavoritePresenter());
        }
    }

    //</editor-fold>

    //<editor-fold desc="Rows">

    @Override
    public void onItemClick(int position) {
        // Adapter positions can be out of range, for example -1, so such clicks are ignored.
        if (position >= 0 && position < getShownListings().size()) {
            openListingDetail(getShownListings().get(position), position);
        }
    }

    protected void openListingDetail(Listing listing, int position) {
        // The track data presenter is optional; without one, only the local click event is
        // tracked.
        if (getTrackDataPresenter() != null) {
            getTrackDataPresenter().trackDataRequest(position, listing);
        }
        TrackingUtils.trackClickEvent(this, listing);
        Intent intent;
        // There are three ways to open a listing. The native detail is used when the intermediate
        // detail flag is TRUE (null counts as false). A Custom Tab is used when a Custom Tabs
        // capable browser package is found. Otherwise the web detail activity opens.
        if (Boolean.TRUE.equals(listing.getPartnerListing().getIntermediateDetail())) {
            intent = new Intent(this, getNativeDetailActivityClass());
        } else if (CustomTabsHelper.getPackageNameToUse(this) != null) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            mCustomTabActivityHelper.setCustomTabListingActions(listing, builder, getCustomTabActionReceiverClass(),
                    getListingShareMessage());
            mCustomTabActivityHelper.openChromeCustomTab(builder, this, listing, true);
            // The Custom Tab reports back through SingletonCommon and onResume, not through an
            // activity result, so this path returns before the shared startActivityForResult.
            return;
        } else {
            intent = new Intent(this, getListingDetailActivityClass());
            intent.putExtra("search_id", listing.getPartnerListing().getSearchID());
        }
        // onActivityResult reads the changed listing back under the same "listing" key.
        intent.putExtra("listing", listing);
        intent.putExtra("listing_position", position);
        startActivityForResult(intent, REQUEST_LISTING_DETAIL);
    }

    /**
     * Only a favorite's heart is shown here, so this removes the favorite.
     */
    @Override
    public void onSetFavorite(boolean isFavorite, int position) {
        // Only the unfavorite case acts; isFavorite true is ignored. The listing is read before
        // its row is removed, so removeFavorite gets the right one. For example, tapping the heart
        // on row 2 of 5 removes that listing and leaves 4 rows.
        if (!isFavorite && position >= 0 && position < mFavorites.size()) {
            removeFavorite(mFavorites.get(position));
            mFavorites.remove(position);
            // A heart tap, unlike a swipe, leaves the row on screen, so the whole list is redrawn.
            refreshFavorites();
            TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "UNSAVED");
        }
    }

    /**
     * A favorite swiped away (its row is already gone) is no longer a favorite.
     */
    @Override
    public void onDiscardListingItem(int position, Object listing) {
        // The swiped row is already gone from the adapter, so only the data list is updated. The
        // fragment is redrawn only when the last favorite is removed.
        if (position >= 0 && position < mFavorites.size()) {
            mFavorites.remove(position);
            removeFavorite((Listing) listing);
            TrackingUtils.trackEvent(this, "ENGAGEMENT", "LISTING", "UNSAVED");
            if (mFavorites.isEmpty()) {
                refreshFavorites();
            }
        }
    }

    /**
     * Nothing is restored here; onDiscardListingItem has already asked removeFavorite to remove
     * the favorite.
     */
    @Override
    public void onUndoListingItem(Object listing) {
    }

    /**
     * Visibility of recommendation rows is not handled on this screen.
     */
    @Override
    public void onRecommendedListingsVisibility(RecyclerView.ViewHolder recommendation, int position) {
    }

    //</editor-fold>

    //<editor-fold desc="Share">

    /**
     * Shares the short link of the listing's page (its full address when there is none) and
     * keeps the listing among the shared ones.
     */
    @Override
    public void onShareListingItem(Object listingSelected, int position) {
        // The listing and its row are kept for the shortener callbacks, which receive only the
        // URL.
        mSharingListing = (Listing) listingSelected;
        mSharingPosition = position;
        // The listing is recorded as shared before the link is shortened, so it is kept even if
        // the share chooser is dismissed afterwards.
        getSharedSearchesPresenter().addSharedListing(mSharingListing);
        // This activity is the listener, so shortenUrlStarted and shortenUrlFinished come back
        // here.
        UtilsDeeplink.shortenUrl(mSharingListing.getPartnerListing().getShareURL(), this);
    }

    @Override
    public void shortenUrlStarted() {
        notifySharing(true);
    }

    @Override
    public void shortenUrlFinished(String url) {
        // The row's sharing indicator is turned off first, even when no listing is pending.
        notifySharing(false);
        if (mSharingListing == null) {
            return;
        }
        // A null or empty short link falls back to the full share URL, so the share still happens
        // when shortening fails.
        if (TextUtils.isEmpty(url)) {
            url = mSharingListing.getPartnerListing().getShareURL();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mMessageTitle != null ? mMessageTitle : getListingShareMessage());
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_item_title)));
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "SHARE_LISTING", "FROM_FAVORITES");
        // Cleared so that a repeated finish callback opens no second chooser.
        mSharingListing = null;
    }

    private void notifySharing(boolean isSharing) {
        BaseFavoritesFragment listFragment = getShownListFragment();
        // With no fragment, or with mSharingPosition still at -1, nothing is notified.
        if (listFragment != null && mSharingPosition >= 0) {
            listFragment.notifySharingItem(isSharing, mSharingPosition);
        }
    }

    //</editor-fold>

    //<editor-fold desc="FavoritesView, LoadDataView">

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isListEmpty() {
        return mFavorites.isEmpty();
    }

    @Override
    public void showFavorites(FavoritesResponse favoritesResponse) {
        // The response's list is copied, so removals here leave the response untouched. A null
        // list gives an empty list.
        mFavorites = favoritesResponse.getListings() != null
                ? new ArrayList<>(favoritesResponse.getListings()) : new ArrayList<Listing>();
        refreshFavorites();
    }

    @Override
    public void favoriteAdded() {
        Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void favoriteRemoved() {
        Toast.makeText(this, R.string.favorite_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The fragment can be missing, for example before the commit from setUpContent has run, so
        // loading calls are dropped in that case.
        BaseFavoritesFragment favoritesFragment = getFavoritesFragment();
        if (favoritesFragment != null) {
            favoritesFragment.showHideProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        BaseFavoritesFragment favoritesFragment = getFavoritesFragment();
        if (favoritesFragment != null) {
            favoritesFragment.showHideProgress(false);
        }
    }

    @Override
    public void showError(Status status) {
        // Errors go to the inherited handleError.
        handleError(status);
    }

    /**
     * Searches, similar listings and saved searches are not shown on this screen, nor the menu.
     */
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
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
    }

    @Override
    public void showSavedSearches(SavedSearchesResponse response) {
    }

    @Override
    public void showMenuItems(ArrayList<MenuItem> menuItems) {
    }

    //</editor-fold>
}
