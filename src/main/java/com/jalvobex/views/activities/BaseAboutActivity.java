/*
 * Base screen listing related apps. onCreate builds the toolbar, reads the apps to show from the
 * configuration presenter and binds them to a RecyclerView together with the selected country's
 * name. It then records a screen view and an open event. Subclasses supply both presenters, and
 * these must already be usable when this onCreate runs.
 */
package com.jalvobex.views.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.AppToShow;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.AboutRecyclerAdapter;
import com.jalvobex.views.utils.TrackingUtils;

import java.util.List;

public abstract class BaseAboutActivity extends BaseActionBarActivity {

    private RecyclerView mJalvobexAppsRv;
    private List<AppToShow> mMitualAppsList;
    protected BaseConfigurationPresenter mConfigurationPresenter;
    protected BaseCountriesPresenter mCountriesPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because it looks up the toolbar. It must also run before
        // setToolbarTitle, which does nothing while no toolbar is set.
        setupActionBar();
        String title = getResources().getString(R.string.title_activity_about);
        setToolbarTitle(title);

        mJalvobexAppsRv = ButterKnife.findById(this, R.id.jalvobex_app_rv);

        mMitualAppsList = getConfigurationPresenter().getAboutConfiguration().getAppToShow();

        drawJalvobexApplicationsList();

        TrackingUtils.trackScreen(this, "ABOUT");

        TrackingUtils.trackEvent(this, "ENGAGEMENT", "ABOUT_JALVOBEX", "OPEN_ABOUT");
    }

    private void drawJalvobexApplicationsList() {
        String country = getCountriesPresenter().getSelectedCountry().getCountryName();
        AboutRecyclerAdapter aboutRecyclerAdapter = new AboutRecyclerAdapter(mMitualAppsList, this, country);
        mJalvobexAppsRv.setAdapter(aboutRecyclerAdapter);
        mJalvobexAppsRv.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int menuItemId = menuItem.getItemId();
        // The home button goes through onBackPressed instead of the parent's finish, so leaving
        // the screen also plays the slide-to-right animation.
        if (menuItemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the exit animation for the finish started by the call just above.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected abstract BaseConfigurationPresenter getConfigurationPresenter();
    protected abstract BaseCountriesPresenter getCountriesPresenter();
}
