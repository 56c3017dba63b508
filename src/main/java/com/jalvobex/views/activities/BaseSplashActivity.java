/*
 * Runs a splash screen that waits for four startup responses (configuration, countries, user and
 * saved searches) and routes incoming links and install referrers to the listing screen. onStart
 * registers the initial presenter, after a 4000 ms delay when remote A/B values are still pending.
 * Each received-callback sets one flag and calls the subclass's checkAllRequestCompleted, and
 * allRequestReceived unregisters the presenter once all four flags are true. A failed request
 * shows a retry dialog; cancelling it re-registers with three flags cleared. Referrer extras and
 * VIEW intents become SearchParameters carrying a search text, a source and an optional listing
 * id, sometimes after a country-change confirmation, before the splash finishes.
 */
package com.jalvobex.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.domain.utils.SearchParametersUtils;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.SplashView;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.RemoteConfigUtils;
import com.jalvobex.views.utils.StaticLanguages;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;
import com.jalvobex.views.utils.UtilsDeeplink;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSplashActivity extends ErrorHandlingActivity implements SplashView, ErrorView {

  protected static final String NOTIFICATION_DATA_ROOT = "push.data";

  /**
   * Startup flags, one per response. Each is set only by its matching callback, and
   * allRequestReceived needs all four to be true.
   */
  protected boolean mConfigReceived;

  protected boolean mCountriesReceived;

  protected boolean mUserReceived;

  /**
   * resetConfigFlags does not clear this flag, so a retry keeps a saved-searches response that
   * already arrived. Only onCreate resets it.
   */
  protected boolean mSavedSearchesReceived;

  protected BaseInitialPresenter mBaseInitialPresenter;

  protected BaseRateAppPresenter mBaseRateAppPresenter;

  protected BaseLoginPresenter mBaseLoginPresenter;

  /**
   * Counts retry dialogs shown during this activity's life. It is never reset and is sent in the
   * tracking label.
   */
  private int timesShowedRetryDialog = 0;

  /**
   * Referrer query keys that saveReferrerInSharedPreferences copies into the "REF" preferences.
   */
  private final String[] sources =
      new String[] { "utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content" };
  /**
   * Start empty. checkIfReferrerFromMarketDeeplink overwrites them with map lookups, which may be
   * null.
   */
  String utmTerm = "";
  String utmContent = "";
  String utmCampaign = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Remote config is initialized here so that onStart can ask whether A/B values are still
    // pending.
    RemoteConfigUtils.initializeFirebaseRemoteConfig(this);
    setContentView(R.layout.activity_splash);
    resetConfigFlags();
    mSavedSearchesReceived = false;
    // Clears the stored transaction_session_error flag on every creation of the splash.
    resetSessionErrorFlag();
  }

  @Override protected void onStart() {
    super.onStart();
    getInitialPresenter().handleAppUpdate();
    // While A/B values are pending, the requests start 4000 ms later so the pending values have
    // time to arrive. Otherwise they start at once.
    if (RemoteConfigUtils.abValuesPending(this)) {
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          getInitialPresenter().register();
        }
      }, 4000);
    } else {
      getInitialPresenter().register();
    }
  }

  @Override public void onConfigurationReceived(Status status) {
    mConfigReceived = true;
    checkAllRequestCompleted();
  }

  @Override public void onCountriesReceived(Status status) {
    mCountriesReceived = true;
    // The language is applied as soon as the countries arrive, independent of the other three
    // responses.
    setAppLanguage();
    checkAllRequestCompleted();
  }

  @Override public void onUserReceived(Status status) {
    mUserReceived = true;
    checkAllRequestCompleted();
  }

  @Override public void onSavedSearchesReceived() {
    mSavedSearchesReceived = true;
    checkAllRequestCompleted();
  }

  @Override public void showError(Status status) {
    trackResponseTiming(status.getResponseTimingMillis());
    // An offline device has its code overwritten with CONNECTION_ERROR, so trackError reports it
    // as NO_CONNECTION_ERROR whatever the server returned.
    if (!Utils.isNetworkAvailable()) {
      status.setCode(Constants.CONNECTION_ERROR);
    }
    // Code 3 goes to the parent handler with no retry dialog. Every other code shows the dialog
    // and is tracked.
    if (status.getCode().equals(3)) {
      super.handleError(status);
    } else {
      showRetryDialog(status);
      trackError(status);

      // Listeners are attached only when not finishing, the same condition under which
      // showAlertDialogRetryButton creates a new dialog.
      if (!isFinishing()) {
        // The Retry button calls dialog.cancel(), which lands here, so Retry re-runs the startup
        // requests.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override public void onCancel(DialogInterface dialog) {
            retryInitialConfigRequests();
            alert.dismiss();
          }
        });
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back finishes the activity on key release. Returning true for every key consumes
            // Back, so it never cancels the dialog and never triggers a retry.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              if ((event.getAction() == KeyEvent.ACTION_UP)) {
                finish();
                alert.dismiss();
              }
            }
            return true;
          }
        });
      }
    }
  }

  /**
   * True only when all four flags are set, and the presenter is unregistered at that moment.
   */
  @Override public boolean allRequestReceived() {
    boolean isFinished = (mConfigReceived
        && mCountriesReceived
        && mUserReceived
        && mSavedSearchesReceived);
    if (isFinished) {
      getInitialPresenter().unregister();
    }
    return isFinished;
  }

  /**
   * Returns null when there are no last searches or none match the selected country id. Otherwise
   * it builds parameters from that country's list.
   */
  @Nullable protected SearchParameters buildSearchParamsFromLastSearch() {
    LastSearches lastSearches = getInitialPresenter().getLastSearches();
    SearchParameters searchParameters = null;
    if (lastSearches != null) {
      if (lastSearches.getLastSearches() != null && lastSearches.getLastSearchesForCountry(
          getInitialPresenter().getSelectedCountry().getCountryID()).size() > 0) {
        searchParameters = SearchParametersUtils.getSearchParametersFromLastSearchNotDeeplink(
            (ArrayList) lastSearches.getLastSearchesForCountry(
                getInitialPresenter().getSelectedCountry().getCountryID()));
      }
    }
    return searchParameters;
  }

  public abstract void checkAllRequestCompleted();

  protected abstract Class<?> getSearchActivityClass();

  protected abstract Context getSplashActivity();

  public abstract SearchParameters getSearchParameters();

  @Override public Context getContext() {
    return this;
  }

  protected void showRetryDialog(Status status) {
    showAlertDialogRetryButton(getResources().getString(R.string.dialog_error_title),
        getErrorMessageFromStatus(status));
    // The count rises after the dialog is shown. For example, the third failure is tracked as
    // "<deviceId>|retry=3".
    timesShowedRetryDialog++;
    TrackingUtils.trackEvent(this, "ERROR", "DIALOG_RETRY",
        SingletonCommon.getInstance().getHeadersInfo().getDeviceId()
            + "|retry="
            + String.valueOf(timesShowedRetryDialog));
  }

  protected void setSplashText(String text) {
    TextView textView = (TextView) findViewById(R.id.splash_text);
    textView.setText(text);
  }

  protected void setSplashBackgroundImage(int picture) {
    // From API 16 the drawable is set as the view background. Earlier versions cast the view to
    // ImageView and set its image instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      findViewById(R.id.splash_image).setBackground(
          ContextCompat.getDrawable(getContext(), picture));
    } else {
      ((ImageView) findViewById(R.id.splash_image)).setImageDrawable(
          ContextCompat.getDrawable(getContext(), picture));
    }
  }

  /**
   * The order is unregister, clear the three config flags, then register again, so the new round
   * of callbacks starts from false. The saved-searches flag is kept.
   */
  private void retryInitialConfigRequests() {
    getInitialPresenter().unregister();
    resetConfigFlags();
    getInitialPresenter().register();
  }

  private void resetConfigFlags() {
    mCountriesReceived = false;
    mConfigReceived = false;
    mUserReceived = false;
  }

  protected abstract BaseInitialPresenter getInitialPresenter();

  protected abstract BaseRateAppPresenter getRateAppPresenter();

  protected abstract Class getListingActivityClass();

  protected abstract String getOnboardingFile();

  protected abstract BaseLoginPresenter getLoginPresenter();

  private void showAlertDialogRetryButton(String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(message)
        .setPositiveButton(getString(R.string.retry_button), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });
    // Any dialog already showing is replaced. Touches outside are ignored, so only Retry or Back
    // can close it.
    if (!isFinishing()) {
      if (alert != null && alert.isShowing()) {
        alert.dismiss();
      }
      alert = builder.create();
      alert.setCanceledOnTouchOutside(false);
      alert.show();
    }
  }

  /**
   * Maps the status code to a tracking action. Both timeout codes report TIMEOUT_ERROR and differ
   * only in the value, 1 or 0. An expired token is deleted before tracking, and unknown codes
   * count as SERVER_ERROR.
   */
  private void trackError(Status status) {
    trackResponseTiming(status.getResponseTimingMillis());
    switch (status.getCode()) {
      case Constants.STATUS_OUTDATED_VERSION_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "OUTDATED_VERSION_ERROR", null);
        break;
      case Constants.TIMEOUT_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "TIMEOUT_ERROR", status.getMessage(), 1L);
        break;
      case Constants.CONNECTION_TIMEOUT_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "TIMEOUT_ERROR", status.getMessage(), 0L);
        break;
      case Constants.STATUS_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "STATUS_ERROR", status.getMessage());
        break;
      case Constants.STATUS_AUTH_TOKEN_EXPIRED_ERROR:
        deleteAuthToken();
        TrackingUtils.trackEvent(this, "ERROR", "TOKEN_ERROR", status.getMessage());
        break;
      case Constants.SERVER_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "SERVER_ERROR", status.getMessage());
        break;
      case Constants.CONNECTION_ERROR:
        TrackingUtils.trackEvent(this, "ERROR", "NO_CONNECTION_ERROR", status.getMessage());
        break;
      default:
        TrackingUtils.trackEvent(this, "ERROR", "SERVER_ERROR", status.getMessage());
    }
  }

  protected abstract String getTitleCountryChangeAlert();

  /**
   * Reads "countryID" from the bundle, which must be non-null. Returns true, with a toast naming
   * the new country, only when the presenter accepts the change.
   */
  protected boolean checkIfCountryChange(final Bundle bundle) {
    String countryID = getCountryIdFromNotification(bundle);
    if (countryID != null) {
      if (mBaseInitialPresenter.updateCountryById(countryID)) {
        Toast.makeText(BaseSplashActivity.this, getResources().getString(
            R.string.country_change_warning, mBaseInitialPresenter.getCountryName()),
            Toast.LENGTH_LONG).show();
        return true;
      }
    }
    return false;
  }

  protected String getCountryIdFromNotification(Bundle bundle) {
    return bundle.getString("countryID");
  }

  protected abstract String getMessageToPublisherEnabledCountry();

  protected abstract String getMessageFromPublisherEnabledCountry();

  /**
   * Tries the package set on the intent first. If no activity there can handle it, the package is
   * cleared so the system picks any handler for the URI.
   */
  protected void launchDeeplinkWithBrowser(Uri uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setPackage("com.android.chrome");
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      intent.setPackage(null);
      startActivity(intent);
    }
  }

  protected void updateRatingConditions() {
    // Runs once per day: it increments the days-opened count and resets how many times the rating
    // was asked that day.
    if (getRateAppPresenter().isFirstTimeOpenedToday(getContext())) {
      //Updating variables to decide if rating dialog is displayed or not
      getRateAppPresenter().incrementDaysAppOpened();
      getRateAppPresenter().resetTimesAskedForRatingPerDay(getContext());
    }
  }

  /**
   * Treats the "referrer" extra as a query string. It stores utm_term, utm_content and
   * utm_campaign and saves the known keys. It returns false with no extras, no referrer or a
   * parsing exception; otherwise the result reduces to whether utm_term is non-null.
   */
  protected boolean checkIfReferrerFromMarketDeeplink() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      String referrer = bundle.getString("referrer");

      if (referrer == null) {
        return false;
      } else {
        try {
          Map<String, String> queryMap = UtilsDeeplink.getHashMapFromQuery(referrer);
          setUtmTerm(queryMap.get("utm_term"));
          setUtmContent(queryMap.get("utm_content"));
          setUtmCampaign(queryMap.get("utm_campaign"));
          saveReferrerInSharedPreferences(queryMap);
        } catch (Exception e) {
          return false;
        }
        return (utmTerm != null || (utmTerm != null && utmContent != null));
      }
    }
    return false;
  }

  /**
   * Only keys present with non-null values are written, so stored values for absent keys are kept.
   * apply() writes asynchronously.
   */
  private void saveReferrerInSharedPreferences(Map<String, String> queryMap) {
    SharedPreferences refStore = getContext().getSharedPreferences("REF", Context.MODE_PRIVATE);
    SharedPreferences.Editor refStoreEditor = refStore.edit();
    for (String param : sources) {
      String value = queryMap.get(param);
      if (value != null) {
        refStoreEditor.putString(param, value);
      }
    }
    refStoreEditor.apply();
  }

  protected String getUtmTerm() {
    return utmTerm;
  }

  protected void setUtmTerm(String utmTerm) {
    this.utmTerm = utmTerm;
  }

  protected String getUtmContent() {
    return utmContent;
  }

  /**
   * Splits utm_content on "|" into "key:value" pieces and returns the text after the first colon
   * of the first piece that starts with param. For example, "host:a.com|id:42" with "id" gives
   * "42". Matching is by prefix, it returns null when no piece matches, and utm_content must be
   * non-null.
   */
  protected String getParamFromUtmContent(String param) {
    for (String s : getUtmContent().split("\\|")) {
      if (s.startsWith(param)) {
        return s.substring(s.indexOf(":") + 1);
      }
    }
    return null;
  }

  protected void setUtmContent(String utmContent) {
    this.utmContent = utmContent;
  }

  protected String getUtmCampaign() {
    return utmCampaign;
  }

  protected void setUtmCampaign(String utmCampaign) {
    this.utmCampaign = utmCampaign;
  }

  /**
   * The referrer is checked first. If a referrer exists but launchListingResultsWithReferrerInfo
   * returns false, the else-if is skipped and the method returns false. True means the intent was
   * consumed and the caller should not continue its normal start.
   */
  public boolean handleIfDeepLink() {
    String action = getIntent().getAction();
    Uri data = getIntent().getData();
    if (checkIfReferrerFromMarketDeeplink()) {

      if (launchListingResultsWithReferrerInfo(data)) {
        // The shared-link flag read here is whatever setDeeplinkSharedOnSingleton last stored.
        if (SingletonCommon.getInstance().isDeeplinkSharedLink()) {
          SingletonCommon.getInstance().setSessionSource("DEEPLINK_SHARED_DETAIL");
        } else {
          SingletonCommon.getInstance().setSessionSource("DEEPLINK");
        }
        return true;
      }
    } else if (Intent.ACTION_VIEW.equals(action) && data != null && data.getHost() != null) {
      // deeplinkHandling sets the shared-link flag later, so this branch reads the value left from
      // before this link.
      if (SingletonCommon.getInstance().isDeeplinkSharedLink()) {
        SingletonCommon.getInstance().setSessionSource("DEEPLINK_SHARED_DETAIL");
      } else {
        SingletonCommon.getInstance().setSessionSource("DEEPLINK");
      }
      // getCountryByDomain must return a country for the link host, because its id is read
      // directly.
      Country country =
          this.getInitialPresenter().getCountriesController().getCountryByDomain(data.getHost());
      // Moving between a country without instant jobs and one with them, in either direction, asks
      // for confirmation first. Any other link is handled at once.
      if (changeCountryFromJobsToInstantJobs(country.getCountryID())) {
        showCountryChangeConfirm(getTitleCountryChangeAlert(), getMessageToPublisherEnabledCountry(),
            data);
      } else if (changeCountryFromInstantJobsToJobs(country.getCountryID())) {
        showCountryChangeConfirm(getTitleCountryChangeAlert(),
            getMessageFromPublisherEnabledCountry(), data);
      } else {
        deeplinkHandling(data);
      }
      return true;
    }
    return false;
  }

  private void openUrlonWebview(Uri data) {
    Intent intent = new Intent(this, BaseWebViewActivity.class);
    intent.putExtra("webview_url", data.toString());
    startActivity(intent);
  }

  /**
   * A plain substring check on the long tail decides whether a link is one of the two legal pages
   * opened in the web view.
   */
  private boolean isUrltoOpenOnWebview(String url) {
    return url.contains("legal-notice") || url.contains("privacy-policy");
  }

  private void showCountryChangedToast(Uri data) {
    if (getInitialPresenter().decideCountryByDomain(data.getHost())) {
      Toast.makeText(BaseSplashActivity.this, getResources().getString(
          R.string.country_change_warning, mBaseInitialPresenter.getCountryName()),
          Toast.LENGTH_LONG).show();
    }
  }

  protected String getLongTailTreated(Uri data) {
    return UtilsDeeplink.getLongTailFromUri(data);
  }

  /**
   * Shows a toast if the link domain changes the country. It strips "mgredir", and for legal pages
   * the page words, from the long tail, builds parameters with the link id, records the shared
   * flag and launches the listing, which finishes the splash.
   */
  private void deeplinkHandling(Uri data) {
    showCountryChangedToast(data);

    String longTailTreated = getLongTailTreated(data).replace("mgredir", "");
    if (isUrltoOpenOnWebview(UtilsDeeplink.getLongTailFromUri(data))) {
      longTailTreated =
          longTailTreated.replace("legal-notice", "").replace("privacy-policy", "");
    }
    SearchParameters searchParameters =
        buildSearchParametersWithLongTail(data, longTailTreated, UtilsDeeplink.getIdFromUri(data));

    // The raw long tail and the full URI are checked because the replace above changed only the
    // copy.
    if (getLongTailTreated(data).contains("mgredir") || data.toString().contains("mgredir")) {
      TrackingUtils.trackEvent(this, "ERROR", "MGREDIR", "");
    }

    setDeeplinkSharedOnSingleton(data);
    launchListingActivity(data, searchParameters);
    // The web view starts after the listing activity, so it opens above the listing for legal
    // pages.
    if (isUrltoOpenOnWebview(UtilsDeeplink.getLongTailFromUri(data))) {
      openUrlonWebview(data);
    }
  }

  private void setDeeplinkSharedOnSingleton(Uri uri) {
    // A link counts as shared only when utm_medium contains share_detail and utm_source contains
    // mobile_app. Every handled link overwrites the flag either way.
    if (uri != null &&
        !TextUtils.isEmpty(uri.getQueryParameter("utm_medium")) &&
        !TextUtils.isEmpty(uri.getQueryParameter("utm_source")) &&
        uri.getQueryParameter("utm_medium").contains("share_detail") &&
        uri.getQueryParameter("utm_source").contains("mobile_app")) {
      SingletonCommon.getInstance().setDeeplinkSharedLink(true);
    } else {
      SingletonCommon.getInstance().setDeeplinkSharedLink(false);
    }
  }

  private void launchListingActivity(Uri data, SearchParameters searchParameters) {
    Intent listingResultsIntent = new Intent(getSplashActivity(), getListingActivityClass());
    listingResultsIntent.putExtra("search_parameters", searchParameters);
    startActivity(listingResultsIntent);
    // Tracking reads this activity's intent and the utm fields, so it runs before finish().
    trackIfReferredDeeplink(data);
    finish();
  }

  private boolean launchListingResultsWithReferrerInfo(Uri data) {
    // Both utm_term and utm_content must be non-empty.
    if (getUtmTerm() != null && !getUtmTerm().isEmpty() && getUtmContent() != null &&
        !getUtmContent().isEmpty()) {
      // When the "host" piece of utm_content selects a different country, only a toast is shown
      // and true is returned without launching the listing.
      if (mBaseInitialPresenter.decideCountryByDomain(getParamFromUtmContent("host"))) {
        Toast.makeText(BaseSplashActivity.this, getResources().getString(
            R.string.country_change_warning, mBaseInitialPresenter.getCountryName()),
            Toast.LENGTH_LONG).show();
        return true;
      } else {
        // Otherwise the search text is utm_term and the listing id is the "id" piece of
        // utm_content. The URI is rebuilt from the referrer so that its utm_medium is readable.
        launchListingActivity(data,
            buildSearchParametersWithLongTail(buildUri(getIntent().getExtras()), getUtmTerm(),
                getParamFromUtmContent("id")));
        return true;
      }
    }
    return false;
  }

  protected void trackIfReferredDeeplink(Uri data) {
    // Tracks when the link has no scheme, a non-empty utm_term exists, or the scheme is neither
    // http nor https.
    if ((data != null && data.getScheme() == null) || (getUtmTerm() != null && !getUtmTerm().isEmpty()) || (data != null && data.getScheme() != null && (!data
        .getScheme()
        .equals("http")
        && !data.getScheme().equals("https")))) {
      String label;
      // With the app scheme, an id query gives a detail label (shared or referred) and no id gives
      // REFERRED_RESULTS. All other cases use INSTALLATION labels, decided by whether utm_content
      // has an id piece.
      if (data != null && data.getScheme() != null && data.getScheme().equals("jalvobex")) {
        if (data.getQueryParameter("id") != null) {
          label = SingletonCommon.getInstance().isDeeplinkSharedLink() ? "DEEPLINK_SHARED_DETAIL":"REFERRED_DETAIL";
        } else {
          label = "REFERRED_RESULTS";
        }
      } else {
        if (getUtmContent() != null && getParamFromUtmContent("id") != null) {
          label =
              SingletonCommon.getInstance().isDeeplinkSharedLink() ? "INSTALLATION_SHARED_DETAIL" :
                  "INSTALLATION_REFERRED_DETAIL";
        } else {
          label = "INSTALLATION_REFERRED_RESULTS";
        }
      }

      Bundle extras = getIntent().getExtras();
      TrackingUtils.trackEvent(this, "DEEPLINK", label, extras != null ? extras.getString(
          "referrer") : null);
    }
  }

  @NonNull
  protected SearchParameters buildSearchParametersWithLongTail(Uri data, String longTail,
      String idFromUri) {
    // Starts from the subclass's parameters and sets the source from utm_medium and the scheme.
    // For example, the app scheme with utm_medium=share_detail gives DEEP_LINK_SHARED, while an
    // https link with share_detail gives plain DEEP_LINK because it is neither redirect nor the
    // app scheme.
    SearchParameters searchParameters = getSearchParameters();
    String utmMedium = "";
    try {
      // getQueryParameter throws UnsupportedOperationException on a non-hierarchical URI. The
      // catch then leaves utmMedium as "".
      if (data != null) utmMedium = data.getQueryParameter("utm_medium");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    if (utmMedium != null && !utmMedium.isEmpty() && utmMedium.equals("email")) {
      searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.DEEP_LINK_EMAIL);
      // Email links also force sorting by most recent.
      searchParameters.setOrderID(mBaseInitialPresenter.getSortByMostRecentID());
    } else if ((utmMedium != null && utmMedium.equals("redirect")) || (data != null
        && data.getScheme() != null && data.getScheme().equals("jalvobex"))) {
      if (utmMedium != null && utmMedium.equals("share_detail")){
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.DEEP_LINK_SHARED);
      } else {
        searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.DEEP_LINK_REFERRAL);
      }
    } else {
      searchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.DEEP_LINK);
    }
    searchParameters.setSearchText(longTail);
    // A null or empty id leaves any referred listing id already on the parameters unchanged.
    if (idFromUri != null && !idFromUri.isEmpty()) {
      searchParameters.setReferredListingID(idFromUri);
    }
    return searchParameters;
  }

  protected Uri buildUri(Bundle bundle) {
    String query = "";
    try {
      // Decodes the referrer behind a "?" so it becomes the query of a fixed app-scheme URI. For
      // example, "utm_medium%3Dredirect" becomes "?utm_medium=redirect". The bundle must be
      // non-null.
      query = URLDecoder.decode("?" + bundle.getString("referrer"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return Uri.parse("jalvobex://jalvobex.com" + query);
  }

  @Nullable protected String getSearchParametersAsString(Intent intent) {
    intent.getData();
    Bundle extras = intent.getExtras();
    // The extras must be non-null. The JSON text is parsed and serialized again; if parsing
    // throws, null is returned.
    String searchParametersJSON = extras.getString("searchParameters");
    String searchParametersAsString = null;
    try {
      JSONObject jsObjectSearchParameters = new JSONObject(searchParametersJSON);
      searchParametersAsString = jsObjectSearchParameters.toString();
    } catch (Exception e) {
    }
    return searchParametersAsString;
  }

  protected void startNextActivity(SearchParameters searchParameters) {
    // The listing starts first and onboarding second, so onboarding appears on top. The splash
    // finishes last.
    Intent searchIntent = new Intent(this, getListingActivityClass());
    searchIntent.putExtra("search_parameters", searchParameters);
    startActivity(searchIntent);
    startOnboarding();
    finish();
  }

  protected void startOnboarding() {
    // Onboarding runs only on API 21 or later, with a non-empty onboarding file, and for package
    // names containing neither of the two listed substrings.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(
        getOnboardingFile()) && !getApplicationContext().getPackageName().contains("nestoria") &&
        !getApplicationContext().getPackageName().contains("nuroa")) {
      PreferencesManager.initializeInstance(getContext());
      Boolean onboardingAlreadyShowed =
          Boolean.valueOf(PreferencesManager.getInstance().getBoolean("onboarding_showed"));
      // The "onboarding_showed" flag is set right after the first launch, so onboarding appears
      // once per install.
      if (!onboardingAlreadyShowed) {
        Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
        onboardingIntent.putExtra("url_parameter", getOnboardingFile());
        startActivity(onboardingIntent);
        PreferencesManager.getInstance().setBoolean("onboarding_showed", true);
      }
    }
  }

  private void setAppLanguage() {
    PreferencesManager.initializeInstance(this);
    String languageOnPreference = PreferencesManager.getInstance().getStringValue("Language");
    String languageOnDevice = this.getResources().getConfiguration().locale.toString();
    // A saved language wins and is applied only if it differs from the device locale. Without one,
    // the presenter chooses a default from the languages XML; it is applied if it differs and
    // saved even when empty.
    if (!TextUtils.isEmpty(languageOnPreference)) {
      if (!TextUtils.equals(languageOnPreference, languageOnDevice)) {
        this.setLocale(languageOnPreference);
      }
    } else {
      String defaultLocale = getDefaultLocale(languageOnDevice);
      if (!TextUtils.isEmpty(defaultLocale) && !TextUtils.equals(defaultLocale, languageOnDevice)) {
        this.setLocale(defaultLocale);
      }
      this.saveLocaleOnSharedPreferences(defaultLocale);
    }
  }

  private void setLocale(String languageCode) {
    if (!TextUtils.isEmpty(languageCode)) {
      // Expects a "language_COUNTRY" code, for example "es_ES", which gives Locale("es","ES"). The
      // input must contain an underscore. The new locale updates the base context's resources.
      String language = languageCode.split("_")[0];
      String country = languageCode.split("_")[1];
      Locale locale = new Locale(language, country);
      Configuration configuration = new Configuration();
      configuration.locale = locale;
      getBaseContext().getResources()
          .updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
  }

  private void saveLocaleOnSharedPreferences(String language) {
    PreferencesManager.initializeInstance(this);
    PreferencesManager.getInstance().setStringValue("Language", language);
  }

  private String getDefaultLocale(String languageOnDevice) {
    // Parses R.xml.languages into a map, and the presenter picks the language for the device
    // locale from it.
    XmlResourceParser parser = getContext().getResources().getXml(R.xml.languages);
    StaticLanguages lang = new StaticLanguages(parser);
    HashMap<String, String> languages =
        lang.getItemList();

    return getInitialPresenter().decideSelectedLanguage(languageOnDevice,
        languages);
  }

  private boolean changeCountryFromJobsToInstantJobs(String country) {
    // True only when the selected country's instant-jobs value is explicitly false and the
    // target's is explicitly true. A null value on the selected country gives false.
    Boolean isSelectedCountryPublisherEnabled =
        getInitialPresenter().getCountriesController().obtainSelectedCountry().getInstantJobs();
    return (getInitialPresenter() != null
        && getInitialPresenter().getCountriesController() != null
        && isSelectedCountryPublisherEnabled != null
        && isSelectedCountryPublisherEnabled == false
        && Boolean.TRUE.equals(
            getInitialPresenter().getCountriesController().obtainCountry(country).getInstantJobs()));
  }

  private boolean changeCountryFromInstantJobsToJobs(String country) {
    // True when the selected country's instant-jobs value is true and the target's is false or
    // null.
    return (getInitialPresenter() != null
        && getInitialPresenter().getCountriesController() != null
        && getInitialPresenter().getCountriesController().obtainSelectedCountry().getInstantJobs()
        != null
        && getInitialPresenter().getCountriesController().obtainSelectedCountry().getInstantJobs()
        == true
        && !Boolean.TRUE.equals(
            getInitialPresenter().getCountriesController().obtainCountry(country).getInstantJobs()));
  }

  private void showCountryChangeConfirm(String title, String message, final Uri data) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // Yes logs out, clears the auth data and then handles the link. No restarts the splash through
    // its own class and finishes, dropping the link. The dialog cannot be cancelled.
    builder.setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            getLoginPresenter().userLogoutRequest();
            getLoginPresenter().clearUserAuthData();
            deeplinkHandling(data);
          }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(getSplashActivity(), getSplashActivity().getClass()));
            finish();
          }
        })
        .setCancelable(false)
        .show();
  }

  private void resetSessionErrorFlag() {
    PreferencesManager.initializeInstance(this);
    PreferencesManager.getInstance().setBoolean("transaction_session_error", false);
  }
}
