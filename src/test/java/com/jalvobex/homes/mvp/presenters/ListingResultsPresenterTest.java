package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class ListingResultsPresenterTest extends PresenterTestBase {

    @Test
    public void firstPageOfASearchReachesTheView() {
        runSplashChain();
        SearchResponse response = searchFirstPage(new RecordingView());
        assertNotNull(response);
        assertFalse(response.getListing().isEmpty());
    }
}
