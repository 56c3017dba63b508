/*
 * Extends the list contract with the favorites response to show and two callbacks, one after a
 * favorite is added and one after it is removed. It redeclares getContext and isListEmpty from its
 * parents.
 */
package com.jalvobex.mvp.views;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;

/**
 * A list of listings that also shows the user's favorites and is told when one is added or
 * removed.
 */
public interface FavoritesView extends ListDataView {

    Context getContext();

    boolean isListEmpty();

    void showFavorites(FavoritesResponse favoritesResponse);

    void favoriteAdded();

    void favoriteRemoved();
}
