/*
 * Reacts to broadcasts from Custom Tabs actions by reading an action code, a serialized Listing
 * and its position from the intent extras. Discard sets a flag in SingletonCommon and shows a
 * toast, report and share are forwarded to ChromeTabActionsActivity, and favorite toggles the
 * state through the subclass's addFavorite and removeFavorite. The receiver also serves as the
 * favorites and loading view, so those callbacks show toasts with the Context saved at the start
 * of onReceive. SingletonCommon holds the last modified listing, which carries favorite state
 * between broadcasts.
 */
package com.jalvobex.views.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mvp.views.FavoritesView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.R;
import com.jalvobex.views.activities.ChromeTabActionsActivity;

/**
 * Receiver class triggered by Chrome TabActions.
 */
public abstract class BaseCustomTabsActionReceiver extends BroadcastReceiver implements FavoritesView, LoadDataView {

    /**
     * Holds one of the ACTION_ codes; codes outside 1 to 4 reach the default branch and do
     * nothing.
     */
    public static final String KEY_ACTION_SOURCE = "com.jalvobex.ACTION_SOURCE";

    public static final int ACTION_FAVORITE = 1;
    public static final int ACTION_SHARED = 2;
    public static final int ACTION_REPORT = 3;
    public static final int ACTION_DISCARD = 4;

    /**
     * Replaced on every onReceive; the view callbacks depend on it, so they work only after a
     * broadcast has arrived.
     */
    protected Context mContext;

    @Override public void onReceive(Context context, Intent intent) {
        mContext = context;

        // -1 marks a missing extra, and in that case nothing is done.
        int actionSource = intent.getIntExtra(KEY_ACTION_SOURCE, - 1);
        // May be null; the favorite path checks for this, while report and share forward it
        // unchanged.
        Listing listing = (Listing) intent.getSerializableExtra("listing");
        int listingPosition = intent.getIntExtra("listing_position", - 1);

        if (actionSource != - 1) {
            switch (actionSource) {
                case ACTION_DISCARD:
                    // Discard only records a flag and shows a toast; the listing and its position
                    // are not used.
                    SingletonCommon.getInstance().setListingDiscarded(true);
                    Toast.makeText(mContext, mContext.getString(R.string.text_listing_dismissed), Toast.LENGTH_SHORT).show();

                    break;
                case ACTION_REPORT:
                    handleActionOnActivity(ACTION_REPORT, listing, listingPosition, null);

                    break;
                case ACTION_SHARED:
                    // Share text comes from the incoming EXTRA_TEXT and may be null.
                    String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    handleActionOnActivity(ACTION_SHARED, listing, listingPosition, shareText);

                    break;
                case ACTION_FAVORITE:
                    addRemoveFavorite(listing);

                    break;
                default:
                    break;
            }
        }
    }

    @Override public void favoriteAdded() {
        Toast.makeText(mContext, mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
    }

    @Override public void favoriteRemoved() {
        Toast.makeText(mContext, mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
    }

    @Override public void showFavorites(FavoritesResponse favoriteResponse) {
        //empty implementation
    }

    @Override public boolean isListEmpty() {
        return false;
    }

    @Override public void showLoading() {
        //empty implementation
    }

    @Override public void hideLoading() {
        //empty implementation
    }

    /**
     * Every status produces the same connection-error toast.
     */
    @Override public void showError(Status status) {
        Toast.makeText(mContext, mContext.getString(R.string.no_connection_error_text), Toast.LENGTH_SHORT).show();
    }

    @Override public Context getContext() {
        return mContext;
    }

    /************************************************************* Local **************************************************************/

    private void addRemoveFavorite(Listing listing) {

        if (listing != null) {
            // The current state comes from isFavorite, which prefers the stored listing; for
            // example, if the stored copy is a favorite, removeFavorite is called on the incoming
            // listing.
            if (isFavorite(listing)) {
                removeFavorite(listing);
                // The flag is flipped and stored right after the request, without waiting for
                // favoriteAdded or favoriteRemoved, so the next broadcast toggles from the new
                // state.
                listing.getPartnerListing().setIsFavorite(false);//we update the local listing
                SingletonCommon.getInstance().setModifiedListingFromChromeTab(listing);
            } else {
                addFavorite(listing);
                listing.getPartnerListing().setIsFavorite(true);//we update the local listing
                SingletonCommon.getInstance().setModifiedListingFromChromeTab(listing);
            }
        }
    }

    /**
     * Verification to know if the detail listing is a favorite.
     *
     * @return if it is a favorite or not.
     */
    private boolean isFavorite(Listing listing) {
        // The first call stores the incoming listing. Later calls read the stored one, whichever
        // listing arrived, and the incoming listing's own flag is ignored.
        Listing storedListing = SingletonCommon.getInstance().getListingModifiedFromChromeTab();
        if (storedListing == null) {
            SingletonCommon.getInstance().setModifiedListingFromChromeTab(listing);
        } else {
            listing = storedListing;
        }

        return listing.getPartnerListing().isFavorite();
    }

    /**
     * Opens ChromeTabActionsActivity to handle a secondary action (report and share)
     */
    private void handleActionOnActivity(int actionType, Listing listing, int listingPosition, String shareText) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a BroadcastReceiver has no activity task to
        // launch into.
        Intent chromeTabActivityIntent = new Intent(mContext.getApplicationContext(), ChromeTabActionsActivity.class);
        chromeTabActivityIntent.putExtra(KEY_ACTION_SOURCE, actionType);
        // The same extra keys as the incoming broadcast are used, so the activity reads them the
        // same way.
        chromeTabActivityIntent.putExtra("listing", listing);
        chromeTabActivityIntent.putExtra("listing_position", listingPosition);
        chromeTabActivityIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        chromeTabActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chromeTabActivityIntent);
    }

    /**
     * Add favorite
     */
    protected abstract void addFavorite(Listing listing);

    /**
     * Remove favorite
     */
    protected abstract void removeFavorite(Listing selectedListing);
}
