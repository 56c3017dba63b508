/*
 * Keeps a location text field, a geolocation button and a clear button in step with the selected
 * Location, and drives a FilterRadiusView from that same Location. setLocationEditText and
 * updateLocationEditText both choose which of the two buttons shows, refresh the text, and enable
 * or disable the radius range bar through enableDisableRadiusFilter. Only setLocationEditText also
 * attaches the click handlers. Clicks are forwarded to the FiltersLocationListener, so
 * setFilterLocationListener, and setEnabledGeoLocation, whose flag the visibility choices read,
 * are meant to be called before setLocationEditText.
 */
package com.jalvobex.views.subviews;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.FiltersLocationListener;
import com.jalvobex.views.listeners.RadiusChangeListener;
import com.jalvobex.views.subviews.filters.FilterRadiusView;
import com.jalvobex.views.utils.LocationUtils;

public class LocationFilterView {
    private EditText mLocationEditText;
    private ImageView mGeolocationButton;
    private ImageView mClearLocationButton;
    private FiltersLocationListener mLocationListener;
    private FilterRadiusView mFilterRadiusView;
    /**
     * When false, the geolocation button stays hidden even when no location is chosen; the flag is
     * read on every visibility refresh and when the clear button is pressed.
     */
    private boolean mEnabledGeoLocation;

    public LocationFilterView(View view, FilterRadiusView filterRadiusView) {
        this.mLocationEditText = (EditText) view.findViewById(R.id.edittext_location);
        this.mGeolocationButton = (ImageView) view.findViewById(R.id.imageview_geolocation);
        this.mClearLocationButton = (ImageView) view.findViewById(R.id.imageview_clearlocation);
        this.mFilterRadiusView = filterRadiusView;
    }

    public void setEnabledGeoLocation(boolean enabledGeoLocation) {
        this.mEnabledGeoLocation = enabledGeoLocation;
    }

    public void setFilterLocationListener(FiltersLocationListener listener) {
        this.mLocationListener = listener;
    }

    public void setRadiusChangeListener(RadiusChangeListener listener) {
        this.mFilterRadiusView.setRadiusChangeListener(listener);
    }

    public View getRadiusView() {
        return mFilterRadiusView.getView();
    }

    public FilterRadiusView getFilterRadiusView() {
        return mFilterRadiusView;
    }

    public RadiusSearchFilter getRadiusSearchFilter() {
        return this.mFilterRadiusView.getRadiusFilter();
    }

    public void setRadiusSearchFilter(RadiusSearchFilter radiusSearchFilter) {
        this.mFilterRadiusView.setFilterViewValue(radiusSearchFilter);
    }

    /**
     * The minimum radius is set from the location first. The range bar is then enabled only if the
     * location has a non-empty name and LocationUtils finds coordinates for it, and an empty
     * selection is then filled with the default for that location. Otherwise the bar is disabled
     * and the radius is dropped to zero, so no earlier radius stays applied to a location without
     * coordinates.
     */
    public void enableDisableRadiusFilter(Location location) {
        if (mFilterRadiusView != null) {
            Coordinates coordinates = LocationUtils.getMostAccurateCoordinates(location);
            mFilterRadiusView.setMinRadiusBasedOnLocation(location);
            if (!TextUtils.isEmpty(LocationUtils.getLocationName(location)) && coordinates != null) {
                mFilterRadiusView.enableDisableRangeBar(true);
                if (mFilterRadiusView.isSelectedValueNull())
                    mFilterRadiusView.setDefaultValueForCurrentLocation(location);
            } else {
                mFilterRadiusView.enableDisableRangeBar(false);
                mFilterRadiusView.resetRadiusToZero();
            }
        }
    }

    /**
     * Chooses the buttons from whether a Location object was given at all, unlike
     * updateLocationEditText, which looks at the resulting text. The click listeners are attached
     * again on every call, replacing the previous ones.
     */
    public void setLocationEditText(Location location) {
        if (location != null) {
            mGeolocationButton.setVisibility(View.GONE);
            mClearLocationButton.setVisibility(View.VISIBLE);
        } else {
            mGeolocationButton.setVisibility(mEnabledGeoLocation ? View.VISIBLE : View.GONE);
            mClearLocationButton.setVisibility(View.GONE);
        }
        enableDisableRadiusFilter(location);
        setLocationText(location);
        setGeoLocationButtonListener();
        setClearLocationButtonListener();
        setLocationEdittextListener();
    }

    public void setDefaultRadiusValues(Location location) {
        mFilterRadiusView.setDefaultValueForCurrentLocation(location);
    }

    /**
     * The text is written first because the button choice below depends on it: a location whose
     * name comes out empty shows the geolocation button, when enabled, rather than the clear
     * button.
     */
    public void updateLocationEditText(Location location) {
        setLocationText(location);
        if (mLocationEditText.getText() != null &&
                !TextUtils.isEmpty(mLocationEditText.getText().toString())) {
            mGeolocationButton.setVisibility(View.GONE);
            mClearLocationButton.setVisibility(View.VISIBLE);
        } else {
            mGeolocationButton.setVisibility(mEnabledGeoLocation ? View.VISIBLE : View.GONE);
            mClearLocationButton.setVisibility(View.GONE);
        }
        enableDisableRadiusFilter(location);
    }

    private void setGeoLocationButtonListener() {
        mGeolocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationListener.onGeoLocationClicked(mLocationEditText);
            }
        });
    }

    /**
     * Clearing only swaps the buttons here and leaves the text and radius to the listener's
     * onClearLocationClicked; the geolocation listener is attached again as that button reappears.
     */
    private void setClearLocationButtonListener() {
        mClearLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearLocationButton.setVisibility(View.GONE);
                if (mEnabledGeoLocation) {
                    mGeolocationButton.setVisibility(View.VISIBLE);
                    setGeoLocationButtonListener();
                }
                mLocationListener.onClearLocationClicked();
            }
        });
    }

    private void setLocationEdittextListener() {
        mLocationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationListener.onLocationClicked();
            }
        });
    }

    /**
     * A location with a custom map area shows a fixed summary string instead of its name.
     */
    private void setLocationText(Location location) {
        if (LocationUtils.locationHasCustomAreaSelected(location)) {
            mLocationEditText.setText(mLocationEditText.getContext().getString(R.string.map_custom_area_summary));
        } else {
            mLocationEditText.setText(LocationUtils.getLocationName(location));
        }
    }

    /**
     * Does nothing when no FilterRadiusView was passed to the constructor.
     */
    public void showFiltersRadiusView(boolean show) {
        if (mFilterRadiusView != null)
            mFilterRadiusView.showRadiusView(show);
    }
}
