/*
 * Sends a REGISTER request with an empty user through requestUser and waits for the UserResponse.
 * It checks the id that comes back and what the controller keeps.
 */
package com.jalvobex.domain.common.user;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The device user registered at start.
 */
public class UserUseCaseControllerTest extends DomainTestBase {

    private UserUseCaseController users;

    @Before
    public void setUp() {
        users = new UserUseCaseController(dataSource, uiBus, restBus);
    }

    /**
     * Builds the request from the action and the user, sends it, and waits for the matching
     * response.
     */
    private UserResponse request(EnumMobileUserAction action, User user) {
        UserRequest request = new UserRequest();
        request.setAction(action);
        request.setUser(user);
        users.requestUser(request);
        return awaitOnUiBus(UserResponse.class);
    }

    @Test
    public void deviceUserIsRegisteredAndStored() {
        UserResponse registered = request(EnumMobileUserAction.REGISTER, new User());

        assertEquals(EnumMobileUserAction.REGISTER, registered.getAction());
        assertNotNull(registered.getUser().getUserID());
        // The stored response, read synchronously, must carry the same id as the one just
        // received.
        assertEquals(registered.getUser().getUserID(), users.getUserResponseSync().getUser().getUserID());
        // Registering the device user does not count as a login.
        assertFalse(users.isUserLogged());
    }
}
