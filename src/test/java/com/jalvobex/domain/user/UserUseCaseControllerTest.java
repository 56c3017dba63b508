package com.jalvobex.domain.common.user;

import com.jalvobex.domain.DomainTestBase;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The device user registered at start, and an account that logs in.
 */
public class UserUseCaseControllerTest extends DomainTestBase {

    private UserUseCaseController users;

    @Before
    public void setUp() {
        users = new UserUseCaseController(dataSource, uiBus, restBus);
    }

    private UserResponse request(EnumMobileUserAction action, User user) {
        UserRequest request = new UserRequest();
        request.setAction(action);
        request.setUser(user);
        users.requestUser(request);
        return awaitOnUiBus(UserResponse.class);
    }

    private static User account(String password) {
        User user = new User();
        user.setEmail("ana@example.com");
        user.setPassword(password);
        return user;
    }

    @Test
    public void deviceUserIsRegisteredAndStored() {
        UserResponse registered = request(EnumMobileUserAction.REGISTER, new User());

        assertEquals(EnumMobileUserAction.REGISTER, registered.getAction());
        assertNotNull(registered.getUser().getUserID());
        assertEquals(registered.getUser().getUserID(), users.getUserResponseSync().getUser().getUserID());
        assertFalse(users.isUserLogged());
    }

    @Test
    public void accountLogsInOnlyWithItsPassword() {
        request(EnumMobileUserAction.REGISTER, new User());
        request(EnumMobileUserAction.REGISTER, account("secret"));
        assertTrue(users.isUserLogged());
        request(EnumMobileUserAction.LOGOUT, users.getUserResponseSync().getUser());
        assertFalse(users.isUserLogged());

        UserResponse wrong = request(EnumMobileUserAction.LOGIN, account("wrong"));
        assertEquals(Constants.STATUS_PASSWORD_INVALID_ERROR, (int) wrong.getStatus().getCode());
        assertFalse(users.isUserLogged());

        UserResponse loggedIn = request(EnumMobileUserAction.LOGIN, account("secret"));
        assertEquals(EnumMobileUserAction.LOGIN, loggedIn.getAction());
        assertTrue(users.isUserLogged());
    }
}
