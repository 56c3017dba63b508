/*
 * Shows a collapsible list of sort options, one TextView per OrderType, and reports a chosen
 * option to an OnSortListingsListener. The option views are built once, on the first opening, in
 * the same order as mSortTypes, and are kept in mSortOptionsTextviews so that a clicked view's
 * index gives its OrderType. On each opening setSelectedItem restyles the options against
 * mSortTypeSelected, which has to be set before the list is first opened, for example through
 * setSelectedOrderTypeById.
 */
package com.jalvobex.views.subviews;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.OrderType;
import com.jalvobex.views.R;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.listeners.OnSortListingsListener;
import com.jalvobex.views.utils.UI.AnimationUtils;

import java.util.ArrayList;

public class SortListingsView {

    private Context mContext;
    private LinearLayout mSortListContainer;
    private OrderType mSortTypeSelected;
    private ArrayList<OrderType> mSortTypes;
    private OnSortListingsListener mSortListener;
    private ArrayList<TextView> mSortOptionsTextviews;

    public SortListingsView(Context context, LinearLayout sortOptionsContainer,
                            ArrayList<OrderType> sortTypes,
                            OnSortListingsListener sortListener) {
        this.mContext = context;
        this.mSortListContainer = sortOptionsContainer;
        this.mSortTypes = sortTypes;
        this.mSortListener = sortListener;
        this.mSortOptionsTextviews = new ArrayList<>();
    }

    /**
     * Only takes effect while nothing is selected yet, so later calls never replace a selection
     * made by a click; if several types share the id, the last one in the list wins.
     */
    public void setSelectedOrderTypeById(String id){
        if(mSortTypeSelected == null)
            for (OrderType sortType : mSortTypes) {
                if(sortType.getOrderID().compareTo(id) == 0) {
                    mSortTypeSelected = sortType;
                }
            }
    }
    public void collapseIfRequired() {
        if (mSortListContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.collapse(mSortListContainer, null);
        }
    }

    public void onSortClick(){
        // Children are created only while the container is empty, so later openings reuse the same
        // views.
        if (mSortListContainer.getVisibility() == View.GONE) {
            if (mSortListContainer.getChildCount() == 0)
                addItemsToList();
            setSelectedItem();
            AnimationUtils.expand(mSortListContainer);
        } else
            AnimationUtils.collapse(mSortListContainer, null);
    }

    protected void setSelectedItem() {
        // Assumes the container's children are exactly the option views, in mSortTypes order.
        // Every option is first reset to the plain style, and then the selected one is bolded.
        for (int index = 0; index < mSortTypes.size(); index++) {
            TextView suggestion = (TextView) mSortListContainer.getChildAt(index);
            suggestion.setSelected(false);
            TextViewCompat.setTextAppearance(suggestion, R.style.SecondaryTitleStyle);
            if (mSortTypeSelected.getOrderID()
                    .equals(mSortTypes.get(index).getOrderID())) {
                suggestion.setSelected(true);
                TextViewCompat.setTextAppearance(suggestion, R.style.SecondaryTitleBoldStyle);
            }
        }
    }

    protected void addItemsToList() {
        for (OrderType sortType : mSortTypes) {
            TextView suggestionView = new TextView(mContext);
            setSortTextviewStyle(suggestionView);
            // The label comes from the string resource named after the order name in the
            // application package.
            int identifier = mContext.getResources().getIdentifier(sortType.getOrderName(), "string",
                    BaseApplication.PACKAGE_NAME);
            suggestionView.setText(mContext.getString(identifier));
            suggestionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View option) {
                    AnimationUtils.collapse(mSortListContainer, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Runs after the collapse finishes. Tapping the already selected
                            // option sends no request; otherwise the view's index in
                            // mSortOptionsTextviews picks the OrderType. The other options keep
                            // their selected flag until setSelectedItem resets them on the next
                            // opening.
                            if (!option.isSelected()) {
                                option.setSelected(true);
                                int index = mSortOptionsTextviews.indexOf(option);
                                mSortTypeSelected = mSortTypes.get(index);
                                mSortListener.onSortRequest(mSortTypes.get(index));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }
            });
            mSortListContainer.addView(suggestionView);
            mSortOptionsTextviews.add(suggestionView);
        }
    }

    private void setSortTextviewStyle(TextView suggestionView) {
        TextViewCompat.setTextAppearance(suggestionView, R.style.SecondaryTextLightStyle);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable item background to a drawable resource for touch
        // feedback; the padding below uses the same margin on all four sides.
        suggestionView.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground,
                outValue, true);
        suggestionView.setClickable(true);
        suggestionView.setBackgroundResource(outValue.resourceId);
        suggestionView.setPadding((int) mContext.getResources().getDimension(R.dimen
                        .activity_vertical_margin),
                (int) mContext.getResources().getDimension(R.dimen.activity_vertical_margin),
                (int) mContext.getResources().getDimension(R.dimen.activity_vertical_margin),
                (int) mContext.getResources().getDimension(R.dimen.activity_vertical_margin));
    }

}
