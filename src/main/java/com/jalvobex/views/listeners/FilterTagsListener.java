package com.jalvobex.views.listeners;

/**
 * The screen that shows the filter tags. A tag's key is an EnumFilterTypes name, or
 * "NAME - value" for one value of a multi-value filter (e.g. one keyword or property type).
 */
public interface FilterTagsListener {

    /**
     * The user removed the tag: the filter behind it is to be cleared.
     */
    void onRemoveFilter(String key);

    /**
     * The removed tag has finished leaving the screen.
     */
    void onRemoveFilterAnimationEnded();
}
