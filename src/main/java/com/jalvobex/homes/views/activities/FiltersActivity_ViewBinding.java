/*
 * Connects the filters activity's header title, location text and search button to its fields, and
 * routes search button clicks to onPerformSearch. The constructor looks each view up by id in
 * source. unbind may run only once; it reverses the binding by clearing the fields and the click
 * listener.
 */
package com.jalvobex.homes.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

public class FiltersActivity_ViewBinding<T extends FiltersActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view after the target's field is
   * cleared.
   */
  private View searchButtonView;

  public FiltersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException naming the field when the id is
    // missing or the view has the wrong type, so the layout must contain all three views.
    target.mFiltersHeaderTitle = Utils.findRequiredViewAsType(source, R.id.textview_listing_searchtitle, "field 'mFiltersHeaderTitle'", TextView.class);
    target.mFilterLocationTextview = Utils.findRequiredViewAsType(source, R.id.textview_listing_numberandlocation, "field 'mFilterLocationTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onPerformSearch'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", Button.class);
    searchButtonView = view;
    // The debouncing listener ignores further clicks until the reset it posts to the main thread
    // has run, so a quick double tap calls onPerformSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerformSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFiltersHeaderTitle = null;
    target.mFilterLocationTextview = null;
    target.searchButton = null;

    // Removing the listener stops the view from holding the anonymous listener, which keeps a
    // reference to target.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
