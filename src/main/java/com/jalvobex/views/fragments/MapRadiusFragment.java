/*
 * Embeds a Google MapView that shows the selected location as a marker and, when a radius is
 * selected, a circle of that many kilometres around it. The map sits inside a container that the
 * parent expands and collapses. The initial location and radius come from the arguments set by
 * newInstance, and the parent then drives the map through showMap, hideMap, updateLocation and
 * updateMapRadius. The MapView's lifecycle calls are forwarded from the fragment's own, and the
 * GoogleMap, circle and marker are kept in fields once the asynchronous map is ready.
 */
package com.jalvobex.views.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;

public class MapRadiusFragment extends Fragment {
    /**
     * Radius values are in kilometres; multiplying by this gives the metres the map circle needs.
     */
    private static final int KILOMETER = 1000;

    private MapView mMapView;
    private View mMapContainer;
    private Circle mCircle;
    private Marker mMarker;

    private GoogleMap mGoogleMap;
    private Location mLocation;
    private RadiusSearchFilter mRadiusSearchFilter;
    /**
     * True while the collapse animation runs, so updateMapRadius does not start a second collapse
     * on top of it.
     */
    private boolean isCollapsingMap;

    public static MapRadiusFragment newInstance(Location location, RadiusSearchFilter selectedRadius) {
        MapRadiusFragment mapRadiusFragment = new MapRadiusFragment();
        Bundle args = new Bundle();
        args.putSerializable("selected_location", location);
        args.putSerializable("selected_radius", selectedRadius);
        mapRadiusFragment.setArguments(args);
        return mapRadiusFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_map_radius, container, false);
        // Read before the map is built so the map-ready callback sees the initial location and
        // radius.
        getInitialValuesFromArguments();
        mMapContainer = rootView.findViewById(R.id.linearlayout_radius_map_fragment);

        mMapView = (MapView)rootView.findViewById(R.id.mapView_map_radius);
        // The MapView needs onCreate before any map request; later lifecycle steps are forwarded
        // in the overrides below.
        mMapView.onCreate(savedInstanceState);
        buildMap();
        return rootView;
    }

    private void buildMap() {
        try {
            // A failure to initialise the maps library is only printed, and the map request still
            // follows.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

       getMapWithLocation();
    }

    private void getMapWithLocation() {
            // Without Google Play Services no map is requested, so mGoogleMap stays null and
            // updateMapRadius skips drawing.
            if(checkPlayServices()){
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mGoogleMap = googleMap;
                        LatLng locationLatLng = getLatLngFromLocation();
                        // A location with no coordinates gets no marker, circle or camera move.
                        if(locationLatLng != null) {
                            addLocationMarker(locationLatLng);
                            // With a radius selected, the camera zooms out to level 10 around the
                            // circle; with none, it zooms in to level 15 on the marker. The radius
                            // filter must be present here.
                            if (mRadiusSearchFilter.getSel() != null) {
                                buildCircleForRadius(locationLatLng);
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 10));
                            } else {
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
                            }
                        }
                    }
                });
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /*
    Public Methods
     */
    public void showMap() {
        if(mMapContainer != null)
            AnimationUtils.expand(mMapContainer, 100);
    }

    public void hideMap() {
        if(mMapContainer != null) {
            // The listener flags the collapse as running so updateMapRadius can tell a closing map
            // from an open one.
            AnimationUtils.collapse(mMapContainer, getAnimationListener(), 200);
        }
    }

    @NonNull
    private Animation.AnimationListener getAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isCollapsingMap = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isCollapsingMap = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    public void updateLocation(Location location) {
        mLocation = location;
        // A null location is stored but leaves the map as it is. Otherwise the old circle and
        // marker are removed, and a fresh map request draws them at the new place.
        if(mLocation != null){
            removeCircleAndMarkerFromPreviousLocation();
            buildMap();
        }
    }

    public void updateMapRadius(RadiusSearchFilter radiusSearchFilter) {
        // Stored before the checks so that a map which becomes ready later draws the latest
        // radius.
        mRadiusSearchFilter = radiusSearchFilter;
        if(mMapContainer == null) return;
        // No radius, or a radius of 0, hides a visible map unless it is already collapsing, and
        // draws nothing.
        if(mRadiusSearchFilter.getSel() == null || mRadiusSearchFilter.getSel() == 0) {
            if(mMapContainer.getVisibility() == View.VISIBLE && !isCollapsingMap)
                hideMap();
            return;
        }
        if(mMapContainer.getVisibility() == View.GONE) showMap();
        if (mMapView != null && mGoogleMap != null) {
            int radiusInMeters = mRadiusSearchFilter.getSel() * KILOMETER;
            LatLng center = getLatLngFromLocation();
            if (center == null) return;
            // The first circle is built from mRadiusSearchFilter, already set above, so its size
            // matches radiusInMeters.
            if (mCircle == null) {
                buildCircleForRadius(center);
            } else {
                mCircle.setRadius(radiusInMeters);
            }
            // Points at radius times the square root of 2 towards the south-west (225 degrees) and
            // north-east (45 degrees) are the corners of the square around the circle. For 5 km
            // the offset is about 7,071 m, giving a square about 10 km across.
            LatLng southwest = SphericalUtil.computeOffset(center, radiusInMeters * Math.sqrt(2.0), 225);
            LatLng northeast = SphericalUtil.computeOffset(center, radiusInMeters * Math.sqrt(2.0), 45);
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);
            try {
                // Fitting bounds to the view's own size throws IllegalStateException while the map
                // has no layout yet. The fallback passes an explicit size of the screen width less
                // 16 dp by 200 dp, keeping the same 18-pixel padding.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 18);
                mGoogleMap.moveCamera(cu);
            } catch (IllegalStateException e) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels - Math.round(convertDpToPixel(16, getContext())), Math.round(convertDpToPixel(200, getContext())), 18);
                mGoogleMap.moveCamera(cu);
            }
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so 16 dp on a 480 dpi screen gives 16 × 3 = 48 pixels.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void getInitialValuesFromArguments() {
        Bundle args = this.getArguments();
        if(args != null){
            mLocation = (Location)args.getSerializable("selected_location");
            mRadiusSearchFilter = (RadiusSearchFilter)args.getSerializable("selected_radius");
        }
    }

    private LatLng getLatLngFromLocation() {
        Coordinates coordinates = LocationUtils.getMostAccurateCoordinates(mLocation);
        if(coordinates != null)
            return new LatLng(Double.parseDouble(coordinates.getLatitude()),Double.parseDouble(coordinates.getLongitude()));
        return null;
    }

    private void addLocationMarker(LatLng locationLatLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(locationLatLng).title(getResources().getString(R.string.my_location_map_text));
        mMarker = mGoogleMap.addMarker(markerOptions);
    }

    private void buildCircleForRadius(LatLng locationLatLng) {
        // The radius is in metres from the selected kilometres, with a 2-pixel stroke in the
        // primary colour and a translucent fill.
        CircleOptions circleOptions = new CircleOptions().center(locationLatLng).radius(mRadiusSearchFilter.getSel()*KILOMETER).strokeColor(ContextCompat.getColor(getContext(), R.color.primary)).strokeWidth(2).fillColor(ContextCompat.getColor(getContext(),R.color.primary_translucent));
        mCircle = mGoogleMap.addCircle(circleOptions);
    }

    private void removeCircleAndMarkerFromPreviousLocation() {
        if(mCircle != null)
            mCircle.remove();
        if(mMarker != null)
            mMarker.remove();
    }


    /**
     * Checks whether Google Play Services is available on the device.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int resultCode = gApi.isGooglePlayServicesAvailable(getContext());

        // Any result other than SUCCESS counts as unavailable, including states the user could
        // resolve.
        return (resultCode == ConnectionResult.SUCCESS);
    }
}
