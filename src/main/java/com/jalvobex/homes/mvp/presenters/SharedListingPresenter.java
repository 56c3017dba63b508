/*
 * Builds the homes shared-listing presenter: the base constructor runs first, then the homes
 * component fills the dependencies the presenter inherits.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;

/**
 * Shared listings of the homes application.
 */
public class SharedListingPresenter extends BaseSharedListingPresenter {

    public SharedListingPresenter(BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(baseDomainComponent);
        component.inject(this);
    }
}
