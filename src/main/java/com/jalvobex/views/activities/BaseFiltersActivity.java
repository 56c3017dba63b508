/*
 * Abstract filters activity that edits the presenter's copy of the search parameters and asks for
 * a new result count whenever something changes. Changes arrive through the listener interfaces
 * (filter rows, location field, radius bar, tag removals) and meet in onFilterChanged, which calls
 * requestNumberOfResults only while filtersDrawed is true. mOngoingTransaction is set on each
 * request; in this class only handleError clears it. Subclasses provide the presenters, tag view
 * and locations activity, and build the rows through the set methods, which reuse existing row
 * views until removeAllViews drops them. onPause takes the presenter off the bus, and onResume
 * asks again for any count still awaited.
 */
package com.jalvobex.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.UserLocation;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.KeywordsFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.UpdateDateFilter;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FiltersView;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.listeners.FilterTagsListener;
import com.jalvobex.views.listeners.FiltersLocationListener;
import com.jalvobex.views.listeners.RadiusChangeListener;
import com.jalvobex.views.subviews.BaseFilterTagsView;
import com.jalvobex.views.subviews.BaseToolbarFiltersView;
import com.jalvobex.views.subviews.LocationFilterView;
import com.jalvobex.views.subviews.SpinnerView;
import com.jalvobex.views.subviews.filters.FilterRadiusView;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the filters screen. It edits a copy of the search parameters handed in as
 * "search_parameters": the quick search panel under the toolbar (operation and property type,
 * location and radius), the vertical's filter rows, the update date, keywords and list design
 * rows, and the tags of the active filters. Each change asks the server how many results the
 * filters give; the vertical shows the number on its search button.
 */
public abstract class BaseFiltersActivity extends GoogleApiClientWithMenuForSearchActivity
        implements FiltersView, ErrorView, FilterChangeListener, FiltersLocationListener, RadiusChangeListener,
        FilterTagsListener {

    /**
     * Request code of the locations screen, and of the location permission.
     */
    protected static final int REQUEST_LOCATION = 1;

    /**
     * Result of the locations screen when the country was changed there.
     */
    private static final int RESULT_COUNTRY_CHANGED = 12;

    /**
     * The update date choices, in days since the listing was last updated.
     */
    private static final int[] UPDATE_DATE_DAYS = {1, 7, 15, 30};

    /**
     * Container that the update date, keywords and list design rows are added to. The subclass
     * sets it before calling the row methods.
     */
    protected LinearLayout mFiltersLayout;
    /**
     * Hidden when a count fails; it may be null.
     */
    protected View mProgressView;
    /**
     * Code in this class reads the presenters through getFiltersPresenter and
     * getCountriesPresenter. Only onPause uses mFiltersPresenter directly, to unregister it, so
     * the subclass must assign the field for that to happen.
     */
    protected BaseFilterPresenter mFiltersPresenter;
    protected BaseCountriesPresenter mCountriesPresenter;
    /**
     * Set by setFilterTags.
     */
    protected BaseFilterTagsView mFilterTagsView;
    /**
     * Built by buildLocationAndRadiusFilterView and null until then.
     */
    protected LocationFilterView mLocationFilterView;

    /**
     * A result count was asked for and has not come back yet.
     */
    protected boolean mOngoingTransaction;

    /**
     * The search comes from the map (its radius gets a tag).
     */
    protected boolean mIsSearchFromMap;

    /**
     * Every filter row has been drawn; until then the rows' changes ask for no count.
     */
    protected boolean filtersDrawed;

    /**
     * The subclass assigns these toolbar views before setEditFiltersClickListener, which wires
     * them without null checks.
     */
    protected LinearLayout mTitleLayout;
    protected ImageView mEditFiltersButton;
    protected View mFiltersOverlay;
    protected View mFiltersOverlayBottomBar;

    /**
     * Kept by setEditFiltersClickListener, so the menu, the back key and location updates can
     * reach the quick search panel.
     */
    private BaseToolbarFiltersView mToolbarFiltersView;
    /**
     * Row views are created once and afterwards only updated. removeAllViews nulls them, so the
     * next draw builds new ones.
     */
    private UpdateDateFilterView mDateFilterView;
    private View mKeywordsView;
    private Switch mRedesignSwitch;

    /**
     * A count was still awaited when the screen left the foreground; it is asked again on return.
     */
    private boolean mCountRequestPending;

    protected abstract BaseFilterPresenter getFiltersPresenter();

    protected abstract BaseCountriesPresenter getCountriesPresenter();

    /**
     * Key of the maps web services for this app.
     */
    protected abstract String getGoogleApiKey();

    protected abstract Class getLocationsActivity();

    protected abstract BaseFilterTagsView getFilterTagsView(ViewGroup filterTagsViewGroup);

    /**
     * Shows the tags of these filters; with removeAllTags every tag view is built again.
     */
    protected abstract void buildFilterTags(Filters filters, boolean removeAllTags);

    /**
     * Puts every filter back to its default.
     */
    protected abstract void cleanAllFilters();

    /**
     * Refills the quick search panel from the configuration.
     */
    protected abstract void refreshQuickSearchContent();

    /**
     * The filters screen has no side menu, which is the only user of the login presenter.
     */
    @Override
    protected BaseLoginPresenter getLoginPresenter() {
        return mLoginPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCountRequestPending) {
            // The flag is cleared before the request, so a second onResume does not ask twice;
            // requestNumberOfResults sets mOngoingTransaction again.
            mCountRequestPending = false;
            requestNumberOfResults();
        }
    }

    /**
     * The count's answer would be lost while the presenter is off the bus, so a pending count is
     * remembered and asked again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Null-checked because the subclass may leave the field unset.
        if (mFiltersPresenter != null) {
            mFiltersPresenter.unregister();
        }
        // Records whether a count was awaited at pause time. For example, a radius release just
        // before leaving the screen makes onResume request the count again.
        mCountRequestPending = mOngoingTransaction;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filters, menu);
        return true;
    }

    /**
     * The collapse action shows only while the quick search panel is open.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem collapseItem = menu.findItem(R.id.action_collapse_toolbar);
        if (collapseItem != null) {
            // Evaluated each time the menu is invalidated; expandCollapseToolbar triggers that
            // through supportInvalidateOptionsMenu.
            collapseItem.setVisible(mToolbarFiltersView != null && mToolbarFiltersView.isExpanded());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open quick search panel, and leaves the screen only when the panel
        // is already closed.
        if (mToolbarFiltersView != null && mToolbarFiltersView.isExpanded()) {
            expandCollapseToolbar(mToolbarFiltersView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            // RESULT_OK carries the chosen location under "locationData".
            if (resultCode == RESULT_OK && data != null) {
                updateLocation((Location) data.getSerializableExtra("locationData"));
            } else if (resultCode == RESULT_COUNTRY_CHANGED) {
                // Another country: its configuration's defaults replace the filters.
                getFiltersPresenter().setFilters(getFiltersPresenter().getFiltersCopyFromConfiguration());
                // The radius bar gets the newly selected country, read from the countries
                // presenter.
                mLocationFilterView.getFilterRadiusView().updateCountry(getCountriesPresenter().getSelectedCountry());
                // The location may be absent; updateLocation(null) is then the same call that
                // onClearLocationClicked makes.
                updateLocation(data != null ? (Location) data.getSerializableExtra("locationData") : null);
                // Runs after the filters were replaced, so the panel is refilled from the new
                // configuration.
                refreshQuickSearchContent();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Only the first result, fine location, is checked. An empty result array, as when the
            // request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestGoogleLocation();
            } else {
                setLocationTextOnUi(getString(R.string.geo_location_error));
            }
        }
    }

    //<editor-fold desc="Set up">

    /**
     * The screen edits its own copy of the parameters; the caller's stay as they were until the
     * search is applied.
     */
    protected void getExtrasFromIntent() {
        SearchParameters searchParameters = (SearchParameters) getIntent().getSerializableExtra("search_parameters");
        getFiltersPresenter().setSearchParameters(new SearchParameters(searchParameters));
        // A null search type source counts as not from the map.
        mIsSearchFromMap = searchParameters.getSearchTypeSource() == EnumMobileSearchTypeSource.MAP;
    }

    /**
     * Builds the location field and the radius bar (with this layout) inside the quick search
     * panel.
     */
    protected void buildLocationAndRadiusFilterView(View quickSearchView, RadiusSearchFilter radiusSearchFilter, int radiusLayout) {
        ViewGroup radiusContainer = (ViewGroup) quickSearchView.findViewById(R.id.framelayout_radius_filter_container);
        // The bar starts from the given filter and the selected country. This activity listens to
        // it through onRadiusChanged and onRadiusReleased.
        FilterRadiusView filterRadiusView = new FilterRadiusView(radiusContainer, radiusSearchFilter,
                getCountriesPresenter().getSelectedCountry(), radiusLayout);
        filterRadiusView.setRadiusChangeListener(this);
        mLocationFilterView = new LocationFilterView(quickSearchView, filterRadiusView);
        // The geolocation button is enabled only when the countries presenter reports the current
        // country as located.
        mLocationFilterView.setEnabledGeoLocation(getCountriesPresenter().isCurrentCountryLocated());
        mLocationFilterView.setFilterLocationListener(this);
    }

    /**
     * The title and the arrow open and close the quick search panel; a tap on the overlays closes
     * it.
     */
    protected void setEditFiltersClickListener(final BaseToolbarFiltersView toolbarFiltersView) {
        mToolbarFiltersView = toolbarFiltersView;
        // The title and the arrow share one listener, so both toggle the panel the same way.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCollapseToolbar(toolbarFiltersView);
            }
        };
        mTitleLayout.setOnClickListener(toggle);
        mEditFiltersButton.setOnClickListener(toggle);

        View.OnClickListener collapse = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check makes a tap on the overlays only ever close the panel, never open it.
                if (toolbarFiltersView.isExpanded()) {
                    expandCollapseToolbar(toolbarFiltersView);
                }
            }
        };
        mFiltersOverlay.setOnClickListener(collapse);
        mFiltersOverlayBottomBar.setOnClickListener(collapse);
    }

    /**
     * Opens the quick search panel over the filters, or closes it (which refreshes the filter
     * rows).
     */
    protected void expandCollapseToolbar(BaseToolbarFiltersView toolbarFiltersView) {
        // The direction comes from the panel's current state, so every caller toggles. For
        // example, when the panel is expanded it collapses, the overlays go GONE and the arrow
        // turns back to 0 degrees.
        boolean expand = !toolbarFiltersView.isExpanded();
        if (expand) {
            toolbarFiltersView.expandToolbar();
        } else {
            toolbarFiltersView.collapseToolbar();
        }
        mFiltersOverlay.setVisibility(expand ? View.VISIBLE : View.GONE);
        mFiltersOverlayBottomBar.setVisibility(expand ? View.VISIBLE : View.GONE);
        AnimationUtils.animateView180degrees(mEditFiltersButton, expand ? 180 : 0);
        // Rebuilds the menu, so onPrepareOptionsMenu shows or hides the collapse action.
        supportInvalidateOptionsMenu();
    }

    /**
     * The tags of the active filters, and the button that clears every filter.
     */
    protected void setFilterTags() {
        mFilterTagsView = getFilterTagsView((ViewGroup) findViewById(R.id.linearlayout_filters_tags));
        // Passing true rebuilds every tag from the current filters.
        buildFilterTags(getFiltersPresenter().getFilters(), true);
        findViewById(R.id.button_filters_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.trackEvent(BaseFiltersActivity.this, "filter_interaction", "CLEAN_FILTERS", null);
                // The subclass's cleanAllFilters decides whether a new count is asked for.
                cleanAllFilters();
            }
        });
    }

    protected void trackFiltersNull() {
        TrackingUtils.trackEvent(this, "filter_interaction", "FILTERS_NULL", null);
    }
    //</editor-fold>

    //<editor-fold desc="Result count">

    protected void requestNumberOfResults() {
        // The flag is set before the request, so an error reported synchronously through
        // handleError still leaves it cleared.
        mOngoingTransaction = true;
        getFiltersPresenter().getNumberOfSearchResults();
    }

    /**
     * A failed count ends the transaction, so the search button acts again.
     */
    @Override
    public void handleError(Status status) {
        mOngoingTransaction = false;
        // Null when the subclass has no progress view.
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        super.handleError(status);
    }

    @Override
    public void onFilterChanged() {
        // The subclass sets filtersDrawed after drawing, and removeAllViews clears it.
        if (filtersDrawed) {
            requestNumberOfResults();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Filter rows">

    /**
     * The update date row: any date, or updated within one of UPDATE_DATE_DAYS.
     */
    protected void setDateFilter(Filters filters) {
        // Filters without an update date get no row. An existing row is refilled rather than a
        // second one being added.
        if (filters.getUpdateDate() != null) {
            if (mDateFilterView == null) {
                mDateFilterView = new UpdateDateFilterView(mFiltersLayout, filters.getUpdateDate());
            } else {
                mDateFilterView.setFilterViewValue(filters.getUpdateDate());
            }
        }
    }

    /**
     * The keywords row adds words; each word then has its own tag, which removes it.
     */
    protected void setKeywordsFilter(Filters filters) {
        // The row is inflated only once; later calls leave it alone.
        if (filters.getKeywords() != null && mKeywordsView == null) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly.
            mKeywordsView = LayoutInflater.from(this).inflate(R.layout.filter_keywords, mFiltersLayout, false);
            mFiltersLayout.addView(mKeywordsView);
            final EditText keywordEditText = (EditText) mKeywordsView.findViewById(R.id.edittext_filter_keywords);
            keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's Done action adds the word. Other actions return false
                    // and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        addKeyword(keywordEditText);
                        return true;
                    }
                    return false;
                }
            });
            mKeywordsView.findViewById(R.id.imageview_filter_keywords_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addKeyword(keywordEditText);
                }
            });
        }
    }

    /**
     * The list design row: a switch for the new design of the results list.
     */
    protected void setRedesignFilter() {
        if (mRedesignSwitch == null) {
            View redesignView = LayoutInflater.from(this).inflate(R.layout.filter_redesign, mFiltersLayout, false);
            mFiltersLayout.addView(redesignView);
            mRedesignSwitch = (Switch) redesignView.findViewById(R.id.redesign_switch);
        }
        // The switch is set from the effective choice on every call, including when the row
        // already exists.
        mRedesignSwitch.setChecked(isRedesignShown());
    }

    /**
     * Keeps the design chosen on the switch for the results, when the user changed it.
     */
    protected void setShowRedesign() {
        // Only a change from the current effective value is stored. If the user leaves the switch
        // as it was, nothing is written, and a screen with no stored choice keeps following the
        // configuration.
        if (mRedesignSwitch != null && mRedesignSwitch.isChecked() != isRedesignShown()) {
            PreferencesManager.initializeInstance(this);
            PreferencesManager.getInstance().setBoolean("is_redesign", mRedesignSwitch.isChecked());
        }
    }

    /**
     * The rows go with the views of the container; the next draw builds them again.
     */
    protected void removeAllViews() {
        // Only the references are dropped. Nulling mKeywordsView lets setKeywordsFilter inflate a
        // new row on the next draw.
        mDateFilterView = null;
        mKeywordsView = null;
        mRedesignSwitch = null;
        filtersDrawed = false;
    }

    /**
     * Shows the filter of this type again after its tag was removed.
     */
    public void updateFilterViewByType(Filters filters, EnumFilterTypes filterType) {
        switch (filterType) {
            case UPDATE_DATE:
                // The row shows the filter's current selection again.
                if (mDateFilterView != null && filters.getUpdateDate() != null) {
                    mDateFilterView.setFilterViewValue(filters.getUpdateDate());
                }
                break;
            case RADIUS:
                if (mLocationFilterView != null) {
                    // Removing the radius tag puts the bar back to zero.
                    mLocationFilterView.getFilterRadiusView().resetRadiusToZero();
                }
                break;
            default:
                // The keywords row shows no words; a removed word leaves with its tag.
                break;
        }
    }

    private void addKeyword(EditText keywordEditText) {
        // The word is trimmed, so " pool " and "pool" count as the same word. Blank input, or
        // filters without keywords, add nothing.
        String keyword = keywordEditText.getText().toString().trim();
        KeywordsFilter keywords = getFiltersPresenter().getFilters().getKeywords();
        if (TextUtils.isEmpty(keyword) || keywords == null) {
            return;
        }
        // Works on a copy and sets it back, so the filter's list changes only when the word is
        // accepted.
        ArrayList<String> selected = keywords.getElemsSel() != null ? new ArrayList<>(keywords.getElemsSel())
                : new ArrayList<String>();
        // A duplicate word is not added and asks for no count, but the field is still cleared.
        if (!selected.contains(keyword)) {
            // With maxElems 3 and three words already selected, a fourth is refused with a toast
            // and its text stays in the field. A null maxElems means no limit.
            if (keywords.getMaxElems() != null && selected.size() >= keywords.getMaxElems()) {
                Toast.makeText(this, getString(R.string.filter_keywords_max_reached, keywords.getMaxElems()),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(keyword);
            keywords.setElemsSel(selected);
            // Takes the same path as the other rows, so no count is asked for before filtersDrawed
            // is set.
            onFilterChanged();
        }
        keywordEditText.setText("");
    }

    /**
     * The stored choice, else the configuration's.
     */
    private boolean isRedesignShown() {
        PreferencesManager.initializeInstance(this);
        // Any stored value, even false, wins over the configuration.
        if (PreferencesManager.getInstance().containsKey("is_redesign")) {
            return PreferencesManager.getInstance().getBoolean("is_redesign");
        }
        // With no configuration, no results part or a null flag, the answer is false.
        return SingletonCommon.getInstance().getConfiguration() != null
                && SingletonCommon.getInstance().getConfiguration().getResultsConfiguration() != null
                && Boolean.TRUE.equals(SingletonCommon.getInstance().getConfiguration().getResultsConfiguration().isShowRedesign());
    }
    //</editor-fold>

    //<editor-fold desc="Location and radius">

    /**
     * Shows the new location in the quick search panel.
     */
    protected void updateLocation(Location location) {
        // No count is requested here. The panel is marked changed even for a null location, so
        // clearing the location also counts as a change.
        if (mLocationFilterView != null) {
            mLocationFilterView.updateLocationEditText(location);
        }
        if (mToolbarFiltersView != null) {
            mToolbarFiltersView.updateFilterChangedStatus(true);
        }
    }

    /**
     * The location's name, or "all locations" without one.
     */
    protected void setLocationSubtitle(Location location, TextView locationFilterTextview) {
        String locationName = LocationUtils.getLocationName(location);
        locationFilterTextview.setText(!TextUtils.isEmpty(locationName) ? locationName : getString(R.string.all_location_hint_filter));
    }

    @Override
    public void onLocationClicked() {
        // The answer arrives in onActivityResult. The permission request reuses the same
        // REQUEST_LOCATION code, but its answer goes to onRequestPermissionsResult, so the two do
        // not clash.
        startActivityForResult(new Intent(this, getLocationsActivity()), REQUEST_LOCATION);
    }

    @Override
    public void onClearLocationClicked() {
        updateLocation(null);
    }

    @Override
    public void onGeoLocationClicked(EditText locationTextView) {
        // Stored in the inherited field, so setLocationTextOnUi can reach it when the permission
        // is refused.
        mLocationTextView = locationTextView;
        // Only fine location is checked, but both permissions are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        } else {
            requestGoogleLocation();
        }
    }

    /**
     * The device position (and its address) becomes the location, and is kept among the recent
     * locations of the country.
     */
    @Override
    public void buildLocationObj() {
        // Without a last known position, nothing changes.
        if (mLastLocation == null) {
            return;
        }
        // Coordinates are stored as the doubles' string forms; for example, 40.4168 becomes
        // "40.4168".
        Coordinates coordinates = new Coordinates(String.valueOf(mLastLocation.getLatitude()),
                String.valueOf(mLastLocation.getLongitude()));
        UserLocation userLocation = new UserLocation();
        userLocation.setCoordinates(coordinates);
        // The address is optional; when it is empty the location carries the coordinates alone.
        if (!TextUtils.isEmpty(mAddress)) {
            userLocation.setGeopositionAddress(mAddress);
        }
        Location location = new Location();
        location.setUserLocation(userLocation);
        // Recent locations are kept per country id, so nothing is stored without a selected
        // country, though the location is still applied.
        if (getCountriesPresenter().getSelectedCountry() != null) {
            getFiltersPresenter().addLastLocation(location, getCountriesPresenter().getSelectedCountry().getCountryID());
        }
        updateLocation(location);
    }

    /**
     * Pressing the bar needs no action; changes are handled on move and on release.
     */
    @Override
    public void onRadiusPressed() {
    }

    @Override
    public void onRadiusChanged(RadiusSearchFilter radiusSearchFilter) {
        // Each move writes the radius straight into the filters and marks the panel changed,
        // without asking for a count.
        getFiltersPresenter().getFilters().setRadiusSearch(radiusSearchFilter);
        if (mToolbarFiltersView != null) {
            mToolbarFiltersView.updateFilterChangedStatus(true);
        }
    }

    @Override
    public void onRadiusReleased() {
        // Only the release asks for a count, so one drag makes one request instead of one per
        // step.
        onFilterChanged();
    }
    //</editor-fold>

    //<editor-fold desc="Tags">

    @Override
    public void onRemoveFilter(String key) {
        // Only tracked here; the count is asked for when the tag's removal animation ends.
        TrackingUtils.trackEvent(this, "filter_interaction", "REMOVE_FILTER", key);
    }

    @Override
    public void onRemoveFilterAnimationEnded() {
        onFilterChanged();
    }
    //</editor-fold>

    /**
     * The update date row: a spinner whose first entry is "any date".
     */
    private class UpdateDateFilterView extends SpinnerView {

        /**
         * The filter this row edits; each setFilterViewValue call replaces it.
         */
        private UpdateDateFilter mUpdateDateFilter;

        UpdateDateFilterView(ViewGroup container, UpdateDateFilter updateDateFilter) {
            super(container, R.layout.filter_update_date, R.id.layout_filter_update_date, R.id.spinner_filter_update_date,
                    R.id.textview_filter_update_date_title, getString(R.string.filter_update_date_title));
            setFilterViewValue(updateDateFilter);
        }

        void setFilterViewValue(UpdateDateFilter updateDateFilter) {
            mUpdateDateFilter = updateDateFilter;
            // Options follow UPDATE_DATE_DAYS in order, so spinner position i, counted from 1,
            // maps to UPDATE_DATE_DAYS[i - 1].
            List<String> options = new ArrayList<>();
            String selected = null;
            for (int days : UPDATE_DATE_DAYS) {
                // Each option uses the plural form for its count, with the number filled in, for
                // example 7.
                String option = getResources().getQuantityString(R.plurals.filter_update_date_option, days, days);
                options.add(option);
                // The null check comes first because comparing a null Integer with an int through
                // == unboxes it and throws.
                if (getSelectedDays() != null && getSelectedDays() == days) {
                    selected = option;
                }
            }
            // selected stays null when the filter's days are not one of the choices, for example
            // 10.
            setUpFilter(options, selected);
        }

        /**
         * Days of the selection; null (or 0) is any date.
         */
        private Integer getSelectedDays() {
            Integer sel = mUpdateDateFilter.getSel();
            // A negative sel also counts as any date.
            return sel != null && sel > 0 ? sel : null;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // For example, position 2 gives 7 days. Position 0, or any position past the four
            // choices, gives null, which means any date.
            Integer days = position > 0 && position <= UPDATE_DATE_DAYS.length ? UPDATE_DATE_DAYS[position - 1] : null;
            // The spinner also reports the selection made from code; only a new value counts.
            Integer current = getSelectedDays();
            // The comparison handles null. With 7 days stored, selecting position 2 again changes
            // nothing, while selecting position 0 stores null and asks for a count.
            if (days == null ? current != null : !days.equals(current)) {
                mUpdateDateFilter.setSel(days);
                onFilterChanged();
            }
        }
    }
}
