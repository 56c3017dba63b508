/*
 * Wraps the Custom Tabs support library for one activity. Bind and unbind pair with the activity
 * being shown and hidden; the connection callback stores the client and warms up the browser. The
 * open methods build the tab from a builder the caller supplies, which gets the common styling and
 * the listing menu items added to it in place before build(). Opening a listing tries a Custom Tab
 * first, then the external browser unless stayOnApplication is set, and finally
 * BaseWebViewActivity, catching ActivityNotFoundException between the steps.
 */
package com.jalvobex.views.utils.chromeCustomTabs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.R;
import com.jalvobex.views.activities.BaseWebViewActivity;
import com.jalvobex.views.receivers.BaseCustomTabsActionReceiver;

/**
 * Opens pages in a Custom Tab of the browser that supports them, and keeps the activity bound to
 * that browser's service while it is visible so the tab opens faster. The listing actions of a
 * tab (favourite, share, report, discard) come back as broadcasts to the given receiver.
 */
public class CustomTabActivityHelper {

    /**
     * Used for menu strings and pending intents; the bind, open and setup methods use the activity
     * they are passed instead.
     */
    private final Activity mActivity;
    /**
     * Non-null only after a successful bind; it stops a second bind and tells unbind that there is
     * something to release.
     */
    private CustomTabsServiceConnection mConnection;
    /**
     * Set by the connection callback, which arrives some time after bindCustomTabsService returns,
     * and cleared on disconnect or unbind; it stays null if the service never connects.
     */
    private CustomTabsClient mClient;

    public CustomTabActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Binds to the Custom Tabs browser, if there is one and no binding exists yet.
     */
    public void bindCustomTabsService(Activity activity) {
        if (mConnection != null) {
            return;
        }
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) {
            return;
        }
        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                // warmup with no flags lets the browser start its process before any tab is asked
                // for.
                mClient.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };
        // A bind that fails keeps no connection, so a later call can try again.
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            mConnection = connection;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) {
            return;
        }
        try {
            // unbindService needs the same connection object that was bound.
            activity.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            // The service was already unbound.
        }
        // Cleared even when unbindService threw, so the next bind starts fresh.
        mConnection = null;
        mClient = null;
    }

    /**
     * The look every tab of the app shares: toolbar colour, page title and fade transitions.
     */
    public void addCommonCustomTabsSetUp(CustomTabsIntent.Builder builder, Activity activity) {
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.custom_tab_toolbar));
        builder.setShowTitle(true);
        // Start animations play when the tab opens, exit animations when the user returns to the
        // app.
        builder.setStartAnimations(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        builder.setExitAnimations(activity, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Adds the listing's actions to the tab menu. Each one broadcasts to receiverClass with the
     * action code under BaseCustomTabsActionReceiver.KEY_ACTION_SOURCE and the listing under
     * "listing"; the share action also carries shareMessage as the text to share with.
     */
    public void setCustomTabListingActions(Listing listing, CustomTabsIntent.Builder builder,
                                           Class receiverClass, String shareMessage) {
        // A missing partner listing or a null favourite flag counts as not favourite, so the menu
        // offers to add.
        boolean isFavorite = listing.getPartnerListing() != null
                && Boolean.TRUE.equals(listing.getPartnerListing().isFavorite());
        builder.addMenuItem(mActivity.getString(isFavorite ? R.string.custom_tab_action_remove_favorite
                        : R.string.custom_tab_action_add_favorite),
                buildActionIntent(listing, receiverClass, BaseCustomTabsActionReceiver.ACTION_FAVORITE, null));
        builder.addMenuItem(mActivity.getString(R.string.custom_tab_action_share),
                buildActionIntent(listing, receiverClass, BaseCustomTabsActionReceiver.ACTION_SHARED, shareMessage));
        builder.addMenuItem(mActivity.getString(R.string.custom_tab_action_report),
                buildActionIntent(listing, receiverClass, BaseCustomTabsActionReceiver.ACTION_REPORT, null));
        builder.addMenuItem(mActivity.getString(R.string.custom_tab_action_discard),
                buildActionIntent(listing, receiverClass, BaseCustomTabsActionReceiver.ACTION_DISCARD, null));
    }

    private PendingIntent buildActionIntent(Listing listing, Class receiverClass, int action, String shareMessage) {
        // The explicit intent goes only to receiverClass; FLAG_UPDATE_CURRENT below puts the new
        // extras into an existing pending intent with the same code, so each call carries the
        // current listing and share text.
        Intent intent = new Intent(mActivity, receiverClass);
        intent.putExtra(BaseCustomTabsActionReceiver.KEY_ACTION_SOURCE, action);
        // putExtra takes the Listing only as a Parcelable or Serializable, and the receiver reads
        // it back under the same "listing" key.
        intent.putExtra("listing", listing);
        if (shareMessage != null) {
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        }
        // One request code per action, so the four pending intents do not replace each other.
        return PendingIntent.getBroadcast(mActivity, action, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the listing's page in a Custom Tab. Without a Custom Tabs browser, stayOnApplication
     * opens the page in the app's web view; otherwise it goes to the browser, or to the web view
     * when no browser exists.
     */
    public void openChromeCustomTab(CustomTabsIntent.Builder builder, Activity activity, Listing listing,
                                    boolean stayOnApplication) {
        // Without a partner listing URL nothing opens, and the builder is left untouched.
        if (listing == null || listing.getPartnerListing() == null
                || TextUtils.isEmpty(listing.getPartnerListing().getListingURL())) {
            return;
        }
        String url = listing.getPartnerListing().getListingURL();
        // The styling goes onto the builder before build(), because the built intent does not
        // follow later builder changes.
        addCommonCustomTabsSetUp(builder, activity);
        // openCustomTab looks the package up again; this lookup only decides whether a Custom Tab
        // is worth trying.
        if (CustomTabsHelper.getPackageNameToUse(activity) != null) {
            try {
                openCustomTab(activity, builder.build(), Uri.parse(url));
                return;
            } catch (ActivityNotFoundException e) {
                // Falls through to the other ways of showing the page.
            }
        }
        // With stayOnApplication set, the external browser is skipped and the page goes straight
        // to the web view.
        if (!stayOnApplication) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                // No browser: the web view shows the page.
            }
        }
        Intent webViewIntent = new Intent(activity, BaseWebViewActivity.class);
        // "webview_url" is the extra key under which the web view activity receives the address.
        webViewIntent.putExtra("webview_url", url);
        activity.startActivity(webViewIntent);
    }

    /**
     * Opens the page in a Custom Tab of the supporting browser, or with whatever opens web pages
     * when there is none (ActivityNotFoundException when nothing does).
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        // setPackage pins the tab to the browser that supports Custom Tabs; without a package, the
        // system picks any handler of the address.
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
        }
        customTabsIntent.launchUrl(activity, uri);
    }
}
