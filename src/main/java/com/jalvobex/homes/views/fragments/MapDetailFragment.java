/*
 * Shows one listing on a Google map inside a host MapDetailActivity. onCreate reads the listing
 * from the activity's intent, and onStart asks for the map asynchronously only when the listing
 * has coordinates, otherwise it shows a toast. onMapReady stores the map, then adds the listing
 * marker, style and camera move. The category methods wipe the map, redraw the 2 km circle and
 * marker, and then ask a shared GetNearbyPlacesData to fetch places of one type. Public methods
 * that touch mMap expect onMapReady to have run.
 */
package com.jalvobex.homes.views.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import com.jalvobex.homes.R;
import com.jalvobex.homes.views.activities.MapDetailActivity;
import com.jalvobex.homes.views.adapters.MapMarkerInfoAdapter;
import com.jalvobex.homes.views.utils.GetNearbyPlacesData;
import com.jalvobex.homes.views.utils.MapItem;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

public class MapDetailFragment extends Fragment implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<MapItem>, GoogleMap.OnCameraIdleListener, View.OnTouchListener {

    /**
     * Metres per kilometre, used for the circle radius in metres.
     */
    private static final int KILOMETER = 1000;
    /**
     * Null until onMapReady delivers the map.
     */
    GoogleMap mMap;
    private Listing mListing;
    /**
     * Camera zoom used by moveToListing.
     */
    private Float mZoom = 13f;
    /**
     * Created on first category request with the map and listing position, then reused for every
     * later category.
     */
    private GetNearbyPlacesData getNearbyPlacesData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listing comes from the hosting activity's intent extra, not from fragment arguments.
        mListing = (Listing) getActivity().getIntent().getSerializableExtra("listing");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mListing.getPartnerListing().getCoordinates() != null) {
            setUpMapIfNeeded();
        } else {
            Toast.makeText(getContext(), R.string.message_no_location_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void setUpMapIfNeeded() {
        // getMapAsync later calls onMapReady on this fragment. The null check stops a new request
        // on each onStart once the map is ready.
        if (mMap == null) {
            ((SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mMap = googleMap;
        setListingMarker();

        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_detail_style));
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        moveToListing();
    }

    public void showSchools() {
        resetMap();
        // The place type string and marker icon are passed through to the places helper.
        showNearbyPlaces("school", R.drawable.map_icon_schools, true);
    }

    public void showHospitals() {
        resetMap();
        showNearbyPlaces("hospital", R.drawable.map_icon_hospital, true);
    }

    public void showSubway() {
        resetMap();
        showNearbyPlaces("subway_station", R.drawable.map_icon_subway, true);
    }

    public void showSuperMarkets() {
        resetMap();
        showNearbyPlaces("supermarket", R.drawable.map_icon_supermarket, true);
    }

    public void resetMap() {
        // clear removes every marker, circle and overlay, which is why the circle and listing
        // marker are added again.
        mMap.clear();
        buildCircleForRadius();
        setListingMarker();
        moveToListing();
    }

    private void showNearbyPlaces(String item, int icon, boolean addToMap) {
        showLoading();
        // Coordinates are stored as strings, and a non-numeric value throws NumberFormatException
        // here.
        Double lat = Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLatitude());
        Double lon = Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLongitude());
        if (getNearbyPlacesData == null) {
            getNearbyPlacesData = new GetNearbyPlacesData(getActivity(), getContext(), mMap, new LatLng(lat, lon));
        }
        getNearbyPlacesData.getPlaces(item, icon, addToMap);
    }

    public void setListingMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions
                .position(new LatLng(Double.valueOf(mListing.getPartnerListing().getCoordinates().getLatitude()), Double.valueOf(mListing.getPartnerListing().getCoordinates().getLongitude())))
                .title(mListing.getPartnerListing().getTitle());
        markerOptions.icon(this.getMarkerIconFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.map_icon_piso_normal)));
        Marker marker = mMap.addMarker(markerOptions);
        // The non-null tag marks this marker. The click listener below finishes the activity for
        // any info window whose marker has a tag.
        marker.setTag("listing");
        MapMarkerInfoAdapter markerInfoAdapter = new MapMarkerInfoAdapter(getContext());
        markerInfoAdapter.setMarkerInfo(marker, mListing);
        // The adapter and listener are replaced on every call, so only the latest marker's info is
        // kept.
        mMap.setInfoWindowAdapter(markerInfoAdapter);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getTag() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        // Draws the drawable at its intrinsic size into an ARGB bitmap. createBitmap throws if
        // either size is not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void moveToListing() {
        // Does nothing before the map is ready or when the listing has no coordinates.
        if (mMap != null && mListing.getPartnerListing().getCoordinates() != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLatitude()),
                            Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLongitude())), mZoom);
            mMap.animateCamera(cameraUpdate);
        }
    }

    private void addHeatMap(List<WeightedLatLng> dataToMap) {
        HeatmapTileProvider provider;
        provider = new HeatmapTileProvider.Builder()
                .weightedData(dataToMap)
                .radius(50)
                .build();
        mMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so the map still receives them.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(MapItem item) {
    }

    public void showAsMap(boolean setMapTypeNormal) {
        String param;
        if (setMapTypeNormal) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            param = "ROADS";
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            param = "SATELLITE";
        }
        // Logs "ROADS" or "SATELLITE" to match the map type just set.
        TrackingUtils.trackEvent(getActivity(), "MAP_INTERACTION", "MAP_DETAIL", param);
    }

    public void showLoading() {
        ((MapDetailActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        ((MapDetailActivity) getActivity()).hideLoading();
    }

    private void buildCircleForRadius() {
        CircleOptions circleOptions = new CircleOptions().center(
                new LatLng(Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLatitude()),
                        Double.parseDouble(mListing.getPartnerListing().getCoordinates().getLongitude())))
                .radius(2 * KILOMETER)
                .strokeColor(ContextCompat.getColor(getContext(), R.color.map_detail_radius))
                .strokeWidth(2)
                .fillColor(ContextCompat.getColor(getContext(), R.color.map_detail_radius));
        mMap.addCircle(circleOptions);
    }
}
