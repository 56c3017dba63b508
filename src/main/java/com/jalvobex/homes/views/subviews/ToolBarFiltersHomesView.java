/*
 * Drives two toolbar controls for a homes search: a radio group of operation types and a spinner
 * of property type groups, both bound from the root view by ButterKnife. Each setter fills its
 * control from a list and a stored filter and records the current choice. It also installs a
 * listener that updates that choice and calls onToolbarFilterChanged on the shared toolbar
 * listener. Callers read the choices back through the two getters. The constructor has to run
 * before either setter, because bind is what fills both control fields.
 */
package com.jalvobex.homes.views.subviews;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvobex.homes.R;
import com.jalvobex.homes.views.utils.PropertyTypeSelectionUtils;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.listeners.OnRedesignListener;
import com.jalvobex.views.listeners.ToolbarFilterChangeListener;
import com.jalvobex.views.subviews.BaseToolbarFiltersView;
import com.jalvobex.views.subviews.LocationFilterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ToolBarFiltersHomesView extends BaseToolbarFiltersView {

    @BindView(R.id.spinner_toolbarfilter_propertytypes)
    Spinner mPropertyTypeGroupSpinner;
    @BindView(R.id.togglebutton_operationtypes)
    RadioGroup mOperationTypeSelector;

    private OperationType mOperationTypeSelected;
    private PropertyTypeGroup mPropertyTypeGroupSelected;
    /**
     * This stays false until the spinner's first onItemSelected callback, which is swallowed as
     * the initial selection rather than a user change.
     */
    private boolean firstSelection = false;
    private Context mContext;

    public ToolBarFiltersHomesView(View rootView, Context context, LocationFilterView locationFilterView,
                                   ToolbarFilterChangeListener toolbarFilterChangeListener,
                                   OnRedesignListener mRedesignListener) {
        super(rootView, toolbarFilterChangeListener, mRedesignListener);
        mLocationFilterView = locationFilterView;
        mContext = context;

        // The annotated Spinner and RadioGroup fields are null until this call.
        ButterKnife.bind(this, rootView);
    }

    public void setOperationTypeSelector(final List<OperationType> operationTypesList, final FilterHomes storedFilter) {
        // With zero or one operation type there is nothing to choose, so the selector is left as
        // it is and no listener is set.
        if(operationTypesList != null && operationTypesList.size() > 1) {
            CharSequence[] operationItemList = new CharSequence[operationTypesList.size()];
            boolean[] operationSelectedItems = new boolean[operationTypesList.size()];
            for(int i = 0 ; i < operationTypesList.size() ; i++) {
                // Each type's name is used as a string resource name in the app package, and the
                // label is that string in upper case.
                int stringId = mContext.getResources().getIdentifier(operationTypesList.get(i).getName(), "string", BaseApplication.PACKAGE_NAME);
                operationItemList[i] = mContext.getResources().getString(stringId).toUpperCase();

                // With a stored operation id, only the item with an equal id is marked and
                // recorded. If none matches, nothing is marked and mOperationTypeSelected keeps
                // its earlier value. Without a stored id, the first item is chosen on every pass.
                if(storedFilter != null && storedFilter.getOperationType() != null && storedFilter.getOperationType().getId() != null) {
                    if(storedFilter.getOperationType().getId().equals(operationTypesList.get(i).getId())) {
                        operationSelectedItems[i] = true;
                        mOperationTypeSelected = operationTypesList.get(i);
                    }
                } else {
                    operationSelectedItems[0] = true;
                    mOperationTypeSelected = operationTypesList.get(0);
                }
            }

            setOperationTypesButtons(operationItemList, operationSelectedItems);

            // The click position maps straight back into operationTypesList, so the radio buttons
            // must be in the same order as the list.
            mOperationTypeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    View radioButton = mOperationTypeSelector.findViewById(checkedId);
                    int idx = mOperationTypeSelector.indexOfChild(radioButton);

                    mOperationTypeSelected = operationTypesList.get(idx);
                    mToolbarFilterChangeListener.onToolbarFilterChanged();
                }
            });

        }
    }

    /**
     * This only relabels and checks radio buttons already in the layout and never adds any. Child
     * i takes items[i], so the group must not have more children than there are items.
     */
    private void setOperationTypesButtons(CharSequence[] items, boolean[] selectedItems) {
        if(mOperationTypeSelector.getChildCount() > 0) {
            for (int i = 0; i < mOperationTypeSelector.getChildCount(); i++) {
                View child = mOperationTypeSelector.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton button = (RadioButton) child;
                    button.setText(items[i]);
                    button.setChecked(selectedItems[i]);
                }
            }
        }
    }

    public void setPropertyTypesSpinner(final List<PropertyTypeGroup> propertyTypeList, final FilterHomes filterHomes) {
        // The default position is replaced by the index of the group whose property type id equals
        // the one in the stored filter, if there is one.
        int propertyTypeGroupIndex = PropertyTypeSelectionUtils.getPropertyTypeDefaultPosition();

        LinkedHashMap<String, String> itemList = new LinkedHashMap<>();
        int counter = 0;
        for(PropertyTypeGroup propertyTypeGroup: propertyTypeList) {
            // Keys are display names and values are ids. The LinkedHashMap keeps list order, so
            // adapter positions match list positions only while names are unique.
            itemList.put(propertyTypeGroup.getPropertyType().getName(), propertyTypeGroup.getPropertyType().getId());

            if(filterHomes != null && filterHomes.getPropertyTypeGroup() != null && propertyTypeGroup.getPropertyType().getId().equals(filterHomes.getPropertyTypeGroup().getPropertyType().getId())) {
                propertyTypeGroupIndex = counter;
            }

            counter++;
        }

        // The adapter is created once. Later calls refill it in place.
        if (mPropertyTypeGroupSpinner.getAdapter() == null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_white_text,
                    new ArrayList<>(itemList.keySet()));
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
            mPropertyTypeGroupSpinner.setAdapter(spinnerArrayAdapter);
        } else {
            ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>)mPropertyTypeGroupSpinner.getAdapter();
            spinnerArrayAdapter.clear();
            spinnerArrayAdapter.addAll(itemList.keySet());
            spinnerArrayAdapter.notifyDataSetChanged();
        }
        // The listener is attached before setSelection, so the callback from that selection counts
        // as the first one.
        setOnItemSelectedListener(propertyTypeList, filterHomes);

        // The field is also set directly here, so getPropertyTypeGroupSelected returns the shown
        // group without waiting for a callback.
        mPropertyTypeGroupSpinner.setSelection(propertyTypeGroupIndex);
        mPropertyTypeGroupSelected = PropertyTypeSelectionUtils.getPropertyTypeGroupForName((String) mPropertyTypeGroupSpinner.getItemAtPosition(propertyTypeGroupIndex),
                propertyTypeList);
    }

    public LocationFilterView getLocationFilterView() {
        return mLocationFilterView;
    }

    private void setOnItemSelectedListener(final List<PropertyTypeGroup> propertyTypeList, final FilterHomes storedFilter) {
        mPropertyTypeGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The first callback comes from the initial setSelection and is not a user change
                if(firstSelection) {
                    // The group is found by the spinner's label, not by position.
                    String item = (String) mPropertyTypeGroupSpinner.getItemAtPosition(position);

                    PropertyTypeGroup propertyTypeGroup = PropertyTypeSelectionUtils.getPropertyTypeGroupForName(item, propertyTypeList);
                    // The spinner may report the selection it already has again (e.g. when it is
                    // first laid out after setSelection reported it); that is no change.
                    if (propertyTypeGroup != mPropertyTypeGroupSelected) {
                        mPropertyTypeGroupSelected = propertyTypeGroup;
                        // The toolbar listener hears only about real changes to the recorded
                        // group.
                        mToolbarFilterChangeListener.onToolbarFilterChanged();
                    }
                } else {
                    // The first callback only arms the flag. Every later one is compared with the
                    // recorded group.
                    firstSelection = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public OperationType getOperationTypeSelected() {
        // This stays null until setOperationTypeSelector runs with at least two types and a choice
        // is made.
        return mOperationTypeSelected;
    }

    public PropertyTypeGroup getPropertyTypeGroupSelected() {
        // This is null until setPropertyTypesSpinner runs. After that it follows user changes.
        return mPropertyTypeGroupSelected;
    }

}
