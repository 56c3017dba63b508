// Stand-in for Google Maps' GoogleMap (no Play services here): keeps markers, shapes, camera and listeners as state.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A map shown by a MapView, obtained through getMapAsync. Nothing is drawn: the map keeps what
 * was added to it, its camera and its listeners, so the code using it runs and its results can be
 * read. The screen size used by the projection and by newLatLngBounds is the MapView's.
 * <p>
 * The camera starts at 0,0 at the lowest zoom. After the map is handed out and after every camera
 * move, the camera idle listener is called once from the main thread (moves made before it runs
 * share one call). Clicks are made by a test through performMarkerClick, performInfoWindowClick
 * and performMapClick.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final View mView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<TileOverlay> mTileOverlays = new ArrayList<>();

    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mMapStyle;

    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnCameraIdleListener mOnCameraIdleListener;

    private boolean mCameraIdlePending;
    private final Runnable mCameraIdle = new Runnable() {
        @Override
        public void run() {
            mCameraIdlePending = false;
            if (mOnCameraIdleListener != null) {
                mOnCameraIdleListener.onCameraIdle();
            }
        }
    };

    /**
     * @param view the view showing the map; its size is the map's size on screen
     */
    GoogleMap(View view) {
        mView = view;
        cameraMoved();
    }

    /*
     * Shapes
     */

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, mPolygons);
        mPolygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylines);
        mPolylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, mTileOverlays);
        mTileOverlays.add(overlay);
        return overlay;
    }

    /**
     * Removes every marker, circle, polygon, polyline and tile overlay. Camera, settings and
     * listeners stay.
     */
    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mPolygons.clear();
        mPolylines.clear();
        mTileOverlays.clear();
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(mCircles);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(mPolygons);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(mTileOverlays);
    }

    /*
     * Camera
     */

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition, mView.getWidth(), mView.getHeight(), density());
        cameraMoved();
    }

    /**
     * Moves the camera at once, like moveCamera; the idle listener is called afterwards the same way.
     */
    public void animateCamera(CameraUpdate update) {
        // Google Maps animates over time and calls the idle listener only when the animation ends.
        // Here the move is instant, so getCameraPosition already returns the new camera when this
        // returns.
        moveCamera(update);
    }

    /**
     * A snapshot for the current camera and map view size.
     */
    public Projection getProjection() {
        return new Projection(mCameraPosition, mView.getWidth(), mView.getHeight(), density());
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    private void cameraMoved() {
        if (!mCameraIdlePending) {
            mCameraIdlePending = true;
            mMainHandler.post(mCameraIdle);
        }
    }

    /*
     * Look
     */

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * Keeps the style. Returns false, keeping the style anyway, when its text is not a JSON array
     * of style rules; null clears the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        mMapStyle = style;
        if (style == null) {
            return true;
        }
        if (style.getJson() == null) {
            return false;
        }
        try {
            // This only checks that the text parses as a JSON array. Google Maps also returns
            // false for unknown feature types, element types or styler keys, and this accepts
            // them.
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public MapStyleOptions getMapStyle() {
        return mMapStyle;
    }

    /*
     * Listeners
     */

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    /**
     * A tap on the marker. Returns what the marker click listener returned (true: handled), or
     * false when there is none.
     */
    public boolean performMarkerClick(Marker marker) {
        // When the listener is missing or returns false, nothing else happens here. Google Maps
        // then centres the camera on the marker and opens its info window, so no camera move or
        // idle call follows this click.
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * A tap on the marker's info window.
     */
    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * A tap on the map away from markers.
     */
    public void performMapClick(LatLng point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    /**
     * Makes the views shown in a marker's info window.
     */
    public interface InfoWindowAdapter {
        /**
         * The whole window, or null for the default frame around getInfoContents.
         */
        View getInfoWindow(Marker marker);

        /**
         * The contents inside the default frame, or null for the default contents.
         */
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the click was handled
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * This map has no setOnMarkerDragListener, unlike Google Maps, so these callbacks are never
     * made.
     */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
