package com.jalvobex.views.listeners;

/**
 * Click on a row of a list, given by its adapter position.
 */
public interface OnItemClickListener {

    /**
     * A row was clicked.
     */
    void onItemClick(int position);
}
