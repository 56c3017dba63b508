/*
 * Base class for presenters that listen on the named UI event bus. register first makes sure
 * shared request headers exist in SingletonCommon, then subscribes the presenter. unregister
 * undoes the subscription, and mIsRegistered stops repeated calls from registering or
 * unregistering twice. Subclasses supply a Context through getContext, which the header builder
 * also calls.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.Utils;
import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;

public abstract class Presenter {
    /**
     * Guards the bus calls in register and unregister, so each one happens at most once per change
     * of state.
     */
    protected boolean mIsRegistered = false;

    @Inject
    @Named("UIBus")
    public Bus mUIBus;

    public void register() {
        validateHeaders();

        if (!mIsRegistered) {
            mUIBus.register(this);
            mIsRegistered = true;
        }
    }

    public void unregister() {
        if (mIsRegistered) {
            mUIBus.unregister(this);
            mIsRegistered = false;
        }
    }

    protected abstract Context getContext();

    public Bus getUIBus() {
        return mUIBus;
    }


    protected void setCrashlyticsAdditionalCustomKeys(ConfigurationUseCaseController configurationUseCaseController) {

        if (configurationUseCaseController != null) {
            Crashlytics.setString("persisted_configuration", configurationUseCaseController.getPersistedFiltersConfigurationAsString());
            Crashlytics.setString("http_headers", configurationUseCaseController.getHeadersInfoAsString());
        }
    }

    public void validateHeaders() {
        // Headers are rebuilt when none are stored or when the stored ones have no token. A stored
        // object that lacks a token is replaced as a whole, not patched.
        if (SingletonCommon.getInstance().getHeadersInfo() == null || SingletonCommon.getInstance().getHeadersInfo().getToken() == null) {
            SingletonCommon.getInstance().setHeadersInfo(buildHeaders());
        }
    }

    private HeadersInfo buildHeaders() {
        HeadersInfo headersInfo = new HeadersInfo();
        headersInfo.setDeviceId(Utils.getUniquePseudoID());
        headersInfo.setInstallationId(Utils.getInstallationID());
        headersInfo.setModel(Utils.getModel());
        headersInfo.setPlatform(Utils.getPlatform());
        headersInfo.setPackageName(BaseApplication.PACKAGE_NAME);
        headersInfo.setVersionCode(Utils.getVersionCode());
        headersInfo.setVersionWS(Utils.getVersionWS());
        headersInfo.setVersionOS(Utils.getVersionOS());
        headersInfo.setDate(Utils.getDateFormatted());
        // The token is the encrypted concatenation of a fixed prefix, the formatted date and a
        // fixed suffix. It calls the same date helper as the date field set just above.
        headersInfo.setToken(Utils.encryptString("TOKEN_PREFIX_PLACEHOLDER" + Utils.getDateFormatted() + "TOKEN_SUFFIX_PLACEHOLDER"));

        getContext();
        return headersInfo;
    }


    String getEndPointForDevelopment(Context context) {
        PreferencesManager.initializeInstance(context);
        PreferencesManager preferencesManager = PreferencesManager.getInstance();

        String developmentHost = preferencesManager.getStringValue("DevelopmentHost");

        // A null or empty DevelopmentHost preference falls back to a fixed default host name.
        if (developmentHost == null || developmentHost.isEmpty()) {
            developmentHost = "dev.apphost.example";
        }
        return developmentHost;
    }

}
