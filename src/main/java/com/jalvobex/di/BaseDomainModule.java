/*
 * Provides the application's Otto buses, the REST data source and the domain use-case controllers.
 * Most controllers receive the data source, the main-thread UI bus and the any-thread REST bus, so
 * the data source can post on one bus while the UI listens on the other. Besides the AppScope on
 * each binding, every controller provider also caches its result in a public field on the module.
 * As a result, one module instance yields one controller of each kind even if it is reused across
 * components. Four controllers are built with no-argument constructors and get none of these
 * dependencies.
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
import com.jalvobex.domain.common.listing.MyListingsController;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class BaseDomainModule {

  /**
   * Default Otto constructor, which enforces posting and registering on the main thread.
   */
  @AppScope
  @Provides
  @Named("UIBus")
  Bus provideUIBus() {
    return new Bus();
  }

  @AppScope
  @Provides
  @Named("RestBus")
  Bus provideRestBus() {
    // The data source posts on this bus, and ThreadEnforcer.ANY lets it do so from background
    // threads.
    return new Bus(ThreadEnforcer.ANY);
  }

  @AppScope
  @Provides
  RestDataSource provideRestDataSource(@Named("RestBus") Bus restBus) {
    // The REST bus is the only dependency handed to the data source; it never receives the UI bus.
    return new RestDataSource(restBus);
  }

  /**
   * Public cache filled on the first provideConfiguration call. Code holding the module can read
   * it, or set it beforehand so that the provider returns that object instead of building one.
   */
  public ConfigurationUseCaseController configurationUseCaseController;
  @AppScope
  @Provides
  public ConfigurationUseCaseController provideConfiguration(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    // The arguments are used only on the first call; later calls return the cached controller even
    // if a different data source or bus is passed.
    if (configurationUseCaseController == null) {
      // Anonymous subclass that overrides two methods of ConfigurationUseCaseController; every
      // other behaviour comes from the parent.
      configurationUseCaseController = new ConfigurationUseCaseController(restDataSource, uiBus, restBus) {
        @Override
        protected boolean mergeUserPrefsInResponse(Object objectResponse, Object userResponse) {
          // Reports false for every pair of responses, whatever they contain.
          return false;
        }

        @Override
        public void clearKeywords() {

        }
      };
    }
    return configurationUseCaseController;
  }

  /**
   * Typed as the interface, so callers see only MyListingsUseCase methods.
   */
  public MyListingsUseCase myListingsController;
  @AppScope
  @Provides
  public MyListingsUseCase provideMyListingsController(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (myListingsController == null) {
      // The concrete class chosen for the MyListingsUseCase binding, with the same three
      // dependencies as the other controllers.
      myListingsController = new MyListingsController(restDataSource, uiBus, restBus);
    }
    return myListingsController;
  }

  public ListingDataUseCaseController listingDataUseCaseController;
  @AppScope
  @Provides
  public ListingDataUseCaseController provideListingData(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (listingDataUseCaseController == null) {
      // Built once from the same data source and buses as the other listing controllers; later
      // calls return this instance.
      listingDataUseCaseController = new ListingDataUseCaseController(restDataSource, uiBus, restBus);
    }
    return listingDataUseCaseController;
  }

  public SimilarListingsUseCaseController similarUseCaseController;
  @AppScope
  @Provides
  public SimilarListingsUseCaseController provideSimilarListings(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (similarUseCaseController == null) {
      // Cached in similarUseCaseController on first use, following the same null-check pattern as
      // the providers above.
      similarUseCaseController = new SimilarListingsUseCaseController(restDataSource, uiBus, restBus);
    }
    return similarUseCaseController;
  }

  public FileUploadController fileUploadController;
  @AppScope
  @Provides
  public FileUploadController provideFileUploadController(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (fileUploadController == null) {
      // Gets the REST data source and both buses, like most controllers here.
      fileUploadController = new FileUploadController(restDataSource, uiBus, restBus);
    }
    return fileUploadController;
  }

  public UserListingUseCaseController listingListUseCaseController;
  @AppScope
  @Provides
  public UserListingUseCaseController provideListingList() {
    if (listingListUseCaseController == null) {
      listingListUseCaseController = new UserListingUseCaseController();
    }
    return listingListUseCaseController;
  }

  public HeadersUseCaseController headersUseCaseController;
  @AppScope
  @Provides
  public HeadersUseCaseController provideHeaders() {
    if (headersUseCaseController == null) {
      // Also built with no arguments; the shared bus and REST wiring do not reach this controller
      // through the module.
      headersUseCaseController = new HeadersUseCaseController();
    }
    return headersUseCaseController;
  }

  /**
   * Field name kept as reportLisingUseCaseController; the provider below reads and writes it under
   * that spelling.
   */
  public ReportListingUseCaseController reportLisingUseCaseController;
  @AppScope
  @Provides
  public ReportListingUseCaseController provideReportListing(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (reportLisingUseCaseController == null) {
      reportLisingUseCaseController = new ReportListingUseCaseController(restDataSource, uiBus, restBus);
    }
    return reportLisingUseCaseController;
  }

  public FavoritesUseCaseController favoritesUseCaseController;
  @AppScope
  @Provides
  public FavoritesUseCaseController provideFavorites(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (favoritesUseCaseController == null) {
      // Favorites are wired to both buses and the REST data source, and the controller is cached
      // after its first construction.
      favoritesUseCaseController = new FavoritesUseCaseController(restDataSource, uiBus, restBus);
    }
    return favoritesUseCaseController;
  }

  public CountriesUseCaseController countriesUseCaseController;
  @AppScope
  @Provides
  public CountriesUseCaseController provideCountries(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (countriesUseCaseController == null) {
      // Created once per module instance; a later call with other arguments still returns this
      // object.
      countriesUseCaseController = new CountriesUseCaseController(restDataSource, uiBus, restBus);
    }
    return countriesUseCaseController;
  }

  public AutocompleteLocationsUseCaseController autocompleteUseCaseController;
  @AppScope
  @Provides
  public AutocompleteLocationsUseCaseController provideAutocompleteLocations(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (autocompleteUseCaseController == null) {
      // Same three dependencies as the other REST-backed controllers.
      autocompleteUseCaseController = new AutocompleteLocationsUseCaseController(restDataSource, uiBus, restBus);
    }
    return autocompleteUseCaseController;
  }

  public UserUseCaseController userUseCaseController;
  @AppScope
  @Provides
  public UserUseCaseController provideUser(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (userUseCaseController == null) {
      // The user controller shares the one data source and bus pair with every other REST-backed
      // controller here.
      userUseCaseController = new UserUseCaseController(restDataSource, uiBus, restBus);
    }
    return userUseCaseController;
  }

  /**
   * Holds the TrackDataUseCaseController under the field name trackDataHomesUseCaseController.
   */
  public TrackDataUseCaseController trackDataHomesUseCaseController;
  @AppScope
  @Provides
  public TrackDataUseCaseController provideTrackData(RestDataSource restDataSource, @Named("UIBus") Bus uiBus, @Named("RestBus") Bus restBus) {
    if (trackDataHomesUseCaseController == null) {
      trackDataHomesUseCaseController = new TrackDataUseCaseController(restDataSource, uiBus, restBus);
    }
    return trackDataHomesUseCaseController;
  }

  public LastLocationsUseCaseController lastLocationsUseCaseController;
  @AppScope
  @Provides
  public LastLocationsUseCaseController provideLastLocations() {
    // Built with no arguments and cached, so the module passes it no REST access or bus.
    if (lastLocationsUseCaseController == null) {
      lastLocationsUseCaseController = new LastLocationsUseCaseController();
    }
    return lastLocationsUseCaseController;
  }

  public LastSearchesUseCaseController lastSearchesUseCaseController;
  @AppScope
  @Provides
  public LastSearchesUseCaseController provideLastSearches() {
    if (lastSearchesUseCaseController == null) {
      // No-argument construction as well; the instance is reused on every later call.
      lastSearchesUseCaseController = new LastSearchesUseCaseController();
    }
    return lastSearchesUseCaseController;
  }
}
