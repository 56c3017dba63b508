/*
 * Shows a multiple-choice list of property types on top of ListMultichoiceView and keeps a
 * selected PropertyTypeGroup in step with it. setFilterViewValues takes the configured group,
 * which lists every type offered, and the selected group. If fewer than two types are offered, it
 * hides the views. A click on a tagged view rebuilds the selected group's children from the
 * checked ids and passes that group to the FilterChangeListener. The subtitle lists the selected
 * names, or a single all-option string when every offered type is selected.
 */
package com.jalvobex.homes.views.subviews;

import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.homes.R;
import com.jalvobex.homes.views.utils.FilterUtils;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.subviews.ListMultichoiceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FilterPropertyTypeView extends ListMultichoiceView {

    private FilterChangeListener mListener;
    private LinkedHashMap<String, String> mPropertyTypesHashMap;
    private PropertyTypeGroup mPropertyTypeGroupSelected;
    private PropertyTypeGroup mConfigurationPropertyTypes;

    public FilterPropertyTypeView(ViewGroup parentView, PropertyTypeGroup configurationPropertyTypeGroup, PropertyTypeGroup propertyTypeGroupSelected, FilterChangeListener listener) {
        super(parentView, R.layout.filter_property_types, R.id.property_types_layout, R.id.property_types_filter_list,  R.id.property_types_filter_title,
                parentView.getContext().getString(R.string.filter_property_types_title), R.id.property_types_filter_subtitle, R.id.property_types_filter_expand);
        mListener = listener;
        setFilterViewValues(configurationPropertyTypeGroup, propertyTypeGroupSelected);
    }

    public void setFilterViewValues(PropertyTypeGroup configurationPropertyTypeGroup, PropertyTypeGroup propertyTypeGroupSelected) {

        // Fewer than two offered types leave nothing to choose, so the views are hidden and the
        // fields keep whatever they held before.
        if(configurationPropertyTypeGroup.getPropertyTypeChildren() != null && configurationPropertyTypeGroup.getPropertyTypeChildren().size() > 1) {
            mConfigurationPropertyTypes = configurationPropertyTypeGroup;
            mPropertyTypeGroupSelected = propertyTypeGroupSelected;

            // The map goes from type id to display name. It feeds the list items, and
            // buildSubtitle uses it to look up names by id.
            mPropertyTypesHashMap = FilterUtils.generateHashMapPropertyTypesList(mConfigurationPropertyTypes.getPropertyTypeChildren());
            // The ids of the types already selected decide which items start checked.
            List<String> selectedPropertyTypesIndex = FilterUtils.getPropertyTypeIdList(mPropertyTypeGroupSelected.getPropertyTypeChildren());
            setUpFilter(mPropertyTypesHashMap, selectedPropertyTypesIndex);

            buildSubtitle();

        } else {
            setViewsVisibility(View.GONE);
        }
    }

    /**
     * The loop walks the configuration list, not the checked ids. The selected children therefore
     * keep the configured order, and a checked id that is not in the configuration is dropped.
     */
    private void buildPropertySelectedList(List<String> propertyTypesChecked) {
        mPropertyTypeGroupSelected.getPropertyTypeChildren().clear();
        for(int i = 0 ; i < mConfigurationPropertyTypes.getPropertyTypeChildren().size() ; i++) {
            if(propertyTypesChecked.contains(mConfigurationPropertyTypes.getPropertyTypeChildren().get(i).getId())) {
                mPropertyTypeGroupSelected.getPropertyTypeChildren().add(mConfigurationPropertyTypes.getPropertyTypeChildren().get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only clicks on views that carry a tag change the selection and notify the listener.
        if(v.getTag() != null) {
            buildPropertySelectedList(getItemsChecked());
            mListener.onFilterChanged(mPropertyTypeGroupSelected);
        }
    }

    @Override
    protected void buildSubtitle() {
        ArrayList<String> subtitleValues = new ArrayList<>();

        if(mPropertyTypeGroupSelected.getPropertyTypeChildren() != null && mPropertyTypesHashMap != null) {
            // Only the counts are compared, so 4 selected out of 4 offered shows the all-option
            // string instead of four names.
            if(mPropertyTypeGroupSelected.getPropertyTypeChildren().size() == mConfigurationPropertyTypes.getPropertyTypeChildren().size()) {
                subtitleValues.add(mRootView.getResources().getString(R.string.filter_all_option));
            } else {
                for(PropertyType type: mPropertyTypeGroupSelected.getPropertyTypeChildren()) {
                    // A selected id with no name in the map adds nothing to the subtitle.
                    if(mPropertyTypesHashMap.get(type.getId()) != null) {
                        subtitleValues.add(mPropertyTypesHashMap.get(type.getId()));
                    }
                }
            }
        }

        // An empty list reaches setSubtitleText when the children or the map are null.
        setSubtitleText(subtitleValues);
    }

    public boolean areAllPropertyTypesSelected() {
        // This uses the same count test as the subtitle. A null children list counts as not all
        // selected.
        return mPropertyTypeGroupSelected.getPropertyTypeChildren() != null && mPropertyTypeGroupSelected.getPropertyTypeChildren().size() == mConfigurationPropertyTypes.getPropertyTypeChildren().size();
    }
}
