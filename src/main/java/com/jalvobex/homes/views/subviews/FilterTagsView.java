/*
 * Builds an ordered map from tag key to label out of a FilterHomes and passes it to the base
 * class's showTags. The per-filter labels come from FilterUtils, and filters with an empty label
 * get no tag. The tags keep the insertion order below: property types, price, area, rooms, flags,
 * update date, keywords, radius.
 */
package com.jalvobex.homes.views.subviews;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalvobex.homes.views.utils.FilterUtils;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.views.listeners.FilterTagsListener;
import com.jalvobex.views.subviews.BaseFilterTagsView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Tags of the active homes filters. Keys are the EnumFilterTypes names; property types and
 * keywords get one tag per value, keyed "PROPERTY_TYPES - id" and "KEYWORDS - word".
 */
public class FilterTagsView extends BaseFilterTagsView {

    /**
     * Joins the filter name and the value in per-value keys, so each chosen value can be removed
     * as its own tag.
     */
    private static final String KEY_SEPARATOR = " - ";

    public FilterTagsView(ViewGroup tagsContainer, FilterTagsListener listener) {
        super(tagsContainer, listener);
    }

    /**
     * @param groupPropertyTypes the property types the configuration offers in the selected group;
     *                           the chosen ones get tags only while they are not all of them
     * @param removeAllTags      every tag view is built again (else kept tags stay in place)
     * @param isSearchFromMap    the radius gets a tag (elsewhere it is set in the toolbar)
     */
    public void buildFilterTag(Activity activity, FilterHomes filters, List<PropertyType> groupPropertyTypes,
                               Country country, boolean removeAllTags, boolean isSearchFromMap) {
        // Insertion order is the order in which the tags are shown, and a repeated key replaces
        // the earlier label without moving it.
        LinkedHashMap<String, String> tags = new LinkedHashMap<>();

        if (filters.getPropertyTypeGroup() != null && filters.getPropertyTypeGroup().getPropertyTypeChildren() != null) {
            List<PropertyType> selected = filters.getPropertyTypeGroup().getPropertyTypeChildren();
            // Tags appear only for a partial choice. If the group offers 5 types and 3 are chosen,
            // there are 3 tags; if all 5 are chosen, there are none. With no group list, every
            // chosen type gets a tag.
            if (!selected.isEmpty() && (groupPropertyTypes == null || selected.size() < groupPropertyTypes.size())) {
                for (PropertyType propertyType : selected) {
                    // Keyed by id, so two chosen types with the same id end up as a single tag
                    // with the later name.
                    tags.put(EnumFilterTypes.PROPERTY_TYPES + KEY_SEPARATOR + propertyType.getId(), propertyType.getName());
                }
            }
        }

        putTag(tags, EnumFilterTypes.PRICE, FilterUtils.getPriceDescription(filters, country));
        putTag(tags, EnumFilterTypes.AREA, FilterUtils.getAreaDescription(filters, country));
        putTag(tags, EnumFilterTypes.BEDROOM, FilterUtils.getBedroomFilterDescription(filters, activity));
        putTag(tags, EnumFilterTypes.BATHROOM, FilterUtils.getBathroomDescription(filters, activity));
        putTag(tags, EnumFilterTypes.ONLY_PHOTOS, FilterUtils.getOnlyPhotosDescription(filters, activity));
        putTag(tags, EnumFilterTypes.ONLY_SALES, FilterUtils.getOnlySalesDescription(filters, activity));
        putTag(tags, EnumFilterTypes.UPDATE_DATE, FilterUtils.getUpdateDateDescription(filters, activity));

        if (filters.getKeywords() != null && filters.getKeywords().getElemsSel() != null) {
            for (String keyword : filters.getKeywords().getElemsSel()) {
                // The keyword is both part of the key and the label, so a keyword that repeats
                // gives only one tag.
                tags.put(EnumFilterTypes.KEYWORDS + KEY_SEPARATOR + keyword, keyword);
            }
        }

        // The radius is added last and only for map searches.
        if (isSearchFromMap) {
            putTag(tags, EnumFilterTypes.RADIUS, FilterUtils.getRadiusDescription(filters, activity, country));
        }

        // removeAllTags is passed straight to the base class, which decides whether to rebuild or
        // keep the existing tag views.
        showTags(tags, removeAllTags);
    }

    private void putTag(LinkedHashMap<String, String> tags, EnumFilterTypes type, String label) {
        // TextUtils.isEmpty also treats null as empty, so a filter whose description is null or
        // empty gets no tag.
        if (!TextUtils.isEmpty(label)) {
            // String.valueOf uses the enum's toString, so the key must match the type name the
            // listener expects.
            tags.put(String.valueOf(type), label);
        }
    }
}
