// Stand-in for Google Maps' MapView (no Play services here): a plain view that hands out a stand-in GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view for a map. getMapAsync answers from the main thread with this view's map, the same one on
 * every call. The lifecycle calls a host forwards have nothing to load or release here.
 */
public class MapView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap mMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMap == null) {
                    mMap = new GoogleMap(MapView.this);
                }
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * The bundle is ignored, so a recreated map starts again at 0,0. Google Maps' MapView restores
     * the saved map state from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        // no saved map state to restore
    }

    public void onResume() {
        // nothing to resume
    }

    public void onPause() {
        // nothing to pause
    }

    public void onDestroy() {
        // nothing to release
    }

    public void onLowMemory() {
        // nothing cached
    }
}
