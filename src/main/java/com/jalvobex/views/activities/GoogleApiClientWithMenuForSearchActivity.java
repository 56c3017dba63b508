package com.jalvobex.views.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.views.MenuView;
import com.jalvobex.views.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the search screens: the side menu built from the server's menu configuration, and the
 * location of the device (asked of the platform's location service, then turned into an address).
 * Screens with the extended (collapsing) toolbar get the shared search layout; the others set
 * their own layout, with the same drawer_layout, navigation_view and toolbar ids.
 */
public abstract class GoogleApiClientWithMenuForSearchActivity extends BaseActionBarActivity
        implements NavigationView.OnNavigationItemSelectedListener, MenuView, LocationListener {

    /**
     * Must be set before super.onCreate, which reads it.
     */
    protected boolean hasExtendedToolbar;

    protected BaseConfigurationPresenter mConfigurationPresenter;
    protected BaseLoginPresenter mLoginPresenter;

    /**
     * The side menu's items, at the positions given to the menu entries as their order.
     */
    protected List<com.jalvobex.mobile.model.entities.v4.common.MenuItem> mMenuItemList;

    protected DrawerLayout mDrawerLayout;
    protected NavigationView mNavigationView;

    protected Location mLastLocation;
    protected String mAddress;
    /**
     * Where the address of the device location is written.
     */
    protected EditText mLocationTextView;

    private LocationManager mLocationManager;
    private Geocoder mGeocoder;

    protected abstract BaseConfigurationPresenter getConfigurationPresenter();

    protected abstract BaseLoginPresenter getLoginPresenter();

    /**
     * Turns mLastLocation and mAddress into the screen's search location.
     */
    public abstract void buildLocationObj();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(this);
        if (hasExtendedToolbar) {
            setContentView(R.layout.activity_search_menu);
        }
    }

    /**
     * The subclass has set its layout by now, so the toolbar and the drawer are found in it.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setUpSideMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //<editor-fold desc="Side menu">
    private void setUpSideMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        if (mDrawerLayout == null || mNavigationView == null) {
            return;
        }
        setupActionBar();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);
        showUserOnMenuHeader();
        getConfigurationPresenter().initializeMenu();
    }

    private void showUserOnMenuHeader() {
        TextView userText = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.textview_menu_header_user);
        if (getLoginPresenter().isUserLogged()) {
            userText.setText(getLoginPresenter().getUserSync().getEmail());
        } else {
            userText.setText(R.string.app_name);
        }
    }

    /**
     * Each item is titled with the label of the screen it opens; items naming a screen this app
     * doesn't have are left out. The order of a menu entry is its item's index in mMenuItemList.
     */
    @Override
    public void showMenuItems(ArrayList<com.jalvobex.mobile.model.entities.v4.common.MenuItem> menuItems) {
        mMenuItemList = new ArrayList<>();
        Menu menu = mNavigationView.getMenu();
        menu.clear();
        for (com.jalvobex.mobile.model.entities.v4.common.MenuItem item : menuItems) {
            try {
                CharSequence title = getPackageManager()
                        .getActivityInfo(new ComponentName(this, item.getNavigateToDomain()), 0)
                        .loadLabel(getPackageManager());
                menu.add(Menu.NONE, item.getItemID(), mMenuItemList.size(), title);
                mMenuItemList.add(item);
            } catch (PackageManager.NameNotFoundException e) {
                // This app has no such screen.
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        String domain = mMenuItemList.get(item.getOrder()).getNavigateToDomain();
        if (!domain.equals(getClass().getName())) {
            startActivityFromRight(new Intent().setClassName(this, domain));
        }
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Device location">

    /**
     * Asks for the device location; the location permission must be granted. The last known fix
     * is used when there is one, otherwise the next fix of the best provider.
     */
    @SuppressWarnings("MissingPermission")
    protected void requestGoogleLocation() {
        Location lastKnown = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
        }
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        } else {
            String provider = mLocationManager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            } else {
                setLocationTextOnUi(getString(R.string.geo_location_error));
            }
        }
    }

    /**
     * Keeps the fix and its address, shows the address and builds the search location from them.
     * The geocoder may ask the network, so the address is looked up off the UI thread.
     */
    @Override
    public void onLocationChanged(final Location location) {
        mLocationManager.removeUpdates(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String address = getAddress(location);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        mLastLocation = location;
                        mAddress = address;
                        setLocationTextOnUi(mAddress);
                        buildLocationObj();
                    }
                });
            }
        }).start();
    }

    /**
     * First line of the address of the point, or null when the geocoder has none.
     */
    private String getAddress(Location location) {
        try {
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // No address for this point; the coordinates alone are used.
        }
        return null;
    }

    protected void setLocationTextOnUi(String text) {
        if (mLocationTextView != null) {
            mLocationTextView.setText(text);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
    //</editor-fold>
}
