/*
 * Runs the countries and configuration use cases against the server set up by the shared test
 * base, and checks both what they deliver through awaitOnUiBus and what they keep. Countries go
 * through a full cycle: first fetch, reload from the stored copy, an unchanged answer, expiry,
 * then a fresh fetch. The configuration is loaded once and then read without a new call. A call to
 * a port with nothing listening must still end in an error response.
 */
package com.jalvobex.domain.common;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestDataSource;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Countries and configuration: requested, kept as a local copy with the server's ETag and
 * expiration period, and read synchronously.
 */
public class CountriesAndConfigurationTest extends DomainTestBase {

    /**
     * setUp rebuilds this before each test, so no state held by the controller object crosses
     * tests.
     */
    private CountriesUseCaseController countries;

    @Before
    public void setUp() {
        countries = new CountriesUseCaseController(dataSource, uiBus, restBus);
    }

    @Test
    public void countriesAreRequestedCachedExpiredAndRequestedAgain() {
        countries.requestCountries();
        CountriesResponse first = awaitOnUiBus(CountriesResponse.class);
        assertEquals(Constants.STATUS_OK, (int) first.getStatus().getCode());
        assertFalse(first.getCountries().isEmpty());
        assertNotNull(first.getStatus().getETag());

        // The copy is persisted: with nothing in memory it is read from its file.
        SingletonCommon.getInstance().setCountries(null);
        CountriesResponse cached = countries.requestCountriesSync();
        assertEquals(first.getStatus().getETag(), cached.getStatus().getETag());
        countries.setSelectedCountryId("ES");

        // Unchanged on the server: the answer is a 304 and the copy is kept.
        countries.requestCountries();
        // assertSame, not assertEquals: the unchanged answer must hand back the very object read
        // from the copy, not a newly parsed one.
        assertSame(cached, awaitOnUiBus(CountriesResponse.class));

        countries.expireCountries();
        countries.requestCountries();
        CountriesResponse refreshed = awaitOnUiBus(CountriesResponse.class);
        // After expireCountries the copy no longer counts as current, so this call must give a new
        // object rather than the cached one.
        assertNotSame(cached, refreshed);
        assertNotNull(refreshed.getStatus().getETag());
        // The country selected before the refresh must survive it.
        assertEquals("ES", refreshed.getCountrySelected());
        assertSame(refreshed, SingletonCommon.getInstance().getCountries());
    }

    @Test
    public void configurationIsLoadedAndReadSynchronously() {
        ConfigurationHomesUseCaseController configuration =
                new ConfigurationHomesUseCaseController(dataSource, uiBus, restBus);
        configuration.requestConfiguration();
        ConfigurationResponse loaded = awaitOnUiBus(ConfigurationResponse.class);
        assertEquals(Constants.STATUS_OK, (int) loaded.getStatus().getCode());

        // The synchronous read returns the instance already loaded by the request above.
        assertSame(loaded, configuration.obtainConfigurationSync());
        assertEquals("sale", configuration.getOperationTypes().get(0).getId());
        PropertyTypeGroup group = configuration.getPropertyTypeGroupListFromConfig().get(0);
        // Filter for the first property type group with the rent operation; the asserts check that
        // it carries both back.
        FilterHomes filter = configuration.getFilter(group.getPropertyType().getId(), "rent");
        assertEquals("rent", filter.getOperationType().getId());
        assertEquals(group, filter.getPropertyTypeGroup());
    }

    @Test
    public void aFailedCallReachesTheUiBusWithAnErrorStatus() throws IOException {
        int closedPort;
        // Port 0 makes the system pick a free port. Closing the socket at the end of the try
        // leaves that port with nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RestDataSource.setApiAddress("127.0.0.1:" + closedPort);
        try {
            countries.requestCountries();
            CountriesResponse failed = awaitOnUiBus(CountriesResponse.class);
            assertEquals(Constants.CONNECTION_ERROR, (int) failed.getStatus().getCode());
            // A failed call must leave no countries in memory.
            assertNull(SingletonCommon.getInstance().getCountries());
        } finally {
            // Points back at the test server so the tests that follow are not left on the dead
            // port.
            RestDataSource.setApiAddress(serverAddress());
        }
    }
}
