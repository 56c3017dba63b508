// Stand-in for Google Maps' OnMapReadyCallback (no Play services here): told when a map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
