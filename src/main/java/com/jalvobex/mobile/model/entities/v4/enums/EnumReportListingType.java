/*
 * Sent as the reason in ReportListingRequest, by constant name.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Reasons to report a listing.
 */
public enum EnumReportListingType {
    LINK_BROKEN,
    CANNOT_CONTACT,
    LISTING_NOT_AVAILABLE,
    INVALID_CONTENT,
    REMOVE_LISTING,
    FRAUD
}
