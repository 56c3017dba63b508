/*
 * Standalone contract, not an MVPView, for screens that supply a Context and receive the side menu
 * items to render.
 */
package com.jalvobex.mvp.views;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.MenuItem;

import java.util.ArrayList;

/**
 * A screen with the side menu built from the menu configuration.
 */
public interface MenuView {

    Context getContext();

    void showMenuItems(ArrayList<MenuItem> menuItems);
}
