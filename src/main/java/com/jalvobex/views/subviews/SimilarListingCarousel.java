/*
 * Holds one RecyclerView adapter and attaches it to recycler views as a horizontal or vertical
 * list, toggles a collapsible section, and forwards item removal and favorite updates to the
 * adapter. Those two forwarding methods cast the adapter, so they require it to be a
 * BaseSimilarListingRecyclerAdapter.
 */
package com.jalvobex.views.subviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.utils.UI.AnimationUtils;

public class SimilarListingCarousel {

    private RecyclerView.Adapter mSimilarListingsAdapter;

    public SimilarListingCarousel(RecyclerView.Adapter adapter) {
        this.mSimilarListingsAdapter = adapter;
    }

    /**
     * Nested scrolling is turned off so the list does not take part in nested scrolling with an
     * enclosing scrolling parent. The same adapter instance is set on every recycler view passed
     * in.
     */
    public void setSimilarListingsRecyclerView(RecyclerView similarListings,Context context) {
        similarListings.setAdapter(mSimilarListingsAdapter);
        LinearLayoutManager layoutManager =  getLayoutManager(context,LinearLayoutManager.HORIZONTAL);
        similarListings.setLayoutManager(layoutManager);
        similarListings.setNestedScrollingEnabled(false);
    }

    public void setSimilarListingsRecyclerViewOnList(RecyclerView similarListings,Context context) {
        similarListings.setAdapter(mSimilarListingsAdapter);
        LinearLayoutManager layoutManager =  getLayoutManager(context,LinearLayoutManager.VERTICAL);
        similarListings.setLayoutManager(layoutManager);
        similarListings.setNestedScrollingEnabled(false);
    }

    /**
     * The button is looked up inside the section it toggles, and if the layout has none, no
     * listener is set. A visible section collapses with animation; any other state drops down.
     */
    public void setCollapseListener(final View view) {
        ImageButton button = (ImageButton) view.findViewById(R.id.collapse_button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view.getVisibility() == View.VISIBLE) {
                        AnimationUtils.collapse(view, null);
                    } else {
                        AnimationUtils.dropDown(view);
                    }
                }
            });
        }
    }

    public void removeSimilarLising(int index) {
        ((BaseSimilarListingRecyclerAdapter) mSimilarListingsAdapter).removeSimilarListing(index);
    }

    public void updateFavoriteStatus(int index, boolean isFavorite) {
        ((BaseSimilarListingRecyclerAdapter) mSimilarListingsAdapter).updateFavoriteIcon(index, isFavorite);
    }

    /**
     * Both setup methods share this builder, so only the orientation differs between them.
     */
    @NonNull private LinearLayoutManager getLayoutManager(Context context, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        return layoutManager;
    }

}
