/*
 * Binds a Switch to an OnlyWithPhotosFilter in both directions. setFilterViewValue pushes the
 * filter's state into the switch with the listener detached, and each toggle by the user writes
 * sel back into that same object. The view keeps only the filter it last showed, so replacing the
 * filter means calling setFilterViewValue again.
 */
package com.jalvobex.views.subviews.filters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.filter.OnlyWithPhotosFilter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.FilterChangeListener;

/**
 * On/off switch for the only-with-photos filter. It writes the switch state into the filter
 * object it shows and reports each change made by the user.
 */
public class FilterPhotoView implements CompoundButton.OnCheckedChangeListener {

    private final FilterChangeListener mListener;
    private OnlyWithPhotosFilter mPhotoFilter;
    private final Switch mPhotoSwitch;

    public FilterPhotoView(ViewGroup parentView, OnlyWithPhotosFilter photoFilter, FilterChangeListener listener) {
        mListener = listener;
        // Inflated on its own and then added, so the lookups below find this view's switch even
        // when the parent already holds another view of the same layout.
        View rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.filter_photo, parentView, false);
        parentView.addView(rootView);

        TextView title = (TextView) rootView.findViewById(R.id.photo_filter_title);
        // A layout without the title view still works; only the switch is required.
        if (title != null) {
            title.setText(R.string.filter_photo_title);
        }
        mPhotoSwitch = (Switch) rootView.findViewById(R.id.photo_switch);
        setFilterViewValue(photoFilter);
    }

    /**
     * Shows this filter's selection, or its default while none is selected. Showing it reports
     * nothing.
     */
    public void setFilterViewValue(OnlyWithPhotosFilter photoFilter) {
        mPhotoFilter = photoFilter;
        // A null sel falls back to def, and a null def counts as off.
        boolean checked = photoFilter.getSel() != null ? photoFilter.getSel()
                : Boolean.TRUE.equals(photoFilter.getDef());
        // Detaching the listener first keeps setChecked from writing sel or reporting a change the
        // user did not make.
        mPhotoSwitch.setOnCheckedChangeListener(null);
        mPhotoSwitch.setChecked(checked);
        mPhotoSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mPhotoFilter.setSel(isChecked);
        // With no listener the filter is still updated, only silently.
        if (mListener != null) {
            mListener.onFilterChanged();
        }
    }
}
