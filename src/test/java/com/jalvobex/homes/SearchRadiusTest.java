package com.jalvobex.homes;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.jalvobex.homes.views.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvobex.homes.HomesApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J05: with a location chosen, dragging the radius bar shows the radius on a map preview and the
 * radius goes into the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRadiusTest {

    @Test
    public void draggedRadiusShowsTheMapPreviewAndGoesIntoTheSearch() throws Exception {
        SearchActivity home = HomesApp.startApp();
        HomesApp.pickLocation(home, "Lond");
        View bar = home.findViewById(R.id.radius_range_bar);
        assertTrue(bar.isEnabled());

        touch(bar, MotionEvent.ACTION_DOWN, 0);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        Fragment map = home.getSupportFragmentManager().findFragmentByTag("SearchFragment")
                .getChildFragmentManager().findFragmentByTag("MapRadiusFragment");
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.linearlayout_radius_map_fragment).getVisibility());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);

        int radius = HomesApp.search(home).getFilters().getRadiusSearch().getSel();
        assertTrue(radius > 10 && radius < 40);
        assertEquals(radius + " km", text(home, R.id.radius_value));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
