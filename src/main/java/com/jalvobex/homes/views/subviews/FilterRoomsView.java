/*
 * Builds a segmented row of radio buttons for a minimum-bedrooms filter and keeps it in step with
 * a BedroomNumberFilter. The constructor inflates the layout and creates the buttons from the
 * filter's max and selection. It sets the change listener afterwards, so that first build fires no
 * callback. Each user check stores the button's index in the filter and calls onFilterChanged.
 * setFilterViewValues can later point the same buttons at another filter object.
 */
package com.jalvobex.homes.views.subviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.homes.BedroomNumberFilter;
import com.jalvobex.views.listeners.FilterChangeListener;

import info.hoang8f.android.segmented.SegmentedGroup;

public class FilterRoomsView {

    private FilterChangeListener mListener;
    private BedroomNumberFilter mRoomsFilter;
    private SegmentedGroup mMultitoggleButtonSelector;

    public FilterRoomsView(ViewGroup parentView, BedroomNumberFilter roomsFilter, FilterChangeListener listener) {
        mListener = listener;
        View rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.filter_rooms, parentView, true);
        ((TextView)rootView.findViewById(R.id.rooms_filter_title)).setText(parentView.getContext().getString(R.string.filter_rooms_title));
        mMultitoggleButtonSelector = (SegmentedGroup)rootView.findViewById(R.id.togglebutton_filters_numberofrooms);
        setFilterViewValues(roomsFilter);
        setItemSelectedListener();
    }

    public void setFilterViewValues(BedroomNumberFilter roomsFilter) {
        mRoomsFilter = roomsFilter;
        // Labels run from 0+ up to max+, so max 4 gives five entries: 0+, 1+, 2+, 3+ and 4+.
        CharSequence[] roomsItems = new CharSequence[mRoomsFilter.getMax() + 1];
        boolean[] roomsSelectedItems = new boolean[mRoomsFilter.getMax() + 1];
        for(int i=0 ; i<roomsItems.length ; i++) {
            roomsItems[i] = i + "+";
            // The selection is checked for null before it is compared, because unboxing a null
            // selection would throw.
            if(mRoomsFilter.getSel() != null && mRoomsFilter.getSel() == i) {
                roomsSelectedItems[i] = true;
            }
        }
        // With nothing selected, the 0+ button is shown checked.
        if(mRoomsFilter.getSel() == null) {
            roomsSelectedItems[0] = true;
        }

        // The buttons are inflated only when the group is empty. A second call only moves the
        // check.
        if(mMultitoggleButtonSelector.getChildCount() == 0) {
            mMultitoggleButtonSelector.setWeightSum(roomsItems.length);
            for(int i=0 ; i<roomsItems.length ; i++) {
                View buttonView = LayoutInflater.from(mMultitoggleButtonSelector.getContext()).inflate(R.layout.radio_button_item, mMultitoggleButtonSelector, true);
                RadioButton button = (RadioButton)buttonView.findViewById(R.id.radio_button);
                button.setText(roomsItems[i]);
                // Ids equal indices from 0 to max. The listener looks the button up by this id and
                // then takes its position with indexOfChild.
                button.setId(i);
                button.setChecked(roomsSelectedItems[i]);

                mMultitoggleButtonSelector.updateBackground();
            }
        } else {
            // Here the listener is already set, so checking a different button stores it and
            // notifies. A selected index at or beyond the number of existing buttons is ignored.
            for(int i=0 ; i<roomsSelectedItems.length ; i++) {
                if(roomsSelectedItems[i] && mMultitoggleButtonSelector.getChildCount() > i) {
                    ((RadioButton)mMultitoggleButtonSelector.getChildAt(i)).setChecked(true);
                }
            }
        }

    }


    private void setItemSelectedListener() {
        mMultitoggleButtonSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Index 0 (0+) is stored as null, the same state that shows 0+ on redraw. Any
                // other index is stored as the count, so index 2 stores 2.
                int idx = group.indexOfChild(radioButton);

                if(idx == 0) {
                    mRoomsFilter.setSel(null);
                } else {
                    mRoomsFilter.setSel(idx);
                }
                mListener.onFilterChanged();
            }
        });
    }
}
