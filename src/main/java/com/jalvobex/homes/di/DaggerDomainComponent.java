/*
 * Builds the dependency graph for presenters and the listing adapter. Most use-case controllers
 * are fetched on demand from a parent BaseDomainComponent, while the homes configuration, search,
 * stored-search and data-migration controllers come from DomainModule and two presenters come from
 * PresenterModule. initialize creates every Provider once, wrapping the module-backed ones in
 * DoubleCheck so each yields one instance per component, then combines those providers into one
 * MembersInjector per target type. Each inject method hands its target to the matching injector,
 * which fills the target's fields from the providers. Instances are obtained only through Builder,
 * which requires the parent component and falls back to default modules.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.domain.common.HeadersUseCaseController;
import com.jalvobex.domain.common.ReportListingUseCaseController;
import com.jalvobex.domain.common.TrackDataUseCaseController;
import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.AdsPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter;
import com.jalvobex.homes.mvp.presenters.FiltersPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.InitialPresenter;
import com.jalvobex.homes.mvp.presenters.InitialPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.LoginPresenter;
import com.jalvobex.homes.mvp.presenters.LoginPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.RateAppPresenter;
import com.jalvobex.homes.mvp.presenters.RateAppPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter;
import com.jalvobex.homes.mvp.presenters.SavedSearchesPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.SearchPresenter;
import com.jalvobex.homes.mvp.presenters.SearchPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter_MembersInjector;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter_MembersInjector;
import com.jalvobex.homes.views.adapters.ListingRecyclerAdapter;
import com.jalvobex.homes.views.adapters.ListingRecyclerAdapter_MembersInjector;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDomainComponent implements DomainComponent {
  /**
   * Fetches the UI bus from the parent on every get() with no caching, so whether callers share
   * one bus depends entirely on what the parent returns.
   */
  private Provider<Bus> UIBusProvider;

  private Provider<LastLocationsUseCaseController> provideLastLocationsProvider;

  private Provider<CountriesUseCaseController> provideCountriesProvider;

  private Provider<UserListingUseCaseController> provideListingListProvider;

  private Provider<LastSearchesUseCaseController> provideLastSearchesProvider;

  private Provider<ListingDataUseCaseController> provideListingDataProvider;

  private MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private Provider<RestDataSource> restDataSourceProvider;

  /**
   * Second Bus provider, for the rest bus; it has the same type as UIBusProvider, so the two can
   * only be told apart by which field is passed where.
   */
  private Provider<Bus> restBusProvider;

  /**
   * Homes-specific configuration controller built by DomainModule; not to be confused with
   * provideConfigurationProvider2, which holds the parent's generic
   * ConfigurationUseCaseController.
   */
  private Provider<ConfigurationHomesUseCaseController> provideConfigurationProvider;

  private Provider<SearchHomesUseCaseController> provideSearchProvider;

  private MembersInjector<FiltersPresenter> filtersPresenterMembersInjector;

  private Provider<ConfigurationUseCaseController> provideConfigurationProvider2;

  private Provider<UserUseCaseController> provideUserProvider;

  private Provider<SimilarListingsUseCaseController> provideSimilarListingsProvider;

  private Provider<FavoritesUseCaseController> provideFavoritesProvider;

  private Provider<StoredSearchesHomesUseCaseController> provideStoredSearchesProvider;

  private MembersInjector<ListingResultsPresenter> listingResultsPresenterMembersInjector;

  private MembersInjector<FavoritesPresenter> favoritesPresenterMembersInjector;

  private MembersInjector<SharedListingPresenter> sharedListingPresenterMembersInjector;

  private MembersInjector<SavedSearchesPresenter> savedSearchesPresenterMembersInjector;

  private Provider<MyListingsUseCase> provideMyListingsControllerProvider;

  private Provider<DataMigrationUseCase> provideDataMigrationProvider;

  private Provider<HeadersUseCaseController> provideHeadersProvider;

  private MembersInjector<InitialPresenter> initialPresenterMembersInjector;

  private MembersInjector<CountriesPresenter> countriesPresenterMembersInjector;

  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private MembersInjector<ConfigurationPresenter> configurationPresenterMembersInjector;

  private MembersInjector<UserAccountPresenter> userAccountPresenterMembersInjector;

  private MembersInjector<RateAppPresenter> rateAppPresenterMembersInjector;

  private MembersInjector<AdsPresenter> adsPresenterMembersInjector;

  /**
   * Always yields this component itself, so PresenterModule factories can reach it without a
   * reference cycle at build time.
   */
  private Provider<DomainComponent> domainComponentProvider;

  private Provider<AdsPresenter> provideAdsPresenterProvider;

  private Provider<BaseDomainComponent> baseDomainComponentProvider;

  private Provider<CountriesPresenter> provideCountriesPresenterProvider;

  private MembersInjector<ListingRecyclerAdapter> listingRecyclerAdapterMembersInjector;

  private Provider<TrackDataUseCaseController> provideTrackDataProvider;

  private MembersInjector<TrackDataPresenter> trackDataPresenterMembersInjector;

  private Provider<ReportListingUseCaseController> provideReportListingProvider;

  private MembersInjector<BaseReportListingPresenter> baseReportListingPresenterMembersInjector;

  /**
   * Reachable only from Builder.build, which has already checked that the parent component is set
   * and filled in any missing modules.
   */
  private DaggerDomainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the Provider reference held at that moment, so every
   * provider must be assigned before any factory or injector that takes it; for example,
   * provideConfigurationProvider needs restDataSourceProvider, UIBusProvider and restBusProvider
   * to be set first, or it would capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Parent-backed factories like this one do no memoization, and a null from the parent becomes
    // a NullPointerException when the value is requested, never a null field in the target.
    this.UIBusProvider = new Factory<Bus>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public Bus get() {
        Bus provided = baseDomainComponent.UIBus();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideLastLocationsProvider = new Factory<LastLocationsUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public LastLocationsUseCaseController get() {
        LastLocationsUseCaseController provided = baseDomainComponent.provideLastLocations();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideCountriesProvider = new Factory<CountriesUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public CountriesUseCaseController get() {
        CountriesUseCaseController provided = baseDomainComponent.provideCountries();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideListingListProvider = new Factory<UserListingUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public UserListingUseCaseController get() {
        UserListingUseCaseController provided = baseDomainComponent.provideListingList();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideLastSearchesProvider = new Factory<LastSearchesUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public LastSearchesUseCaseController get() {
        LastSearchesUseCaseController provided = baseDomainComponent.provideLastSearches();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideListingDataProvider = new Factory<ListingDataUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public ListingDataUseCaseController get() {
        ListingDataUseCaseController provided = baseDomainComponent.provideListingData();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.restDataSourceProvider = new Factory<RestDataSource>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public RestDataSource get() {
        RestDataSource provided = baseDomainComponent.restDataSource();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.restBusProvider = new Factory<Bus>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public Bus get() {
        Bus provided = baseDomainComponent.restBus();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // DoubleCheck calls the module factory on the first get() and returns the stored result after
    // that; DomainModule also caches in its own field, so repeated requests yield the same
    // controller either way.
    this.provideConfigurationProvider = DoubleCheck.provider(
            DomainModule_ProvideConfigurationFactory.create(builder.domainModule, restDataSourceProvider, UIBusProvider, restBusProvider));

    // Arguments to the injector are positional; swapping UIBusProvider with restBusProvider, or
    // the two configuration providers, would still compile but would inject the wrong object.
    this.searchPresenterMembersInjector =
        SearchPresenter_MembersInjector.create(
          UIBusProvider,
            provideLastLocationsProvider,
            provideCountriesProvider,
            provideListingListProvider,
            provideLastSearchesProvider,
            provideListingDataProvider,
            provideConfigurationProvider);

    this.provideSearchProvider = DoubleCheck.provider(
            DomainModule_ProvideSearchFactory.create(
                    builder.domainModule, restDataSourceProvider, UIBusProvider, restBusProvider));

    this.filtersPresenterMembersInjector =
        FiltersPresenter_MembersInjector.create(
          UIBusProvider,
            provideLastLocationsProvider,
            provideConfigurationProvider,
            provideSearchProvider);

    // Generic configuration controller from the parent, distinct from the homes controller in
    // provideConfigurationProvider; several presenters below take both.
    this.provideConfigurationProvider2 = new Factory<ConfigurationUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public ConfigurationUseCaseController get() {
        ConfigurationUseCaseController provided = baseDomainComponent.provideConfiguration();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideUserProvider = new Factory<UserUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public UserUseCaseController get() {
        UserUseCaseController provided = baseDomainComponent.provideUser();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideSimilarListingsProvider = new Factory<SimilarListingsUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public SimilarListingsUseCaseController get() {
        SimilarListingsUseCaseController provided = baseDomainComponent.provideSimilarListings();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideFavoritesProvider = new Factory<FavoritesUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public FavoritesUseCaseController get() {
        FavoritesUseCaseController provided = baseDomainComponent.provideFavorites();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideStoredSearchesProvider = DoubleCheck.provider(
            DomainModule_ProvideStoredSearchesFactory.create(
                    builder.domainModule, restDataSourceProvider, UIBusProvider, restBusProvider));

    // ListingResultsPresenter and FavoritesPresenter below receive the same eleven providers in
    // the same order.
    this.listingResultsPresenterMembersInjector =
        ListingResultsPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideConfigurationProvider2,
            provideUserProvider,
            provideListingListProvider,
            provideLastSearchesProvider,
            provideSimilarListingsProvider,
            provideSearchProvider,
            provideConfigurationProvider,
            provideFavoritesProvider,
            provideStoredSearchesProvider);

    this.favoritesPresenterMembersInjector =
        FavoritesPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideConfigurationProvider2,
            provideUserProvider,
            provideListingListProvider,
            provideLastSearchesProvider,
            provideSimilarListingsProvider,
            provideSearchProvider,
            provideConfigurationProvider,
            provideFavoritesProvider,
            provideStoredSearchesProvider);

    this.sharedListingPresenterMembersInjector =
        SharedListingPresenter_MembersInjector.create(
          UIBusProvider,
            provideListingListProvider,
            provideCountriesProvider);

    this.savedSearchesPresenterMembersInjector =
        SavedSearchesPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideLastSearchesProvider,
            provideUserProvider,
            provideStoredSearchesProvider,
            provideConfigurationProvider);

    this.provideHeadersProvider = new Factory<HeadersUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public HeadersUseCaseController get() {
        HeadersUseCaseController provided = baseDomainComponent.provideHeaders();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.provideMyListingsControllerProvider = new Factory<MyListingsUseCase>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public MyListingsUseCase get() {
        MyListingsUseCase provided = baseDomainComponent.provideMyListingsController();
        if (provided == null) {
          throw new NullPointerException(
              "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // Data migration is the only module-backed provider with no dependencies other than the module
    // itself.
    this.provideDataMigrationProvider = DoubleCheck.provider(
            DomainModule_ProvideDataMigrationFactory.create(builder.domainModule));

    // InitialPresenter takes the widest mix of parent-backed and module-backed providers,
    // including data migration and stored searches.
    this.initialPresenterMembersInjector =
        InitialPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideHeadersProvider,
            provideLastSearchesProvider,
            provideMyListingsControllerProvider,
            provideConfigurationProvider,
            provideDataMigrationProvider,
            provideStoredSearchesProvider);

    this.countriesPresenterMembersInjector =
        CountriesPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideListingListProvider,
            provideConfigurationProvider);

    this.loginPresenterMembersInjector =
        LoginPresenter_MembersInjector.create(
          UIBusProvider,
            provideUserProvider,
            provideConfigurationProvider);

    this.configurationPresenterMembersInjector =
        ConfigurationPresenter_MembersInjector.create(UIBusProvider, provideUserProvider, provideConfigurationProvider);

    this.userAccountPresenterMembersInjector =
        UserAccountPresenter_MembersInjector.create(
          UIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideLastLocationsProvider,
            provideConfigurationProvider);

    // RateAppPresenter and AdsPresenter are injected with only the homes configuration controller.
    this.rateAppPresenterMembersInjector =
            RateAppPresenter_MembersInjector.create(provideConfigurationProvider);

    this.adsPresenterMembersInjector =
            AdsPresenter_MembersInjector.create(provideConfigurationProvider);


    // The component reference is wrapped before initialize finishes, but DoubleCheck invokes the
    // presenter factory only on get(), so no presenter is built during construction.
    this.domainComponentProvider = InstanceFactory.<DomainComponent>create(this);
    this.provideAdsPresenterProvider = DoubleCheck.provider(
            PresenterModule_ProvideAdsPresenterFactory.create(builder.presenterModule, domainComponentProvider));

    // Exposes the parent component itself as a provider so the countries-presenter factory can
    // read from it directly.
    this.baseDomainComponentProvider = InstanceFactory.create(builder.baseDomainComponent);
    this.provideCountriesPresenterProvider = DoubleCheck.provider(
            PresenterModule_ProvideCountriesPresenterFactory.create(builder.presenterModule, baseDomainComponentProvider, domainComponentProvider));

    // Both presenter providers are DoubleCheck-wrapped, so every adapter injected through this
    // component gets the same AdsPresenter and the same CountriesPresenter.
    this.listingRecyclerAdapterMembersInjector =
            ListingRecyclerAdapter_MembersInjector.create(provideAdsPresenterProvider, provideCountriesPresenterProvider);

    this.provideTrackDataProvider = new Factory<TrackDataUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public TrackDataUseCaseController get() {
        TrackDataUseCaseController provided = baseDomainComponent.provideTrackData();
        if (provided == null) {
          throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // TrackDataPresenter gets no bus, only the track-data controller and the two configuration
    // controllers plus countries.
    this.trackDataPresenterMembersInjector =
            TrackDataPresenter_MembersInjector.create(
                    provideTrackDataProvider,
                    provideConfigurationProvider2,
                    provideCountriesProvider,
                    provideConfigurationProvider);

    this.provideReportListingProvider = new Factory<ReportListingUseCaseController>() {
      private final BaseDomainComponent baseDomainComponent = builder.baseDomainComponent;

      @Override
      public ReportListingUseCaseController get() {
        ReportListingUseCaseController provided = baseDomainComponent.provideReportListing();
        if (provided == null) {
          throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.baseReportListingPresenterMembersInjector =
            BaseReportListingPresenter_MembersInjector.create(provideReportListingProvider);
  }

  /**
   * Every inject method only delegates; injecting the same object twice asks the parent-backed
   * providers again, whose results may differ, while the DoubleCheck-backed values stay the same.
   */
  @Override
  public void inject(SearchPresenter presenter) {
    searchPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(FiltersPresenter presenter) {
    filtersPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ListingResultsPresenter presenter) {
    listingResultsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(FavoritesPresenter presenter) {
    favoritesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(SharedListingPresenter presenter) {
    sharedListingPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(SavedSearchesPresenter presenter) {
    savedSearchesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(InitialPresenter presenter) {
    initialPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CountriesPresenter presenter) {
    countriesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    loginPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ConfigurationPresenter presenter) {
    configurationPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(UserAccountPresenter presenter) {
    userAccountPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(RateAppPresenter presenter) {
    rateAppPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AdsPresenter presenter) {
    adsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ListingRecyclerAdapter adapter) {
    listingRecyclerAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(TrackDataPresenter presenter) {
    trackDataPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseReportListingPresenter presenter) {
    baseReportListingPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Holds the two modules and the parent component until build; each setter replaces any earlier
   * value.
   */
  public static final class Builder {
    private DomainModule domainModule;
    private BaseDomainComponent baseDomainComponent;
    private PresenterModule presenterModule;


      private Builder() {
    }

    /**
     * Example: builder().baseDomainComponent(base).build() uses a fresh DomainModule and a fresh
     * PresenterModule, while omitting baseDomainComponent throws IllegalStateException.
     */
    public DomainComponent build() {
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      if (baseDomainComponent == null) {
        throw new IllegalStateException(BaseDomainComponent.class.getCanonicalName() + " must be set");
      }
      // Calling build again on the same Builder yields a new component that shares the same module
      // instances, and so the same DomainModule-cached controllers.
      return new DaggerDomainComponent(this);
    }

    /**
     * checkNotNull rejects null at once, so passing null cannot silently fall back to the default
     * module at build time.
     */
    public Builder domainModule(DomainModule domainModule) {
      this.domainModule = Preconditions.checkNotNull(domainModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder baseDomainComponent(BaseDomainComponent component) {
      this.baseDomainComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
