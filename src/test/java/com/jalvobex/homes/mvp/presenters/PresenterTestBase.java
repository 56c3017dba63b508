package com.jalvobex.homes.mvp.presenters;

import android.os.Looper;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestDataSource;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server replacement once for all tests, before the application is created, and
 * gives the components of the HomesApplication and a way to wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PresenterTestBase {

    @BeforeClass
    public static void startApiServer() {
        if (System.getProperty(RestDataSource.API_ADDRESS_PROPERTY) == null) {
            System.setProperty(RestDataSource.API_ADDRESS_PROPERTY, "127.0.0.1:" + ApiServer.start(0).getPort());
        }
    }

    protected HomesApplication app() {
        return (HomesApplication) RuntimeEnvironment.getApplication();
    }

    protected BaseDomainComponent base() {
        return HomesApplication.getBaseComponent(app());
    }

    protected DomainComponent component() {
        return HomesApplication.getComponent(app());
    }

    /**
     * Runs the main looper (where the answers are posted) until the condition holds; fails after
     * 15 seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The splash chain: countries, device user, configuration and saved searches.
     */
    protected RecordingView runSplashChain() {
        RecordingView view = new RecordingView();
        InitialPresenter presenter = new InitialPresenter(view, view, base(), component());
        presenter.register();
        waitFor(() -> view.calls.contains("savedSearches") || view.calls.contains("error"));
        presenter.unregister();
        return view;
    }

    /**
     * First page of the first property type group and operation type of the configuration.
     */
    protected SearchResponse searchFirstPage(RecordingView view) {
        ConfigurationPresenter configuration = new ConfigurationPresenter(base(), component());
        PropertyTypeGroup group = configuration.getPropertyTypeGroupsCopyFromConfig().get(0);
        OperationType operation = configuration.requestOperationTypes().get(0);
        ListingResultsPresenter presenter = new ListingResultsPresenter(view, view, base(), component());
        SearchParameters parameters = new SearchParameters();
        parameters.setFilters(presenter.getFiltersCopyFromConfiguration(group.getPropertyType().getId(), operation.getId()));
        presenter.setSearchParameters(parameters);
        presenter.requestSearchFirstPage();
        waitFor(() -> view.searchResponse != null || view.calls.contains("error"));
        presenter.unregister();
        return view.searchResponse;
    }
}
