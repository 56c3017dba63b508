/*
 * Pairs two resource arrays by index into MenuItem objects keyed by id, all in the constructor.
 * getItemList returns the map field itself, not a copy.
 */
package com.jalvobex.views.utils;

import android.content.Context;
import android.content.res.Resources;

import com.jalvobex.mobile.model.entities.v4.common.MenuItem;
import com.jalvobex.views.R;

import java.util.HashMap;

/**
 * Reads the items the side menu can show from the application resources: the item ids
 * (array side_menu_item_ids) and, at the same positions, the screens they open
 * (array side_menu_item_domains). The menu configuration picks and orders them by id.
 */
public class StaticSideMenuParser {

    private final HashMap<Integer, MenuItem> mItemList = new HashMap<>();

    public StaticSideMenuParser(Context context) {
        Resources resources = context.getResources();
        int[] ids = resources.getIntArray(R.array.side_menu_item_ids);
        String[] domains = resources.getStringArray(R.array.side_menu_item_domains);
        // The loop stops at the shorter array, so 5 ids and 4 domains give 4 items and the extra
        // id is ignored. A repeated id keeps the later item.
        for (int i = 0; i < ids.length && i < domains.length; i++) {
            MenuItem item = new MenuItem();
            item.setItemID(ids[i]);
            item.setNavigateToDomain(domains[i]);
            mItemList.put(ids[i], item);
        }
    }

    /**
     * The items by id.
     */
    public HashMap<Integer, MenuItem> getItemList() {
        return mItemList;
    }
}
