/*
 * Looks up the quick search panel's spinner and radio group by id in the source view, and nulls
 * them again on unbind. target is kept in a field so unbinding can run only once.
 */
package com.jalvobex.homes.views.subviews;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

/**
 * ButterKnife binding for ToolBarFiltersHomesView: the property type spinner and the operation
 * type radio group of the quick search panel. unbind() clears them.
 */
public class ToolBarFiltersHomesView_ViewBinding<T extends ToolBarFiltersHomesView> implements Unbinder {
  /**
   * Non-null from the constructor until unbind(), which uses null to mean the bindings are already
   * cleared.
   */
  protected T target;

  public ToolBarFiltersHomesView_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if either id is missing from the source or has a different view type.
    target.mPropertyTypeGroupSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_toolbarfilter_propertytypes, "field 'mPropertyTypeGroupSpinner'", Spinner.class);
    target.mOperationTypeSelector = Utils.findRequiredViewAsType(source, R.id.togglebutton_operationtypes, "field 'mOperationTypeSelector'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPropertyTypeGroupSpinner = null;
    target.mOperationTypeSelector = null;

    // Cleared last so that a later unbind() fails the check above.
    this.target = null;
  }
}
