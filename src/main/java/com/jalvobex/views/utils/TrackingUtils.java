/*
 * Sends analytics for screens, events, social actions, e-commerce clicks and web-service timings
 * to the app's Google Analytics trackers. Most events are also sent to Firebase Analytics, and
 * purchases can go to Crashlytics Answers and Firebase. Most hits are built the same way: the
 * tracker comes from BaseApplication, its user id field is set to a pseudo ID, and custom
 * dimensions 1 to 8 are filled with the selected country, the referrer, the user type and five A/B
 * test values. Labels and product names that contain "?plataforma=" are first extended by
 * completeTrackingParameters. Referrer, search type and session source are kept in SingletonCommon
 * and written back with defaults on first use, so every call shares them.
 */
package com.jalvobex.views.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.exelate.sdk.ExelateReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.ExelateKey;
import com.jalvobex.mobile.model.entities.v4.common.GAEcommerceTracking;
import com.jalvobex.mobile.model.entities.v4.common.GAEventTracking;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.views.activities.BaseIntermediateDetailActivity;
import com.jalvobex.views.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member except shouldTrackEcommerce and setSharedOnTrackingLabel is static, so callers use
 * the class without making an instance.
 */
public class TrackingUtils {

	/**
	 * Sends a screen view to the app tracker. setScreenName is a tracker field, so it stays on the
	 * tracker and is also carried by later hits sent through it until another screen name replaces
	 * it.
	 */
	public static void trackScreen(Activity activity, String screenName) {

		Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);

		tracker.setScreenName(screenName);
        // Tracker fields persist between hits, so the pseudo ID is set again before each send so
        // that the hit carries the current user id.
        tracker.set("&uid",Utils.getUniquePseudoID());
		// The dimension layout shared by all hits: 1 is the country id or "(not set)", 2 is the
		// referrer as "source|medium|campaign", 4 is the user type, and 3, 5, 6, 7 and 8 are A/B
		// tests 1 to 5, which are null when a test is inactive.
		tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, getCountryId())
				.setCustomDimension(2, getReferrer(activity))
				.setCustomDimension(3, getTestABValue(activity.getApplicationContext(),1))
                .setCustomDimension(4, getUserType(activity.getApplicationContext()))
                .setCustomDimension(5, getTestABValue(activity.getApplicationContext(),2))
                .setCustomDimension(6, getTestABValue(activity.getApplicationContext(),3))
                .setCustomDimension(7, getTestABValue(activity.getApplicationContext(),4))
                .setCustomDimension(8, getTestABValue(activity.getApplicationContext(),5))
                .build());
	}

	/**
	 * Sends a Google Analytics event and mirrors the same category, action and label to Firebase.
	 */
	public static void trackEvent(Activity activity, String category, String action, String label) {

        String newLabel = label;

        // Only labels that contain "?plataforma=" are extended. Null or other labels are sent
        // unchanged. For example, "x?plataforma=a" with nothing stored and no active test becomes
        // "x?plataforma=a&installSource=direct|none|&sessionSource=REGULAR&searchType=REGULAR&screen=<activity>".
        if(label != null && label.contains("?plataforma=")){
            newLabel = completeTrackingParameters(activity, label);
        }


		Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.set("&uid",Utils.getUniquePseudoID());
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(newLabel)
				.setCustomDimension(1, getCountryId())
				.setCustomDimension(2, getReferrer(activity))
				.setCustomDimension(3, getTestABValue(activity.getApplicationContext(),1))
                .setCustomDimension(4, getUserType(activity.getApplicationContext()))
                .setCustomDimension(5, getTestABValue(activity.getApplicationContext(),2))
                .setCustomDimension(6, getTestABValue(activity.getApplicationContext(),3))
                .setCustomDimension(7, getTestABValue(activity.getApplicationContext(),4))
                .setCustomDimension(8, getTestABValue(activity.getApplicationContext(),5))
                .build());

        //Firebase track
        Bundle data = new Bundle();
        data.putString("Category",category);
        data.putString("Action",action);
        data.putString("Label", newLabel);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        // The GA category becomes the Firebase event name, and the three values go in the bundle
        // under the keys Category, Action and Label.
        mFirebaseAnalytics.logEvent(category, data);

	}

    /**
     * Variant for callers that hold only the Application. Dimension 2 is left out because
     * getReferrer reads shared preferences through an Activity.
     */
    public static void trackEvent(Application application, String category, String action, String label, String countryId) {

        String newLabel = label;


        // The label is extended only when the application context is itself an Activity. Otherwise
        // it is sent as given, even if it contains "?plataforma=".
        if(newLabel != null && newLabel.contains("?plataforma=") && application.getApplicationContext() instanceof Activity){
            newLabel = completeTrackingParameters((Activity)application.getApplicationContext(), newLabel);
        }

        Tracker tracker = ((BaseApplication) application).getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.set("&uid",Utils.getUniquePseudoID());
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(newLabel)
                .setCustomDimension(1, getCountryId())
                .setCustomDimension(3, getTestABValue(application.getApplicationContext(), 1))
                .setCustomDimension(4, getUserType(application.getApplicationContext()))
                .setCustomDimension(5, getTestABValue(application.getApplicationContext(), 2))
                .setCustomDimension(6, getTestABValue(application.getApplicationContext(),3))
                .setCustomDimension(7, getTestABValue(application.getApplicationContext(),4))
                .setCustomDimension(8, getTestABValue(application.getApplicationContext(),5))
                .build());
        //Firebase track
        Bundle data = new Bundle();
        data.putString("Category",category);
        data.putString("Action",action);
        data.putString("Label",newLabel);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
        mFirebaseAnalytics.logEvent(category, data);
    }

    /**
     * Same as the three-string event, plus a numeric value. The value is sent as the GA event
     * value and as the Firebase bundle entry "Value".
     */
    public static void trackEvent(Activity activity, String category, String action, String label, final long value) {

        String newLabel = label;

        if (label != null && label.contains("?plataforma=")) {
            newLabel = completeTrackingParameters(activity, label);
        }

        Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.set("&uid",Utils.getUniquePseudoID());
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(newLabel)
                .setValue(value).setCustomDimension(1, getCountryId())
                .setCustomDimension(2, getReferrer(activity))
                .setCustomDimension(3, getTestABValue(activity.getApplicationContext(), 1))
                .setCustomDimension(4, getUserType(activity))
                .setCustomDimension(5, getTestABValue(activity.getApplicationContext(), 2))
                .setCustomDimension(6, getTestABValue(activity.getApplicationContext(), 3))
                .setCustomDimension(7, getTestABValue(activity.getApplicationContext(), 4))
                .setCustomDimension(8, getTestABValue(activity.getApplicationContext(), 5))
                .build());

        //Firebase track
        Bundle data = new Bundle();
        data.putString("Category",category);
        data.putString("Action",action);
        data.putString("Label",newLabel);
        data.putLong("Value",value);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        mFirebaseAnalytics.logEvent(category, data);
    }

	/**
	 * Sends a social interaction hit with the shared custom dimensions. Unlike trackEvent, nothing
	 * is sent to Firebase.
	 */
	public static void trackSocial(Activity activity, String network, String action, String target) {

		Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.set("&uid",Utils.getUniquePseudoID());
		tracker.send(new HitBuilders.SocialBuilder().setNetwork(network).setAction(action).setTarget(target)
				.setCustomDimension(1, getCountryId())
				.setCustomDimension(2, getReferrer(activity))
                .setCustomDimension(3, getTestABValue(activity.getApplicationContext(), 1))
                .setCustomDimension(4, getUserType(activity.getApplicationContext()))
				.setCustomDimension(5, getTestABValue(activity.getApplicationContext(), 2))
				.setCustomDimension(6, getTestABValue(activity.getApplicationContext(), 3))
				.setCustomDimension(7, getTestABValue(activity.getApplicationContext(), 4))
				.setCustomDimension(8, getTestABValue(activity.getApplicationContext(), 5))
				.build());
	}

	/**
	 * Sends a classic e-commerce item hit on the separate ECOMMERCE_TRACKER. sku becomes the
	 * transaction id, skuCallback becomes the item SKU, and the last argument is the currency
	 * code. No user id is set on this tracker here.
	 */
	public static void trackEcommerce(Activity activity, String sku, String name, String skuCallback, String category, double price, long quantity, String string) {

		Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.ECOMMERCE_TRACKER);
		tracker.send(new HitBuilders.ItemBuilder().setTransactionId(sku).setName(name).setSku(skuCallback).setCategory(category)
				.setPrice(price).setQuantity(quantity).setCurrencyCode(string).setCustomDimension(1, getCountryId())
				.setCustomDimension(2, getReferrer(activity))
                .setCustomDimension(3, getTestABValue(activity.getApplicationContext(), 1))
                .setCustomDimension(4, getUserType(activity.getApplicationContext()))
                .setCustomDimension(5, getTestABValue(activity.getApplicationContext(), 2))
				.setCustomDimension(6, getTestABValue(activity.getApplicationContext(), 3))
				.setCustomDimension(7, getTestABValue(activity.getApplicationContext(), 4))
				.setCustomDimension(8, getTestABValue(activity.getApplicationContext(), 5))
				.build());
	}

    /**
     * Fires a GET request to the partner listing's intermediate tracking URL, but only when the
     * listing has a partner listing with a non-empty URL. The request runs on a new thread because
     * Android rejects network calls on the main thread.
     */
    public static void trackIntermediateUrl(BaseIntermediateDetailActivity activity, final Listing mListing){
        if(mListing.getPartnerListing()!=null &&
                !TextUtils.isEmpty(mListing.getPartnerListing().getIntermediateTrackingUrl())){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL is read from the listing inside the thread. mListing is final so
                        // the anonymous Runnable can capture it.
                        URL url = new URL(
                                mListing.getPartnerListing()
                                        .getIntermediateTrackingUrl());
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        // Five-second read and connect timeouts limit how long the background
                        // thread can stay blocked on an unresponsive host.
                        urlConnection.setReadTimeout(5000);
                        urlConnection.setConnectTimeout(5000);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Returns false only when the partner listing's intermediate-detail flag is true. A null
     * listing, a null partner listing or a null flag all give true.
     */
    public boolean shouldTrackEcommerce(Listing result) {
        return result == null ||
                result.getPartnerListing() == null ||
                result.getPartnerListing().getIntermediateDetail() == null ||
                !result.getPartnerListing().getIntermediateDetail();
    }

	/**
	 * Does nothing unless the listing has GA tracking with an e-commerce block. The product name
	 * is extended on the listing's own tracking object, so the extended name stays there after the
	 * call.
	 */
	public static void trackEcommerceListingClick(Activity activity ,Listing result) {
		if (result.getGaTracking() != null && result.getGaTracking().getEcommerce() != null) {
            if (result.getGaTracking().getEcommerce().getGaProductName() != null &&
                    result.getGaTracking().getEcommerce().getGaProductName().contains("?plataforma=")) {
                result.getGaTracking().getEcommerce().setGaProductName(completeTrackingParameters(activity,
                        result.getGaTracking().getEcommerce().getGaProductName()));
            }

			// The product is built after the name is extended, so the product name includes the
			// extra parameters. The brand is unaffected because it is cut at the first "?".
			Product product = createProduct(result.getGaTracking().getEcommerce());
			String transactionId = createTransactionId(result.getGaTracking().getEcommerce());
			ProductAction productAction = createProductAction(result.getGaTracking().getEcommerce(), transactionId);
            sendEcommerce(activity, product, productAction);
		}
	}

	/**
	 * Same flow as the Listing overload, for a bare e-commerce block. A null item sends nothing.
	 */
	public static void trackEcommerceListingClick(Activity activity, GAEcommerceTracking item) {
		if (item != null) {
            if (item.getGaProductName() != null && item.getGaProductName().contains("?plataforma=")) {
                item.setGaProductName(completeTrackingParameters(activity,
                        item.getGaProductName()));
            }
			Product product = createProduct(item);
			String transactionId = createTransactionId(item);
			ProductAction productAction = createProductAction(item, transactionId);
            sendEcommerce(activity, product, productAction);
		}
	}
	
	/**
	 * Enhanced e-commerce data has to travel on a hit, so a screen view hit on the app tracker
	 * carries the product and the purchase action together with the shared dimensions.
	 */
	private static void sendEcommerce(Activity activity,Product product,ProductAction productAction){
		Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);
        tracker.set("&uid",Utils.getUniquePseudoID());
		tracker.send(new HitBuilders.ScreenViewBuilder()
		.addProduct(product).setProductAction(productAction)
		.setCustomDimension(1, getCountryId())
		.setCustomDimension(2, getReferrer(activity))
        .setCustomDimension(3, getTestABValue(activity.getApplicationContext(), 1))
        .setCustomDimension(4, getUserType(activity.getApplicationContext()))
        .setCustomDimension(5, getTestABValue(activity.getApplicationContext(), 2))
		.setCustomDimension(6, getTestABValue(activity.getApplicationContext(), 3))
		.setCustomDimension(7, getTestABValue(activity.getApplicationContext(), 4))
		.setCustomDimension(8, getTestABValue(activity.getApplicationContext(), 5))
		.build());

	}
	
	/**
	 * Every tracked click is reported as a purchase action, with affiliation and revenue taken
	 * from the tracking data and the given transaction id.
	 */
	private static ProductAction createProductAction(GAEcommerceTracking item,String transactionId) {
		return 	new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(transactionId)
				.setTransactionAffiliation(item.getGaProductActionAffiliation())
				.setTransactionRevenue(item.getGaProductActionRevenue());
	}

	/**
	 * Quantity is fixed at 1 because each click counts as one unit of the product.
	 */
	private static Product createProduct(GAEcommerceTracking item) {
		return 	(new Product())
				.setId(item.getGaProductId())
				.setName(item.getGaProductName())
				.setCategory(item.getGaProductCategory())
				.setPrice(item.getGaProductPrice())
				.setBrand(getBrand(item))
				.setQuantity(1);
	}

	/**
	 * Gets the brand from the gaProductName: the part before the first "?".
	 */
	private static String getBrand(GAEcommerceTracking item) {
		// For example, "Shop?plataforma=app" gives "Shop" and a name without "?" gives the whole
		// name. A name starting with "?" or an empty name gives an empty brand, and a null name
		// gives null.
		String brand = null;
		if (item.getGaProductName()!= null) {
			String[] parts = item.getGaProductName().split("\\?"); 
			 brand = parts.length > 0 ? parts[0] : null;
		}
		return brand;
	}

	@NonNull
	private static String createTransactionId(GAEcommerceTracking item) {
		// Builds "<productId>_<currentMillis>_<pseudoId>". The millisecond part makes repeated
		// clicks on the same product distinct, and a null product id appears as "null".
		return item.getGaProductId() + "_" + Long.toString(System.currentTimeMillis()) + "_"+Utils.getUniquePseudoID();
	}
	
	/**
	 * Logs an Answers purchase event carrying the country domain as item id, the listing type, the
	 * partner client name (only for partner listings, otherwise null) and a fixed EUR currency.
	 */
	public static void trackEcommerceCrashlytics(Activity activity ,Listing result) {
		PurchaseEvent purchaseEvent = new PurchaseEvent();
        String clientName = null;
        if(result.getListingType()==EnumListingType.PARTNER_LISTING) clientName = result.getPartnerListing().getClientName();

		purchaseEvent.putItemName(getReferrer(activity))
		.putItemId(getCountryDomain())
		.putItemType(result.getListingType().toString())
		.putItemName(clientName)
		.putItemPrice(result.getGaTracking() != null && result.getGaTracking().getEcommerce() != null ? BigDecimal.valueOf(result.getGaTracking().getEcommerce().getGaProductActionRevenue().doubleValue()) : BigDecimal.valueOf(0))
		.putCurrency(Currency.getInstance("EUR"));
		
		Answers.getInstance().logPurchase(purchaseEvent);
	}

    /**
     * Requires the listing's GA tracking and e-commerce block to be non-null, because both are
     * dereferenced directly. A new transaction id is built here, so it can differ from the one
     * sent to Google Analytics for the same click.
     */
    public static void trackEcommerceFirebase(Activity activity ,Listing result) {
        Bundle eventValue = new Bundle();
        eventValue.putString(FirebaseAnalytics.Param.TRANSACTION_ID, createTransactionId(result.getGaTracking().getEcommerce()));
        eventValue.putDouble(FirebaseAnalytics.Param.VALUE, result.getGaTracking().getEcommerce().getGaProductActionRevenue());
        eventValue.putString(FirebaseAnalytics.Param.CURRENCY, "EUR"); // local currency code of the transaction

        //Firebase track
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        mFirebaseAnalytics.logEvent("ecommerce_purchase", eventValue);
    }
	
	/**
	 * Sends nothing unless there is an event with a known response time. The category is the
	 * web-service URL, the value is the time in milliseconds, and the status code is both the
	 * variable and part of the label. For example, 200 gives "STATUS_CODE_200" and a missing code
	 * gives "STATUS_CODE_".
	 */
	public static void trackTimingEvent(Activity activity,StatusResponseTiming event){
		if(event != null && event.getResponseTimeInMillis() != null) {
			Tracker tracker = ((BaseApplication) activity.getApplication()).getTracker(BaseApplication.TrackerName.APP_TRACKER);

			String statusCode = "";
			if(event.getStatusCode()!= null){
				statusCode = event.getStatusCode().toString();
			}
            tracker.set("&uid",Utils.getUniquePseudoID());
			tracker.send(new HitBuilders.TimingBuilder().setCategory(event.getWebserviceUrl()).setValue(event.getResponseTimeInMillis())
					.setVariable(statusCode)
					.setLabel("STATUS_CODE_" + statusCode)
					.setCustomDimension(1, getCountryId())
					.setCustomDimension(2, getReferrer(activity))
                    .setCustomDimension(3, getTestABValue(activity.getApplicationContext(), 1))
                    .setCustomDimension(4, getUserType(activity.getApplicationContext()))
                    .setCustomDimension(5, getTestABValue(activity.getApplicationContext(), 2))
					.setCustomDimension(6, getTestABValue(activity.getApplicationContext(), 3))
					.setCustomDimension(7, getTestABValue(activity.getApplicationContext(), 4))
					.setCustomDimension(8, getTestABValue(activity.getApplicationContext(), 5))
					.build());
		}
	}

    /**
     * Application variant of the timing hit. Like the Application trackEvent, it leaves out
     * dimension 2 because the referrer lookup needs an Activity.
     */
    public static void trackTimingEvent(Application application,StatusResponseTiming event){
        if(event != null && event.getResponseTimeInMillis() != null) {
            Tracker tracker = ((BaseApplication) application).getTracker(BaseApplication.TrackerName.APP_TRACKER);
            String statusCode = "";
            if(event.getStatusCode()!= null){
                statusCode = event.getStatusCode().toString();
            }
            tracker.set("&uid",Utils.getUniquePseudoID());
            tracker.send(new HitBuilders.TimingBuilder().setCategory(event.getWebserviceUrl()).setValue(event.getResponseTimeInMillis())
                    .setVariable(statusCode)
                    .setLabel("STATUS_CODE_" + statusCode)
                    .setCustomDimension(1, getCountryId())
                    .setCustomDimension(3, getTestABValue(application.getApplicationContext(), 1))
                    .setCustomDimension(4, getUserType(application.getApplicationContext()))
                    .setCustomDimension(5, getTestABValue(application.getApplicationContext(), 2))
                    .setCustomDimension(6, getTestABValue(application.getApplicationContext(), 3))
                    .setCustomDimension(7, getTestABValue(application.getApplicationContext(), 4))
                    .setCustomDimension(8, getTestABValue(application.getApplicationContext(), 5))
                    .build());
        }
    }

	public static void resetTrackers(Activity activity) {
		((BaseApplication) activity.getApplication()).resetTrackers();
	}

    /**
     * Reports to Exelate only for a non-null, non-empty list. Entries with an empty key or value
     * are skipped, and a repeated key keeps the last value.
     */
    public static void trackExelateEvent(Context context, List<ExelateKey> keys){
        if(keys!=null && keys.size()>0) {
            Map<String, String> map = new HashMap<>();
            for (ExelateKey item: keys) {
                if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue())) {
                    map.put(item.getKey(), item.getValue());
                }
            }
            // The package name is added after the loop, so it replaces any entry whose key is
            // "packageName".
            map.put("packageName", context.getPackageName());
            ExelateReporter.report(context, map, null);
            System.out.print("Nielsen data reported");
        }
    }


    /**
     * Returns the selected country id, or "(not set)" when the country list, its selection or the
     * selection text is missing or empty.
     */
    private static String getCountryId() {
		return SingletonCommon.getInstance().getCountries() != null && SingletonCommon.getInstance().getCountries().getCountrySelected() != null &&
		!SingletonCommon.getInstance().getCountries().getCountrySelected().isEmpty() ? SingletonCommon.getInstance().getCountries().getCountrySelected() :  "(not set)";
	}

    /**
     * Precedence is the stored "is_redesign" preference first, then the remote configuration's
     * showRedesign flag, then ORIGINAL_DESIGN as the default. PreferencesManager is initialised on
     * every call before getInstance is used.
     */
    private static String getUserType(Context context) {
        PreferencesManager.initializeInstance(context);
        if(PreferencesManager.getInstance().containsKey("is_redesign")){
            if(PreferencesManager.getInstance().getBoolean("is_redesign")) {
                return EnumMobileUserType.REDESIGN.toString();
            }
            else return EnumMobileUserType.ORIGINAL_DESIGN.toString();
        }
        else if(SingletonCommon.getInstance().getConfiguration()!=null && SingletonCommon.getInstance().getConfiguration().getResultsConfiguration()!=null &&
                SingletonCommon.getInstance().getConfiguration().getResultsConfiguration().isShowRedesign() != null) {
            if (SingletonCommon.getInstance().getConfiguration().getResultsConfiguration().isShowRedesign()) {
                return EnumMobileUserType.REDESIGN.toString();
            } else return EnumMobileUserType.ORIGINAL_DESIGN.toString();
        }
        return EnumMobileUserType.ORIGINAL_DESIGN.toString();
    }
	
	/**
	 * The referrer is cached in SingletonCommon. Only when it is null or empty is it rebuilt from
	 * the "REF" preferences, falling back to "direct|none|", and stored back. After that, later
	 * changes to the preferences are not seen while the cached value is set.
	 */
	private static String getReferrer(Activity activity) {
		String referrer = SingletonCommon.getInstance().getReferrer();
		if (referrer == null || referrer.isEmpty()) {
			referrer = getReferrerFromPersistence(activity);
			if (referrer == null || referrer.isEmpty() ) referrer = "direct|none|";
			SingletonCommon.getInstance().setReferrer(referrer);
		}
		return referrer;
	}

	/**
	 * Returns the stored search type. When none is set it stores and returns REGULAR, so this
	 * never returns an empty string.
	 */
	private static String getSearchType() {
		String searchType = "";
		if (SingletonCommon.getInstance().getSearchType() != null) {
			searchType = SingletonCommon.getInstance().getSearchType().toString();
		}
		
		if (searchType == null || searchType.isEmpty()) {
			searchType = "REGULAR";
			SingletonCommon.getInstance().setSearchType(EnumMobileSearchTypeSource.REGULAR);
		} 
		return searchType;
	}
	
	/**
	 * Same pattern as getSearchType for the session source: an empty or missing value is replaced
	 * by "REGULAR", which is also stored.
	 */
	private static String getSessionSource() {
		String sessionSource = SingletonCommon.getInstance().getSessionSource();
		if (sessionSource == null || sessionSource.isEmpty()) {
			sessionSource = "REGULAR";
			SingletonCommon.getInstance().setSessionSource("REGULAR");
		} 
		return sessionSource;
	}

    /**
     * Returns "<testName>_<value>" for an active test number, for example "color_blue" for a test
     * named "color" with value "blue". Returns null when the test is inactive.
     */
    private static String getTestABValue(Context context, int test_n) {
        if (RemoteConfigUtils.isABTestActive(context, RemoteConfigUtils.getABTestName(context,test_n))) {
            return RemoteConfigUtils.getABTestName(context,test_n) + "_" + RemoteConfigUtils.getRemoteConfigValue(context, RemoteConfigUtils.getABTestName(context, test_n));
        }
        return null;
    }
	
	/**
	 * Joins utm_source, utm_medium and utm_campaign with "|", defaulting to "direct", "none" and
	 * "". With nothing stored, the result is "direct|none|".
	 */
	private static String getReferrerFromPersistence(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("REF", Context.MODE_PRIVATE);
		String typeSource = sharedPreferences.getString("utm_source", "direct");
		typeSource += "|";
		typeSource += sharedPreferences.getString("utm_medium", "none");
		typeSource += "|";
		typeSource += sharedPreferences.getString("utm_campaign", "");
		return typeSource;
	}
	
	/**
	 * Scans the country list for the entry whose id equals the selected id and returns its domain.
	 * Returns "(not set)" when there is no selection or no match.
	 */
	private static String getCountryDomain() {
		if (SingletonCommon.getInstance().getCountries() != null && !TextUtils.isEmpty(SingletonCommon.getInstance().getCountries().getCountrySelected())) {
			for (Country country : SingletonCommon.getInstance().getCountries().getCountries()) {
				if(country.getCountryID().compareTo(SingletonCommon.getInstance().getCountries().getCountrySelected()) == 0){
					return country.getDomain();
				}
			}
		}
		return "(not set)";
	}

    /**
     * Requires getGaTracking to be non-null. With a click event it sends the valued GA event and
     * then the e-commerce purchase. Without one it only parses the URL query, printing any
     * unsupported-encoding error.
     */
    public static void trackClickFromServiceAdUrl(String url, Listing result, Activity activity) {
        if(result.getGaTracking().getClickEvent()!=null){
            TrackingUtils.trackEvent(activity, result.getGaTracking().getClickEvent().getCategory(),
                    result.getGaTracking().getClickEvent().getAction(),
                    result.getGaTracking().getClickEvent().getLabel(),
                    result.getGaTracking().getClickEvent().getValue());
            trackEcommerceListingClick(activity, result);
        }
        else {
            try {
                UtilsDeeplink.getHashMapFromQuery(url).containsKey("category");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends parameters in a fixed order: install source, session source, search type, screen,
     * then A/B tests 1 to 5. Values are appended as they are. Session source and search type are
     * never empty because of their defaults, so both are always added, except that an existing
     * "searchType=" in the URL is kept instead of adding a second one.
     */
    public static String completeTrackingParameters(Activity activity, String url) {
        String newUrl = url;
        if(!TextUtils.isEmpty(getInstallSource(activity))){
            newUrl+= "&installSource=" + getInstallSource(activity);
        }
        if(!TextUtils.isEmpty(getSessionSource())){
            newUrl+= "&sessionSource=" + getSessionSource();
        }

        if (!TextUtils.isEmpty(getSearchType()) && !newUrl.contains("searchType=")) {
            newUrl += "&searchType=" + getSearchType();
        }

        if(!TextUtils.isEmpty(activity.getLocalClassName())){
            String className = activity.getLocalClassName();
            // The screen is the last dot-separated segment of the local class name, for example
            // "ui.search.ResultsActivity" gives "ResultsActivity". The whole name is used when the
            // split yields no segments.
            final String[] split = className.split("\\.");
            if (split.length > 0) {
                newUrl += "&screen=" + split[split.length - 1];
            } else {
                newUrl += "&screen=" + className;
            }
        }

        // Each A/B parameter is added only when its test is active, because an inactive test gives
        // null, which TextUtils.isEmpty treats as empty.
        if(!TextUtils.isEmpty(getTestABValue(activity,1))){
            newUrl+= "&testAB_1=" + getTestABValue(activity,1);
        }
        if(!TextUtils.isEmpty(getTestABValue(activity,2))){
            newUrl+= "&testAB_2=" + getTestABValue(activity,2);
        }
        if(!TextUtils.isEmpty(getTestABValue(activity,3))){
            newUrl+= "&testAB_3=" + getTestABValue(activity,3);
        }
        if(!TextUtils.isEmpty(getTestABValue(activity,4))){
            newUrl+= "&testAB_4=" + getTestABValue(activity,4);
        }
        if(!TextUtils.isEmpty(getTestABValue(activity,5))){
            newUrl+= "&testAB_5=" + getTestABValue(activity,5);
        }

        return newUrl;
    }

    /**
     * The install source is the same referrer string used for dimension 2, so both report the same
     * value.
     */
    private static String getInstallSource(Activity activity) {
        return getReferrer(activity);
    }

    /**
     * Replaces the first searchType value with SHARED and keeps the following "&" or end of
     * string. For example, "a?searchType=REGULAR&x=1" becomes "a?searchType=SHARED&x=1". Without
     * searchType, "&searchType=SHARED" is appended.
     */
    private String setSharedOnTrackingLabel(String url){
        String newUrl = "";
        if(url.contains("searchType="))
            newUrl = url.replaceFirst("\\bsearchType=.*?(&|$)","searchType=SHARED$1");
        else{
            newUrl = url + "&searchType=SHARED";
        }
        return newUrl;
    }

    /**
     * A null item sends nothing. Otherwise its four fields go to the valued trackEvent.
     */
    public static void trackGAEventTracking( Activity activity, GAEventTracking item) {
        if (item != null) {
            TrackingUtils.trackEvent(activity, item.getCategory(), item.getAction(), item.getLabel(), item.getValue());
        }
    }

    /**
     * Sends the listing's click event only when both its GA tracking and its click event are
     * present.
     */
    public static void trackClickEvent(Activity activity, Listing result) {
        if(result.getGaTracking() != null && result.getGaTracking().getClickEvent() != null) {
            TrackingUtils.trackEvent(activity, result.getGaTracking().getClickEvent().getCategory(), result.getGaTracking().getClickEvent().getAction(), result.getGaTracking().getClickEvent().getLabel(), result.getGaTracking().getClickEvent().getValue());
        }
    }

    /**
     * Same as trackClickEvent, for the listing's view event.
     */
    public static void trackViewEvent(Activity activity, Listing result) {
        if (result.getGaTracking() != null && result.getGaTracking().getViewEvent() != null) {
            TrackingUtils.trackEvent(activity, result.getGaTracking().getViewEvent().getCategory(), result.getGaTracking().getViewEvent().getAction(), result.getGaTracking().getViewEvent().getLabel(), result.getGaTracking().getViewEvent().getValue());
        }
    }
}
