/*
 * Runs a search screen's location and radius filter. Pressing, changing and releasing the radius
 * shows, resizes and collapses a child MapRadiusFragment. Every filter or location change ends in
 * the subclass's requestNumberOfResults, and setNumberOfResults turns the resulting count into the
 * search button's text and state. The host activity must implement OnSearchListener and
 * OnServiceListener. onViewCreated must run first, and buildLocationAndRadiusFilterView must run
 * before any radius event, since those handlers read mRootView and mLocationFilterView.
 */
package com.jalvobex.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.custom.ServicesBannerView;
import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.listeners.FiltersLocationListener;
import com.jalvobex.views.listeners.OnSearchListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.listeners.RadiusChangeListener;
import com.jalvobex.views.subviews.LocationFilterView;
import com.jalvobex.views.subviews.filters.FilterRadiusView;
import com.jalvobex.views.utils.LocationUtils;

import java.util.List;

public abstract class BaseSearchFragment extends BaseFragment implements RadiusChangeListener, FilterChangeListener {

    protected OnSearchListener mSearchListener;
    protected OnServiceListener mServiceListener;
    protected MapRadiusFragment mRadiusMapFragment;
    protected LocationFilterView mLocationFilterView;
    private ViewGroup mRootView;
    /**
     * showRadiusMap looks the map up under this tag, so a map fragment the child manager already
     * holds is reused rather than added a second time.
     */
    protected String FRAGMENT_TAG = "MapRadiusFragment";
    /**
     * Null means no location is selected, and the summary then shows the all-locations hint.
     */
    protected Location mLocation;
    protected ViewGroup mServiceView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = (ViewGroup)view;
        setLastSearchesButton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // One context must implement both listeners; a failed cast is rethrown with a message
        // naming both interfaces.
        try {
            mSearchListener = (OnSearchListener) context;
            mServiceListener = (OnServiceListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSearchListener and OnServiceListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a last-searches click is ignored after detach.
        mSearchListener = null;
        mServiceListener = null;
    }

    /*
    Filters Methods
     */

    @Override
    public void onRadiusPressed() {
        showRadiusMap();
    }

    @Override
    public void onRadiusChanged(RadiusSearchFilter radiusSearchFilter) {
        // The map exists only after the first radius press; before that, a change just requests a
        // new count.
        if(mRadiusMapFragment != null)
            mRadiusMapFragment.updateMapRadius(radiusSearchFilter);
        onFilterChanged();
    }

    @Override
    public void onRadiusReleased() {
        hideModalMap();
        onFilterChanged();
    }

    public LocationFilterView getLocationFilterView(){
        return mLocationFilterView;
    }

    /**
     * The radius control is built in framelayout_radius_filter_container from the saved radius
     * filter and the presenter's selected country, and the location view wraps the whole root.
     * Registering this fragment as the radius listener is what routes radius events to the
     * handlers above.
     */
    public void buildLocationAndRadiusFilterView(RadiusSearchFilter savedRadiusFilter, BaseCountriesPresenter baseCountriesPresenter, Location location, FiltersLocationListener filtersLocationListener){
        mLocation = location;
        FilterRadiusView filterRadiusView = new FilterRadiusView((ViewGroup) mRootView.findViewById(R.id.framelayout_radius_filter_container),savedRadiusFilter, baseCountriesPresenter.getSelectedCountry(), R.layout.filter_radius);
        mLocationFilterView = new LocationFilterView(mRootView, filterRadiusView);
        enableGeolocationButton(baseCountriesPresenter);
        mLocationFilterView.setLocationEditText(location);
        mLocationFilterView.setDefaultRadiusValues(location);
        mLocationFilterView.enableDisableRadiusFilter(location);
        mLocationFilterView.setFilterLocationListener(filtersLocationListener);
        mLocationFilterView.setRadiusChangeListener(this);
    }

    public void enableGeolocationButton(BaseCountriesPresenter baseCountriesPresenter) {
        // Does nothing until the filter view is built; geolocation is enabled only when the
        // presenter reports the current country as located.
        if(mLocationFilterView != null) {
            mLocationFilterView.setEnabledGeoLocation(baseCountriesPresenter.isCurrentCountryLocated());
        }
    }

    public void updateSelectedLocation(Location location, BaseCountriesPresenter baseCountriesPresenter) {
        // Ignored before the filter view is built. mLocation is set first because
        // updateSummaryLocation reads it, and that call ends in onFilterChanged, so each update
        // also requests a new count.
        if(mLocationFilterView != null) {
            mLocation = location;
            enableGeolocationButton(baseCountriesPresenter);
            mLocationFilterView.updateLocationEditText(location);
            mLocationFilterView.setDefaultRadiusValues(location);
            mLocationFilterView.enableDisableRadiusFilter(location);
            // A map that has not been created needs no update, because it reads mLocation when it
            // is built.
            if(mRadiusMapFragment != null) mRadiusMapFragment.updateLocation(location);
            updateSummaryLocation();
        }
    }

    public void updateSummaryLocation(){
        // Looked up in the activity, not in this fragment's root, so the activity layout must hold
        // search_summary_location.
        TextView sumLoc = ((TextView) getActivity().findViewById(R.id.search_summary_location));
        if(mLocation != null){
            // A custom map area shows a fixed custom-area text, any other location shows its name,
            // and null shows the all-locations hint in lower case.
            if(LocationUtils.locationHasCustomAreaSelected(mLocation)){
                sumLoc.setText(getResources().getString(R.string.map_custom_area_summary));
            } else {
                sumLoc.setText(LocationUtils.getLocationName(mLocation));
            }
        } else {
            sumLoc.setText(getResources().getString(R.string.all_location_hint_filter).toLowerCase());
        }
        onFilterChanged();
    }

    private void setLastSearchesButton() {
        View lastSearchesButton = mRootView.findViewById(R.id.button_fragmentsearch_last_search);
        lastSearchesButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mSearchListener != null) {
                    mSearchListener.onOpenLastSearches();
                }
            }
        });
    }

    public abstract void resetFragmentFields();
    public abstract void collapseExtendList(boolean animate);
    public abstract void collapseExtendList(boolean animate, boolean collapseSearchButton);

    /*
     *  Handle RadiusMapFragment
     */

    private void hideModalMap() {
        if(mRadiusMapFragment != null)
            mRadiusMapFragment.hideMap();
    }

    private void showRadiusMap() {
        // Lazy creation: reuse the field, then a fragment found by FRAGMENT_TAG (for example after
        // recreation), and only then build a new one.
        if(mRadiusMapFragment == null){
            mRadiusMapFragment = (MapRadiusFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if(mRadiusMapFragment == null) {
                buildRadiusMapFragment();
            }
        }

        setRootviewDismissMapListener();
        // After a fresh build the commit runs later, so the map fragment may have no view yet;
        // showMap then does nothing.
        mRadiusMapFragment.showMap();
    }


    private void buildRadiusMapFragment() {
        FrameLayout mapFrame = buildMapRadiusContainer();
        // Reads mLocationFilterView, so the filter view must be built first; the map starts from
        // the current location and radius.
        mRadiusMapFragment = MapRadiusFragment.newInstance(mLocation, mLocationFilterView.getRadiusSearchFilter());
        getChildFragmentManager().beginTransaction().replace(mapFrame.getId(), mRadiusMapFragment, FRAGMENT_TAG).commit();
    }

    @NonNull
    private FrameLayout buildMapRadiusContainer() {
        int radiusBottom = mLocationFilterView.getRadiusView().getBottom();
        FrameLayout mapFrame = (FrameLayout)mRootView.findViewById(R.id.framelayout_map_radius);
        mapFrame.setX(0);
        // The frame's top is set 60 pixels above the radius view's bottom coordinate, at the left
        // edge.
        mapFrame.setY(radiusBottom - 60);
        return mapFrame;
    }

    private void setRootviewDismissMapListener() {
        // Replaces any click listener set on the root earlier.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRadiusMapFragment != null)
                    mRadiusMapFragment.hideMap();
            }
        });
    }

    public void loadServiceView(){
        // The ad list comes from the activity, so the fragment must be attached and its view
        // created.
        List<ServiceAd> serviceAdList = mSearchListener.onGetServiceAdList();
        mServiceView = (ViewGroup)mRootView.findViewById(R.id.service_view);
        // Only the first ad is shown, wrapped in a new Listing because the banner takes a Listing;
        // a null or empty list hides the banner and its container.
        if(serviceAdList != null && serviceAdList.size() > 0){
            Listing listing = new Listing();
            listing.setServiceLink(serviceAdList.get(0));
            ServicesBannerView servicesBannerView = new ServicesBannerView(getContext(), mServiceListener, listing, true);
            mServiceView.addView(servicesBannerView);
            // The banner is added at once, but it and its container become visible one second
            // later on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mServiceView.setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.service_view_container).setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            mServiceView.setVisibility(View.GONE);
            mRootView.findViewById(R.id.service_view_container).setVisibility(View.GONE);
        }
    }

    protected abstract void requestNumberOfResults();
    protected abstract View getSearchButton();

    @Override
    public void onFilterChanged() {
        // Every filter change yields one count request, and setNumberOfResults displays the
        // resulting count.
        requestNumberOfResults();
    }

    @Override
    public void onFilterChanged(PropertyTypeGroup propertyTypeGroup) {
        // The property type group is not used; it triggers the same count request as any other
        // change.
        requestNumberOfResults();
    }

    public void setNumberOfResults(Context context, int total){
        String searchText;
        // A positive total enables the button, gives it the accent background and puts the
        // LocationUtils-formatted total inside the results text. Zero or less disables and greys
        // the button and formats the listing title string with 0.
        if(total > 0){
            getSearchButton().setClickable(true);
            String numResultsText = LocationUtils.formatNumber(context, total);
            searchText = String.format(getString(R.string.search_filter_button_results_text), numResultsText);
            getSearchButton().setBackgroundResource(R.drawable.button_custom_accent_filled);
        } else {
            getSearchButton().setClickable(false);
            searchText = String.format(getString(R.string.title_activity_listing_list), 0);
            getSearchButton().setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        }
        ((TextView)getSearchButton().findViewById(R.id.search_button_textview)).setText(searchText);
    }

    public abstract void updateSummary();
}
