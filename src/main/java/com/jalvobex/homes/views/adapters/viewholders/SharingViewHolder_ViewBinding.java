/*
 * Binds the classic sharing row: the parent ListingViewHolder binding fills the listing fields,
 * then the four sharing views are looked up by id. Unbinding clears the parent's fields first and
 * then the sharing ones.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalvobex.homes.R;

/**
 * Butter Knife binding for SharingViewHolder: the views of ListingViewHolder, then the sharing
 * header of the row. unbind() clears both.
 */
public class SharingViewHolder_ViewBinding<T extends SharingViewHolder> extends ListingViewHolder_ViewBinding<T> {

  public SharingViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    // The sharing ids are looked up in the same source as the classic listing views, so the
    // classic row layout must also contain them.
    target.mSharingContainer = Utils.findRequiredViewAsType(source, R.id.listing_sharing_container, "field 'mSharingContainer'", LinearLayout.class);
    target.mSharingTitleContainer = Utils.findRequiredViewAsType(source, R.id.sharing_title, "field 'mSharingTitleContainer'", LinearLayout.class);
    target.mSharingIconImageView = Utils.findRequiredViewAsType(source, R.id.imageview_sharing_icon, "field 'mSharingIconImageView'", ImageView.class);
    target.mSharingTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_sharing_title, "field 'mSharingTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before the parent's unbind, which clears this.target in Butter Knife's generated
    // pattern.
    T target = this.target;
    super.unbind();

    target.mSharingContainer = null;
    target.mSharingTitleContainer = null;
    target.mSharingIconImageView = null;
    target.mSharingTitleTextView = null;
  }
}
