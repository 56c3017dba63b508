package com.jalvobex.homes.mvp.presenters;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class InitialPresenterTest extends PresenterTestBase {

    @Test
    public void splashChainCallsTheViewForEachStepInOrder() {
        RecordingView view = runSplashChain();
        assertEquals(Arrays.asList("countries", "user", "configuration", "savedSearches"), view.calls);
    }
}
