/*
 * Compares the navigation view's menu with the menu configuration held by SingletonCommon, item by
 * item and in order: ids must be equal and titles non-empty. It then triggers menu actions by id
 * to see which of them start an activity, reading started activities from the application's
 * shadow.
 */
package com.jalvobex.homes;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu lists the items of the server's menu configuration, titled by their
 * screens; an item opens its screen, and the results item is refused on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void menuFollowsTheConfigurationAndOpensScreens() throws Exception {
        SearchActivity home = HomesApp.startApp();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        List<MenuItem> configured = SingletonCommon.getInstance().getConfiguration().getMenuConfiguration().getMenuItems();
        assertEquals(configured.size(), menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // The menu's ids must equal the configured ids in the same order, so a reordered
            // configuration fails here.
            assertEquals((int) configured.get(i).getItemID(), menu.getItem(i).getItemId());
            assertFalse(menu.getItem(i).getTitle().toString().isEmpty());
        }
        // The item with id 1 must be titled Search.
        assertEquals("Search", menu.findItem(1).getTitle().toString());

        menu.performIdentifierAction(2, 0);
        // Id 2 is the results item, which is refused on the home, so no activity may have been
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        menu.performIdentifierAction(3, 0);
        // Id 3 must start SavedActivity, read from the activities the application started.
        HomesApp.nextStarted("com.jalvobex.homes.views.activities.SavedActivity");
    }
}
