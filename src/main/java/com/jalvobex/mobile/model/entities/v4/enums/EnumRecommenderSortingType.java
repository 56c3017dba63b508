/*
 * Two orderings; Gson sends each as its constant name.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Sorting of the recommended listings.
 */
public enum EnumRecommenderSortingType {
    SCORE,
    CLICK
}
