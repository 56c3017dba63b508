/*
 * Drives a location picker. onCreate wires the list, the search field and the zone button, then
 * fills the list with recent locations. Each edit to the search text either reloads that recent
 * list or asks the autocomplete presenter, which answers through showLocations. Both paths go
 * through fillList, which keeps mShownLocations in the same order as the rows so a tapped position
 * maps back to its Location. The presenter is registered in onResume and unregistered in onPause,
 * so answers arriving while the screen is paused are not delivered here.
 */
package com.jalvobex.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.PolygonalLocation;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.presenters.AutocompleteLocationsPresenter;
import com.jalvobex.mvp.presenters.LastLocationsPresenter;
import com.jalvobex.mvp.views.AutocompleteLocationsView;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker. While the search field is empty it lists the recent locations of the selected
 * country; typing asks the server for matching locations. A picked location is stored among the
 * recent ones; it, or a zone drawn on the map, is handed back as "locationData" with RESULT_OK.
 */
public abstract class BaseLocationsActivity extends BaseActionBarActivity implements AutocompleteLocationsView {

    protected EditText mSearchEditText;
    protected ListView mLocationsListView;
    protected TextView mListTitle;
    protected View mProgressBar;

    /**
     * Backs the rows of the list. fillList replaces it whole, so row i always names
     * mShownLocations.get(i); it starts empty so a tap can't reach a null list.
     */
    private ArrayList<Location> mShownLocations = new ArrayList<>();

    protected abstract AutocompleteLocationsPresenter getAutocompleteLocationsPresenter();

    protected abstract LastLocationsPresenter getLastLocationsPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        setupActionBar();

        mSearchEditText = (EditText) findViewById(R.id.edittext_locations_search);
        mLocationsListView = (ListView) findViewById(R.id.listview_locations);
        mListTitle = (TextView) findViewById(R.id.textview_locations_list_title);
        mProgressBar = findViewById(R.id.progressbar_locations);

        mLocationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is in range because the adapter was built from this same list in
                // fillList.
                onLocationSelected(mShownLocations.get(position));
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of only spaces counts as empty and brings back the recent
                // locations. Every change sends its own request.
                onSearchTextChanged(s.toString().trim());
            }
        });

        // The zone map (BaseCustomZoneMapFragment, declared in the layout) shows over the list.
        findViewById(R.id.button_locations_draw_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchZoneMapVisibility();
            }
        });

        // Runs before onResume, so the first list comes from the stored recent locations and not
        // from the server.
        showLastLocations();
        TrackingUtils.trackScreen(this, "LOCATIONS");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter hears the server's answers only while this screen is in front.
        getAutocompleteLocationsPresenter().register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getAutocompleteLocationsPresenter().unregister();
    }

    private void switchZoneMapVisibility() {
        View zoneMap = findViewById(R.id.framelayout_map_container);
        if (zoneMap.getVisibility() == View.VISIBLE) {
            zoneMap.setVisibility(View.GONE);
        } else {
            zoneMap.setVisibility(View.VISIBLE);
            // The keyboard is hidden only when the map opens, so it does not cover the map;
            // closing the map leaves the keyboard as it was.
            Utils.hideSoftKeyboard(this);
        }
    }

    private void onSearchTextChanged(String term) {
        if (TextUtils.isEmpty(term)) {
            showLastLocations();
        } else {
            getAutocompleteLocationsPresenter().requestLocations(term);
        }
    }

    /**
     * The recent locations of the selected country, newest first.
     */
    private void showLastLocations() {
        // Reads the controller field of the presenter directly. Locations are looked up by the
        // country the autocomplete presenter holds, the same id onLocationSelected stores them
        // under.
        List<Location> lastLocations = getLastLocationsPresenter().mLastLocationsController
                .getLastLocationsByCountryID(getAutocompleteLocationsPresenter().getCurrentCountryID());
        mListTitle.setText(R.string.last_locations_title);
        fillList(lastLocations);
    }

    @Override
    public void showLocations(ArrayList<Location> locations) {
        // An answer for a term the user has already erased is not shown.
        if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
            mListTitle.setText(R.string.autocomplete_locations_title);
            fillList(locations);
        }
    }

    private void fillList(List<Location> locations) {
        // Builds a new list from the one given, and null gives an empty list, so the rows never
        // depend on a list the caller still holds.
        mShownLocations = locations != null ? new ArrayList<>(locations) : new ArrayList<Location>();
        ArrayList<String> names = new ArrayList<>();
        for (Location location : mShownLocations) {
            names.add(LocationUtils.getLocationName(location));
        }
        // A new adapter each time, with names in the order of mShownLocations, which the click
        // listener relies on.
        mLocationsListView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_location, names));
    }

    protected void onLocationSelected(Location location) {
        // Stored before finishing, under the current country, so the next time the picker opens
        // with an empty field it lists this location.
        getAutocompleteLocationsPresenter().addLastLocation(location, getAutocompleteLocationsPresenter().getCurrentCountryID());
        Intent data = new Intent();
        data.putExtra("locationData", location);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Called by the zone map with the outline the user drew.
     */
    public void setCustomZone(List<Coordinates> polyline) {
        // A drawn zone carries only its polyline and is not added to the recent locations.
        PolygonalLocation polygonalLocation = new PolygonalLocation();
        polygonalLocation.setPolyline(polyline);
        Location location = new Location();
        location.setPolygonalLocation(polygonalLocation);
        Intent data = new Intent();
        data.putExtra("locationData", location);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(Status status) {
        handleError(status);
    }

    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        // Sends the timing to the tracking utilities.
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }
}
