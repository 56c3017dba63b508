/*
 * Dagger module that holds the application object given to its constructor and supplies it, once
 * per ViewsScope component, wherever HomesApplication is needed.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.ViewsScope;
import com.jalvobex.homes.views.application.HomesApplication;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the homes application instance it is built with.
 */
@Module
public class DomainAppModule {

    private final HomesApplication mApplication;

    public DomainAppModule(HomesApplication application) {
        mApplication = application;
    }

    @ViewsScope
    @Provides
    public HomesApplication provideHomesApplication() {
        return mApplication;
    }
}
