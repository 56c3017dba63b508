// Stand-in for Google Maps' CameraUpdate (no Play services here): a camera move that GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera or
 * animateCamera.
 */
public final class CameraUpdate {

    interface Move {
        /**
         * The camera after the move, for a map view of the given size in pixels.
         */
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density);
    }

    private final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }

    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density) {
        return mMove.apply(current, viewWidth, viewHeight, density);
    }
}
