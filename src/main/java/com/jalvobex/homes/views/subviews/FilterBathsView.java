/*
 * Builds a segmented row of radio buttons for a minimum-bathrooms filter and keeps it in step with
 * a BathroomNumberFilter. The constructor inflates the layout into the parent and fills the
 * buttons from the filter's max and selection. It attaches the change listener only after that, so
 * the first build reports nothing. A user check writes the button's index back into the filter and
 * notifies the FilterChangeListener. setFilterViewValues can be called again to show another
 * filter object on the same buttons.
 */
package com.jalvobex.homes.views.subviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.homes.BathroomNumberFilter;
import com.jalvobex.views.listeners.FilterChangeListener;

import info.hoang8f.android.segmented.SegmentedGroup;

public class FilterBathsView {

    private FilterChangeListener mListener;
    private BathroomNumberFilter mBathsFilter;
    private SegmentedGroup mMultitoggleButtonSelector;

    public FilterBathsView(ViewGroup parentView, BathroomNumberFilter bathsFilter, FilterChangeListener listener) {
        mListener = listener;
        View rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.filter_baths, parentView, true);
        ((TextView)rootView.findViewById(R.id.bathrooms_filter_title)).setText(parentView.getContext().getString(R.string.filter_baths_title));
        mMultitoggleButtonSelector = (SegmentedGroup)rootView.findViewById(R.id.togglebutton_filters_numberofbaths);
        setFilterViewValues(bathsFilter);
        setItemSelectedListener();
    }

    public void setFilterViewValues(BathroomNumberFilter bathsFilter) {
        mBathsFilter = bathsFilter;
        // There is one label per count from 0 to max, so with max 3 the labels are 0+, 1+, 2+ and
        // 3+, and both arrays need max + 1 slots.
        CharSequence[] bathsItems = new CharSequence[mBathsFilter.getMax() + 1];
        boolean[] bathsSelectedItems = new boolean[mBathsFilter.getMax() + 1];
        for(int i=0 ; i<bathsItems.length ; i++) {
            bathsItems[i] = i + "+";
            // The null test comes first because comparing the boxed selection with i unboxes it,
            // and unboxing null throws.
            if(mBathsFilter.getSel() != null && mBathsFilter.getSel() == i) {
                bathsSelectedItems[i] = true;
            }
        }
        // A null selection is shown as the first button, 0+, checked.
        if(mBathsFilter.getSel() == null) {
            bathsSelectedItems[0] = true;
        }

        // Buttons are created only on the first call; later calls reuse them and only change which
        // one is checked.
        if(mMultitoggleButtonSelector.getChildCount() == 0) {
            mMultitoggleButtonSelector.setWeightSum(bathsItems.length);
            for(int i=0 ; i<bathsItems.length ; i++) {
                View buttonView = LayoutInflater.from(mMultitoggleButtonSelector.getContext()).inflate(R.layout.radio_button_item, mMultitoggleButtonSelector, true);
                RadioButton button = (RadioButton)buttonView.findViewById(R.id.radio_button);
                button.setText(bathsItems[i]);
                // The id is the button's index, which the listener finds again with findViewById
                // and then turns into a position with indexOfChild.
                button.setId(i);
                button.setChecked(bathsSelectedItems[i]);

                mMultitoggleButtonSelector.updateBackground();
            }
        } else {
            // The listener is attached by now, so checking a different button here writes back to
            // the filter and notifies. The child-count guard skips a selection beyond the buttons
            // built on the first call, for example when a later filter has a larger max.
            for(int i=0 ; i<bathsSelectedItems.length ; i++) {
                if(bathsSelectedItems[i] && mMultitoggleButtonSelector.getChildCount() > i) {
                    ((RadioButton)mMultitoggleButtonSelector.getChildAt(i)).setChecked(true);
                }
            }
        }
    }

    private void setItemSelectedListener() {
        mMultitoggleButtonSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position decides the stored value. Index 0 is stored as null, which shows 0+
                // again on redraw. Any other index is stored as the count, so the third button
                // stores 2.
                View radioButton = group.findViewById(checkedId);
                int idx = group.indexOfChild(radioButton);
                if(idx == 0) {
                    mBathsFilter.setSel(null);
                } else {
                    mBathsFilter.setSel(idx);
                }

                mListener.onFilterChanged();
            }
        });
    }
}
