/*
 * Drives the home search screen: it finds the search fragment by tag and pushes location, radius
 * filter, result counts and summary updates into it. The activity also fades a toolbar logo as the
 * app bar collapses, runs voice search through the platform speech recognizer and a confirm
 * dialog, and resolves the user's location from the locations screen or from a device fix after a
 * permission request. Featured or recommended listings fill a header image and a carousel, and
 * banner URLs open in a custom tab or an in-app web view. Subclasses supply the presenters,
 * adapter, radius filter and target activity classes. Presenters register in onResume and
 * unregister in onPause, and the custom-tabs service is bound in onStart and unbound in onStop.
 */
package com.jalvobex.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.ListingImages;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.UserLocation;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumImageSize;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mvp.presenters.BaseAdsPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FiltersView;
import com.jalvobex.mvp.views.RecommendedListingsView;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.fragments.BaseSearchFragment;
import com.jalvobex.views.listeners.FiltersLocationListener;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnSearchListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UI.CountrySelectionDialog;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabActivityHelper;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Subclasses provide every presenter, the radius filter, the carousel adapter and each activity
 * class used as an intent target; this class only routes data between them, the fragment and the
 * platform.
 */
public abstract class BaseSearchActivity extends GoogleApiClientWithMenuForSearchActivity implements OnSearchListener, OnServiceListener,
        AppBarLayout.OnOffsetChangedListener, CountrySelectionDialog.OnCountrySelectionListener, OnListingClickListener, RecommendedListingsView, FiltersView,
        ErrorView {
    /**
     * Request code that onVoiceClicked starts the recognizer with and onActivityResult matches;
     * the locations screen and the location permission both use the literal 1 instead.
     */
    public final static int REQUEST_VOICE = 9999;

    /**
     * A value of 1 means the logo shows only once the app bar is fully collapsed, that is when the
     * scroll fraction reaches 1.0.
     */
    private static final float PERCENTAGE_TO_SHOW_LOGO = 1f;
    /**
     * Length in milliseconds of each logo fade in or out.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 400;

    /**
     * setLogoVisibility does nothing while this is null, so the fade only runs once a subclass
     * assigns it.
     */
    protected ImageView mToolbarLogo;
    protected RadiusSearchFilter mRadiusSearchFilter;
    protected CustomTabActivityHelper mCustomTabActivityHelper;

    /**
     * Read directly in onPostCreate, buildLocationObj and the listing helpers, so it must be set
     * before onPostCreate runs.
     */
    protected BaseSearchPresenter mSearchPresenter;
    protected BaseFilterPresenter mFiltersPresenter;
    /**
     * Registered in onResume, unregistered in onPause, and handed to the fragment whenever the
     * selected location changes.
     */
    protected BaseCountriesPresenter mCountriesPresenter;

    protected BaseListingPresenter mFavoritesPresenter;


    /**
     * Currently selected location; null means none. It is seeded from the last search, replaced by
     * a device fix or the locations screen result, and always forwarded to the fragment through
     * updateLocation.
     */
    protected Location mLocation;
    /**
     * Keeps the country dialog to one showing per activity instance; a recreated activity starts
     * with false again.
     */
    private boolean isDialogShowed = false;


    /**
     * Every fragment helper looks the fragment up by this tag and silently does nothing when it is
     * not attached.
     */
    protected String FRAGMENT_TAG = "SearchFragment";

    protected FloatingActionButton mVoiceButton;
    protected AppBarLayout mAppBarLayout;
    /**
     * Last requested logo state, so handleAlphaOnToolbar starts an animation only when the
     * threshold is crossed, not on every offset callback.
     */
    private boolean mIsTheLogoVisible = false;

    /**
     * The first is built by showFeaturedListings and the second by setRecommendedListings; both
     * bind to the same recycler view.
     */
    protected SimilarListingCarousel mSimilarListingCarousel, mMostViewedListingCarousel;

    protected abstract BaseSearchPresenter getSearchPresenter();

    protected abstract BaseCountriesPresenter getCountriesPresenter();

    protected abstract BaseFilterPresenter getFiltersPresenter();

    protected abstract BaseAdsPresenter getAdsPresenter();

    protected abstract Class getLocationsActivity();

    protected abstract Class getSavedSearchActivity();

    protected abstract Class getFiltersActivity();

    protected abstract Class getListingResultsActivity();

    protected abstract Class getSettingActivity();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the superclass's onCreate
        // runs.
        hasExtendedToolbar = true;
        super.onCreate(savedInstanceState);

        // Shown on each new instance; a country change made from the dialog's settings screen
        // comes back through onActivityResult with REQUEST_CODE_SETTINGS.
        showChooseCountryDialog();
        mCustomTabActivityHelper = new CustomTabActivityHelper(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAppBarLayout = ButterKnife.findById(this, R.id.appbarLayout);
        // The app bar is optional; without it the logo never fades.
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
        mVoiceButton = ButterKnife.findById(this, R.id.voice_button);
        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceClicked();
            }
        });
        mVoiceButton.setVisibility(View.VISIBLE);
        // Passing null lets the header fall back to the listing saved in preferences, if there is
        // one, before any listings have loaded.
        showFeaturedListingOnToolbar(null);

        // The recommended path is asynchronous: true only means a request went out, and the
        // listings later arrive in setRecommendedListings. When no request is possible, the
        // extended list is expanded and the carousel hidden at once.
        if (getSearchPresenter().showRecommendedListings(this)) {
            boolean loadedResults = getRecommendedListings();
            if (!loadedResults) {
                showCollapseExtendedList(false, false);
                findViewById(R.id.most_viewed_listing_carousel).setVisibility(View.GONE);
            }
        } else {
            // The featured path is synchronous and returns whether the carousel received any
            // listings.
            boolean loadedFeatured = onShowFeaturedListings();
            if (!loadedFeatured)
                showCollapseExtendedList(false, false);
        }
        // Seeds mLocation from the last search's filters; this runs before onResume, which passes
        // mLocation to the fragment when it builds the location filter.
        SearchParameters searchParams = mSearchPresenter.getSearchParamsFromLastSearch();
        if (searchParams != null && searchParams.getFilters() != null) {
            mLocation = searchParams.getFilters().getLocation();
        }

    }

    private void showCollapseExtendedList(boolean collapsed, boolean animate) {

        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null) {
            mSearchFragment.collapseExtendList(collapsed, animate);
        }
    }

    private void showTutorialOnVoiceButton(int mButtonResourceId) {
        showTutorialOnView(mButtonResourceId, R.string.tutorial_voice_button_title,
                R.string.tutorial_voice_button_detail, "tutorial_on_rec_voice_button");
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // For example, an offset of -150 over a range of 300 gives 0.5 and the logo stays hidden,
        // while -300 gives 1.0 and it shows. With a zero range, 0/0 is NaN, which compares false,
        // so the logo stays hidden.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        handleAlphaOnToolbar(percentage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop keep the custom-tabs connection live only while the
        // screen is visible.
        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.bindCustomTabsService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.unbindCustomTabsService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The configuration and login presenters are inherited fields; like the countries
        // presenter, each listens only while the screen is in the foreground.
        if (mCountriesPresenter != null)
            mCountriesPresenter.register();

        if (mConfigurationPresenter != null)
            mConfigurationPresenter.register();

        if (mLoginPresenter != null)
            mLoginPresenter.register();

        // The location filter view is built only when the fragment has none yet, while the summary
        // is refreshed on every resume so that changes made in other screens show up.
        setLocationAndRadiusFilterOnFragment();
        updateSummaryOnFragment();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCountriesPresenter != null)
            mCountriesPresenter.unregister();

        if (mConfigurationPresenter != null)
            mConfigurationPresenter.unregister();

        if (mLoginPresenter != null)
            mLoginPresenter.unregister();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request 4 returning result 12: the selected country was changed
        if (requestCode == CountrySelectionDialog.REQUEST_CODE_SETTINGS && data != null && resultCode == 12) {
            // After a country change the fragment fields are cleared, the subclass redraws the
            // search UI, and the selected location is dropped.
            resetFragmentFields();
            drawSearchUI();
            updateLocation(null);
        }
        // The locations screen returned OK: the chosen location travels in the "locationData"
        // extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                updateLocation((Location) bundle.getSerializable("locationData"));
            }
        }
        // result 12 from the locations screen: the location was updated
        if (requestCode == 1 && resultCode == 12) {
            // Unlike the OK case, this also clears the fragment and reloads its service view; with
            // no data the location is cleared.
            resetFragmentFields();
            reloadServiceView();
            if (data != null) {
                Bundle bundle = data.getExtras();
                updateLocation((Location) bundle.getSerializable("locationData"));
            } else
                updateLocation(null);
        }
        // Only the first recognizer result is read, matching EXTRA_MAX_RESULTS of 1. An empty or
        // missing result is ignored; otherwise the user confirms the text in a dialog before
        // searching.
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                String heard = results.get(0);
                if (!TextUtils.isEmpty(heard)) {
                    showSpeechDialog(heard);
                }
            }
        }
    }

    private void resetFragmentFields() {
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null) {
            mSearchFragment.resetFragmentFields();
        }
    }

    private void reloadServiceView() {
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null) {
            mSearchFragment.loadServiceView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 comes from getUserGeoLocation. Only the first grant result, for fine
        // location, is checked, and an empty array from a cancelled request counts as a denial and
        // shows the error text.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGoogleLocation();
                    TrackingUtils.trackEvent(this, "home_interaction", "GEOPOSITION_SELECTED", null);

                } else {
                    setLocationTextOnUi(getString(R.string.geo_location_error));
                }

            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The item's order is used as an index into mMenuItemList, so menu order must match list
        // positions. Items that would open a results screen are swallowed here by returning false.
        if (mMenuItemList != null) {
            int order = item.getOrder();
            if (mMenuItemList.get(order).getNavigateToDomain().contains("ListingResultsActivity") ||
                    mMenuItemList.get(order).getNavigateToDomain().contains("NavigateResultsActivity"))
                return false;

        }
        return super.onNavigationItemSelected(item);
    }

    @Override
    public void handleError(Status response) {
        super.handleError(response);
    }

    @Override
    public void onDismiss() {
        if (mVoiceButton.getVisibility() == View.VISIBLE) {
            showTutorialOnVoiceButton(R.id.voice_button);
        }
    }

    @Override
    @WorkerThread
    public void buildLocationObj() {
        if (mLastLocation != null) {
            mLocation = new Location();
            Coordinates coordinates = new Coordinates();
            String sLatitude = String.valueOf(mLastLocation.getLatitude());
            String sLongitude = String.valueOf(mLastLocation.getLongitude());
            coordinates.setLatitude(sLatitude);
            coordinates.setLongitude(sLongitude);
            UserLocation userLocation = new UserLocation();
            userLocation.setCoordinates(coordinates);
            if (!TextUtils.isEmpty(mAddress)) {
                userLocation.setGeopositionAddress(mAddress);
            }
            mLocation.setUserLocation(userLocation);
        } else {
            return;
        }
        if (mLocation != null) {
            mSearchPresenter.addLastLocation(mLocation, getCountriesPresenter().getSelectedCountry().getCountryID());
            updateLocation(mLocation);
        }
    }

    @Override
    public void onOpenSearchSummary(boolean startOpened, boolean collapseExtendedListener) {
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(!startOpened, collapseExtendedListener);
        }

    }

    @Override
    public SearchParameters getSearchParametersFromLastSearch() {
        return mSearchPresenter.getSearchParamsFromLastSearch();
    }

    /**
     * Handed to the fragment's location filter. A location click opens the locations screen with
     * request code 1, which onActivityResult handles; clear sets the location to null; geolocation
     * keeps the fragment's text field in the inherited mLocationTextView before asking for a fix.
     */
    private FiltersLocationListener buildFilterLocationListener() {
        return new FiltersLocationListener() {
            @Override
            public void onLocationClicked() {
                Intent locationIntent = new Intent(BaseSearchActivity.this, getLocationsActivity());
                startActivityForResult(locationIntent, 1);
            }

            @Override
            public void onClearLocationClicked() {
                updateLocation(null);
            }

            @Override
            public void onGeoLocationClicked(EditText mLocationTextView) {
                BaseSearchActivity.this.mLocationTextView = mLocationTextView;
                getUserGeoLocation();
            }
        };
    }

    public void getUserGeoLocation() {
        // Only fine location is checked, but both fine and coarse are requested under code 1. The
        // granted branch matches the one in onRequestPermissionsResult, so both paths request a
        // fix and track the same event.
        if (ContextCompat.checkSelfPermission(BaseSearchActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {
            requestGoogleLocation();
            TrackingUtils.trackEvent(this, "home_interaction", "GEOPOSITION_SELECTED", null);

        }
    }

    private void updateLocation(Location mLocation) {
        // The parameter shadows the field, so this.mLocation is assigned explicitly; null clears
        // the selection on both the activity and the fragment.
        this.mLocation = mLocation;
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null)
            mSearchFragment.updateSelectedLocation(mLocation, mCountriesPresenter);
    }

    private void setLocationAndRadiusFilterOnFragment() {
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The null check on the fragment's filter view keeps the location and radius filter from
        // being rebuilt on every resume; the radius filter is fetched fresh from the subclass only
        // when it is built.
        if (mSearchFragment != null && mSearchFragment.getLocationFilterView() == null) {
            mRadiusSearchFilter = getRadiusSearchFilter();
            mSearchFragment.buildLocationAndRadiusFilterView(mRadiusSearchFilter, getCountriesPresenter(), mLocation, buildFilterLocationListener());
        }
    }

    private void updateSummaryOnFragment() {
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null)
            mSearchFragment.updateSummary();
    }

    protected abstract RadiusSearchFilter getRadiusSearchFilter();

    private void showChooseCountryDialog() {
        // The flag is set before the dialog opens, so a second call on the same instance does
        // nothing.
        if (!isDialogShowed) {
            isDialogShowed = true;
            CountrySelectionDialog chooseCountry = new CountrySelectionDialog(this, getCountriesPresenter().getSelectedCountry(), getSettingActivity());
            chooseCountry.showCountrySelection();
        }
    }

    protected abstract void drawSearchUI();

    protected void storeLastOptionSelected(String key, String value) {
        // initializeInstance runs before each getInstance, so the singleton exists even if this is
        // the first preferences access.
        PreferencesManager.initializeInstance(getContext());
        PreferencesManager.getInstance().setStringValue(key, value);
    }

    protected void openResultsActivity() {
        // Passes the presenter's current parameters under "search_parameters" and finishes this
        // screen, so Back from results does not return here; the filters and saved-search screens
        // keep this screen and slide in from the right.
        Intent mListingResultsActivityIntent = new Intent(this, getListingResultsActivity());
        SearchParameters searchParameters = getSearchPresenter().getSearchParameters();
        mListingResultsActivityIntent.putExtra("search_parameters", searchParameters);
        startActivity(mListingResultsActivityIntent);
        finish();
    }

    protected void openFiltersActivity() {
        Intent mFiltersActivityIntent = new Intent(this, getFiltersActivity());
        SearchParameters searchParameters = getSearchPresenter().getSearchParameters();
        mFiltersActivityIntent.putExtra("search_parameters", searchParameters);
        startActivity(mFiltersActivityIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void openLastSearches() {
        Intent mSavedSearchesActivityIntent = new Intent(this, getSavedSearchActivity());
        startActivity(mSavedSearchesActivityIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }

    /**
     * Fades the bitmap in over 800 ms only when one actually loaded; the target view is cast to
     * ImageView.
     */
    protected static class AnimateToolbarImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                FadeInBitmapDisplayer.animate(imageView, 800);
            }
        }
    }

    private void handleAlphaOnToolbar(float percentage) {
        // With a threshold of 1, any partial expansion hides the logo and only full collapse shows
        // it; the flag prevents repeated animations while the percentage stays on one side.
        if (percentage >= PERCENTAGE_TO_SHOW_LOGO) {
            if (!mIsTheLogoVisible) {
                setLogoVisibility(View.VISIBLE, ALPHA_ANIMATIONS_DURATION);
                mIsTheLogoVisible = true;
            }
        } else {
            if (mIsTheLogoVisible) {
                setLogoVisibility(View.INVISIBLE, ALPHA_ANIMATIONS_DURATION);
                mIsTheLogoVisible = false;
            }
        }
    }

    protected void setLogoVisibility(int visibility, int duration) {
        if (mToolbarLogo != null) {
            startAlphaAnimation(mToolbarLogo, duration, visibility);
        }
    }

    public static void startAlphaAnimation(View v, long duration, int visibility) {
        // Only alpha is animated and the view's visibility property is never set; any value other
        // than VISIBLE fades out. setFillAfter keeps the final alpha after the animation ends.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


    protected abstract BaseListingPresenter getListingPresenter();

    private void onVoiceClicked() {
        // Asks the platform recognizer for a single web-search-style result with a prompt. If no
        // activity can handle the request, the store page of a speech services app opens instead.
        try {
            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            i.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.recognize_voice_search));
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            startActivityForResult(i, REQUEST_VOICE);
        } catch (ActivityNotFoundException a) {
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
            startActivity(playStoreIntent);
        }
    }

    protected void showSpeechDialog(final String query) {
        // The dialog shows the recognized text. The mic button starts recognition again, and the
        // search button dismisses the dialog before running the search with the captured query.
        View dialog = getLayoutInflater().inflate(R.layout.dialog_speech_search, null);
        TextView textCaptured = (TextView) dialog.findViewById(R.id.speech_search_text);
        textCaptured.setText(query);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialog);
        alertDialog.show();
        ImageButton mButton = (ImageButton) dialog.findViewById(R.id.mic_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceClicked();
            }
        });
        Button searchBut = (Button) dialog.findViewById(R.id.search_button);
        searchBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                BaseSearchActivity.this.onPerformSearch(query);
            }
        });
    }

    //<editor-fold desc="Featured listings handler">
    public boolean onShowFeaturedListings() {
        // Featured listings are picked from the presenter's map and shown right away; the return
        // value says whether the carousel was filled.
        return showFeaturedListings(getFeaturedListings());
    }

    public ArrayList<Listing> getFeaturedListings() {
        // Returns null rather than an empty list when there is nothing to show. Values are copied
        // into a new list, so the removals in showFeaturedListings leave the presenter's map
        // untouched.
        Map<String, Listing> favorites = mSearchPresenter.getFeaturedListingsMap();
        if (favorites == null || favorites.size() == 0) return null;
        else return new ArrayList<>(favorites.values());
    }

    public boolean getRecommendedListings() {
        // A request goes out only for a valid last search whose parameters the presenter accepts;
        // the answer comes back through setRecommendedListings.
        SavedSearch search = mSearchPresenter.getValidLastSearch();
        if (search != null && mSearchPresenter.areValidParemetersForRecommender(search.getSearchParameters())) {
            mSearchPresenter.getRecommendedListingsRealtimeDatabase(search.getSearchParameters());
            TrackingUtils.trackEvent(this, "RECOMMENDER", "REQUEST_HOME", null);
            return true;
        } else
            return false;
    }

    public boolean showFeaturedListings(ArrayList<Listing> listings) {
        // One listing is picked at random for the header and removed so it does not also appear in
        // the carousel. With 5 listings, 1 goes to the header and 4 to the carousel; with 1, the
        // carousel is hidden and the method returns false.
        if (listings != null && listings.size() > 0) {
            int random = new Random().nextInt(listings.size());
            showFeaturedListingOnToolbar(listings.get(random));
            listings.remove(random);
        }
        View mostViewedLayout = findViewById(R.id.most_viewed_listing_carousel);

        if (mostViewedLayout != null) {
            if (listings != null && listings.size() > 0) {
                mostViewedLayout.setVisibility(View.VISIBLE);
                BaseSimilarListingRecyclerAdapter mCarouselViewedAdapter = newSimilarListingAdapter(listings, getListingPresenter(), this, 1);
                mSimilarListingCarousel = new SimilarListingCarousel(mCarouselViewedAdapter);
                RecyclerView listingsView = (RecyclerView) findViewById(R.id.viewed_listings_recycler);
                mSimilarListingCarousel.setSimilarListingsRecyclerView(listingsView, this);
                return true;
            } else {
                mostViewedLayout.setVisibility(View.GONE);
                return false;
            }
        } else
            return false;
    }

    protected abstract BaseSimilarListingRecyclerAdapter newSimilarListingAdapter(List<Listing> listings, BaseListingPresenter presenter, OnListingClickListener listener, int viewHome);

    private void showFeaturedListingOnToolbar(Listing listing) {
        // Chooses the header listing. A saved listing replaces a null incoming listing or a
        // partner listing with no image URL. An incoming partner listing whose id equals the saved
        // one (ignoring case) is marked repeated and not redrawn. Otherwise a new partner listing
        // is saved to preferences for the next launch. In the second branch listing is non-null,
        // because a null listing with a saved one is already taken by the first branch.
        AppCompatImageView headerImageView = (AppCompatImageView) findViewById(R.id.header_imageview);
        if (headerImageView != null) {
            boolean isRepeated = false;
            Listing savedListing = getSearchPresenter().getToolbarListingFromSharedPrefs(this);
            if (savedListing != null && (listing == null || (listing.getPartnerListing() != null && listing.getPartnerListing().getImageUrl() == null))) {
                listing = savedListing;
            } else if (savedListing != null && savedListing.getPartnerListing() != null && savedListing.getPartnerListing().getId() != null
                    && listing.getPartnerListing() != null && listing.getPartnerListing().getId() != null
                    && savedListing.getPartnerListing().getId().equalsIgnoreCase(listing.getPartnerListing().getId())) {
                isRepeated = true;
            } else if (listing != null && listing.getListingType() == EnumListingType.PARTNER_LISTING) {
                getSearchPresenter().saveToolbarListingIntoPreferences(this, listing);
            }
            // Drawing needs a partner listing with an image URL that is not a repeat; otherwise
            // the header is left as it is.
            if (listing != null && listing.getPartnerListing() != null && !isRepeated && listing.getPartnerListing().getImageUrl() != null) {


                // Prefers the first image at LARGE size from the image set and falls back to the
                // single image URL.
                if (listing.getPartnerListing().getImageURLs() != null && listing.getPartnerListing().getImageURLs().getImageFileNames() != null) {
                    ListingImages imageUrls = listing.getPartnerListing().getImageURLs();
                    ImageLoader.getInstance().displayImage(imageUrls.getUrlForImageFileAtPosition(0, EnumImageSize.LARGE), headerImageView);
                } else {
                    ImageLoader.getInstance().displayImage(listing.getPartnerListing().getImageUrl(), headerImageView);
                }

                ((TextView) findViewById(R.id.header_listing_title)).setText(listing.getPartnerListing().getTitle());
                String price = mSearchPresenter.getPriceWithCurrencySymbol(listing);
                // The price row is shown only when the formatted price is non-empty and is hidden
                // otherwise.
                if (!TextUtils.isEmpty(price)) {
                    ((TextView) findViewById(R.id.header_listing_price)).setText(price);
                    findViewById((R.id.header_listing_price)).setVisibility(View.VISIBLE);
                } else {
                    findViewById((R.id.header_listing_price)).setVisibility(View.GONE);
                }

                ViewGroup headerLayout = (ViewGroup) findViewById(R.id.header_listing_layout);
                Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                // Fades the header in over 3 seconds, and a tap anywhere on the collapsing toolbar
                // opens the shown listing.
                fadeInAnimation.setDuration(3000);
                headerLayout.startAnimation(fadeInAnimation);

                headerLayout.setVisibility(View.VISIBLE);
                final Listing listingFinal = listing;
                findViewById(R.id.collapsing_toolbar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeaderClicked(listingFinal);
                    }
                });
            }
        }


    }


    @Override
    public boolean setRecommendedListings(ArrayList<Listing> listings) {
        // A null response becomes an empty list and is not tracked. Below 10 results, featured
        // listings top the list up to 10: for example, 3 recommended plus 12 featured adds the
        // first 7. The first listing then goes to the header and the other 9 to the carousel.
        if (listings == null) {
            listings = new ArrayList<>();
        } else
            TrackingUtils.trackEvent(this, "RECOMMENDER", "RESPONSE_HOME", Integer.toString(listings.size()));
        if (listings.size() < 10) {
            ArrayList<Listing> favorites = getFeaturedListings();
            if (favorites != null && favorites.size() > 0) {
                int addNumber = 10 - listings.size();
                if (favorites.size() > addNumber) {
                    listings.addAll(favorites.subList(0, addNumber));
                } else {
                    listings.addAll(favorites.subList(0, favorites.size()));
                }
            }
        }
        if (listings.size() > 0) {
            showFeaturedListingOnToolbar(listings.get(0));
            listings.remove(0);
        }
        View mostViewedLayout = findViewById(R.id.most_viewed_listing_carousel);

        // The extended list is expanded only when the carousel stays empty, and true is returned
        // only when the carousel is shown.
        if (mostViewedLayout != null && listings.size() > 0) {
            mostViewedLayout.setVisibility(View.VISIBLE);
            BaseSimilarListingRecyclerAdapter mCarouselViewedAdapter = newSimilarListingAdapter(listings, getListingPresenter(), this, 1);
            mMostViewedListingCarousel = new SimilarListingCarousel(mCarouselViewedAdapter);
            RecyclerView listingsView = (RecyclerView) findViewById(R.id.viewed_listings_recycler);
            mMostViewedListingCarousel.setSimilarListingsRecyclerView(listingsView, this);
            return true;
        } else if (mostViewedLayout != null) {
            mostViewedLayout.setVisibility(View.GONE);
        }
        showCollapseExtendedList(false, false);
        return false;
    }

    @Override
    public void onListingClicked(Listing mListing) {
        // Only partner listings with a non-empty listing URL open; any other click is ignored.
        // Because the view here is not the header, the click label gets
        // "&screenPosition=Carrousel" appended.
        if (mListing != null && mListing.getListingType() == EnumListingType.PARTNER_LISTING
                && !TextUtils.isEmpty(mListing.getPartnerListing().getListingURL())) {
            openOnWebview(mListing);
            trackListingClicks("RECOMMENDED_HOME", "FEATURED_HOME_LIST", mListing);
        }
    }

    private void onHeaderClicked(Listing listing) {
        // Header clicks append "&screenPosition=Featured" directly; trackListingClicks then skips
        // the carousel suffix because the view is the header.
        if (listing != null && listing.getListingType() == EnumListingType.PARTNER_LISTING
                && !TextUtils.isEmpty(listing.getPartnerListing().getListingURL())) {
            openOnWebview(listing);
            updateTrackingWithScreenPosition(listing, "Featured");
            trackListingClicks("RECOMMENDED_HOME", "FEATURED_HOME_HEADER", listing);
        }
    }

    private void updateTrackingWithScreenPosition(Listing listing, String carrousel) {
        // The suffix is concatenated onto the listing's existing click-event label in place, which
        // requires the listing to carry tracking data with a label.
        String screenPositionGATracking = "&screenPosition=" + carrousel;
        listing.getGaTracking().getClickEvent().setLabel(listing.getGaTracking().getClickEvent().getLabel().concat(screenPositionGATracking));
    }

    private void trackListingClicks(String appScreen, String viewHome, Listing listing) {
        // The "Carrousel" position is added only for the recommended home screen when the click
        // did not come from the header.
        if (appScreen.equals("RECOMMENDED_HOME") && !viewHome.equals("FEATURED_HOME_HEADER")) {
            updateTrackingWithScreenPosition(listing, "Carrousel");
        }
        TrackingUtils.trackClickEvent(this, listing);
    }

    private void openOnWebview(Listing mListing) {
        // Opens the detail screen through the inherited right-slide helper with request code 6;
        // the listing itself travels in the "listing" extra.
        startActivityForResultFromRight(createListingDetailIntent(mListing), 6);
    }

    private Intent createListingDetailIntent(Listing mListing) {
        Intent mListingDetailIntent = new Intent(this, getListingDetailActivity());
        mListingDetailIntent.putExtra("listing", mListing);
        return mListingDetailIntent;
    }

    protected abstract Class getListingDetailActivity();


    //</editor-fold>

    //<editor-fold desc="Banner on results clicked handler">
    @Override
    public void onBannerClicked(String url) {
        // Uses a custom tab when a browser package that supports them is found, and falls back to
        // the in-app web view when none is found or the launch throws ActivityNotFoundException.
        if (CustomTabsHelper.getPackageNameToUse(this) != null) {
            try {
                openUrlOnCustomTabs(url);
            } catch (ActivityNotFoundException e) {
                openUrlOnWebView(url);
            }
        } else {
            openUrlOnWebView(url);
        }
    }

    private void openUrlOnWebView(String url) {
        // The URL travels in the "webview_url" extra.
        Intent mOpenWebView = new Intent(this, com.jalvobex.views.activities.BaseWebViewActivity.class);
        mOpenWebView.putExtra("webview_url", url);
        startActivity(mOpenWebView);
    }

    private void openUrlOnCustomTabs(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Shared toolbar and animation setup is applied to the builder before the tab is launched.
        mCustomTabActivityHelper.addCommonCustomTabsSetUp(builder, this);
        CustomTabActivityHelper.openCustomTab(BaseSearchActivity.this, builder.build(), Uri.parse(url));
    }
    //</editor-fold>

    //<editor-fold desc="OnServiceListenerImpl">
    @Override
    public List<ServiceAd> onGetServiceAdList() {
        // Returns null when there is no ads configuration or it has no results-banner section.
        if (getAdsPresenter().getAdsConfiguration() != null && getAdsPresenter().getAdsConfiguration().getListingResultsBannerConfiguration() != null)
            return getAdsPresenter().getAdsConfiguration().getListingResultsBannerConfiguration().getServicesAd();
        else
            return null;
    }
    //</editor-fold>

    //<editor-fold desc="Number of results callback handler">

    @Override
    public void onResultsReceived(Integer numberOfHits, StatusResponseTiming statusResponseTiming) {
        // Counts that arrive after the activity starts finishing are dropped; the Integer is
        // unboxed when passed on as an int.
        if (!isFinishing())
            updateSearchResultsValue(numberOfHits);
    }

    private void updateSearchResultsValue(int hits) {
        // The hit count is shown only when the search fragment is attached.
        BaseSearchFragment mSearchFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mSearchFragment != null)
            mSearchFragment.setNumberOfResults(this, hits);
    }
    //</editor-fold>


}
