/*
 * Shows listings as clustered markers on a Google map inside a host MapActivity, asks the host for
 * a new search when the camera settles far enough from the last search, and lets the user draw a
 * freehand area to search within. The map arrives asynchronously in onMapReady, which adds the
 * location marker, builds the cluster manager and redraws any stored area. addItems then turns
 * listing batches into cluster items on a worker thread and posts them back to the UI thread.
 * Touches on the map frame feed drawnPoints while isMapDrawable is set, and the closed shape
 * becomes finalPolyline, which is handed to the host. setPresenter must run before the map is
 * ready, because setCoordinates, setUpClusterer and onCameraIdle all read the presenter.
 */
package com.jalvobex.homes.views.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.activities.MapActivity;
import com.jalvobex.homes.views.adapters.MapMarkerInfoAdapter;
import com.jalvobex.homes.views.utils.MapItem;
import com.jalvobex.homes.views.utils.MapItemRenderer;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapFragment extends Fragment implements
        OnMapReadyCallback,
        ClusterManager.OnClusterItemInfoWindowClickListener<MapItem>,
        GoogleMap.OnCameraIdleListener,
        View.OnTouchListener {

    /**
     * A camera move counts as far enough only when the target shifts by more than the visible
     * diagonal divided by this value; for example, a 12000 m diagonal needs a shift of more than
     * 2000 m.
     */
    public static final int MAP_MINIMAL_DISTANCE_RATIO = 6;
    /**
     * minimalDistanceForUpdate needs a zoom strictly above this level. moveCamera zooms to 0.1
     * above it, so camera moves from that first view can still trigger searches.
     */
    private static float MINIMAL_ZOOM_LEVEL_TO_SEARCH = 6;
    /**
     * A camera-idle event that comes within this many milliseconds of the previous one is ignored.
     */
    private static int CAMERA_MOVE_REACT_THRESHOLD_MS = 400;
    private GoogleMap mMap;
    private ClusterManager<MapItem> mClusterManager;
    private MapItemRenderer itemRenderer;
    private MapActivity mView;
    private MapMarkerInfoAdapter mMapMarkerInfoAdapter;
    private ListingResultsPresenter mListingResultsPresenter;
    /**
     * Listings of the latest batch, keyed by exact position. retrieveGeoListingHomes rebuilds it
     * for each batch, so when two listings share one LatLng only the later one is kept.
     */
    private ConcurrentHashMap<LatLng, Listing> mMarkersList;
    /**
     * mLat, mLong and mZoom hold the starting camera centre and zoom. setCoordinates fills them
     * from the search location, and mZoom falls back to 13.
     */
    private Double mLat;
    private Double mLong;
    private Float mZoom;
    /**
     * Every listing known to the map, built up across addItems batches. Listings are looked up
     * here by partner id so that changes reach one shared instance.
     */
    private ArrayList<Listing> mListing;
    /**
     * The marker that currently shows the selected icon, kept so its normal icon can be put back
     * when another marker, a cluster or empty map is tapped.
     */
    private Marker lastMarkerSelected;
    /**
     * While true, touches on the frame draw an area. onCreateView sets it false and
     * drawPolylineMode sets it true.
     */
    private Boolean isMapDrawable = true;
    /**
     * Map points of the current freehand stroke. drawPolylineMode creates it, and it must exist
     * before drawing is enabled.
     */
    private ArrayList<LatLng> drawnPoints;
    /**
     * source and destination are the indices in drawnPoints of the segment drawMap draws next.
     * They always differ by one and are reset to 0 and 1 when the stroke is closed.
     */
    private int source = 0;
    private int destination = 1;
    /**
     * The last touch position converted to map coordinates. getZoomLevel also uses it as the
     * centre of its hidden circle.
     */
    public double latitude;
    public double longitude;
    /**
     * Listing count above which removeOldMarkers trims the oldest listings. It is copied from the
     * presenter in setPresenter.
     */
    private Integer maxNumberOfMarkersOnScreen;

    /**
     * The drawn search area as a list of coordinates. Null means no area, and while it is set
     * setCurrentLocationMarker does not move the camera to the search location.
     */
    private List<Coordinates> finalPolyline;
    /**
     * Camera position at the last accepted search. minimalDistanceForUpdate compares new positions
     * against it; it stays null until the first search.
     */
    private CameraPosition mPreviousCameraPosition = null;


    /**
     * Count of MapItems built by addItems. It grows across calls and nothing in this class resets
     * it.
     */
    private int totalMarkers = 0;
    private float zoomCounter = 0.00001f;

    /**
     * Time of the previous camera-idle event. It starts at Long.MIN_VALUE so that the first event
     * always passes the 400 ms check.
     */
    private long lastCallMs = Long.MIN_VALUE;

    /**
     * Every ACTION_DOWN or ACTION_MOVE ends with this set true through the fall-through, so the
     * real ACTION_UP that follows sees true and closes the polygon.
     */
    private boolean screenLeave = false;
    /**
     * Each of these two flags lets moveCamera fit the camera to the listings only once.
     * provinceMapCentered is re-armed when the search stops being a province search;
     * noLocationMapCentered is never re-armed here.
     */
    private boolean provinceMapCentered = false;
    private boolean noLocationMapCentered = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MapActivity; any other activity makes this cast throw
        // ClassCastException.
        this.mView = (MapActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_map, container, false);
        // Drawing starts disabled, so touches go to normal map handling until drawPolylineMode is
        // called.
        isMapDrawable = false;
        setUpDrawFrameLayout(fragmentView);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The map is requested only while mMap is still null, but each start also resets mZoom to
        // 13.
        setUpMapIfNeeded();
    }

    @Override
    public void onDestroy() {
        if (mMapMarkerInfoAdapter != null) {
            // Releases the info window adapter's data when the fragment is destroyed. The adapter
            // exists only after setCurrentLocationMarker has run.
            mMapMarkerInfoAdapter.emptyData();
        }
        super.onDestroy();
    }

    private void setUpDrawFrameLayout(View fragmentView) {
        FrameLayout frameLayout = ButterKnife.findById(fragmentView, R.id.frame_map);
        // Touches that reach this frame go to onTouch, which handles them only while drawing is
        // enabled.
        frameLayout.setOnTouchListener(this);
    }

    /**
     * Draws only the newest segment of the stroke, from drawnPoints[source] to
     * drawnPoints[destination], so each touch adds one line instead of redrawing the whole path.
     * After ACTION_DOWN there is a single point, so nothing is drawn. The first move then draws
     * segment 0–1 and advances the indices to 1 and 2.
     */
    public void drawMap() {
        if (drawnPoints.size() > 1) {
            mMap.addPolyline(new PolylineOptions()
                    .add(drawnPoints.get(source), drawnPoints.get(destination))
                    .width(4)
                    .color(ContextCompat.getColor(getActivity(), R.color.primary_dark_translucent)));
            source++;
            destination++;
        }
    }

    /**
     * Returns the corners of the region the camera currently shows, in the order used by
     * getBoundary.
     */
    public List<Coordinates> getlatLngBoundsFromMapVisibleRegion() {
        LatLngBounds latLngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        return getBoundary(latLngBounds);
    }

    /**
     * Closes the stroke and wipes the map, including the markers. It thins the points to about 50
     * and draws a filled polygon. The points the map reports back become finalPolyline. More than
     * three of them go to the host as an area search together with the visible bounds; with fewer,
     * the area is dropped and drawPolylineMode starts a new empty stroke.
     */
    private void drawFinalPolygon() {
        // Appending the first point makes the outline end where it began, before the points are
        // thinned.
        drawnPoints.add(drawnPoints.get(0));
        mMap.clear();
        PolygonOptions polylineOptions = new PolygonOptions();
        polylineOptions.addAll(simplifyPolygon(drawnPoints, 50));
        polylineOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.primary_dark_translucent));
        polylineOptions.strokeWidth(4);
        polylineOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.primary_dark_very_translucent));
        Polygon realPolyline = mMap.addPolygon(polylineOptions);
        finalPolyline = getCoordinatesFromPolyline(realPolyline);
        if (finalPolyline.size() > 3) {
            mView.setPolylineSearchParameter(finalPolyline, getlatLngBoundsFromMapVisibleRegion());
        } else {
            finalPolyline = null;
            drawPolylineMode();
        }
    }

    /**
     * Thins a stroke in two passes so it keeps about maxElementPerPolyline points; with three
     * points or fewer it is returned as is. The first pass runs only when size / limit is at least
     * 2. It keeps every divider-th point starting at index 1, plus the last point. For 230 points
     * and a limit of 50, divider is 4: indices 1, 5, … 225 give 57 points, and the last point
     * makes 58. When the first pass is skipped, the second pass removes points from the caller's
     * own list.
     */
    private Iterable<LatLng> simplifyPolygon(ArrayList<LatLng> points, int maxElementPerPolyline) {
        if (points.size() > 3) {
            ArrayList<LatLng> increaseSimplifiedPolyline = new ArrayList<>();
            if (points.size() > maxElementPerPolyline) {
                int divider = points.size() / maxElementPerPolyline;
                if (divider != 1) {
                    for (int index = 1; index < points.size() - 1; index += divider) {
                        increaseSimplifiedPolyline.add(points.get(index));
                    }
                    if (points.get(points.size() - 1) != null) {
                        increaseSimplifiedPolyline.add(points.get(points.size() - 1));
                    }
                    points = increaseSimplifiedPolyline;
                }
            }
            if (points.size() > maxElementPerPolyline) {
                // The second pass removes size − limit points, walking back from the
                // second-to-last index so the first and last points stay. For 58 points and a
                // limit of 50, the step is 58 / 8 = 7, so indices 56, 49, 42, 35, 28, 21, 14 and 7
                // are removed, leaving 50.
                int divider = points.size() - maxElementPerPolyline;
                int loopDivider = points.size() / divider;
                for (int index = points.size() - 2; index >= 1; index -= loopDivider) {
                    points.remove(index);
                }
                points.trimToSize();
            }
            return points;
        }
        return points;
    }

    private List<Coordinates> getCoordinatesFromPolyline(Polygon realPolyline) {
        List<Coordinates> finalPolyline = new ArrayList<>();
        List<LatLng> points = realPolyline.getPoints();
        for (LatLng point : points
                ) {
            // Each point becomes a Coordinates with latitude and longitude written as decimal
            // strings by String.valueOf.
            finalPolyline.add(new Coordinates(String.valueOf(point.latitude), String.valueOf(point.longitude)));
        }
        return finalPolyline;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // All map setup waits for this callback, because getMapAsync delivers the map
        // asynchronously.
        if (mMap != null) {
            setUpMap();
        }
    }

    @Override
    public void onClusterItemInfoWindowClick(MapItem mapItem) {
        // The tapped item's listing is swapped for the instance stored in mListing with the same
        // partner id, or kept if none matches. Only a listing with a non-empty URL opens the
        // detail screen and is marked visited.
        Listing listing = findListingHomesInList(mapItem.getListingHomesInfo());
        if (listing != null && !TextUtils.isEmpty(listing.getPartnerListing().getListingURL())) {
            mView.openListingDetail(listing);
            mListingResultsPresenter.setListingAsVisited(listing);
        }
    }

    /**
     * Throttles camera-idle events and then asks the host to search the visible region. An event
     * within 400 ms of the previous one is skipped but still updates lastCallMs; for example, with
     * events at 0, 300 and 600 ms only the first one searches. A search runs on the first accepted
     * event, or when minimalDistanceForUpdate reports enough change. Nothing runs while the
     * fragment is detached.
     */
    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = mMap.getCameraPosition();
        long callTimeMs = System.currentTimeMillis();
        if (lastCallMs + CAMERA_MOVE_REACT_THRESHOLD_MS > callTimeMs) {
            lastCallMs = callTimeMs;
            return;
        }
        if (getActivity() != null && (mPreviousCameraPosition == null || minimalDistanceForUpdate(cameraPosition))) {
            ((MapActivity) getActivity()).requestSearch(getBoundary(mMap.getProjection().getVisibleRegion().latLngBounds),
                    mListingResultsPresenter.getSearchParameters());
            // The first search records its position here, because minimalDistanceForUpdate, which
            // otherwise records it, is skipped while the previous position is null.
            if (mPreviousCameraPosition == null) mPreviousCameraPosition = mMap.getCameraPosition();
        }
        lastCallMs = callTimeMs;
    }

    /**
     * Returns true when the zoom is above 6 and either the zoom changed after rounding to two
     * decimals or the target moved more than a sixth of the visible diagonal. On true it records
     * the new position and passes the zoom to the renderer. For example, zooms 12.003 and 12.004
     * both round to 12.00, and a 9000 m diagonal sets the threshold at 1500 m. onCameraIdle calls
     * this only after checking that the previous position is not null.
     */
    private boolean minimalDistanceForUpdate(CameraPosition cameraPosition) {
        boolean distanceCover = false;
        //Define min value to avoid a lot of request after a few changes
        if (mMap.getCameraPosition().zoom > MINIMAL_ZOOM_LEVEL_TO_SEARCH) {
            if (roundDecimals(mPreviousCameraPosition.zoom) != roundDecimals(mMap.getCameraPosition().zoom)
                    || calculationByDistance(mPreviousCameraPosition.target, cameraPosition.target) > calculationByDistance(mMap.getProjection().getVisibleRegion().latLngBounds.northeast, mMap.getProjection().getVisibleRegion().latLngBounds.southwest) / MAP_MINIMAL_DISTANCE_RATIO) {
                distanceCover = true;
                mPreviousCameraPosition = mMap.getCameraPosition();
                itemRenderer.setZoomLevel(mMap.getCameraPosition().zoom);
            }
        }
        return distanceCover;
    }

    /**
     * Shows the host's loading state, then works on a worker thread while holding the fragment's
     * lock. It trims old listings, rebuilds mMarkersList from the batch, appends the batch to
     * mListing and queues one MapItem per position for the cluster manager. A null batch skips the
     * rebuild but still re-adds whatever mMarkersList already holds; setUpClusterer uses this.
     */
    public void addItems(final ArrayList<Listing> partialListing) {
        ((MapActivity) getActivity()).showLoading();
        ((MapActivity) getActivity()).disableDrawButton();
        // Marker building runs off the UI thread; the cluster update and the end of the loading are
        // posted back to it.
        new Thread() {
            @Override
            public void run() {
                synchronized (MapFragment.this) {
                    // This must come before the batch is appended, because it may drop the oldest
                    // listings and move the survivors into partialListing so they are added again.
                    removeOldMarkers(partialListing);
                    if (mListing == null) {
                        mListing = new ArrayList<>();
                    }
                    if(partialListing != null) {
                        // Runs before addAll, so alreadyIn compares each new listing only with
                        // earlier batches, and listings already shown stay out of mMarkersList.
                        retrieveGeoListingHomes(partialListing);
                    }
                    if(partialListing != null) {
                        mListing.addAll(partialListing);
                    }
                    if (mMarkersList != null) {
                        // The loop walks a copy of the keys rather than the live map.
                        Set<LatLng> latLngs = new ArraySet<>();
                        latLngs.addAll(mMarkersList.keySet());
                        Iterator it = latLngs.iterator();
                        List<MapItem> items = new ArrayList<>();
                        LatLng position;
                        while (it.hasNext()) {
                            position = (LatLng) it.next();
                            if (position != null) {
                                items.add(new MapItem(position, mMarkersList.get(position)));
                                totalMarkers++;
                            }
                        }
                        // The cluster manager changes the map, so addItemsToCluster posts the
                        // update to the UI thread.
                        addItemsToCluster(items);
                    }
                }
                // If the fragment was detached while the worker ran, getActivity is null and the
                // loading state is not ended here.
                final MapActivity activity = (MapActivity) getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                            activity.enableDrawButton();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Spins the marker 2 degrees per frame and reposts every 16 ms through a Handler on the
     * calling thread, which must have a Looper. It stops once 200 ms of uptime have passed, about
     * 13 frames or roughly 26 degrees, and then shows or hides the marker as hideMarker says.
     */
    public void animateMarker(final Marker marker, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the fraction of the 200 ms that has passed; the linear interpolator returns
                // it unchanged, so the loop ends once t reaches 1.
                float t = interpolator.getInterpolation((float) elapsed / 200f);
                marker.setRotation(marker.getRotation() + (float) 2);

                // Repeat till progress is complete
                if (t < 1.0) {
                    // Post again 16ms later
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * When the camera target has non-zero latitude and longitude, it fits the camera to the
     * listings once per province search, and once when there is no location filter. If either
     * coordinate is exactly 0, it instead jumps to the first partner listing that has coordinates,
     * at zoom 6.1. Nothing happens before the map is ready.
     */
    public void moveCamera(ArrayList<Listing> listing) {
        if (mMap != null && mMap.getCameraPosition() != null) {
            if (mMap.getCameraPosition().target.latitude != 0 && mMap.getCameraPosition().target.longitude != 0) {
                zoomCounter = zoomCounter - 0.00001f;
                SearchParameters searchParameters = mListingResultsPresenter.getSearchParameters();
                // A province search is detected by comparing the location type's string form with
                // "PROVINCE".
                if (searchParameters.getFilters().getLocation() != null && searchParameters.getFilters().getLocation().getType() != null && searchParameters.getFilters().getLocation().getType().toString().equals("PROVINCE") && !provinceMapCentered) {
                    provinceMapCentered = true;
                    calculateListCenter(listing);
                } else if ((searchParameters.getFilters().getLocation() == null || searchParameters.getFilters().getLocation().getType() == null) && !noLocationMapCentered) {
                    noLocationMapCentered = true;
                    calculateListCenter(listing);
                }
                // Any search that is not by province re-arms the flag, so a later province search
                // is fitted again.
                if (!(searchParameters.getFilters().getLocation() != null && searchParameters.getFilters().getLocation().getType() != null && searchParameters.getFilters().getLocation().getType().toString().equals("PROVINCE"))) {
                    provinceMapCentered = false;
                }
            } else {
                for (Listing l : listing
                        ) {
                    if (l.getListingType() == EnumListingType.PARTNER_LISTING && l.getPartnerListing().getCoordinates() != null && l.getPartnerListing().getCoordinates().getLatitude() != null && l.getPartnerListing().getCoordinates().getLongitude() != null) {
                        // 0.1 above the search threshold, so later camera moves from this view can
                        // pass the zoom check in minimalDistanceForUpdate.
                        mZoom = MINIMAL_ZOOM_LEVEL_TO_SEARCH + 0.1f;
                        mMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(l.getPartnerListing().getCoordinates().getLatitude()), Double.parseDouble(l.getPartnerListing().getCoordinates().getLongitude())), mZoom));
                        break;
                    }
                }
            }
        }
    }

    public void setPresenter(ListingResultsPresenter presenter) {
        this.mListingResultsPresenter = presenter;
        // The presenter must not be null; the marker cap is read from it once, here.
        maxNumberOfMarkersOnScreen = mListingResultsPresenter.getMaxNumberOfMarkersOnScreen();
    }

    /**
     * Finds the first marker in the cluster manager's collection at exactly the listing's
     * coordinates, compared with Double.compare. After 600 ms on the calling thread's Handler, it
     * hides that marker, tells the presenter to discard the stored listing instance and shows an
     * undo snackbar. The listing's coordinates object must not be null.
     */
    public void discardListingFromMap(final Listing partnerListingHome) {
        if (partnerListingHome.getPartnerListing().getCoordinates().getLatitude() != null && partnerListingHome.getPartnerListing().getCoordinates().getLongitude() != null) {
            LatLng latLngToDiscard = convertCoordinatesToLatLng(partnerListingHome.getPartnerListing().getCoordinates());
            Collection<Marker> markers = mClusterManager.getMarkerCollection().getMarkers();
            for (final Marker marker : markers) {
                if (latLngToDiscard != null && Double.compare(latLngToDiscard.longitude, marker.getPosition().longitude) == 0 && Double.compare(latLngToDiscard.latitude, marker.getPosition().latitude) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            marker.setVisible(false);
                            Listing listing = findListingHomesInList(partnerListingHome);
                            mListingResultsPresenter.discardListing(listing, true);
                            onRemovedMarker(listing, marker);
                        }
                    }, 600);
                    break;
                }
            }
        }
    }

    /**
     * Copies the favorite flag onto the stored listing, then changes the icon of the first marker
     * at the same position. Nothing happens before the cluster manager exists or when a coordinate
     * is missing.
     */
    public void updateMarkerIcon(Listing partnerListingHome) {
        if (mClusterManager != null) {
            if (partnerListingHome.getPartnerListing().getCoordinates().getLatitude() != null && partnerListingHome.getPartnerListing().getCoordinates().getLongitude() != null) {
                LatLng listingLatLng = convertCoordinatesToLatLng(partnerListingHome.getPartnerListing().getCoordinates());
                Collection<Marker> markers = mClusterManager.getMarkerCollection().getMarkers();
                for (Marker marker : markers) {
                    if (listingLatLng != null && Double.compare(listingLatLng.longitude, marker.getPosition().longitude) == 0 && Double.compare(listingLatLng.latitude, marker.getPosition().latitude) == 0) {
                        Listing listing = findListingHomesInList(partnerListingHome);
                        listing.getPartnerListing().setIsFavorite(partnerListingHome.getPartnerListing().isFavorite());
                        updateIcon(partnerListingHome, marker);
                        break;
                    }
                }
            }
        }
    }

    public boolean isListEmpty() {
        // Stays true until the first non-null batch creates mMarkersList. After that the map is
        // only ever cleared, never set back to null, so this returns false even when no markers
        // remain.
        return mMarkersList == null;
    }

    /**
     * Adds a marker at the search location and, when no area is drawn, centres the camera there at
     * mZoom. It then always installs a new info window adapter. setUpMap calls this before
     * setUpClusterer, because the renderer receives the adapter that exists at that moment.
     */
    public void setCurrentLocationMarker() {
        if (setCoordinates()) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(mLat, mLong))
                    .title(getResources().getString(R.string.my_location_map_text));
            // The map_icon_me drawable must be a BitmapDrawable for this cast to work.
            options.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.map_icon_me)).getBitmap()));
            mMap.addMarker(options);
            if (finalPolyline == null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLong), mZoom));
            }
        }
        mMapMarkerInfoAdapter = new MapMarkerInfoAdapter(getContext());
        mMap.setInfoWindowAdapter(mMapMarkerInfoAdapter);
    }

    /**
     * Forgets the known listings at once. On the UI thread it then wipes all map shapes and
     * markers, including the location marker, empties the cluster manager and redraws the stored
     * area if there is one. mMarkersList is left as it is, and the cluster manager must already
     * exist.
     */
    public synchronized void clearMapItems() {
        mListing = null;
        this.getActivity().runOnUiThread((new Runnable() {
            @Override
            public void run() {
                if (mMap != null) {
                    mMap.clear();
                }
                mClusterManager.clearItems();
                drawPolyline();
            }
        }));


    }

    public int getTotalMarkers() {
        return totalMarkers;
    }

    /**
     * Returns the distance in metres, which Location.distanceBetween writes into the first element
     * of the results array.
     */
    public double calculationByDistance(LatLng StartP, LatLng EndP) {
        float[] results = new float[1];
        Location.distanceBetween(StartP.latitude, StartP.longitude, EndP.latitude, EndP.longitude, results);
        return results[0];
    }

    /**
     * Adds the items on the UI thread and re-clusters them. If the cluster manager is not yet
     * built, the items are dropped.
     */
    private void addItemsToCluster(final List<MapItem> itemsToAdd) {
        this.getActivity().runOnUiThread((new Runnable() {
            @Override
            public void run() {
                if (mClusterManager != null) {
                    mClusterManager.addItems(itemsToAdd);
                    mClusterManager.cluster();
                }
            }
        }));
    }

    /**
     * The layout must contain a SupportMapFragment with id map; the cast and the getMapAsync call
     * depend on it.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
        mZoom = 13f;
    }

    /**
     * The order matters. setCurrentLocationMarker creates the info adapter that setUpClusterer
     * passes to the renderer, and drawInitialPolyline comes last so its camera fit replaces the
     * move to the search location.
     */
    private void setUpMap() {
        setCurrentLocationMarker();
        setUpClusterer();
        drawInitialPolyline();

    }

    /**
     * Draws an area stored by setInitialPolygon and fits the camera around it. Nothing happens
     * when no area, or an empty one, is stored.
     */
    public void drawInitialPolyline() {
        if (finalPolyline != null && finalPolyline.size() != 0) {
            drawPolyline();
            calculatePolylineCenter();
        }

    }

    /**
     * Estimates a zoom from the box's half-diagonal, which is the distance from its centre to its
     * south-west corner. The result is 16 − log2(radius / 500): a 2000 m radius gives 16 − 2 = 14,
     * and 500 m gives 16. The radius is read back from a circle added hidden at the last touch
     * position.
     */
    private float getZoomLevel(double latitudeSW, double longitudeSW, double latitudeNE, double longitudeNE) {
        float[] results = new float[1];
        Location.distanceBetween((latitudeNE + latitudeSW) / 2, (longitudeNE + longitudeSW) / 2, latitudeSW, longitudeSW, results);
        Circle circle = mMap.addCircle(new CircleOptions()
                .center(new LatLng(latitude, longitude))
                .radius(results[0])
                .strokeColor(Color.RED));
        circle.setVisible(false);
        return (float) (16 - Math.log(circle.getRadius() / 500) / Math.log(2));
    }

    /**
     * Sets mLat, mLong and mZoom from the search location's own coordinates, with an optional zoom
     * string that defaults to 13. Otherwise it uses the user location's coordinates with zoom 13.
     * It returns false and leaves the fields unchanged when neither is available. Non-numeric
     * strings make the parse calls throw NumberFormatException.
     */
    private boolean setCoordinates() {
        SearchParameters searchParameters = mListingResultsPresenter.getSearchParameters();
        if (searchParameters.getFilters().getLocation() != null) {
            if (searchParameters.getFilters().getLocation().getCoordinates() != null && searchParameters
                    .getFilters().getLocation().getCoordinates().getLatitude() != null && searchParameters
                    .getFilters().getLocation().getCoordinates().getLongitude() != null) {
                mLat = Double.parseDouble(searchParameters.getFilters().getLocation().getCoordinates().getLatitude());
                mLong = Double.parseDouble(searchParameters.getFilters().getLocation().getCoordinates().getLongitude());
                if (searchParameters.getFilters().getLocation().getZoom() != null) {
                    mZoom = Float.parseFloat(searchParameters.getFilters().getLocation().getZoom());
                } else {
                    mZoom = 13f;
                }
                return true;
            } else if (searchParameters.getFilters().getLocation().getUserLocation() != null && searchParameters
                    .getFilters().getLocation().getUserLocation().getCoordinates().getLatitude() != null &&
                    searchParameters.getFilters().getLocation().getUserLocation().getCoordinates().getLongitude() != null) {
                mLat = Double.parseDouble(searchParameters.getFilters().getLocation().getUserLocation().getCoordinates().getLatitude());
                mLong = Double.parseDouble(searchParameters.getFilters().getLocation().getUserLocation().getCoordinates().getLongitude());
                mZoom = 13f;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the cluster manager and renderer only once and routes the map's marker and
     * info-window clicks through them, while camera-idle events go to this fragment. Tapping an
     * item selects its marker and opens the drawer with just that item. Tapping a cluster opens
     * the drawer with all its items, and tapping empty map hides the bottom sheet; both clear the
     * selection. It ends with addItems(null) to push any markers already known.
     */
    private void setUpClusterer() {
        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<>(getContext(), mMap);
            itemRenderer = new MapItemRenderer(getContext(), mMap, mMapMarkerInfoAdapter, mClusterManager, mListingResultsPresenter);
            mClusterManager.setRenderer(itemRenderer);
            mMap.setOnCameraIdleListener(this);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setOnInfoWindowClickListener(mClusterManager);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapItem>() {
                @Override
                public boolean onClusterItemClick(MapItem mapItem) {
                    setItemAsSelected(mapItem);
                    Collection<MapItem> markers = new HashSet<>();
                    markers.add(mapItem);
                    mView.openDrawerWithData(markers);
                    // Returning true marks the tap as handled by this listener.
                    return true;
                }
            });
            mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MapItem>() {
                @Override
                public boolean onClusterClick(Cluster<MapItem> cluster) {
                    mView.openDrawerWithData(cluster.getItems());
                    unmarkLastMarkerSelected();
                    return true;
                }
            });
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    mView.hideBottomSheet();
                    unmarkLastMarkerSelected();
                }
            });
            addItems(null);
        }
    }

    /**
     * Clears the previous selection, then gives the selected icon to each marker at exactly the
     * item's position, unless the listing is a favorite, which keeps its favorite icon. The last
     * marker that matches becomes lastMarkerSelected.
     */
    private void setItemAsSelected(MapItem mapItem) {
        Iterator itr = mClusterManager.getMarkerCollection().getMarkers().iterator();
        unmarkLastMarkerSelected();
        while (itr.hasNext()) {
            Marker marker = (Marker) itr.next();
            if (!mapItem.getListingHomesInfo().getPartnerListing().isFavorite() && marker.getPosition().latitude == mapItem.getPosition().latitude && marker.getPosition().longitude == mapItem.getPosition().longitude) {
                marker.setIcon(getMarkerIconFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.map_icon_selected)));
                lastMarkerSelected = marker;
            }
        }
    }

    /**
     * Puts the normal icon back on the last selected marker. An IllegalArgumentException raised
     * while doing so is only logged. The field keeps pointing at that marker afterwards.
     */
    private void unmarkLastMarkerSelected() {
        if (lastMarkerSelected != null) {
            try {
                BitmapDescriptor descriptor = getMarkerIconFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.map_icon_piso_normal));
                lastMarkerSelected.setIcon(descriptor);
            } catch (IllegalArgumentException iae) {
                Log.d("MapFragment", "Cannot change old selected marker but, it doesn't matter. Don't panic, everything is fine :)");
            }
        }


    }

    /**
     * Returns the four corners as strings in the order north-east, north-west, south-west,
     * south-east.
     */
    private List<Coordinates> getBoundary(LatLngBounds latLngBounds) {
        List<Coordinates> boundary = new ArrayList<>();
        boundary.add(new Coordinates(String.valueOf(latLngBounds.northeast.latitude), String.valueOf(latLngBounds.northeast.longitude)));
        boundary.add(new Coordinates(String.valueOf(latLngBounds.northeast.latitude), String.valueOf(latLngBounds.southwest.longitude)));
        boundary.add(new Coordinates(String.valueOf(latLngBounds.southwest.latitude), String.valueOf(latLngBounds.southwest.longitude)));
        boundary.add(new Coordinates(String.valueOf(latLngBounds.southwest.latitude), String.valueOf(latLngBounds.northeast.longitude)));
        return boundary;
    }

    private double roundDecimals(double cameraPositionZoom) {
        // Formats with Locale.US so the decimal separator is a dot, which Double.valueOf parses on
        // any device locale; for example, 13.4567 becomes "13.46" and then 13.46.
        return Double.valueOf(String.format(Locale.US, "%.2f", cameraPositionZoom));
    }

    /**
     * Refills mMarkersList with the batch's listings that can be drawn: partner listings that are
     * not discarded, have non-empty coordinates and are not already in mListing. mListing must
     * exist before this runs, and addItems creates it first.
     */
    private void retrieveGeoListingHomes(ArrayList<Listing> listingHomes) {
        if (mMarkersList == null) {
            mMarkersList = new ConcurrentHashMap<>();
        } else {
            mMarkersList.clear();
        }
        for (Listing listingHome : listingHomes
                ) {
            if (listingHome.getListingType() == EnumListingType.PARTNER_LISTING && (listingHome.getPartnerListing().getIsDiscarded() == null || !listingHome.getPartnerListing().getIsDiscarded()) &&
                    listingHome.getPartnerListing().getCoordinates() != null && !TextUtils.isEmpty(listingHome.getPartnerListing().getCoordinates().getLatitude()) &&
                    !TextUtils.isEmpty(listingHome.getPartnerListing().getCoordinates().getLongitude()) && !alreadyIn(listingHome)) {
                LatLng position = new LatLng(Double.parseDouble(listingHome.getPartnerListing().getCoordinates().getLatitude()),
                        Double.parseDouble(listingHome.getPartnerListing().getCoordinates().getLongitude()));
                mMarkersList.put(position, listingHome);
            }
        }
    }

    /**
     * Scans a copy of mListing for a partner listing with the same id, using compareTo equal to 0.
     */
    private boolean alreadyIn(Listing listingHome) {
        List<Listing> list = new ArrayList<>();
        list.addAll(mListing);
        for (Listing partnerListingHome : list
                ) {
            if (partnerListingHome.getListingType() == EnumListingType.PARTNER_LISTING &&
                    partnerListingHome.getPartnerListing().getId() != null &&
                    partnerListingHome.getPartnerListing().getId().compareTo(listingHome.getPartnerListing().getId()) == 0) {
                return true;
            }
        }
        return false;
    }

    private LatLng convertCoordinatesToLatLng(Coordinates coordinates) {
        // Returns null when either coordinate is missing; a non-numeric string makes the parse
        // throw NumberFormatException.
        if (coordinates.getLatitude() != null && coordinates.getLongitude() != null) {
            Double latitude = Double.parseDouble(coordinates.getLatitude());
            Double longitude = Double.parseDouble(coordinates.getLongitude());
            return new LatLng(latitude, longitude);
        } else {
            return null;
        }
    }

    /**
     * Returns the instance in mListing that has the same partner id, so later changes land on the
     * shared copy. It returns the argument itself when its id is null or no match is found. It
     * uses the same lock as the addItems worker.
     */
    private synchronized Listing findListingHomesInList(Listing listingHome) {
        if (listingHome.getPartnerListing().getId() != null) {
            for (Listing partnerListingHome : mListing
                    ) {
                if (partnerListingHome.getPartnerListing().getId() != null
                        && partnerListingHome.getPartnerListing().getId().compareTo(listingHome.getPartnerListing().getId()) == 0) {
                    return partnerListingHome;
                }
            }
        }
        return listingHome;
    }

    /**
     * A favorite gets the favorite icon and clears the selection; any other listing gets the
     * selected icon and becomes the selection.
     */
    private void updateIcon(Listing listingHome, Marker marker) {
        Drawable icon;
        if (listingHome.getPartnerListing().isFavorite()) {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.map_icon_favorite);
            lastMarkerSelected = null;
        } else {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.map_icon_selected);
            lastMarkerSelected = marker;
        }
        marker.setIcon(getMarkerIconFromDrawable(icon));
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, so any drawable type, not
     * only bitmaps, can be used as a marker icon.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * The undo action asks the presenter to restore the listing, shows the marker again and tracks
     * the event as ENGAGEMENT / LISTING / UNDO.
     */
    private void onRemovedMarker(final Listing partnerListingHome, final Marker marker) {
        Snackbar.
                make(mView.findViewById(R.id.container),
                        R.string.text_listing_dismissed,
                        Snackbar.LENGTH_LONG).setAction(R.string.text_listing_removed_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListingResultsPresenter.removeListingDiscarded(partnerListingHome, true);
                marker.setVisible(true);
                TrackingUtils.trackEvent(getActivity(), "ENGAGEMENT", "LISTING", "UNDO");
            }

        }).show();
    }

    /**
     * Spins the first marker of the cluster manager's collection and leaves it visible; the order
     * of the collection decides which marker that is.
     */
    private void animateMarkerAdded() {
        Iterator<Marker> markers = mClusterManager.getMarkerCollection().getMarkers().iterator();
        if (markers.hasNext()) {
            animateMarker(markers.next(), false);
        }
    }

    /**
     * When mListing exceeds the cap and the new batch is not empty, it drops the oldest cap/2
     * listings, adds the rest to the batch so they are shown again, and clears the map. For
     * example, with a cap of 100 and 120 listings known, indices 0–49 go and 70 listings join the
     * batch.
     */
    private void removeOldMarkers(ArrayList<Listing> partialListing) {
        // When we have a lot of markers in the map, we remove X first markers
        if (mListing != null && mListing.size() > maxNumberOfMarkersOnScreen && partialListing.size() != 0) {
            for (int i = 0; i <= (maxNumberOfMarkersOnScreen / 2) - 1; i++) {
                mListing.remove(0);
            }
            mListing.trimToSize();
            partialListing.addAll(mListing);
            // clearMapItems sets mListing to null at once, re-entering the lock the caller already
            // holds, so addItems starts a fresh list that the survivors rejoin. Its map wipe is
            // posted before addItemsToCluster, so it runs first on the UI thread.
            clearMapItems();
        }
    }

    /**
     * Redraws the stored area as a filled polygon with the same colours as drawFinalPolygon.
     * Nothing happens when no area is stored.
     */
    private void drawPolyline() {
        if (finalPolyline != null) {
            PolygonOptions polylineOptions = new PolygonOptions();
            polylineOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.primary_dark_translucent));
            polylineOptions.strokeWidth(4);
            polylineOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.primary_dark_very_translucent));
            for (Coordinates point : finalPolyline
                    ) {
                polylineOptions.add(new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())));
            }
            mMap.addPolygon(polylineOptions);

        }
    }

    /**
     * Starts a new empty stroke and clears the map. finalPolyline is not reset here, so a previous
     * area is drawn again by clearMapItems.
     */
    public void drawPolylineMode() {
        isMapDrawable = true;
        drawnPoints = new ArrayList<>();
        clearMapItems();
    }

    /**
     * Ends drawing, drops the area, asks the host to search the visible region with no area, then
     * clears the map.
     */
    public void stopDrawingPolyline() {
        isMapDrawable = false;
        finalPolyline = null;
        ((MapActivity) getActivity()).setPolylineSearchParameter(finalPolyline, getBoundary(mMap.getProjection().getVisibleRegion().latLngBounds));
        clearMapItems();
    }

    public void setInitialPolygon(List<Coordinates> polyline) {
        // Only stores the area; drawInitialPolyline draws it once the map is ready.
        finalPolyline = polyline;
    }

    /**
     * Builds a bounding box over the partner listings' location coordinates and centres the camera
     * in it, at one zoom level wider than getZoomLevel returns; a 2000 m half-diagonal gives 14 −
     * 1 = 13. The first listing seeds the box even when its coordinates are zero, but later
     * listings with a latitude or longitude of exactly 0 are skipped. The list must not be empty,
     * because get(0) is read first.
     */
    private void calculateListCenter(ArrayList<Listing> listing) {
        double latitudeSW = 0;
        double latitudeNE = 0;
        double longitudeSW = 0;
        double longitudeNE = 0;
        boolean found = false;
        if (listing.get(0).getListingType() == EnumListingType.PARTNER_LISTING && listing.get(0).getPartnerListing().getLocation() != null &&
                listing.get(0).getPartnerListing().getLocation().getCoordinates() != null) {
            latitudeSW = Double.valueOf(listing.get(0).getPartnerListing().getLocation().getCoordinates().getLatitude());
            latitudeNE = latitudeSW;
            longitudeSW = Double.valueOf(listing.get(0).getPartnerListing().getLocation().getCoordinates().getLongitude());
            longitudeNE = longitudeSW;
            found = true;
        }

        for (int i = 1; i < listing.size(); i++) {
            if (listing.get(i).getListingType() == EnumListingType.PARTNER_LISTING && listing.get(i).getPartnerListing().getLocation() != null &&
                    listing.get(i).getPartnerListing().getLocation().getCoordinates() != null) {
                double lat = Double.valueOf(listing.get(i).getPartnerListing().getLocation().getCoordinates().getLatitude());
                double lng = Double.valueOf(listing.get(i).getPartnerListing().getLocation().getCoordinates().getLongitude());
                if (lat != 0 && lng != 0) {
                    if (!found) {
                        latitudeSW = lat;
                        latitudeNE = lat;
                        longitudeSW = lng;
                        longitudeNE = lng;
                        found = true;
                    }
                    if (lat < latitudeSW) {
                        latitudeSW = lat;
                    }
                    if (lng < longitudeSW) {
                        longitudeSW = lng;
                    }
                    if (lat > latitudeNE) {
                        latitudeNE = lat;
                    }
                    if (lng > longitudeNE) {
                        longitudeNE = lng;
                    }
                }
            }
        }
        float zoom = getZoomLevel(latitudeSW, longitudeSW, latitudeNE, longitudeNE) - 1f;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((latitudeSW + latitudeNE) / 2, (longitudeSW + longitudeNE) / 2), zoom));
    }

    /**
     * Fits the camera to the bounding box of the stored area's points, using getZoomLevel's result
     * directly. drawInitialPolyline calls it only for an area that is not empty.
     */
    private void calculatePolylineCenter() {
        double latitudeSW = Double.valueOf(finalPolyline.get(0).getLatitude());
        double longitudeSW = Double.valueOf(finalPolyline.get(0).getLongitude());
        double latitudeNE = latitudeSW;
        double longitudeNE = longitudeSW;

        for (int i = 1; i < finalPolyline.size(); i++) {
            double lat = Double.valueOf(finalPolyline.get(i).getLatitude());
            double lng = Double.valueOf(finalPolyline.get(i).getLongitude());
            if (lat < latitudeSW) {
                latitudeSW = lat;
            }
            if (lng < longitudeSW) {
                longitudeSW = lng;
            }
            if (lat > latitudeNE) {
                latitudeNE = lat;
            }
            if (lng > longitudeNE) {
                longitudeNE = lng;
            }
        }
        float zoom = getZoomLevel(latitudeSW, longitudeSW, latitudeNE, longitudeNE);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((latitudeSW + latitudeNE) / 2, (longitudeSW + longitudeNE) / 2), zoom));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While drawing, it converts the touch to map coordinates, adds a point and draws a
        // segment on ACTION_DOWN and ACTION_MOVE, and lets a real ACTION_UP close the polygon. An
        // ACTION_UP with no earlier down or move only arms screenLeave. While drawing, every event
        // is consumed, including actions this switch ignores.
        if (isMapDrawable) {
            int x = Math.round(event.getX());
            int y = Math.round(event.getY());
            final Point point = new Point(x, y);
            LatLng geoPoint = mMap.getProjection().fromScreenLocation(point);
            latitude = geoPoint.latitude;
            longitude = geoPoint.longitude;
            switch (event.getAction()) {
                // Whenever a user TOUCHES the map
                case MotionEvent.ACTION_DOWN:
                    screenLeave = false;
                case MotionEvent.ACTION_MOVE:
                    // drawnPoints must already have been created by drawPolylineMode, or this add
                    // fails.
                    drawnPoints.add(new LatLng(latitude, longitude));
                    screenLeave = false;
                    drawMap();
                    // falls through: marks the touch as left so the next ACTION_UP closes the polygon
                // Whenever a user LEAVES the map
                case MotionEvent.ACTION_UP:
                    if (!screenLeave) {
                        screenLeave = true;
                    } else {
                        isMapDrawable = false;
                        // Resets the segment indices so the next stroke starts drawing from its
                        // first two points.
                        source = 0;
                        destination = 1;
                        drawFinalPolygon();
                    }
                    break;
            }
            return true;
        } else {
            return false;
        }
    }
}
