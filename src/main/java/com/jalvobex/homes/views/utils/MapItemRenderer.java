/*
 * Decides when listing markers are grouped and draws each single listing marker, using the map
 * zoom held in mZoom. The zoom is read from the camera once in the constructor and changes only
 * through setZoomLevel, so the caller must push new zoom values for the clustering threshold to
 * follow the camera. For each item, the renderer builds a bitmap icon from a drawable and sets the
 * title and price snippet. Once the marker exists, it registers the marker-to-listing link with
 * the info adapter.
 */
package com.jalvobex.homes.views.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.views.adapters.MapMarkerInfoAdapter;

/**
 * This object is used to configure every marker and extends DefaultClusterRenderer.
 */
public class MapItemRenderer extends DefaultClusterRenderer<MapItem> {

    private static final int MIN_ITEMS_PER_CLUSTER = 6;

    private final Context mContext;
    private float mZoom;
    private MapItem mItem;

    private MapMarkerInfoAdapter mapMarkerInfoAdapter;
    private ListingResultsPresenter mListingResultsPresenter;

    public MapItemRenderer(Context context, GoogleMap map, MapMarkerInfoAdapter mapMarkerInfoAdapter,
                           ClusterManager<MapItem> clusterManager, ListingResultsPresenter listingPresenter) {
        super(context, map, clusterManager);

        mContext = context;
        mListingResultsPresenter = listingPresenter;
        this.mapMarkerInfoAdapter = mapMarkerInfoAdapter;
        // Initial threshold input; later values arrive only through setZoomLevel.
        mZoom = map.getCameraPosition().zoom;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MapItem> cluster) {
        // Above zoom 17, any two or more items form a cluster. Otherwise a cluster needs at least
        // seven items: at zoom 15, six nearby listings show as six markers and seven show as one
        // cluster.
        if (mZoom > 17f) {
            return cluster.getSize() > 1; //Only if more items, grouped by similar location.
        } else {
            return cluster.getSize() > MIN_ITEMS_PER_CLUSTER; //Display clustered items if there are more than MIN_ITEMS_PER_CLUSTER
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(MapItem item, MarkerOptions markerOptions) {
        try {
            mItem = item;
            Drawable bubbleDrawable = null;
            /* favorite listings get their own icon */
            if (item.getListingHomesInfo() != null &&
                    item.getListingHomesInfo().getPartnerListing().isFavorite() != null &&
                    item.getListingHomesInfo().getPartnerListing().isFavorite()) {
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_icon_favorite));
                bubbleDrawable = ContextCompat.getDrawable(mContext, R.drawable.map_icon_favorite);
            } else {
                bubbleDrawable = ContextCompat.getDrawable(mContext, R.drawable.map_icon_piso_normal);
            }
            /* draw the bubble */
            markerOptions.title(item.getListingHomesInfo().getPartnerListing().getTitle()).icon(getMarkerIconFromDrawable(bubbleDrawable));
            // The snippet text is the listing price formatted by the presenter with its currency
            // symbol.
            markerOptions.snippet(mListingResultsPresenter.getPriceWithCurrencySymbol(item.getListingHomesInfo()));
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    /**
     * Draws the drawable into a bitmap of its intrinsic size so it can serve as a marker icon. A
     * drawable without intrinsic size reports -1, which makes createBitmap throw; in this class
     * that exception is caught by the caller's RuntimeException handler.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // A drawable paints only inside its bounds, so without this call nothing would be drawn
        // onto the bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onClusterItemRendered(MapItem clusterItem, Marker marker) {
        // The link is registered here rather than earlier because the Marker object only exists
        // after rendering; the adapter uses it to find the listing for a tapped marker.
        super.onClusterItemRendered(clusterItem, marker);
        //link the marker to its listing
        if (mapMarkerInfoAdapter != null)
            mapMarkerInfoAdapter.setMarkerInfo(marker, clusterItem.getListingHomesInfo());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MapItem> cluster, MarkerOptions markerOptions) {
        // Clusters keep the library's default appearance.
        super.onBeforeClusterRendered(cluster, markerOptions);
    }


    /**
     * Must be called on camera changes, since shouldRenderAsCluster reads only this stored value.
     */
    public void setZoomLevel(float zoomLevel) {
        this.mZoom = zoomLevel;
    }
}
