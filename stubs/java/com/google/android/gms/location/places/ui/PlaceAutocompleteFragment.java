// Stand-in for Google Places UI (not served): a platform fragment with an empty view that suggests nothing.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.location.places.AutocompleteFilter;

/**
 * Shows an empty view; no place is ever selected, so the listener is never called.
 */
public class PlaceAutocompleteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setFilter(AutocompleteFilter filter) {
    }

    /**
     * The listener is ignored here, so it is never called; Google's fragment keeps it and reports
     * the chosen place.
     */
    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    }
}
