/*
 * Base for Robolectric tests that drive the controllers over real HTTP. The class-level hooks
 * start one ApiServer for all tests of a class and point RestDataSource at it; the per-test hook
 * resets the shared SingletonCommon, gives it a fresh temporary folder and device id, and builds
 * new buses. Answers posted to the UI bus are gathered by a Collector, and awaitOnUiBus drains the
 * main looper until an answer of the wanted type shows up.
 */
package com.jalvobex.domain;

import android.os.Looper;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the controllers against the API server replacement, started in-process on a free port:
 * controller -> RestDataSource -> server -> RestBus -> controller -> UI bus, where the answers are
 * collected. Each test is a new device with empty memory and files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class DomainTestBase {

    private static ApiServer sServer;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Bus uiBus;
    protected Bus restBus;
    protected RestDataSource dataSource;
    private final Collector collector = new Collector();

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; getAddress then reports the one in use.
        sServer = ApiServer.start(0);
        RestDataSource.setApiAddress(sServer.getAddress());
    }

    protected static String serverAddress() {
        return sServer.getAddress();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
        System.clearProperty(RestDataSource.API_ADDRESS_PROPERTY);
    }

    @Before
    public void setUpDevice() {
        SingletonCommon singleton = SingletonCommon.getInstance();
        // Each test gets its own TemporaryFolder, so files persisted by one test never reach the
        // next.
        singleton.setPathToPersist(folder.getRoot().getAbsolutePath() + "/");
        singleton.setUserCountryCode("GB");
        // The singleton outlives single tests, so whatever an earlier test loaded is reset here.
        singleton.setCountries(null);
        singleton.setConfiguration(null);
        singleton.setUserResponse(null);
        HeadersInfo headersInfo = new HeadersInfo();
        headersInfo.setDeviceId(UUID.randomUUID().toString());
        headersInfo.setPackageName("com.jalvobex.homes");
        singleton.setHeadersInfo(headersInfo);

        uiBus = new Bus();
        // ThreadEnforcer.ANY lets the rest bus accept posts from network threads, while the UI bus
        // keeps Otto's default main-thread enforcement.
        restBus = new Bus(ThreadEnforcer.ANY);
        dataSource = new RestDataSource(restBus);
        // The collector's handler takes Object, so every event posted to the UI bus is recorded.
        uiBus.register(collector);
    }

    /**
     * Otto finds only the handlers declared on the registered object's own class.
     */
    public static class Collector {
        /** What reached the UI bus, the oldest first. */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onUiEvent(Object event) {
            received.add(event);
        }
    }

    /**
     * Runs the main looper until an answer of the class reaches the UI bus, and takes it.
     */
    protected <T> T awaitOnUiBus(Class<T> type) {
        // 15-second deadline; each round idles the looper, scans the events and then sleeps 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the work posted to the main thread, which is where answers reach the UI
            // bus.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : collector.received) {
                if (type.isInstance(event)) {
                    // Returning right after the removal ends the for-each loop before it can hit a
                    // ConcurrentModificationException; events of other types stay for later
                    // awaits.
                    collector.received.remove(event);
                    return type.cast(event);
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and waiting goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("No " + type.getSimpleName() + " reached the UI bus");
        // Never reached, since fail throws; the method still needs a return on every path.
        return null;
    }
}
