/*
 * ButterKnife Unbinder for HomesSimilarListingViewHolder. The constructor finds the price, title,
 * rooms and photo views in the item view and stores them in the holder's fields. unbind() nulls
 * them.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvobex.homes.R;

/**
 * Binds HomesSimilarListingViewHolder's card views. unbind() clears them.
 */
public class HomesSimilarListingViewHolder_ViewBinding<T extends HomesSimilarListingViewHolder> implements Unbinder {
  protected T target;

  public HomesSimilarListingViewHolder_ViewBinding(T target, View source) {
    // The holder is kept so that unbind() can clear the same fields.
    this.target = target;

    // Each lookup fails when the view is missing or of another type, naming the field in its
    // message.
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.textview_listingitem_price, "field 'mPriceText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.listing_title, "field 'mTitle'", TextView.class);
    target.mRoomsNumber = Utils.findRequiredViewAsType(source, R.id.rooms_number, "field 'mRoomsNumber'", TextView.class);
    target.mListingImage = Utils.findRequiredViewAsType(source, R.id.imageview_listingitem_mainphoto, "field 'mListingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPriceText = null;
    target.mTitle = null;
    target.mRoomsNumber = null;
    target.mListingImage = null;

    // Dropping the target marks this binding as used.
    this.target = null;
  }
}
