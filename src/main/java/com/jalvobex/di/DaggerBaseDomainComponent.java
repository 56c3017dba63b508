/*
 * Builds and holds the object graph for the domain layer. A Builder supplies a BaseDomainModule,
 * initialize turns each of the module's factories into a cached provider, and callers or
 * presenters then draw from those providers. Every binding is wrapped in DoubleCheck, so it is
 * created lazily on the first get() and the same instance comes back for the life of one
 * component. Factories receive the providers they depend on, which ties the two Bus bindings and
 * the RestDataSource into most controllers. The inject methods hand a presenter to a members
 * injector built from those same providers, so presenters injected by one component share one
 * instance of each controller.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.domain.common.FileUploadController;
import com.jalvobex.domain.common.HeadersUseCaseController;
import com.jalvobex.domain.common.ReportListingUseCaseController;
import com.jalvobex.domain.common.TrackDataUseCaseController;
import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mvp.presenters.AutocompleteLocationsPresenter;
import com.jalvobex.mvp.presenters.AutocompleteLocationsPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.mvp.presenters.BaseInitialPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.FileUploadPresenter;
import com.jalvobex.mvp.presenters.FileUploadPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.FirebasePresenter;
import com.jalvobex.mvp.presenters.FirebasePresenter_MembersInjector;
import com.jalvobex.mvp.presenters.LastLocationsPresenter;
import com.jalvobex.mvp.presenters.LastLocationsPresenter_MembersInjector;
import com.jalvobex.mvp.presenters.MyListingsPresenter;
import com.jalvobex.mvp.presenters.MyListingsPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements BaseDomainComponent with one provider field per binding and one members injector per
 * presenter type. In the code shown, every field is assigned once, inside initialize, and not
 * reassigned afterwards.
 */
public final class DaggerBaseDomainComponent implements BaseDomainComponent {
  /**
   * Bus binding passed to presenters and controllers as the UI bus. It is a separate binding from
   * provideRestBusProvider, with its own factory and its own cache.
   */
  private Provider<Bus> provideUIBusProvider;

  /**
   * Rest-side Bus binding; besides the controllers, the RestDataSource factory receives it, so it
   * must be assigned before that provider is built.
   */
  private Provider<Bus> provideRestBusProvider;

  /**
   * Cached RestDataSource shared by every controller factory that takes it, so each of those
   * controllers sees the same data source object.
   */
  private Provider<RestDataSource> provideRestDataSourceProvider;

  private Provider<CountriesUseCaseController> provideCountriesProvider;

  private Provider<LastSearchesUseCaseController> provideLastSearchesProvider;

  private Provider<FavoritesUseCaseController> provideFavoritesProvider;

  private Provider<AutocompleteLocationsUseCaseController> provideAutocompleteLocationsProvider;

  private Provider<LastLocationsUseCaseController> provideLastLocationsProvider;

  private Provider<UserUseCaseController> provideUserProvider;

  private Provider<HeadersUseCaseController> provideHeadersProvider;

  private Provider<TrackDataUseCaseController> provideTrackDataProvider;

  private Provider<ReportListingUseCaseController> provideReportListingProvider;

  private Provider<ConfigurationUseCaseController> provideConfigurationProvider;

  /**
   * Holds a UserListingUseCaseController; its factory gets only the module, with no data source or
   * bus.
   */
  private Provider<UserListingUseCaseController> provideListingListProvider;

  private Provider<SimilarListingsUseCaseController> provideSimilarListingsProvider;

  private Provider<FileUploadController> provideFileUploadControllerProvider;

  /**
   * Typed as MyListingsUseCase. The same provider feeds both BaseInitialPresenter's and
   * MyListingsPresenter's injectors, so both presenters share one instance.
   */
  private Provider<MyListingsUseCase> provideMyListingsControllerProvider;

  private Provider<ListingDataUseCaseController> provideListingDataProvider;

  /**
   * Each members injector below is created in initialize from the providers that presenter needs.
   * BaseRateAppPresenter has no field here because its inject method uses a no-op injector
   * instead.
   */
  private MembersInjector<BaseInitialPresenter> baseInitialPresenterMembersInjector;

  private MembersInjector<BaseCountriesPresenter> baseCountriesPresenterMembersInjector;

  private MembersInjector<BaseConfigurationPresenter> baseConfigurationPresenterMembersInjector;

  private MembersInjector<BaseUserAccountPresenter> baseUserAccountPresenterMembersInjector;

  private MembersInjector<AutocompleteLocationsPresenter>
      autocompleteLocationsPresenterMembersInjector;

  private MembersInjector<LastLocationsPresenter> lastLocationsPresenterMembersInjector;

  private MembersInjector<BaseLoginPresenter> baseLoginPresenterMembersInjector;

  private MembersInjector<BaseTrackDataPresenter> baseTrackDataPresenterMembersInjector;

  private MembersInjector<BaseReportListingPresenter> baseReportListingPresenterMembersInjector;

  private MembersInjector<BaseListingPresenter> baseListingPresenterMembersInjector;

  private MembersInjector<BaseSavedSearchesPresenter> baseSavedSearchesPresenterMembersInjector;

  private MembersInjector<FileUploadPresenter> fileUploadPresenterMembersInjector;

  private MembersInjector<MyListingsPresenter> myListingsPresenterMembersInjector;

  private MembersInjector<BaseSearchPresenter> baseSearchPresenterMembersInjector;

  private MembersInjector<BaseSharedListingPresenter> baseSharedListingPresenterMembersInjector;

  private MembersInjector<FirebasePresenter> firebasePresenterMembersInjector;

  /**
   * Private, so Builder.build is the only way to get an instance. All wiring happens in initialize
   * before the constructor returns, so no accessor can see an unassigned provider.
   */
  private DaggerBaseDomainComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts configuration. A module may be supplied to the builder; otherwise build creates a
   * default one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build() with a default BaseDomainModule. Each call yields a new
   * component with its own providers and therefore its own cached instances.
   */
  public static BaseDomainComponent create() {
    return builder().build();
  }

  /**
   * Assigns every provider before any injector. Within the providers, each dependency comes before
   * its dependents: the buses first, then RestDataSource, then the controllers. The order matters
   * because each factory captures the provider object it is given. Moving a line above the one
   * that assigns a provider it uses would pass null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider caches the first value the wrapped factory returns and hands back that
    // object on every later get(). It uses synchronized double-checked locking, so concurrent
    // first calls still end up with one instance.
    this.provideUIBusProvider =
        DoubleCheck.provider(BaseDomainModule_ProvideUIBusFactory.create(builder.baseDomainModule));
    this.provideRestBusProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideRestBusFactory.create(builder.baseDomainModule));
    // Receives the module and the rest bus only; the UI bus is not passed to the data source.
    this.provideRestDataSourceProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideRestDataSourceFactory.create(
                builder.baseDomainModule, provideRestBusProvider));
    // Typical controller wiring: the module, the data source, the UI bus and the rest bus, all as
    // providers. Wrapping in DoubleCheck keeps creation lazy, so the factory is not invoked until
    // the first get() on this provider.
    this.provideCountriesProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideCountriesFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    // Built from the module alone. The same holds for the last-locations, headers and listing-list
    // providers.
    this.provideLastSearchesProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideLastSearchesFactory.create(builder.baseDomainModule));
    this.provideFavoritesProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideFavoritesFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideAutocompleteLocationsProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideAutocompleteLocationsFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideLastLocationsProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideLastLocationsFactory.create(builder.baseDomainModule));
    this.provideUserProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideUserFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    // Takes only the module. It is not passed to any injector here and is reached only through
    // provideHeaders.
    this.provideHeadersProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideHeadersFactory.create(builder.baseDomainModule));
    this.provideTrackDataProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideTrackDataFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideReportListingProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideReportListingFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideConfigurationProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideConfigurationFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideListingListProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideListingListFactory.create(builder.baseDomainModule));
    this.provideSimilarListingsProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideSimilarListingsFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    this.provideFileUploadControllerProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideFileUploadControllerFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    // Same four inputs as the other rest-backed controllers: module, data source, UI bus and rest
    // bus.
    this.provideMyListingsControllerProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideMyListingsControllerFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    // Last provider assigned. Among the injectors, only BaseSearchPresenter's receives it.
    this.provideListingDataProvider =
        DoubleCheck.provider(
            BaseDomainModule_ProvideListingDataFactory.create(
                builder.baseDomainModule,
                provideRestDataSourceProvider,
                provideUIBusProvider,
                provideRestBusProvider));
    // Injectors are built only after every provider is assigned, because each captures provider
    // fields directly. This presenter gets the UI bus plus five controllers, the same instances
    // other presenters receive from this component.
    this.baseInitialPresenterMembersInjector =
        BaseInitialPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideHeadersProvider,
            provideLastSearchesProvider,
            provideMyListingsControllerProvider);
    // Shares the countries and user providers with the initial presenter, so state held in those
    // controllers is visible to both presenters.
    this.baseCountriesPresenterMembersInjector =
        BaseCountriesPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideListingListProvider);
    // Needs only the UI bus and the user controller; BaseLoginPresenter below is wired the same
    // way.
    this.baseConfigurationPresenterMembersInjector =
        BaseConfigurationPresenter_MembersInjector.create(provideUIBusProvider, provideUserProvider);
    this.baseUserAccountPresenterMembersInjector =
        BaseUserAccountPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideCountriesProvider,
            provideUserProvider,
            provideLastLocationsProvider);
    this.autocompleteLocationsPresenterMembersInjector =
        AutocompleteLocationsPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideAutocompleteLocationsProvider,
            provideLastLocationsProvider,
            provideCountriesProvider,
            provideConfigurationProvider);
    // Shares both location providers with AutocompleteLocationsPresenter. Recent locations
    // recorded through one presenter's controller are therefore the same object the other reads.
    this.lastLocationsPresenterMembersInjector =
        LastLocationsPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideAutocompleteLocationsProvider,
            provideLastLocationsProvider);
    this.baseLoginPresenterMembersInjector =
        BaseLoginPresenter_MembersInjector.create(provideUIBusProvider, provideUserProvider);
    // Receives no bus, only the track-data, configuration and countries controllers.
    this.baseTrackDataPresenterMembersInjector =
        BaseTrackDataPresenter_MembersInjector.create(
            provideTrackDataProvider, provideConfigurationProvider, provideCountriesProvider);
    // Takes a single provider, the report-listing controller, and no bus.
    this.baseReportListingPresenterMembersInjector =
        BaseReportListingPresenter_MembersInjector.create(provideReportListingProvider);
    // Widest injector here, with seven providers. It is the only one given the similar-listings
    // provider.
    this.baseListingPresenterMembersInjector =
        BaseListingPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideCountriesProvider,
            provideConfigurationProvider,
            provideUserProvider,
            provideListingListProvider,
            provideLastSearchesProvider,
            provideSimilarListingsProvider);
    // Shares the last-searches provider with the initial, listing and search presenters.
    this.baseSavedSearchesPresenterMembersInjector =
        BaseSavedSearchesPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideCountriesProvider,
            provideLastSearchesProvider,
            provideUserProvider);
    // Gets the UI bus and the file-upload controller; that controller's factory was given the data
    // source and both buses.
    this.fileUploadPresenterMembersInjector =
        FileUploadPresenter_MembersInjector.create(
            provideUIBusProvider, provideFileUploadControllerProvider);
    this.myListingsPresenterMembersInjector =
        MyListingsPresenter_MembersInjector.create(
            provideUIBusProvider, provideMyListingsControllerProvider);
    // Only injector using the listing-data provider, alongside last locations, countries, the
    // listing list and last searches.
    this.baseSearchPresenterMembersInjector =
        BaseSearchPresenter_MembersInjector.create(
            provideUIBusProvider,
            provideLastLocationsProvider,
            provideCountriesProvider,
            provideListingListProvider,
            provideLastSearchesProvider,
            provideListingDataProvider);
    this.baseSharedListingPresenterMembersInjector =
        BaseSharedListingPresenter_MembersInjector.create(
            provideUIBusProvider, provideListingListProvider, provideCountriesProvider);
    // Receives only the countries controller.
    this.firebasePresenterMembersInjector =
        FirebasePresenter_MembersInjector.create(provideCountriesProvider);
  }

  /**
   * Each accessor calls get() on its cached provider, so repeated calls return the same object.
   * The first call is what triggers creation.
   */
  @Override
  public Bus UIBus() {
    return provideUIBusProvider.get();
  }

  @Override
  public Bus restBus() {
    return provideRestBusProvider.get();
  }

  /**
   * Returns the RestDataSource shared with every controller whose factory was given this provider.
   */
  @Override
  public RestDataSource restDataSource() {
    return provideRestDataSourceProvider.get();
  }

  /**
   * Returns the same instance that the inject methods hand to presenters, so changes made through
   * it are seen by them.
   */
  @Override
  public CountriesUseCaseController provideCountries() {
    return provideCountriesProvider.get();
  }

  @Override
  public LastSearchesUseCaseController provideLastSearches() {
    return provideLastSearchesProvider.get();
  }

  @Override
  public FavoritesUseCaseController provideFavorites() {
    return provideFavoritesProvider.get();
  }

  @Override
  public AutocompleteLocationsUseCaseController provideAutocompleteLocations() {
    return provideAutocompleteLocationsProvider.get();
  }

  @Override
  public LastLocationsUseCaseController provideLastLocations() {
    return provideLastLocationsProvider.get();
  }

  @Override
  public UserUseCaseController provideUser() {
    return provideUserProvider.get();
  }

  @Override
  public HeadersUseCaseController provideHeaders() {
    return provideHeadersProvider.get();
  }

  @Override
  public TrackDataUseCaseController provideTrackData() {
    return provideTrackDataProvider.get();
  }

  @Override
  public ReportListingUseCaseController provideReportListing() {
    return provideReportListingProvider.get();
  }

  @Override
  public ConfigurationUseCaseController provideConfiguration() {
    return provideConfigurationProvider.get();
  }

  @Override
  public UserListingUseCaseController provideListingList() {
    return provideListingListProvider.get();
  }

  @Override
  public SimilarListingsUseCaseController provideSimilarListings() {
    return provideSimilarListingsProvider.get();
  }

  @Override
  public FileUploadController provideFileUploadController() {
    return provideFileUploadControllerProvider.get();
  }

  /**
   * Same provider used for MyListingsPresenter and BaseInitialPresenter, so all three share one
   * object.
   */
  @Override
  public MyListingsUseCase provideMyListingsController() {
    return provideMyListingsControllerProvider.get();
  }

  @Override
  public ListingDataUseCaseController provideListingData() {
    return provideListingDataProvider.get();
  }

  /**
   * Fills the presenter's injected members from the providers wired in initialize. The presenter
   * must already exist, since this does not construct it. Injecting the same object twice sets its
   * members again to the same cached instances.
   */
  @Override
  public void inject(BaseInitialPresenter presenter) {
    baseInitialPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseCountriesPresenter presenter) {
    baseCountriesPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseConfigurationPresenter presenter) {
    baseConfigurationPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseUserAccountPresenter presenter) {
    baseUserAccountPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(AutocompleteLocationsPresenter presenter) {
    autocompleteLocationsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(LastLocationsPresenter presenter) {
    lastLocationsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseLoginPresenter presenter) {
    baseLoginPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseTrackDataPresenter presenter) {
    baseTrackDataPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseReportListingPresenter presenter) {
    baseReportListingPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Uses the widest injector; the presenter ends up holding references to seven shared controller
   * or bus instances.
   */
  @Override
  public void inject(BaseListingPresenter presenter) {
    baseListingPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseSavedSearchesPresenter presenter) {
    baseSavedSearchesPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * BaseRateAppPresenter gets a no-op injector, so calling this leaves the presenter's fields as
   * they were.
   */
  @Override
  public void inject(BaseRateAppPresenter presenter) {
    MembersInjectors.<BaseRateAppPresenter>noOp().injectMembers(presenter);
  }

  @Override
  public void inject(FileUploadPresenter presenter) {
    fileUploadPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(MyListingsPresenter presenter) {
    myListingsPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseSearchPresenter presenter) {
    baseSearchPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(BaseSharedListingPresenter presenter) {
    baseSharedListingPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Only the countries controller is passed to this presenter's injector; no bus reaches it from
   * this component.
   */
  @Override
  public void inject(FirebasePresenter presenter) {
    firebasePresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Collects the optional module. build can be called more than once, each call producing a
   * separate component, and all of them use the module object held here.
   */
  public static final class Builder {
    /**
     * Null until set through baseDomainModule or until build fills in a default.
     */
    private BaseDomainModule baseDomainModule;

    private Builder() {}

    public BaseDomainComponent build() {
      // Falls back to a module made with its no-argument constructor. It stays in this builder, so
      // later builds reuse it.
      if (baseDomainModule == null) {
        this.baseDomainModule = new BaseDomainModule();
      }
      return new DaggerBaseDomainComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, rather than at build time. Returns
     * this for chaining.
     */
    public Builder baseDomainModule(BaseDomainModule baseDomainModule) {
      this.baseDomainModule = Preconditions.checkNotNull(baseDomainModule);
      return this;
    }
  }
}
