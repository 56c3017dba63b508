/*
 * Builds a human-readable title for a homes search. It starts with the operation type, translated
 * through a string resource when one matches its name. It then appends either the selected
 * property type names or the group's type name. If the result is still empty, it falls back to the
 * free search text.
 */
package com.jalvobex.homes.views.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.views.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils {

    @Nullable
    public static String buildTitleFromSearchParamsHomes(SearchParameters s, Context context, PropertyTypeGroup propertyTypeGroup) {
        String title = "";
        // The filters are cast to FilterHomes, so any other filter type throws a
        // ClassCastException here.
        String operationType = ((FilterHomes) s.getFilters()).getOperationType().getName();
        if (operationType != null) {
            // getIdentifier returns 0 when no string resource has this name, in which case the raw
            // operation name is used as the title.
            int resId = context.getResources().getIdentifier(operationType, "string", BaseApplication.PACKAGE_NAME);
            if (resId != 0) {
                title = context.getResources().getString(resId);
            } else {
                title = operationType;
            }
        }
        title = addPropertyTypesToTitle((FilterHomes) s.getFilters(), title, propertyTypeGroup);
        // Only a fully empty title falls back. A title of just " flat" is not empty because of the
        // leading space added by addPropertyTypesToTitle.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(s.getSearchText())) {
            // Hyphens become spaces, so "old-town" yields "old town".
            title = s.getSearchText().replace("-", " ");
        }
        return title;
    }

    private static String addPropertyTypesToTitle(FilterHomes filter, String title, PropertyTypeGroup propertyTypeGroup) {
        if (filter.getPropertyTypeGroup() != null) {
            // A partial selection lists the chosen types. For example, title "Rent" with Flat and
            // Duplex selected out of three becomes "Rent flat, duplex". When every child is
            // selected or none is, the single group type name is appended instead.
            if (!filter.getPropertyTypeGroup().getPropertyTypeChildren().isEmpty() &&
                    !allPropertyTypesForGroupAreSelected(filter, propertyTypeGroup)) {
                if (!filter.getPropertyTypeGroup().getPropertyTypeChildren().isEmpty()) {
                    List<String> propertiesNames = new ArrayList<>();
                    for (PropertyType propertyType : filter.getPropertyTypeGroup().getPropertyTypeChildren()) {
                        propertiesNames.add(propertyType.getName().toLowerCase());
                    }
                    title += " " + TextUtils.join(", ", propertiesNames);
                }
            } else {
                String propertyTypeName = filter.getPropertyTypeGroup().getPropertyType().getName();
                if (!TextUtils.isEmpty(propertyTypeName)) {
                    title += " " + propertyTypeName;
                }
            }
        }
        return title;
    }

    /**
     * Treats the selection as complete when the filter has as many children as the reference
     * group. Only counts are compared, not identities: three selected of three available gives
     * true. A null group or a null child list gives false.
     */
    private static boolean allPropertyTypesForGroupAreSelected(FilterHomes filter, PropertyTypeGroup propertyTypeGroup) {
        boolean responseValue = false;
        if (propertyTypeGroup != null) {
            if (propertyTypeGroup.getPropertyTypeChildren() == null ||
                    filter.getPropertyTypeGroup().getPropertyTypeChildren() == null) {
                responseValue = false;
            } else if (propertyTypeGroup.getPropertyTypeChildren() == null ||
                    propertyTypeGroup.getPropertyTypeChildren().size() != filter.getPropertyTypeGroup().getPropertyTypeChildren().size()) {
                responseValue = false;
            } else {
                responseValue = true;
            }
        }
        return responseValue;
    }
}
