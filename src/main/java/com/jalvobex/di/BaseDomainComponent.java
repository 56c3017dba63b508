/*
 * Root Dagger component over BaseDomainModule. It exposes the two named Otto buses, the REST data
 * source and the domain use-case controllers, and it fills injectable members of the listed
 * presenters. Bindings carry the component's AppScope, so within one component every presenter
 * sees the same buses and controllers. The qualifier names used here must match the module's
 * @Named values, or the binding will not resolve.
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
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseLoginPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter;
import com.jalvobex.mvp.presenters.FileUploadPresenter;
import com.jalvobex.mvp.presenters.FirebasePresenter;
import com.jalvobex.mvp.presenters.LastLocationsPresenter;
import com.jalvobex.mvp.presenters.MyListingsPresenter;
import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Named;

@AppScope
@Component(modules = {BaseDomainModule.class})
public interface BaseDomainComponent {

  // Both accessors return Bus, so only the @Named qualifier decides which one is returned: UIBus
  // is the main-thread bus and RestBus accepts posts from any thread.
  @Named("UIBus") Bus UIBus();
  @Named("RestBus") Bus restBus();

  // This is the same data source the module hands to each controller that takes one.
  RestDataSource restDataSource();

  // Returns the module's anonymous subclass of ConfigurationUseCaseController, not a plain
  // instance.
  ConfigurationUseCaseController provideConfiguration();
  ReportListingUseCaseController provideReportListing();
  TrackDataUseCaseController provideTrackData();

  CountriesUseCaseController provideCountries();
  LastSearchesUseCaseController provideLastSearches();
  FavoritesUseCaseController provideFavorites();
  AutocompleteLocationsUseCaseController provideAutocompleteLocations();
  LastLocationsUseCaseController provideLastLocations();
  UserUseCaseController provideUser();

  ListingDataUseCaseController provideListingData();
  SimilarListingsUseCaseController provideSimilarListings();
  // Declared as the MyListingsUseCase interface, while the module backs it with a
  // MyListingsController.
  MyListingsUseCase provideMyListingsController();
  // Despite the method name, this returns a UserListingUseCaseController, which the module builds
  // without the data source or buses.
  UserListingUseCaseController provideListingList();
  FileUploadController provideFileUploadController();

  HeadersUseCaseController provideHeaders();

  // Each inject fills only the members visible on the declared parameter type, so a subclass
  // passed in keeps any @Inject members of its own unset.
  void inject(BaseInitialPresenter presenter);
  void inject(BaseLoginPresenter presenter);
  void inject(BaseConfigurationPresenter presenter);
  void inject(BaseTrackDataPresenter presenter);
  void inject(BaseReportListingPresenter presenter);
  void inject(BaseRateAppPresenter presenter);

  void inject(BaseCountriesPresenter presenter);
  void inject(BaseListingPresenter presenter);
  void inject(BaseSharedListingPresenter presenter);
  void inject(BaseSearchPresenter presenter);
  void inject(BaseUserAccountPresenter presenter);
  void inject(BaseSavedSearchesPresenter presenter);
  void inject(FirebasePresenter presenter);

  void inject(AutocompleteLocationsPresenter presenter);
  void inject(LastLocationsPresenter presenter);

  void inject(FileUploadPresenter presenter);
  void inject(MyListingsPresenter presenter);
}
