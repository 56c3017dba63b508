// Stand-in for Google Maps' TileProvider (no Play services here): gives the image of one overlay tile.
package com.google.android.gms.maps.model;

public interface TileProvider {

    /**
     * Returned by getTile when there is no tile at that place.
     */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
