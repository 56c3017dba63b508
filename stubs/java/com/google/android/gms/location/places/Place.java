// Stand-in for Google Places (not served): a place chosen by the user (none is ever chosen).
package com.google.android.gms.location.places;

public interface Place {
}
