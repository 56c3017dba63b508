/*
 * Binds four toolbar buttons of the results layout to ListingResultsActivity methods and removes
 * those bindings again in unbind. The constructor looks up each view by ID, keeps it in a field
 * and attaches a debouncing click listener that calls the matching activity method. unbind must
 * run only once, and after it the binding no longer references the activity.
 */
package com.jalvobex.homes.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

public class ListingResultsActivity_ViewBinding<T extends ListingResultsActivity> implements Unbinder {
  protected T target;

  private View view2131296582;

  private View view2131296583;

  private View view2131296579;

  private View view2131296338;

  public ListingResultsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from source; the quoted text names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_map, "method 'onShowMap'");
    view2131296582 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its pending
    // re-enable, so a double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_sort, "method 'onSortClick'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_buttontoolbar_alert, "method 'onSaveSearch'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSearch(p0);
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
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    target = null;
  }
}
