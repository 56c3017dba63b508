/*
 * Builds a collapsible multi-select filter row from view ids the subclass passes in, and keeps the
 * selection only in the check boxes themselves. setUpFilter fills the list from a key-to-label
 * map, and getItemsChecked reads the keys back from the boxes' tags. A single onClick handles both
 * header taps, which open or close the list, and check box taps, which schedule buildSubtitle. The
 * list is empty until setUpFilter runs, so reading the selection before then returns an empty
 * list.
 */
package com.jalvobex.views.subviews;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.views.R;
import com.jalvobex.views.utils.UI.AnimationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter row with a title, a subtitle that sums up the selection and a list of check boxes that
 * opens and closes under it. Each check box is tagged with its item key; the header views have no
 * tag. Subclasses turn the checked keys into their filter and write the subtitle.
 */
public abstract class ListMultichoiceView implements View.OnClickListener {

    protected View mRootView;
    private ViewGroup mListView;
    private TextView mSubtitleView;
    private ImageView mExpandView;

    /**
     * @param layout     layout inflated into the parent
     * @param layoutId   the row inside it (or its root)
     * @param listId     container of the check boxes
     * @param titleId    title view, given the title text
     * @param subtitleId summary of the selection
     * @param expandId   arrow that turns while the list is open
     */
    public ListMultichoiceView(ViewGroup parentView, int layout, int layoutId, int listId, int titleId, String title,
                               int subtitleId, int expandId) {
        // Inflated on its own and then added, so the lookups below stay inside this row.
        View inflated = LayoutInflater.from(parentView.getContext()).inflate(layout, parentView, false);
        parentView.addView(inflated);
        // layoutId may name the inflated root itself, because findViewById also matches the view
        // it is called on.
        mRootView = inflated.findViewById(layoutId);
        mListView = (ViewGroup) mRootView.findViewById(listId);
        TextView titleView = (TextView) mRootView.findViewById(titleId);
        mSubtitleView = (TextView) mRootView.findViewById(subtitleId);
        mExpandView = (ImageView) mRootView.findViewById(expandId);

        titleView.setText(title);
        titleView.setOnClickListener(this);
        mSubtitleView.setOnClickListener(this);
        mExpandView.setOnClickListener(this);
        // The list starts closed, so the first header tap expands it.
        mListView.setVisibility(View.GONE);
    }

    /**
     * Builds one check box per item (key -> label), in the map's order, checked when its key is in
     * checkedKeys.
     */
    public void setUpFilter(LinkedHashMap<String, String> items, List<String> checkedKeys) {
        // Earlier boxes are dropped, so a second call replaces the whole list instead of adding to
        // it.
        mListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mListView.getContext());
        for (Map.Entry<String, String> item : items.entrySet()) {
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.list_multichoice_item, mListView, false);
            checkBox.setText(item.getValue());
            checkBox.setTag(item.getKey());
            // A null checkedKeys leaves every box unchecked.
            checkBox.setChecked(checkedKeys != null && checkedKeys.contains(item.getKey()));
            checkBox.setOnClickListener(this);
            mListView.addView(checkBox);
        }
    }

    /**
     * Keys of the checked items, in list order.
     */
    public List<String> getItemsChecked() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                // Tags are the item keys set in setUpFilter, so the cast to String holds.
                checked.add((String) child.getTag());
            }
        }
        return checked;
    }

    public void setViewsVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    /**
     * Shows the values joined with commas.
     */
    public void setSubtitleText(ArrayList<String> values) {
        mSubtitleView.setText(TextUtils.join(", ", values));
    }

    /**
     * A header view opens or closes the list. A check box has already toggled itself; the subtitle
     * is written after the subclass has stored the new selection.
     */
    @Override
    public void onClick(View v) {
        // Check boxes carry a tag and header views carry none, so the tag alone tells the two
        // kinds of click apart.
        if (v.getTag() == null) {
            // The list's visibility tells open from closed; the arrow turns back to 0 degrees on
            // close and to 180 on open.
            if (mListView.getVisibility() == View.VISIBLE) {
                AnimationUtils.collapse(mListView);
                AnimationUtils.animateView180degrees(mExpandView, 0);
            } else {
                AnimationUtils.expand(mListView);
                AnimationUtils.animateView180degrees(mExpandView, 180);
            }
        } else {
            // post runs buildSubtitle on a later pass of the main thread's queue, after this click
            // has fully returned.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    buildSubtitle();
                }
            });
        }
    }

    /**
     * Called after every check box click; setSubtitleText is the helper for writing the result.
     */
    protected abstract void buildSubtitle();
}
