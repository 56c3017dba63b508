// Stand-in for Google Maps' TileOverlay (no Play services here): an overlay kept as state in the map's overlay list.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Tiles drawn over the map. Made by GoogleMap.addTileOverlay; remove() takes it out of the map's
 * list.
 */
public final class TileOverlay {

    private final List<TileOverlay> mOwner;
    private final TileProvider mTileProvider;

    /**
     * @param owner the map's list of tile overlays, which holds this overlay until it is removed
     */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        mOwner = owner;
        mTileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
