/*
 * Connects SearchFragment's annotated fields and click handlers to the inflated view tree with
 * ButterKnife's helpers. The constructor finds each required view by id, casts it to the field's
 * type and stores it on the target, then wires the search button, summary row and filters button
 * to onSearchPressed, onSummaryPressed and onFiltersPressed through debouncing click listeners.
 * The three clickable views are also kept in fields here so unbind can detach their listeners.
 * unbind nulls every bound field and listener and may run only once.
 */
package com.jalvobex.homes.views.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View searchButtonView;

  private View summaryView;

  private View filtersButtonView;

  /**
   * Each findRequired call throws if its id is missing from source or the view has the wrong type,
   * so the layout must contain every id used here.
   */
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mOperationTypeSelector = Utils.findRequiredViewAsType(source, R.id.togglebutton_operationtypes, "field 'mOperationTypeSelector'", RadioGroup.class);
    target.mOperationTypeSellButton = Utils.findRequiredViewAsType(source, R.id.operation_type_sell, "field 'mOperationTypeSellButton'", RadioButton.class);
    target.mOperationTypeRentButton = Utils.findRequiredViewAsType(source, R.id.operation_type_rent, "field 'mOperationTypeRentButton'", RadioButton.class);
    target.mPropertySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_properties, "field 'mPropertySpinner'", Spinner.class);
    View view;
    // One lookup serves both the mSearchButton field and the onSearchPressed click handler.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchPressed'");
    target.mSearchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", ViewGroup.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search_summary, "field 'mSearchSummaryView' and method 'onSummaryPressed'");
    target.mSearchSummaryView = Utils.castView(view, R.id.layout_search_summary, "field 'mSearchSummaryView'", ViewGroup.class);
    summaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryPressed();
      }
    });
    target.mLayoutSearchView = Utils.findRequiredViewAsType(source, R.id.layout_home_search, "field 'mLayoutSearchView'", ViewGroup.class);
    target.mExpandButton = Utils.findRequiredViewAsType(source, R.id.imageview_expand, "field 'mExpandButton'", AppCompatImageView.class);
    target.mSummaryTitleTextView = Utils.findRequiredViewAsType(source, R.id.search_summary_title, "field 'mSummaryTitleTextView'", TextView.class);
    target.mSummaryLocationTextView = Utils.findRequiredViewAsType(source, R.id.search_summary_location, "field 'mSummaryLocationTextView'", TextView.class);
    // The filters button has no field on the target; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.button_fragmentsearch_filters, "method 'onFiltersPressed'");
    filtersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersPressed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second call fail here instead of dereferencing the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOperationTypeSelector = null;
    target.mOperationTypeSellButton = null;
    target.mOperationTypeRentButton = null;
    target.mPropertySpinner = null;
    target.mSearchButton = null;
    target.mSearchSummaryView = null;
    target.mLayoutSearchView = null;
    target.mExpandButton = null;
    target.mSummaryTitleTextView = null;
    target.mSummaryLocationTextView = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    summaryView.setOnClickListener(null);
    summaryView = null;
    filtersButtonView.setOnClickListener(null);
    filtersButtonView = null;

    this.target = null;
  }
}
