/*
 * Keeps a container of clickable tag views in step with a map of filter keys to labels. showTags
 * reconciles the container with the wanted tags and reuses views by key. A click removes the tag's
 * filter through the listener at once and animates the view away, and the container is visible
 * only while it has children. mTagViews holds only live tags, so a tag still collapsing is already
 * gone from the map but remains in the container until its animation ends.
 */
package com.jalvobex.views.subviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalvobex.views.R;
import com.jalvobex.views.listeners.FilterTagsListener;
import com.jalvobex.views.utils.UI.AnimationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row of removable tags, one per active filter value. Each vertical builds the tags of its own
 * filters and hands them to showTags as key -> label.
 */
public abstract class BaseFilterTagsView {

    protected ViewGroup mTagsContainer;
    protected FilterTagsListener mListener;

    /**
     * The tag views shown, by key, in the order they were added.
     */
    private final LinkedHashMap<String, View> mTagViews = new LinkedHashMap<>();

    public BaseFilterTagsView(ViewGroup tagsContainer, FilterTagsListener listener) {
        mTagsContainer = tagsContainer;
        mListener = listener;
    }

    /**
     * Shows these tags. With removeAllTags every tag view is built again; otherwise the tags still
     * wanted keep their views (with the new label), the others go and the new ones are added at the
     * end. The container is hidden while there is no tag.
     */
    protected void showTags(LinkedHashMap<String, String> tags, boolean removeAllTags) {
        if (removeAllTags) {
            mTagsContainer.removeAllViews();
            mTagViews.clear();
        } else {
            // Loops over a copy of the keys because entries are removed from the map inside the
            // loop.
            for (String key : new ArrayList<>(mTagViews.keySet())) {
                if (!tags.containsKey(key)) {
                    // A tag whose collapse is still running is no longer in the map, so this loop
                    // leaves it to its animation.
                    mTagsContainer.removeView(mTagViews.remove(key));
                }
            }
        }
        // Walks the new map in order, but reused views keep their place: with {a, b} shown and {c,
        // a} asked for, b goes, a stays first and c is appended after it.
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            View tagView = mTagViews.get(tag.getKey());
            if (tagView == null) {
                addTagView(tag.getKey(), tag.getValue());
            } else {
                ((TextView) tagView.findViewById(R.id.textview_filter_tag)).setText(tag.getValue());
            }
        }
        updateContainerVisibility();
    }

    private void addTagView(final String key, String label) {
        final View tagView = LayoutInflater.from(mTagsContainer.getContext())
                .inflate(R.layout.filter_tag_item, mTagsContainer, false);
        ((TextView) tagView.findViewById(R.id.textview_filter_tag)).setText(label);
        tagView.setTag(key);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag(key, tagView);
            }
        });
        mTagsContainer.addView(tagView);
        mTagViews.put(key, tagView);
    }

    /**
     * The filter is removed at once; the tag then shrinks away, and the listener hears when it is
     * gone.
     */
    private void removeTag(String key, final View tagView) {
        // A second click during the collapse finds the key already gone, so the listener hears
        // each removal only once.
        if (mTagViews.remove(key) == null) {
            // Already on its way out.
            return;
        }
        // The listener hears of the removal before the animation starts; the view stays in the
        // container until the animation ends.
        mListener.onRemoveFilter(key);
        AnimationUtils.collapse(tagView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTagsContainer.removeView(tagView);
                // Visibility is rechecked only after the view leaves, so the container hides once
                // the last tag has finished collapsing.
                updateContainerVisibility();
                mListener.onRemoveFilterAnimationEnded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void updateContainerVisibility() {
        mTagsContainer.setVisibility(mTagsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
