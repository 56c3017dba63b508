/*
 * Google Maps InfoWindowAdapter that builds the contents of a marker's info window. Callers link
 * markers to listings with setMarkerInfo and clear them with emptyData. getInfoContents then
 * builds a map_marker_info_window view each time a window opens, using the listing title when
 * there is one and the marker's own title and snippet otherwise.
 */
package com.jalvobex.homes.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import java.util.HashMap;
import java.util.Map;

/**
 * Info window of the markers of a map: the title of the listing linked to the marker (the
 * marker's own title for any other marker) and the marker's snippet, the price of a listing or
 * the address of a place.
 */
public class MapMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context mContext;
    /**
     * Keyed by the Marker objects the map returned, looked up again when their window opens.
     */
    private final Map<Marker, Listing> mMarkersInfo = new HashMap<>();

    public MapMarkerInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Links the marker to the listing it stands for.
     */
    public void setMarkerInfo(Marker marker, Listing listing) {
        // A second call for the same marker replaces its listing.
        mMarkersInfo.put(marker, listing);
    }

    /**
     * Forgets every marker, so the markers and listings of a closed map are not kept.
     */
    public void emptyData() {
        mMarkersInfo.clear();
    }

    /**
     * The default window frame is kept; only its contents are made here.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here makes the map call getInfoContents and keep its default frame.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view for every window. It is inflated without a parent, since the map places it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_marker_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.textview_markerinfo_title);
        TextView snippet = (TextView) view.findViewById(R.id.textview_markerinfo_snippet);

        Listing listing = mMarkersInfo.get(marker);
        // Any missing piece, such as no listing, no partner listing or an empty title, falls back
        // to the marker's title.
        if (listing != null && listing.getPartnerListing() != null
                && !TextUtils.isEmpty(listing.getPartnerListing().getTitle())) {
            title.setText(listing.getPartnerListing().getTitle());
        } else {
            title.setText(marker.getTitle());
        }

        if (TextUtils.isEmpty(marker.getSnippet())) {
            // An empty or null snippet is hidden, so the window shows no blank line.
            snippet.setVisibility(View.GONE);
        } else {
            snippet.setText(marker.getSnippet());
            snippet.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
