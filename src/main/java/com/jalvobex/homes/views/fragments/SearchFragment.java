/*
 * Drives the home-search panel: it fills a spinner with property type names and a radio group with
 * operation type names, keeps the selected group and type in fields, and hands that pair to
 * mSearchListener when the user searches, opens filters or the base class asks for a result count.
 * Both selectors start at the position matching the last search's FilterHomes filters, falling
 * back to position 0. Each change of either selection rebuilds the summary title and then calls
 * onFilterChanged. The two collapseExtendList overloads switch between the full search layout and
 * a compact summary row, rotating the expand arrow to match. Views must be bound in onCreateView
 * before any of these methods run.
 */
package com.jalvobex.homes.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvobex.homes.R;
import com.jalvobex.homes.views.utils.PropertyTypeSelectionUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.fragments.BaseSearchFragment;
import com.jalvobex.views.utils.RemoteConfigTests;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemSelectedListener so the property spinner reports its choice here;
 * fillPropertyTypesList attaches this listener each time it fills the spinner.
 */
public class SearchFragment extends BaseSearchFragment implements AdapterView.OnItemSelectedListener {


    @BindView(R.id.layout_home_search)
    ViewGroup mLayoutSearchView;

    @BindView(R.id.search_button)
    ViewGroup mSearchButton;

    @BindView(R.id.layout_search_summary)
    ViewGroup mSearchSummaryView;

    @BindView(R.id.imageview_expand)
    AppCompatImageView mExpandButton;

    @BindView(R.id.togglebutton_operationtypes)
    RadioGroup mOperationTypeSelector;

    @BindView(R.id.operation_type_sell)
    RadioButton mOperationTypeSellButton;

    @BindView(R.id.operation_type_rent)
    RadioButton mOperationTypeRentButton;

    @BindView(R.id.spinner_properties)
    Spinner mPropertySpinner;

    @BindView(R.id.search_summary_title)
    TextView mSummaryTitleTextView;

    @BindView(R.id.search_summary_location)
    TextView mSummaryLocationTextView;

    /**
     * Null until setOperationTypeSelector receives two or more types, and again after
     * resetFragmentFields; while it is null, updateSummaryTitle returns without changing the
     * title.
     */
    private OperationType mSelectedOperationType;
    private List<OperationType> mOperationTypes;

    /**
     * Set by showPropertyTypes and by each spinner selection; searching, opening filters and
     * counting results all do nothing while it is null.
     */
    private PropertyTypeGroup mPropertyTypeGroupSelected;
    private List<PropertyTypeGroup> mPropertyTypeGroups;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service view is loaded only when the remote A/B test flag is on for this context.
        if (RemoteConfigTests.showServiceAdBannerTestAB(getContext())) {
            loadServiceView();
        }
    }


    @Override
    public void updateSummary(){
        updateSummaryTitle();
        updateSummaryLocation();
    }


    /**
     * With true this toggles with animation: a gone search layout is expanded and the arrow turned
     * to 0, a shown one is collapsed and the arrow turned to 180, and the listener hears which way
     * it went, with true as the second argument. With false it shows the search layout and hides
     * the summary row, without animation.
     */
    @Override
    public void collapseExtendList(boolean isExpanded) {

        if(isExpanded) {
            if(mLayoutSearchView.getVisibility() == View.GONE) {
                AnimationUtils.expandView(mLayoutSearchView);
                AnimationUtils.animateView180degrees(mExpandButton,0);
                mSearchListener.onOpenSearchSummary(true,isExpanded);
            } else {
                AnimationUtils.collapse(mLayoutSearchView);
                mSearchListener.onOpenSearchSummary(false,isExpanded);
                AnimationUtils.animateView180degrees(mExpandButton,180);
            }
        }
        else {
            mLayoutSearchView.setVisibility(View.VISIBLE);
            mSearchSummaryView.setVisibility(View.GONE);
        }
    }


    /**
     * When isAnimate is true, isExpanded is ignored and the same toggle runs, except that the
     * summary row is made visible before the search layout collapses. Without animation,
     * isExpanded true shows only the summary row and false shows only the search layout.
     */
    @Override
    public void collapseExtendList(boolean isExpanded, boolean isAnimate) {

        if(isAnimate) {
            if(mLayoutSearchView.getVisibility() == View.GONE) {
                AnimationUtils.expandView(mLayoutSearchView);
                AnimationUtils.animateView180degrees(mExpandButton,0);
                mSearchListener.onOpenSearchSummary(true,isAnimate);
            } else {
                mSearchSummaryView.setVisibility(View.VISIBLE);
                AnimationUtils.collapse(mLayoutSearchView);
                mSearchListener.onOpenSearchSummary(false,isAnimate);
                AnimationUtils.animateView180degrees(mExpandButton,180);
            }
        } else {
            mLayoutSearchView.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            mSearchSummaryView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tapping the summary row always takes the animated toggle branch of the one-argument
     * overload.
     */
    @OnClick(R.id.layout_search_summary)
    public void onSummaryPressed() {
        collapseExtendList(true);
    }


    @OnClick(R.id.search_button)
    public void onSearchPressed() {
        // Only the property type group is required; the operation type may still be null when it
        // is passed on.
        if (mSearchListener != null && mPropertyTypeGroupSelected != null) {
            mSearchListener.onPerformSearch(mPropertyTypeGroupSelected, mSelectedOperationType);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The spinner holds property type names only, so the chosen name is mapped back to its
        // group through PropertyTypeSelectionUtils before the title is rebuilt.
        final String selection = (String) mPropertySpinner.getItemAtPosition(position);

        mPropertyTypeGroupSelected = PropertyTypeSelectionUtils.getPropertyTypeGroupForName(selection, mPropertyTypeGroups);

        updateSummaryTitle();

        if (!selection.equals(this.mPropertyTypeGroupSelected.getPropertyType().getName())) {
            TrackingUtils.trackEvent(getActivity(), "home_interaction", "CHANGE_PROPERTY_TYPE", this.mPropertyTypeGroupSelected.getPropertyType().getName());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnClick(R.id.button_fragmentsearch_filters)
    public void onFiltersPressed() {
        if (mSearchListener != null && mPropertyTypeGroupSelected != null) {
            mSearchListener.onOpenFilters(mPropertyTypeGroupSelected, mSelectedOperationType);
        }
    }
    /**
     * Builds the title as the localized operation name, a space, and the property type name; for
     * example an operation whose name matches a string resource and a property named Flat gives
     * that resource's text followed by " Flat". The operation name is looked up as a string
     * resource in BaseApplication.PACKAGE_NAME; when no resource matches, the identifier is 0 and
     * the title starts with the space.
     */
    public void updateSummaryTitle() {

        if (mPropertyTypeGroupSelected == null || mSelectedOperationType == null) {
            return;
        }

        String summaryTitle = "";

        final String operationTypeName = mSelectedOperationType.getName();

        if (operationTypeName!=null) {
            int desriptionResId = getActivity().getResources().getIdentifier(operationTypeName, "string", BaseApplication.PACKAGE_NAME);

            if (desriptionResId != 0) {
                summaryTitle += getActivity().getResources().getString(desriptionResId);
            }
        }
        final String propertyTypeName = mPropertyTypeGroupSelected.getPropertyType().getName();

        if(propertyTypeName!=null) {
            summaryTitle +=  " " + mPropertyTypeGroupSelected.getPropertyType().getName();
        }

        mSummaryTitleTextView.setText(summaryTitle);
        // Every completed title rebuild ends by calling the base class hook, so both selectors
        // reach it through this method.
        onFilterChanged();
    }


    /**
     * The held list is replaced only when none is held yet or the new one differs by equals; an
     * equal list leaves the spinner and the selection untouched. A null or empty new list is
     * stored but draws nothing, and the previous selection stays.
     */
    public void showPropertyTypes(List<PropertyTypeGroup> propertyTypeGroups) {

        if (isPropertyListEmpty() || (!isPropertyListEmpty() && !mPropertyTypeGroups.equals(propertyTypeGroups))) {

            mPropertyTypeGroups = propertyTypeGroups;

            if (!isPropertyListEmpty()) {

                // Runs after the field is assigned because lastPropertyTypeSelectedPosition
                // searches mPropertyTypeGroups, not the argument.
                int i = lastPropertyTypeSelectedPosition();

                this.mPropertyTypeGroupSelected = propertyTypeGroups.get(i);

                fillPropertyTypesList(propertyTypeGroups, i);
            }
        }
    }

    public boolean isPropertyListEmpty() {
        return mPropertyTypeGroups == null || mPropertyTypeGroups.size() == 0;
    }


    /**
     * Names go through a LinkedHashMap so the spinner lists them in input order; if two groups
     * share a name, only one entry is shown, at the position of the first.
     */
    private void fillPropertyTypesList(List<PropertyTypeGroup> propertyTypeGroups, int selectedPosition) {
        mPropertySpinner.setOnItemSelectedListener(this);
        Map<String, String> groupedPropertyTypes = new LinkedHashMap<>();
        for (PropertyTypeGroup propertyTypeGroup : propertyTypeGroups) {
            groupedPropertyTypes.put(propertyTypeGroup.getPropertyType().getName(), propertyTypeGroup.getPropertyType().getId());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_home_spinner_item_left, new ArrayList<>(groupedPropertyTypes.keySet()));
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_home_black_text);
        mPropertySpinner.setAdapter(arrayAdapter);

        // selectedPosition is an index into the group list, used here as a spinner position.
        mPropertySpinner.setSelection(selectedPosition);

    }


    /**
     * The list is stored even with fewer than two entries, but only two or more set the button
     * labels, the initial selection and the change listener; with one or none,
     * mSelectedOperationType keeps its previous value.
     */
    public void setOperationTypeSelector(final List<OperationType> operationTypes) {

        mOperationTypes = operationTypes;

        if (operationTypes != null && operationTypes.size() > 1) {

            final CharSequence[] operationTypesNames = new CharSequence[operationTypes.size()];
            final boolean[] operationTypesStates = new boolean[operationTypes.size()];

            for (int i = 0; i < operationTypes.size(); i++) {
                // Each operation name is resolved as a string resource name and its text is shown
                // upper-cased.
                final int stringId = getContext().getResources().getIdentifier(operationTypes.get(i).getName(), "string", BaseApplication.PACKAGE_NAME);
                operationTypesNames[i] = getContext().getResources().getString(stringId).toUpperCase();
                operationTypesStates[0] = false;
            }

            // Relies on mOperationTypes being stored above, since the position is searched in that
            // field.
            final int operationTypeSelectedPos = loadLastOperationTypeSelectedPosition();

            mSelectedOperationType = operationTypes.get(operationTypeSelectedPos);
            operationTypesStates[operationTypeSelectedPos] = true;

            setOperationTypesButtons(operationTypesNames, operationTypesStates);

            // The checked button's child index is used as the list index, so the radio group's
            // children must be in the same order as operationTypes.
            mOperationTypeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    final View radioButton = mOperationTypeSelector.findViewById(checkedId);

                    final int index = mOperationTypeSelector.indexOfChild(radioButton);
                    mSelectedOperationType = operationTypes.get(index);

                    updateSummaryTitle();
                }
            });
        }
    }


    /**
     * Both arrays are indexed by child position, so they need at least as many entries as the
     * group has children; children that are not RadioButtons are skipped but still take up their
     * index.
     */
    private void setOperationTypesButtons(final CharSequence[] operationTypesNames, final boolean[] operationTypesStates) {
        if (mOperationTypeSelector.getChildCount() > 0) {
            for (int i = 0; i < mOperationTypeSelector.getChildCount(); i++) {
                final View radioButton = mOperationTypeSelector.getChildAt(i);
                if (radioButton instanceof RadioButton) {
                    final RadioButton button = (RadioButton) radioButton;
                    button.setText(operationTypesNames[i]);
                    button.setChecked(operationTypesStates[i]);
                }
            }
        }
    }


    /**
     * Returns the index whose id matches the operation type in the last search's filters, which
     * are cast to FilterHomes; no last search, no filters, no operation type, no list or no id
     * match all give 0. mSearchListener is used without a null check, so it must be set before
     * this runs.
     */
    private int loadLastOperationTypeSelectedPosition() {

        final SearchParameters searchParametersFromLastSearch = mSearchListener.getSearchParametersFromLastSearch();

        if (searchParametersFromLastSearch != null && searchParametersFromLastSearch.getFilters() != null) {

            final OperationType operationTypeFromSearch = ((FilterHomes) searchParametersFromLastSearch.getFilters()).getOperationType();

            if (operationTypeFromSearch != null && mOperationTypes != null) {
                for (int i = 0; i < mOperationTypes.size(); i++) {
                    if (TextUtils.equals(mOperationTypes.get(i).getId(), operationTypeFromSearch.getId())) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Same lookup for property types: returns the first group whose property type id equals the
     * last search's, skipping groups where either property type is null, and 0 when nothing
     * matches.
     */
    private int lastPropertyTypeSelectedPosition() {

        final SearchParameters searchParametersFromLastSearch = mSearchListener.getSearchParametersFromLastSearch();

        if (searchParametersFromLastSearch != null && searchParametersFromLastSearch.getFilters() != null) {

            final PropertyTypeGroup propertyTypeGroupFromSearch = ((FilterHomes) searchParametersFromLastSearch.getFilters()).getPropertyTypeGroup();

            if (propertyTypeGroupFromSearch != null && mPropertyTypeGroups != null) {
                for (int i = 0; i < mPropertyTypeGroups.size(); i++) {

                    if ((mPropertyTypeGroups.get(i).getPropertyType() != null && propertyTypeGroupFromSearch.getPropertyType() != null)
                            && TextUtils.equals(mPropertyTypeGroups.get(i).getPropertyType().getId(), propertyTypeGroupFromSearch.getPropertyType().getId())) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Result counts are requested only once a property type group is selected; the operation type
     * may be null.
     */
    @Override
    protected void requestNumberOfResults() {
        if (mSearchListener != null && mPropertyTypeGroupSelected != null) {
            mSearchListener.requestNumberOfResults(mPropertyTypeGroupSelected, mSelectedOperationType);
        }
    }

    @Override
    protected View getSearchButton() {
        return mSearchButton;
    }


    /**
     * After this, searching, filtering, counting and title updates do nothing until both
     * selections are made again; the next property type groups are drawn anew.
     */
    @Override
    public void resetFragmentFields() {
        mPropertyTypeGroupSelected = null;
        mSelectedOperationType = null;
        mPropertyTypeGroups = null;
    }

}
