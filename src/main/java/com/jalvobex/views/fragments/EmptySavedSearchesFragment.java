/*
 * Inflates a fixed layout and keeps no state or arguments, so the framework can recreate it at any
 * time.
 */
package com.jalvobex.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.views.R;

/**
 * Shown in the saved searches tab when there is no saved or last search.
 */
public class EmptySavedSearchesFragment extends BaseFragment {

    /**
     * The framework needs a public empty constructor to recreate the fragment.
     */
    public EmptySavedSearchesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_saved_searches, container, false);
    }
}
