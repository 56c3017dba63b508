/*
 * Binds the price, title, room-count and photo views of one similar-listing card by resource id,
 * while the base class takes the card's view, click listener and listing list.
 */
package com.jalvobex.homes.views.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.adapters.viewholders.BaseSimilarListingViewHolder;
import com.jalvobex.views.listeners.OnListingClickListener;

import java.util.List;

public class HomesSimilarListingViewHolder extends BaseSimilarListingViewHolder {

  @BindView(R.id.textview_listingitem_price)
  public TextView mPriceText;
  @BindView(R.id.listing_title)
  public TextView mTitle;
  @BindView(R.id.rooms_number)
  public TextView mRoomsNumber;
  @BindView(R.id.imageview_listingitem_mainphoto)
  public ImageView mListingImage;

  public HomesSimilarListingViewHolder(View itemView, OnListingClickListener listingClickListener,
      List<Listing> mListings) {
    super(itemView, listingClickListener, mListings);
    // The @BindView fields stay null until this call, so the base constructor above cannot use
    // them.
    ButterKnife.bind(this, itemView);
  }
}
