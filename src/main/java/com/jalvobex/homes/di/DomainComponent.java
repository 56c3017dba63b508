/*
 * Each presenter calls one of these inject methods from its own constructor, after its base
 * constructor, passing itself. Because the component is ViewsScope, scoped providers such as the
 * application, AdsPresenter and CountriesPresenter give the same instance to every target of one
 * component.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.di.ViewsScope;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.mvp.presenters.InitialPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.RateAppPresenter;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter;
import com.jalvobex.homes.mvp.presenters.SearchPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.views.adapters.ListingRecyclerAdapter;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter;

import dagger.Component;

/**
 * Component of the homes application. It takes the common controllers and buses from the
 * BaseDomainComponent, adds the homes controllers of DomainModule and the presenters of
 * PresenterModule, and fills the fields of the homes presenters and of the results adapter.
 */
@ViewsScope
@Component(dependencies = BaseDomainComponent.class, modules = {DomainModule.class, PresenterModule.class})
public interface DomainComponent {

    void inject(SearchPresenter presenter);

    void inject(FiltersPresenter presenter);

    // For ListingResultsPresenter this also sets the inherited fields, such as the bus and the
    // countries controller, not only the five homes controllers.
    void inject(ListingResultsPresenter presenter);

    void inject(FavoritesPresenter presenter);

    void inject(SharedListingPresenter presenter);

    void inject(SavedSearchesPresenter presenter);

    void inject(InitialPresenter presenter);

    void inject(CountriesPresenter presenter);

    void inject(LoginPresenter presenter);

    void inject(ConfigurationPresenter presenter);

    void inject(UserAccountPresenter presenter);

    void inject(RateAppPresenter presenter);

    void inject(AdsPresenter presenter);

    // The results adapter is the only target here that is not a presenter.
    void inject(ListingRecyclerAdapter adapter);

    void inject(TrackDataPresenter presenter);

    // Takes the shared base report presenter, so the homes component can fill its fields as well.
    void inject(BaseReportListingPresenter presenter);
}
