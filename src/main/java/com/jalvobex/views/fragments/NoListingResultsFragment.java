/*
 * Shows an empty-search message in a single text view that is found once the view is created.
 */
package com.jalvobex.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.views.R;

public class NoListingResultsFragment extends BaseFragment {

    private TextView mEmptySearchMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_listing_results, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptySearchMessage = (TextView)view.findViewById(R.id.empty_results_text);
    }

    public void setEmptySearchMessage(String message){
        // mEmptySearchMessage is set only in onViewCreated, so this must be called after the view
        // exists.
        mEmptySearchMessage.setText(message);
    }

}
