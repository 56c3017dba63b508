/*
 * Inflates a layout into a container, labels a Spinner inside it, and fills it with options plus a
 * leading empty choice. Subclasses react to selections by implementing onItemSelected, since the
 * view registers itself as the listener.
 */
package com.jalvobex.views.subviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvobex.views.R;

import java.util.List;

public abstract class SpinnerView implements AdapterView.OnItemSelectedListener {
    protected ViewGroup mView;
    protected Spinner mSpinner;

    public SpinnerView(ViewGroup container, int viewResourceId, int spinnerContainer
            , int spinnerResourceId, int labelResourceId, String label) {

        // With attachToRoot true, inflate returns the container, so the lookups below search the
        // whole container.
        mView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(viewResourceId
                , container, true);
        View spinnerContainerView = mView.findViewById(spinnerContainer);
        mSpinner = (Spinner) spinnerContainerView.findViewById(spinnerResourceId);
        mSpinner.setOnItemSelectedListener(this);
        TextView tvName = (TextView) spinnerContainerView.findViewById(labelResourceId);
        tvName.setText(label);
    }

    public void setUpFilter(List<String> conditions, String value) {
        // Inserts into the caller's list, so that list is changed in place and every option moves
        // down one position; position 0 is the empty option.
        conditions.add(0, mView.getContext().getResources().getString(R.string.filter_empty_option));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (mView.getContext(), R.layout.simple_spinner_item_left, conditions);

        adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
        mSpinner.setAdapter(adapter);
        if (value != null)
            mSpinner.setSelection(adapter.getPosition(value));
    }

    @Override
    public abstract void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
