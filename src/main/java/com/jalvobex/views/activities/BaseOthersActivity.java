/*
 * Shows the "others" screen: account rows, settings, feedback, about, the legal pages and the
 * service links of the configuration, with the side menu from the search base. onCreate lays out
 * the screen and wires every row's click once. onResume redraws only what can change, the account
 * rows (from the login presenter's session) and the services (from the configuration presenter). A
 * log out goes out through the login presenter and comes back in logoutResult, which redraws the
 * rows and rebuilds the side menu. Subclasses give the classes each row starts and the sign-in,
 * profile and after-logout actions.
 */
package com.jalvobex.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.mobile.model.entities.v4.common.GAEventTracking;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.TextLink;
import com.jalvobex.mobile.model.entities.v4.common.configuration.HeaderLinksConfiguration;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.mvp.views.LoginView;
import com.jalvobex.mvp.views.SettingsView;
import com.jalvobex.mvp.views.UserAccountView;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.BaseServicesAdapter;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabActivityHelper;
import com.jalvobex.views.utils.chromeCustomTabs.CustomTabsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "others" menu screen, with the side menu: account (sign in or log out, profile, change
 * password), settings, feedback, about, the legal pages in the web view and the extra service links
 * of the configuration. Subclasses supply the screens each row opens and the presenters.
 */
public abstract class BaseOthersActivity extends GoogleApiClientWithMenuForSearchActivity
        implements LoginView, UserAccountView, SettingsView {

    protected BaseUserAccountPresenter mAccountPresenter;

    private RecyclerView mServicesRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);
        setupActionBar();
        setToolbarTitle(getString(R.string.title_activity_others));

        mServicesRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_others_services);
        mServicesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mServicesRecyclerView.setNestedScrollingEnabled(false);

        // The listeners are set once, but the sign-in row asks for the session when it is clicked,
        // so it stays right after the login state changes; only the texts and visibilities are
        // redrawn on resume.
        setRowListeners();
        TrackingUtils.trackScreen(this, "OTHERS");
    }

    /**
     * The rows follow the session and the services the country's configuration, both of which may
     * have changed in the screens opened from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        drawAccountRows();
        drawServices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getLoginPresenter().unregister();
    }

    private void setRowListeners() {
        findViewById(R.id.relative_layout_others_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One row does both jobs: with a session it asks the presenter to log out, without
                // one it hands over to the subclass; drawAccountRows keeps its label in step.
                if (getLoginPresenter().isUserLogged()) {
                    getLoginPresenter().userLogoutRequest();
                } else {
                    performSignIn();
                }
            }
        });
        findViewById(R.id.relative_layout_others_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToProfile();
            }
        });
        // Each hook is called once, here, and its class is captured by the listener, so a hook
        // that later returns a different class does not change where a row leads.
        setOpenActivityListener(R.id.relative_layout_others_change_password, getChangePasswordActivity());
        setOpenActivityListener(R.id.relative_layout_others_settings, getSettingsActivity());
        setOpenActivityListener(R.id.relative_layout_others_feedback, getFeedbackActivity());
        setOpenActivityListener(R.id.relative_layout_others_about, getAboutActivity());
        findViewById(R.id.relative_layout_others_legal_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is asked of the account presenter on every click, not cached, so each
                // click uses the presenter's current value.
                openWebPage(getAccountPresenter().getLegalNoticeURL());
            }
        });
        findViewById(R.id.relative_layout_others_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(getAccountPresenter().getPrivacyPolicyURL());
            }
        });
        findViewById(R.id.relative_layout_others_conditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(getAccountPresenter().getConditionsURL());
            }
        });
    }

    /**
     * The class is final so the anonymous listener can capture it; every click builds a fresh
     * intent for it.
     */
    private void setOpenActivityListener(int rowId, final Class activityClass) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityFromRight(new Intent(BaseOthersActivity.this, activityClass));
            }
        });
    }

    /**
     * Signed in: the e-mail, "log out", and the profile (when this app has one) and change password
     * rows. Otherwise only "sign in".
     */
    private void drawAccountRows() {
        // The session is read once so the e-mail, the label and the row visibilities all follow
        // the same answer.
        boolean logged = getLoginPresenter().isUserLogged();
        TextView userTextView = (TextView) findViewById(R.id.textview_others_user);
        if (logged) {
            // The user is only read when logged is true.
            userTextView.setText(getLoginPresenter().getUserSync().getEmail());
            userTextView.setVisibility(View.VISIBLE);
        } else {
            userTextView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.textview_others_signin)).setText(logged ? R.string.others_logout : R.string.others_signin);
        // The profile row needs both a session and a profile screen; a null hook hides it even
        // when signed in.
        findViewById(R.id.relative_layout_others_profile).setVisibility(logged && getProfileActivity() != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.relative_layout_others_change_password).setVisibility(logged ? View.VISIBLE : View.GONE);
    }

    /**
     * The extra service links of the country's configuration.
     */
    private void drawServices() {
        HeaderLinksConfiguration headerLinks = getConfigurationPresenter().getHeaderLinksConfiguration();
        // A missing configuration or a missing link list becomes an empty list, so the title is
        // hidden and the adapter never gets null.
        List<TextLink> links = headerLinks != null && headerLinks.getLinks() != null ? headerLinks.getLinks() : new ArrayList<TextLink>();
        findViewById(R.id.textview_others_services_title).setVisibility(links.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter on every resume, so a configuration changed in another screen shows up
        // without further work.
        mServicesRecyclerView.setAdapter(new BaseServicesAdapter(this, links));
    }

    protected void navigateToSignIn() {
        startActivityFromRight(new Intent(this, getSignInActivity()));
    }

    /**
     * Opens a service link (BaseServicesViewHolder) in a Custom Tab when a browser supports them,
     * otherwise in the web view, and tracks its click event when it has one.
     */
    public void openExtraServiceLink(String url, GAEventTracking clickEvent) {
        // The click is tracked before opening, so it counts even when the Custom Tab fails and the
        // web view takes over.
        TrackingUtils.trackGAEventTracking(this, clickEvent);
        // A null package name means no installed browser can show a Custom Tab, so the web view is
        // used directly.
        if (CustomTabsHelper.getPackageNameToUse(this) != null) {
            try {
                CustomTabActivityHelper.openCustomTab(this, new CustomTabsIntent.Builder().build(), Uri.parse(url));
                // Returning here keeps the web view from opening as well.
                return;
            } catch (ActivityNotFoundException e) {
                // The web view shows it.
            }
        }
        openWebPage(url);
    }

    protected void openWebPage(String url) {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("webview_url", url);
        startActivityFromRight(intent);
    }

    //region LoginView: only the log out is asked from here (errors are not reported to this screen)

    @Override
    public void logoutResult(Status status) {
        // The status is not checked: the rows are redrawn from the login presenter's own state, so
        // they match whatever the log out left.
        drawAccountRows();
        // The sign-in entry of the side menu comes back.
        getConfigurationPresenter().initializeMenu();
        Toast.makeText(this, R.string.others_logged_out, Toast.LENGTH_SHORT).show();
        // The subclass's follow-up runs last, after the rows, the menu and the toast.
        performNextActionAfterLogoffIfNeeded();
    }

    @Override
    public void checkUserExistResult(Status status) {
    }

    @Override
    public void loginResult(Status status) {
    }

    @Override
    public void forgotPasswordResult(Status status) {
    }

    //endregion

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * No search location on this screen.
     */
    @Override
    public void buildLocationObj() {
    }

    protected abstract Class getSettingsActivity();

    protected abstract Class getFeedbackActivity();

    protected abstract Class getAboutActivity();

    protected abstract Class getSignInActivity();

    /**
     * Null when the app has no profile screen: the profile row stays hidden.
     */
    protected abstract Class getProfileActivity();

    protected abstract Class getChangePasswordActivity();

    protected abstract BaseUserAccountPresenter getAccountPresenter();

    /**
     * Called by the sign-in row when there is no session.
     */
    protected abstract void performSignIn();

    /**
     * Called at the end of logoutResult, once the screen has been redrawn.
     */
    protected abstract void performNextActionAfterLogoffIfNeeded();

    /**
     * Called by the profile row, which only shows when getProfileActivity is not null.
     */
    protected abstract void navigateToProfile();
}
