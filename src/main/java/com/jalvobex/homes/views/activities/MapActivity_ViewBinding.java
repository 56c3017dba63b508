/*
 * Binds the map layout's progress bar and bottom sheet into MapActivity fields, connects four
 * toolbar buttons to its methods, and undoes both in unbind. Each button view is kept in a field
 * so unbind can remove its listener. The two activity fields are cleared as well, so the activity
 * must not use mProgressBar or mLayoutBottomSheet after unbinding.
 */
package com.jalvobex.homes.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  private View view2131296579;

  private View view2131296581;

  private View view2131296338;

  private View view2131296580;

  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, failing with the quoted field name when
    // the ID is absent or the type differs.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_map, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutBottomSheet = Utils.findRequiredView(source, R.id.layout_bottom_sheet, "field 'mLayoutBottomSheet'");
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_alert, "method 'onSaveSearchClick'");
    view2131296579 = view;
    // Clicks are debounced, and onSaveSearchClick takes no view argument, unlike onSaveSearch on
    // the results screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_list, "method 'onShowResultsAsList'");
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowResultsAsList();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_draw, "method 'onDrawArea'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_advanced_filters_toolbar, "method 'onFiltersPressed'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and the field clearing use one value; a second call
    // throws because this.target is set to null at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mLayoutBottomSheet = null;

    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    this.target = null;
  }
}
