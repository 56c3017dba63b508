package com.jalvobex.homes.views.subviews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.filter.OnlySalesFilter;
import com.jalvobex.views.listeners.FilterChangeListener;

/**
 * On/off switch for the only-sales filter. It writes the switch state straight into the filter
 * object it was given and reports each change to the activity, its filter listener.
 */
public class FilterSalesView implements CompoundButton.OnCheckedChangeListener {

    private Activity mActivity;
    private OnlySalesFilter mSalesFilter;
    private Boolean mSel;

    private boolean changeTracked = false;
    private Switch mSalesSwitch;

    public FilterSalesView(ViewGroup parentView, OnlySalesFilter salesFilter, Activity activity) {
        mActivity = activity;
        mSalesFilter = salesFilter;
        mSel = mSalesFilter.getSel();

        // Inflated on its own and then added: inflating into the parent returns the parent, where
        // the lookup below would find the photo row's switch. The shared row gets this filter's title.
        View rootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.filter_photo, parentView, false);
        parentView.addView(rootView);
        ((TextView) rootView.findViewById(R.id.photo_filter_title)).setText(R.string.filter_sales_title);

        Switch salesSwitch = mSalesSwitch = (Switch)(((ViewGroup)rootView).findViewById(R.id.photo_switch));
        // With no explicit selection, the switch shows the filter's default.
        salesSwitch.setChecked(mSalesFilter.getSel() != null ? mSalesFilter.getSel() : mSalesFilter.getDef());
        // The listener is attached after the initial state, so setting it does not overwrite sel.
        salesSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Shows this filter's state again on a redraw, without writing it back through the listener.
     */
    public void setFilterViewValue(OnlySalesFilter salesFilter) {
        mSalesFilter = salesFilter;
        mSalesSwitch.setOnCheckedChangeListener(null);
        mSalesSwitch.setChecked(mSalesFilter.getSel() != null ? mSalesFilter.getSel() : mSalesFilter.getDef());
        mSalesSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mSalesFilter.setSel(isChecked);
        ((FilterChangeListener) mActivity).onFilterChanged();
    }
}
