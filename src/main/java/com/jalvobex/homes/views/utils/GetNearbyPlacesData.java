/*
 * Runs one asynchronous nearby search for a place type around a fixed point and shows the outcome
 * on the MapDetailActivity that was passed in. getPlaces builds the request and enqueues it on
 * OkHttp, and every outcome goes through showResult on the main thread. showResult turns the JSON
 * into markers or a snackbar message. A counter shared between these steps makes sure only the
 * latest request reaches the screen.
 */
package com.jalvobex.homes.views.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvobex.homes.R;
import com.jalvobex.homes.views.activities.MapDetailActivity;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.views.application.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The places of one kind ("hospital", "school", "subway_station", "supermarket") within
 * PROXIMITY_RADIUS metres of a point, asked of the places web service's nearby search and shown
 * as markers on the map of a MapDetailActivity, which shows the loading state and the messages.
 * The web service is reached at the API address (RestDataSource.getApiAddress()).
 */
public class GetNearbyPlacesData {

    /**
     * Metres; the radius of the circle MapDetailFragment draws around the listing.
     */
    private static final int PROXIMITY_RADIUS = 2000;
    /**
     * Path segments added after the API address host.
     */
    private static final String NEARBY_SEARCH_PATH = "maps/api/place/nearbysearch/json";
    /**
     * Values of the JSON "status" field; every status other than these two is treated as an error.
     */
    private static final String STATUS_OK = "OK";
    private static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";

    /**
     * Must be a MapDetailActivity, because showResult casts it and the cast fails otherwise.
     */
    private final Activity mActivity;
    private final Context mContext;
    private final GoogleMap mMap;
    private final LatLng mLatLng;
    /**
     * Each instance has its own client: 15 s to connect and 30 s to read, after which onFailure
     * runs.
     */
    private final OkHttpClient mClient;

    /**
     * Number of the last request. An answer to an older one (another kind asked meanwhile) is
     * dropped, so the map only shows the places of the kind asked last.
     */
    private int mRequestNumber;

    public GetNearbyPlacesData(Activity activity, Context context, GoogleMap map, LatLng latLng) {
        mActivity = activity;
        mContext = context;
        mMap = map;
        mLatLng = latLng;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Asks for the places of this type around the point. When they arrive, each one becomes a
     * marker with this icon, its name as title and its address as snippet (only if addToMap).
     * The loading state ends either way; no place or a failure is told in a snackbar.
     */
    public void getPlaces(String placeType, final int iconRes, final boolean addToMap) {
        // The number is taken before the request is built, so even a URL failure is checked
        // against later requests.
        final int requestNumber = ++mRequestNumber;
        Request request;
        try {
            // buildUrl throws IllegalStateException when there is no address, and HttpUrl.get
            // throws IllegalArgumentException for a host it cannot parse. Both end in the error
            // message.
            request = new Request.Builder().url(buildUrl(placeType)).get().build();
        } catch (IllegalArgumentException | IllegalStateException e) {
            showResult(requestNumber, null, iconRes, addToMap);
            return;
        }
        // enqueue runs the call on OkHttp's threads, so neither callback may touch views directly.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(requestNumber, null, iconRes, addToMap);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // A non-2xx status or a missing body leaves body null, which showResult
                    // reports as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory; an IOException while reading
                        // also leaves body null.
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    body = null;
                } finally {
                    // Closing in finally releases the connection on every path, including non-2xx
                    // responses whose body is never read.
                    response.close();
                }
                // Called outside the try, so exactly one showResult runs for each response.
                showResult(requestNumber, body, iconRes, addToMap);
            }
        });
    }

    /**
     * http://api/maps/api/place/nearbysearch/json?location=lat,lng&radius=2000&type=...&key=...
     */
    private HttpUrl buildUrl(String placeType) {
        String apiAddress = RestDataSource.getApiAddress();
        if (apiAddress == null || apiAddress.isEmpty()) {
            throw new IllegalStateException("No API address for the places web service");
        }
        // The trailing slash gives an empty path for addPathSegments to build on, and HttpUrl
        // encodes each query value.
        return HttpUrl.get("http://" + apiAddress + "/").newBuilder()
                .addPathSegments(NEARBY_SEARCH_PATH)
                .addQueryParameter("location",
                        String.format(Locale.US, "%f,%f", mLatLng.latitude, mLatLng.longitude))
                .addQueryParameter("radius", String.valueOf(PROXIMITY_RADIUS))
                .addQueryParameter("type", placeType)
                .addQueryParameter("key", BaseApplication.API_KEY)
                .build();
    }

    /**
     * On the main thread: the markers, or the message when there is nothing to show. A null body
     * is a failed request.
     */
    private void showResult(final int requestNumber, final String body, final int iconRes, final boolean addToMap) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A newer getPlaces call has already raised the counter, so an older answer does
                // nothing, not even hiding the loading state.
                if (requestNumber != mRequestNumber) {
                    return;
                }
                MapDetailActivity activity = (MapDetailActivity) mActivity;
                // Loading is hidden before any other branch, so it ends on success, on no results
                // and on error.
                activity.hideLoading();
                if (body == null) {
                    activity.showSnackbarMessage(mContext.getString(R.string.map_detail_places_error));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    String status = json.optString("status");
                    JSONArray results = json.optJSONArray("results");
                    // ZERO_RESULTS, or OK with an empty or missing results array, gives the "no
                    // places" message instead of the error message.
                    if (STATUS_ZERO_RESULTS.equals(status) || (STATUS_OK.equals(status)
                            && (results == null || results.length() == 0))) {
                        activity.showSnackbarMessage(mContext.getString(R.string.map_detail_no_places));
                    } else if (!STATUS_OK.equals(status)) {
                        activity.showSnackbarMessage(mContext.getString(R.string.map_detail_places_error));
                    } else if (addToMap) {
                        addPlacesToMap(results, iconRes);
                    }
                } catch (JSONException e) {
                    activity.showSnackbarMessage(mContext.getString(R.string.map_detail_places_error));
                }
            }
        });
    }

    private void addPlacesToMap(JSONArray results, int iconRes) throws JSONException {
        // One bitmap is built per answer and shared by all of its markers.
        BitmapDescriptor icon = getMarkerIconFromDrawable(ContextCompat.getDrawable(mContext, iconRes));
        for (int i = 0; i < results.length(); i++) {
            JSONObject place = results.getJSONObject(i);
            // A place missing geometry or location throws JSONException, so showResult shows the
            // error message, and the markers already added stay on the map.
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(location.getDouble("lat"), location.getDouble("lng")))
                    .title(place.optString("name"))
                    .snippet(place.optString("vicinity", null))
                    .icon(icon);
            mMap.addMarker(markerOptions);
        }
    }

    /**
     * The drawable must have an intrinsic size.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        // An intrinsic size of -1 makes createBitmap throw IllegalArgumentException, which is why
        // the drawable must have a size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Bounds have to be set before draw; otherwise the drawable paints into an empty rectangle
        // and the bitmap stays blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
