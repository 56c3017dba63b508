/*
 * Shows one listing on a map, with a row of tabs that switch the map between road and satellite
 * styles or overlay nearby hospitals, schools, subway stops and supermarkets. onCreate inflates
 * the layout and builds the tabs and the centre-listing button. Only when Google Play services are
 * available does it read the "listing" extra, wire the city search box and hand all intent extras
 * to a new MapDetailFragment. The tab handlers and the button both act on that fragment and check
 * it for null first, since it stays null without Play services or without a listing extra. The
 * loading, snackbar and button show/hide methods are public; the first three post their work
 * through runOnUiThread.
 */
package com.jalvobex.homes.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.jalvobex.homes.R;
import com.jalvobex.homes.views.fragments.MapDetailFragment;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.views.activities.BaseActionBarActivity;
import com.jalvobex.views.utils.TrackingUtils;

public class MapDetailActivity extends BaseActionBarActivity implements PlaceSelectionListener {
    FloatingActionButton fabCenterListing;
    private PartnerListingHome mListing;
    private MapDetailFragment mMapFragment;
    private ProgressBar mProgressBar;
    /**
     * True while the road map is shown and false for satellite; changeMapType flips it, and the
     * satellite tab's label always names the other style.
     */
    private boolean mapTypeMap = true;
    private TabLayout tabLayout;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * executeTab looks up an entry by the selected tab's position, so this order must match the
     * order in which drawTabs adds the tabs. The id picks the action. singleClick false means a
     * repeat tap runs the action again, which lets the satellite tab toggle back and forth while
     * the point-of-interest tabs ignore a second tap.
     */
    private final DetailTabItem[] tabs = {
            new DetailTabItem("bar_text_satellite", R.string.bar_text_satellite, R.drawable.ic_satellite_black_24dp, false),
            new DetailTabItem("bar_text_hospital", R.string.bar_text_hospital, R.drawable.ic_local_hospital_black_24dp, true),
            new DetailTabItem("bar_text_school", R.string.bar_text_school, R.drawable.ic_school_black_24dp, true),
            new DetailTabItem("bar_text_subway", R.string.bar_text_subway, R.drawable.ic_directions_subway_black_24dp, true),
            new DetailTabItem("bar_text_supermarkets", R.string.bar_text_supermarkets, R.drawable.ic_shopping_cart_black_24dp, true)
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);

        fabCenterListing = (FloatingActionButton) findViewById(R.id.fab_map_detail_center_listing);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_map);

        setupActionBar();

        setDetailTabs();

        setCenterListingFAB();

        // Without Play services the fragment is never created and mMapFragment stays null;
        // checkPlayServices has already queued a dialog or toast.
        if (checkPlayServices()) {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                if (intent.hasExtra("listing")) {
                    // The listing arrives as a Serializable extra; the cast below needs its
                    // partner listing to be a PartnerListingHome, or a ClassCastException is
                    // thrown.
                    Listing item = (Listing) getIntent().getSerializableExtra("listing");
                    mListing = (PartnerListingHome) item.getPartnerListing();
                    loadGooglePlaces();
                    // The whole extras bundle, listing included, becomes the fragment's arguments.
                    loadMapFragment(getIntent().getExtras());
                }
            }
        }

        TrackingUtils.trackScreen(this, "MAP_DETAIL");
    }

    private void setCenterListingFAB () {
        // Raised above its sibling views so the map container drawn later does not cover it.
        fabCenterListing.bringToFront();

        fabCenterListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapFragment != null) {
                    mMapFragment.moveToListing();
                }
            }
        });

        showCenterListingFab();
    }

    protected void setDetailTabs() {
        drawTabs();
    }

    /**
     * Holder for one tab's id, label and icon resources, and whether repeat taps are ignored.
     */
    private class DetailTabItem {
        String id;
        int nameResource;
        int iconResource;
        boolean singleClick;

        DetailTabItem(String id, int nameResource, int iconResource, boolean singleClick) {
            this.id = id;
            this.nameResource = nameResource;
            this.iconResource = iconResource;
            this.singleClick = singleClick;
        }
    }

    /**
     * Limits suggestions in the layout's autocomplete fragment to cities and sends its results to
     * this activity's PlaceSelectionListener methods.
     */
    private void loadGooglePlaces() {
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                .build();

        autocompleteFragment.setFilter(typeFilter);
        autocompleteFragment.setOnPlaceSelectedListener(this);
    }

    @Override
    public void onError(Status status) {}

    @Override
    public void onPlaceSelected(Place place) {}

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Gives the anonymous Runnable in checkPlayServices a reference to this activity for the error
     * dialog.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it returns false at once and
     * posts the user-facing handling: a resolution dialog if the error is one the user can
     * resolve, or a long toast if not.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            final int finalResultCode = resultCode;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(finalResultCode)) {
                        GoogleApiAvailability.getInstance().getErrorDialog(getActivity(),
                                finalResultCode,
                                PLAY_SERVICES_RESOLUTION_REQUEST).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.google_play_service_not_avaiable),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });

            return false;
        }
        return true;
    }

    protected void loadMapFragment(Bundle intentExtras) {
        mMapFragment = new MapDetailFragment();
        mMapFragment.setArguments(intentExtras);
        // replace swaps out any fragment already in framelayout_map.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_map, mMapFragment).commit();
    }

    private void drawTabs() {
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.VISIBLE);

        // Tabs are added in array order, so tab position i is tabs[i].
        for(DetailTabItem tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(this, tab.nameResource, tab.iconResource)));
        }

        // A first tap runs the tab's action through onTabSelected, and a repeat tap reaches
        // onTabReselected. Example: tapping satellite twice switches to satellite and then back to
        // map, while tapping hospitals twice shows them once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                executeTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!tabs[tabLayout.getSelectedTabPosition()].singleClick) {
                    executeTab();
                }
            }
        });
    }

    /**
     * Inflates the shared tab layout without a parent and fills in its text and icon; used both
     * when building the tabs and when changeMapType relabels the satellite tab.
     */
    public View getTabView(Context context, int tabText, int tabIcon) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.scrollable_layout_tabs_toolbar, null);

        TextView txtTitle = (TextView) tabView.findViewById(R.id.textview_tab);
        txtTitle.setText(context.getString(tabText));

        AppCompatImageView iconView = (AppCompatImageView) tabView.findViewById(R.id.imageview_tab);
        iconView.setImageResource(tabIcon);

        return tabView;
    }

    /**
     * Dispatches on the id of the entry at the selected position, and does nothing while the map
     * fragment does not exist yet.
     */
    public void executeTab() {
        if (mMapFragment == null) {
            return;
        }
        switch (tabs[tabLayout.getSelectedTabPosition()].id) {
            case "bar_text_hospital":
                mMapFragment.showHospitals();
                break;
            case "bar_text_school":
                mMapFragment.showSchools();
                break;
            case "bar_text_subway":
                mMapFragment.showSubway();
                break;
            case "bar_text_supermarkets":
                mMapFragment.showSuperMarkets();
                break;
            case "bar_text_center_in_listing":
                mMapFragment.moveToListing();
                break;
            case "bar_text_satellite":
                changeMapType();
                break;
        }
    }

    /**
     * Flips the style, relabels the selected tab with the style the next tap would switch to, then
     * tells the fragment. It rewrites whichever tab is selected, and executeTab calls it only for
     * the satellite id.
     */
    public void changeMapType () {
        mapTypeMap = !mapTypeMap;

        TabLayout.Tab tabSatellite = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tabSatellite != null) {
            if (tabSatellite.getCustomView() != null) {
                // The container holding the current custom view is emptied before the new view is
                // set.
                ViewParent parent = tabSatellite.getCustomView().getParent();

                if (parent != null) {
                    ((ViewGroup) parent).removeAllViews();
                }
            }

            if (mapTypeMap) {
                tabSatellite.setCustomView(getTabView(this, R.string.bar_text_satellite, R.drawable.ic_satellite_black_24dp));
            } else {
                tabSatellite.setCustomView(getTabView(this, R.string.bar_text_roads, R.drawable.ic_map_24dp));
            }
        }

        mMapFragment.showAsMap(mapTypeMap);
    }

    /**
     * Posted to the UI thread, so callers off that thread can toggle the progress bar.
     */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callable from any thread; shows the message for a long duration over the map's coordinator
     * layout.
     */
    public void showSnackbarMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(R.id.coordinatorlayout_map_detail_container), message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The visibility check skips the hide call when the button is not currently visible.
     */
    public void hideCenterListingFab () {
        if (fabCenterListing.getVisibility() == View.VISIBLE) {
            fabCenterListing.hide();
        }
    }

    public void showCenterListingFab () {
        // Shows the button only from GONE; a button that is INVISIBLE is left as it is.
        if (fabCenterListing.getVisibility() == View.GONE) {
            fabCenterListing.show();
        }
    }

}
