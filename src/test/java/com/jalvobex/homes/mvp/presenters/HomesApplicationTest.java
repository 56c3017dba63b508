package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.SingletonCommon;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class HomesApplicationTest extends PresenterTestBase {

    @Test
    public void startsWithBothComponentsAndThePersistencePath() {
        assertNotNull(base());
        assertSame(base(), base());
        assertNotNull(component());
        assertEquals(app().getFilesDir().getAbsolutePath() + "/", SingletonCommon.getInstance().getPathToPersist());
    }
}
