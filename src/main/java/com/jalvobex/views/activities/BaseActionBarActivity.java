/*
 * Shared base for activities with a custom toolbar. It keeps SingletonCommon state across instance
 * saving and restoring, sets up the toolbar with its title and subtitle views, and starts other
 * activities with horizontal slide animations. It also shows one-time TapTargetView tutorials.
 * Each tutorial is tied to a key in the "initial_vars" preferences, and once that key is stored
 * the tutorial is skipped on later calls.
 */
package com.jalvobex.views.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.views.R;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseActionBarActivity extends ErrorHandlingActivity {
    protected Toolbar mToolbar;

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int menuItemId = menuItem.getItemId();
        // Home closes the activity with finish and reports the item as handled; any other item
        // goes to the parent.
        if (menuItemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole shared singleton in the bundle so that its state survives the activity
        // being recreated.
        outState.putSerializable("singleton", SingletonCommon.getInstance());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bundle here is the one filled by onSaveInstanceState, so the "singleton" key is
        // expected to be present.
        restoreSingleton((SingletonCommon) savedInstanceState.getSerializable("singleton"));
    }

    /**
     * Copies each saved field into the live singleton instead of replacing the instance, so code
     * that calls SingletonCommon.getInstance() sees the restored values. Any field added to
     * SingletonCommon has to be copied here too if it is to survive recreation.
     */
    private void restoreSingleton(SingletonCommon singletonCommon) {
        SingletonCommon.getInstance().setConfiguration(singletonCommon.getConfiguration());
        SingletonCommon.getInstance().setCountries(singletonCommon.getCountries());
        SingletonCommon.getInstance().setHeadersInfo(singletonCommon.getHeadersInfo());
        SingletonCommon.getInstance().setPathToPersist(singletonCommon.getPathToPersist());
        SingletonCommon.getInstance().setUserResponse(singletonCommon.getUserResponse());
        SingletonCommon.getInstance().setUserCountryCode(singletonCommon.getUserCountryCode());
        SingletonCommon.getInstance().setConfigurationRequestOngoing(singletonCommon.isConfigurationRequestOngoing());
        SingletonCommon.getInstance().setCountriesRequestOngoing(singletonCommon.isCountriesRequestOngoing());
        SingletonCommon.getInstance().setModifiedListingFromChromeTab(singletonCommon.getListingModifiedFromChromeTab());
    }

    /**
     * Must be called after setContentView, because it looks up R.id.toolbar. If the layout has no
     * toolbar, mToolbar stays null and the title and subtitle setters do nothing. The built-in
     * title is hidden because titles go into the toolbar's own TextViews.
     */
    public void setupActionBar() {
        // Set up the action bar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Same setup as setupActionBar, but with the home/up button hidden.
     */
    public void setupActionBarWithHomeUpDisabled() {
        // Set up the action bar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void setToolbarTitle(String title) {
        if (mToolbar != null) {
            // Clears the activity title so that only the custom toolbar_title view shows text.
            setTitle("");
            TextView toolBarTitleTV = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            if (toolBarTitleTV != null) {
                toolBarTitleTV.setText(title);
            }
        }
    }

    public void setToolbarSubtitle(String subtitle) {
        if (mToolbar != null) {
            TextView toolBarTitleTV = (TextView) mToolbar.findViewById(R.id.toolbar_subtitle);
            if (toolBarTitleTV != null) {
                // A null or empty subtitle hides the subtitle view entirely instead of showing
                // blank text.
                if (!TextUtils.isEmpty(subtitle)) {
                    toolBarTitleTV.setVisibility(View.VISIBLE);
                    toolBarTitleTV.setText(subtitle);
                } else {
                    toolBarTitleTV.setVisibility(View.GONE);
                }
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;

    }

    /**
     * getCallingActivity is non-null only when this activity was started with
     * startActivityForResult. So this reports whether a caller is waiting for a result.
     */
    public boolean isActivityCalling() {
        String callingActivity = getCallingActivity() != null ? getCallingActivity().getClassName() : null;
        return callingActivity != null;
    }

    /**
     * Expects a language_COUNTRY string such as "es_ES", which gives language "es" and country
     * "ES". A non-empty string without an underscore has no second split element, and indexing it
     * throws ArrayIndexOutOfBoundsException. Null or empty input leaves the configuration
     * unchanged.
     */
    protected void setLocale(String countryCodeLanguage) {
        if (!TextUtils.isEmpty(countryCodeLanguage)) {
            String language = countryCodeLanguage.split("_")[0];
            String country = countryCodeLanguage.split("_")[1];
            Configuration config = new Configuration();

            config.locale = new Locale(language, country);
            getBaseContext().getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    public void startActivityFromRight(Intent intent) {
        startActivity(intent);
        slideFromRightToLeft();
    }

    private void slideFromRightToLeft() {
        // overridePendingTransition applies to the transition that was just started, so it must
        // directly follow startActivity or startActivityForResult, as its callers do.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void startActivityForResultFromRight(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        slideFromRightToLeft();
    }

    public void startActivityFromLeft(Intent intent) {
        startActivity(intent);
        slideFromLeftToRight();

    }

    private void slideFromLeftToRight() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void startActivityForResultFromLeft(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        slideFromLeftToRight();
    }

    /**
     * A tutorial shows only when the view exists and its key is absent from "initial_vars".
     * Presence alone counts, so a key stored with the value false still suppresses the tutorial.
     */
    private boolean targetHasToShow(View v, String keyPreferenceTag) {
        Boolean hasShown = getSharedPreferences("initial_vars", MODE_PRIVATE).contains(keyPreferenceTag);
        if (v != null && !hasShown) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The menu view is looked up only to check that it exists. The target itself is anchored on
     * the toolbar menu item with that id.
     */
    public void showTutorialOnToolbarView(int viewMenuId, @StringRes int titleStringId, @StringRes int descriptionStringId, String keyPreferenceTag) {
        View view = findViewById(viewMenuId);
        if (targetHasToShow(view, keyPreferenceTag)) {
            TapTarget target = TapTarget.forToolbarMenuItem(getToolbar(), viewMenuId, getString(titleStringId), getString(descriptionStringId));
            showTutorialOnView(target, keyPreferenceTag);
        }
    }

    /**
     * The four arrays are read in parallel by index and must each be at least as long as
     * viewIdList. Each qualifying target is added and its key committed at once, so it counts as
     * shown even if the sequence is cut short. Views that are missing or already shown are
     * skipped.
     */
    public void showTutorialOnViewSequence(int[] viewIdList, @StringRes int[] titleStringIdList, @StringRes int[] descriptionStringIdList, String[] keyPreferenceTagList) {
        ArrayList<TapTarget> tapTargets = new ArrayList<>();
        for (int i = 0; i < viewIdList.length; i++) {
            if (targetHasToShow(findViewById(viewIdList[i]), keyPreferenceTagList[i])) {
                tapTargets.add(TapTarget.forView(findViewById(viewIdList[i]), getString(titleStringIdList[i]), getString(descriptionStringIdList[i]))
                        .outerCircleColor(R.color.tertiary_semi_transparent)
                        .targetCircleColor(R.color.tertiary)
                        .transparentTarget(true)
                        .targetRadius(50)
                        .dimColor(R.color.black)
                        .titleTextDimen(R.dimen.text_size_title)
                        .descriptionTextColor(R.color.white)
                        .descriptionTextDimen(R.dimen.text_size_title_small)
                        .descriptionTextAlpha(0.9f));
                // Remember that this tutorial was shown so it is not displayed again
                getSharedPreferences("initial_vars", MODE_PRIVATE).edit().putBoolean(keyPreferenceTagList[i], true).commit();
            }
        }
        // When every view was skipped, no sequence is built or started.
        if (tapTargets.size() > 0) {

            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(tapTargets);

            // The sequence starts after a 1000 ms delay, posted on a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    sequence.start();
                }
            }, 1000);


        }
    }

    public void showTutorialOnView(int viewId, @StringRes int titleStringId, @StringRes int descriptionStringId, String keyPreferenceTag) {
        View view = findViewById(viewId);
        if (targetHasToShow(view, keyPreferenceTag)) {
            TapTarget target = TapTarget.forView(findViewById(viewId), getString(titleStringId), getString(descriptionStringId));
            showTutorialOnView(target, keyPreferenceTag);
        }
    }

    public void showTutorialOnView(View view, @StringRes int titleStringId, @StringRes int descriptionStringId, String keyPreferenceTag) {
        if (targetHasToShow(view, keyPreferenceTag)) {
            TapTarget target = TapTarget.forView(view, getString(titleStringId), getString(descriptionStringId));
            showTutorialOnView(target, keyPreferenceTag);
        }
    }

    /**
     * Posts the display with a 1000 ms delay but stores the key immediately. A second call within
     * that window therefore finds the key and does not queue a duplicate tutorial.
     */
    private void showTutorialOnView(final TapTarget target, String keyPreferenceTag) {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                TapTargetView.showFor(BaseActionBarActivity.this, target
                        .outerCircleColor(R.color.tertiary_semi_transparent)
                        .targetCircleColor(R.color.tertiary)
                        .transparentTarget(true)
                        .targetRadius(50)
                        .dimColor(R.color.black)
                        .titleTextDimen(R.dimen.text_size_title)
                        .descriptionTextColor(R.color.white)
                        .descriptionTextDimen(R.dimen.text_size_title_small)
                        .descriptionTextAlpha(0.9f));
            }
        }, 1000);

        // Remember that this tutorial was shown so it is not displayed again
        SharedPreferences.Editor editor = getSharedPreferences("initial_vars", MODE_PRIVATE).edit();
        editor.putBoolean(keyPreferenceTag, true);
        // apply writes in the background and exists from API 9 (GINGERBREAD) onward; older devices
        // fall back to the blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
