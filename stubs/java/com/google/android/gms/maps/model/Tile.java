// Stand-in for Google Maps' Tile (no Play services here): one encoded image of a tile overlay.
package com.google.android.gms.maps.model;

/**
 * A tile image: its size in pixels and its encoded (e.g. PNG) bytes.
 */
public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
