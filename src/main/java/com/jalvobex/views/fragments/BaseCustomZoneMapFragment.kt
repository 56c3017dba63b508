/*
 * Lets the user trace a freehand zone on a Google map and passes the resulting polygon to the
 * hosting BaseLocationsActivity. The draw button switches on touch capture on an overlay frame.
 * Touch positions are turned into map coordinates, and each move draws one more line segment.
 * Lifting the finger closes and thins the outline, draws it as a filled polygon, stores it in
 * finalPolyline and adds a cancel marker. The OK button hands finalPolyline to the activity, and
 * tapping the marker discards it. The map arrives asynchronously through getMapAsync, so drawing
 * only works once onMapReady has set mMap.
 */
package com.jalvobex.views.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import butterknife.ButterKnife

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.jalvobex.mobile.model.entities.v4.common.Coordinates
import com.jalvobex.views.R
import com.jalvobex.views.activities.BaseLocationsActivity
import com.jalvobex.views.utils.Utils

import java.io.IOException

class BaseCustomZoneMapFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener, View.OnTouchListener, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    var mMap: GoogleMap? = null

    /**
     * Points captured during the current stroke; drawPolylineMode replaces it with a fresh list
     * each time drawing starts.
     */
    private var drawnPoints: ArrayList<LatLng>? = null
    /**
     * Vertices of the last finished polygon as Coordinates. Null means no shape; acceptPolygon
     * submits it and drawPolyline redraws it after the map is cleared.
     */
    private var finalPolyline: List<Coordinates>? = null

    /**
     * Map position of the latest touch, set by onTouch before it dispatches to the action
     * handlers; null if the projection is not yet available.
     */
    var latitude: Double? = 0.0

    var longitude: Double? = 0.0

    /**
     * While true, onTouch consumes touches on the overlay so the map does not pan; actionUp clears
     * it when the finger lifts.
     */
    var isMapDrawable: Boolean = false
    /**
     * Toggled by the draw button and read by editMode to choose between starting and stopping
     * drawing.
     */
    protected var isDrawing: Boolean = false

    /**
     * Created and shown on the first draw-button press only, because it is never reset to null;
     * cancelled when a stroke starts.
     */
    var drawToast: Toast? = null

    var mOkButton: RelativeLayout? = null
    var mDrawButton: Button? = null
    /**
     * Indices into drawnPoints of the segment DrawMap draws next; they advance together and are
     * reset to 0 and 1 when a stroke ends.
     */
    internal var source = 0
    internal var destination = 1

    var mDrawFrameLayout: FrameLayout? = null
    var mMapContainer: FrameLayout? = null

    /**
     * Set through setCountry and geocoded in setUpMapIfNeeded to choose the initial camera
     * position.
     */
    private var mCountry: String? = null

    var location: LatLng? = null

    /**
     * Host activity, cast in onAttach, so this fragment can only be attached to a
     * BaseLocationsActivity; it receives the finished zone.
     */
    private var mView: BaseLocationsActivity? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_map_custom_zone, container, false)

        mMapContainer = rootView.findViewById(R.id.framelayout_map_container) as FrameLayout

        mDrawButton = rootView.findViewById(R.id.imageview_customzone_draw_button) as Button
        mDrawButton?.setOnClickListener(this)
        mDrawButton?.visibility = View.VISIBLE

        mOkButton = rootView.findViewById(R.id.layout_customzone_ok_container) as RelativeLayout
        mOkButton?.setOnClickListener(this)
        // OK stays hidden until a stroke has produced a polygon.
        mOkButton?.visibility = View.GONE
        isMapDrawable = false

        setUpDrawFrameLayout(rootView)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        setUpMapIfNeeded()
    }

    private fun setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            (childFragmentManager.findFragmentById(R.id.fragment_customzone_map) as SupportMapFragment)
                    .getMapAsync(this)
        }
        // Geocoding runs on every onStart while a country is set, but location reaches the camera
        // only in onMapReady.
        if (!TextUtils.isEmpty(mCountry)) {
            location = getCountryLocation(mCountry as String)
        }
    }

    /**
     * Requests up to two matches and uses the first; an IOException or an empty result yields
     * LatLng(0.0, 0.0).
     */
    private fun getCountryLocation(country: String): LatLng {
        val geocoder = Geocoder(context)
        var addressList: List<Address>? = null
        try {
            addressList = geocoder.getFromLocationName(country, 2)
        } catch (e: IOException) {
            // Geocoding failed; fall back to the default location below
        }

        return if (addressList != null && !addressList.isEmpty()) {
            LatLng(addressList[0].latitude,
                    addressList[0].longitude)
        } else LatLng(0.0, 0.0)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mMap?.setOnMarkerClickListener(this)
        // Moves to the geocoded country at zoom 6 only if geocoding finished before the map became
        // ready.
        if (location != null) {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 6f))

        }
    }

    override fun onCameraIdle() {
        TODO("not implemented")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mView = context as BaseLocationsActivity
    }

    /**
     * Hides the soft keyboard only when the map is being shown.
     */
    fun switchMapVisibility() {
        if (mMapContainer!!.visibility == View.VISIBLE) {
            mMapContainer!!.visibility = View.GONE
        } else {
            mMapContainer!!.visibility = View.VISIBLE
            Utils.hideSoftKeyboard(mView as Activity)
        }
    }

    /**
     * Returning true while drawing keeps the gesture away from the map underneath; returning false
     * lets normal map gestures through. Pixel x and y are projected to a LatLng.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (isMapDrawable) {
            val x = event?.x?.toDouble()?.toInt() as Int
            val y = event?.y?.toInt() as Int
            val point = Point(x, y)
            val latLng = mMap?.projection?.fromScreenLocation(point)
            latitude = latLng?.latitude
            longitude = latLng?.longitude
            // Only down, move and up are handled; other actions are still consumed but do nothing.
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> actionDown()
                MotionEvent.ACTION_MOVE -> actionMove()
                MotionEvent.ACTION_UP -> actionUp()
            }

            return true
        }

        return false
    }

    override fun onClick(v: View?) {
        if (v == mDrawButton) {
            drawArea()
            mDrawButton?.visibility = View.GONE
            if (drawToast == null) {
                drawToast = Toast.makeText(context, getString(R.string.customzone_draw_warning), Toast.LENGTH_LONG)
                drawToast?.show()
            }
        } else if (v == mOkButton) {
            acceptPolygon()
            mDrawButton?.visibility = View.VISIBLE
            mOkButton?.visibility = View.GONE
        }
    }

    /**
     * The cancel marker is the only marker this code adds. Clearing isDrawing makes editMode stop
     * drawing, drop finalPolyline and clear the map. Returning true suppresses the map's default
     * marker handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (mMap != null) {
            isDrawing = false
            mOkButton?.visibility = View.GONE
            mDrawButton?.visibility = View.VISIBLE
            editMode()
        }

        return true
    }

    private fun actionDown() {
        if (drawToast != null)
            (drawToast as Toast).cancel()
    }

    /**
     * Each move event adds exactly one point and draws at most one segment.
     */
    private fun actionMove() {
        drawnPoints?.add(LatLng(latitude!!, longitude!!))
        DrawMap()
    }

    /**
     * The indices are reset so that the next stroke's first segment joins points 0 and 1.
     */
    private fun actionUp() {
        isMapDrawable = false
        source = 0
        destination = 1
        drawFinalPolygon()
        mOkButton?.visibility = View.VISIBLE
    }


    /**
     * Draws only the newest segment. After the first move, size is 1 and nothing is drawn. After
     * the second, the segment 0 to 1 is drawn and the indices become 1 and 2, so they keep
     * pointing at the last two points.
     */
    private fun DrawMap() {
        if (drawnPoints?.size!! > 1 && context != null) {
            mMap?.addPolyline(PolylineOptions().add(drawnPoints?.get(source),
                    drawnPoints?.get(destination)).width(4f).color(ContextCompat.getColor(context!!, R.color.primary_dark_translucent)))
            source++
            destination++
        }
    }

    /**
     * A non-empty polygon is sent to the activity. Otherwise touch capture is re-enabled so the
     * user can draw again. The map is cleared in both cases.
     */
    private fun acceptPolygon() {
        if (finalPolyline != null) {
            if (!finalPolyline!!.isEmpty()) {
                (mView as BaseLocationsActivity).setCustomZone(finalPolyline)
            } else {
                isMapDrawable = true
            }
        } else {
            isMapDrawable = true
        }

        mMap?.clear()
    }


    private fun setUpDrawFrameLayout(rootView: View) {
        mDrawFrameLayout = ButterKnife.findById<FrameLayout>(rootView, R.id.frame_map)
        mDrawFrameLayout!!.setOnTouchListener(this)
    }

    /**
     * Replaces the stroke segments with one filled polygon. The stored coordinates are read back
     * from the polygon the map actually drew, after simplification.
     */
    private fun drawFinalPolygon() {
        if (drawnPoints?.size!! > 0 && context != null) {

            // Appending the first point closes the outline. simplifyPolygon may then remove
            // entries from this same list in place, so addCloseButtonToPolygon can receive a
            // shortened list.
            drawnPoints?.add((drawnPoints as ArrayList<LatLng>)[0])
            mMap?.clear()
            val finalPolygon = PolygonOptions()
            finalPolygon.addAll(simplifyPolygon(drawnPoints as ArrayList<LatLng>, 50))
            finalPolygon.strokeColor(ContextCompat.getColor(context!!,R.color.primary_dark_translucent))
            finalPolygon.strokeWidth(4f)
            finalPolygon.fillColor(ContextCompat.getColor(context!!,
                    R.color.primary_dark_very_translucent))
            val polygon = mMap?.addPolygon(finalPolygon)
            finalPolyline = getCoordinatesFromPolyline(polygon as Polygon)
            addCloseButtonToPolygon(drawnPoints as ArrayList<LatLng>)

        }
    }

    /**
     * Finds the node with the greatest latitude and pairs it with that node's longitude; on ties
     * the earlier node wins.
     */
    private fun addCloseButtonToPolygon(nodes: ArrayList<LatLng>?) {
        var maxLatitude = nodes?.get(0)?.latitude ?: 0.0
        var maxLongitude = nodes?.get(0)?.longitude ?: 0.0

        if (nodes != null) {
            for (node in nodes) {
                if (maxLatitude < node.latitude) {
                    maxLatitude = node.latitude
                    maxLongitude = node.longitude
                }
            }
        }

        showCloseButtonAtPosition(LatLng(maxLatitude, maxLongitude))
    }

    /**
     * Tapping this marker reaches onMarkerClick, which discards the polygon.
     */
    private fun showCloseButtonAtPosition(mostRightPosition: LatLng) {
        val options = MarkerOptions()
        options.position(LatLng(mostRightPosition.latitude, mostRightPosition.longitude))
        options.icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(context!!, R.drawable.ic_cancel)))
        mMap?.addMarker(options)
    }

    /**
     * BitmapDescriptorFactory needs a bitmap, so the drawable is painted onto a canvas at its
     * intrinsic size. Below Lollipop it is wrapped and mutated first, so changes do not touch the
     * shared drawable state.
     */
    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        var drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable!!).mutate()
        }

        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth,
                drawable!!.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable!!.setBounds(0, 0, canvas.width, canvas.height)
        drawable!!.draw(canvas)

        return bitmap
    }

    /**
     * Lists of three or fewer nodes are returned unchanged. Phase one keeps every step-th node
     * from index 1, plus the last node. Phase two deletes nodes from the end backwards so that
     * earlier indices stay valid. For 130 nodes and a limit of 50, the step is 2, which keeps 65
     * nodes. Then 15 must go, giving a step of 65/15 = 4, so indices 63 down to 3 are removed, 16
     * nodes, leaving 49. For 80 nodes the step is 1, so phase one is skipped and phase two removes
     * indices 78 down to 2 in steps of 2, leaving 41.
     */
    private fun simplifyPolygon(nodes: ArrayList<LatLng>, maxNumberOfNodes: Int): Iterable<LatLng> {
        var nodes = nodes
        if (nodes.size <= 3) {
            return nodes
        }

        if (nodes.size > maxNumberOfNodes) {
            val nodesConverted = ArrayList<LatLng>()

            val step = nodes.size / maxNumberOfNodes

            if (step != 1) {
                run {
                    var i = 1
                    while (i < nodes.size - 1) {
                        nodesConverted.add(nodes[i])
                        i += step
                    }
                }

                nodesConverted.add(nodes[nodes.size - 1])
                nodes = nodesConverted
            }
        }

        if (nodes.size > maxNumberOfNodes) {
            val elementsToDelete = nodes.size - maxNumberOfNodes
            val step = nodes.size / elementsToDelete

            var i = nodes.size - 2
            while (i >= 1) {
                nodes.removeAt(i)
                i -= step
            }

            nodes.trimToSize()
        }

        return nodes
    }

    /**
     * Latitude and longitude are stored as decimal strings produced by Double.toString.
     */
    private fun getCoordinatesFromPolyline(polygon: Polygon): List<Coordinates> {
        val coordinatesList = ArrayList<Coordinates>()
        for (point in polygon.points) {
            coordinatesList.add(Coordinates(point.latitude.toString(), point.longitude.toString()))
        }

        return coordinatesList
    }

    private fun drawArea() {
        isDrawing = !isDrawing
        editMode()
    }

    private fun editMode() {
        if (isDrawing) {
            drawPolylineMode()
        } else {
            stopDrawingPolyline()

        }
    }

    /**
     * Starts capture with an empty point list. clearMapItems still redraws any existing
     * finalPolyline.
     */
    fun drawPolylineMode() {
        isMapDrawable = true
        drawnPoints = ArrayList()
        clearMapItems()
    }

    /**
     * finalPolyline is nulled before clearMapItems, so nothing is redrawn.
     */
    fun stopDrawingPolyline() {
        isMapDrawable = false
        finalPolyline = null
        clearMapItems()
    }

    fun clearMapItems() {
        mMap?.clear()
        drawPolyline()
    }


    /**
     * Parses the stored strings back to doubles and draws them with the same colours as
     * drawFinalPolygon.
     */
    private fun drawPolyline() {
        if (finalPolyline != null && context != null) {
            val polygon = PolygonOptions()
            polygon.strokeColor(ContextCompat.getColor(context!!,R.color.primary_dark_translucent))
            polygon.strokeWidth(4f)
            polygon.fillColor(ContextCompat.getColor(context!!,
                    R.color.primary_dark_very_translucent))
            for (point in finalPolyline as List<Coordinates>) {
                polygon.add(LatLng(point.latitude.toDouble(),
                        point.longitude.toDouble()))

            }
            mMap?.addPolygon(polygon)
        }
    }

    /**
     * Must be called before onStart for setUpMapIfNeeded to geocode it.
     */
    fun setCountry(country: String) {
        mCountry = country
    }

}
