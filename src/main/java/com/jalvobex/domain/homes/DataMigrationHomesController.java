/*
 * Runs on an app update with the old and new version codes, and patches the persisted user answer
 * in place so that code reading the user type finds one.
 */
package com.jalvobex.domain.homes;

import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;

/**
 * Brings the persisted homes data up to date after an app update.
 */
public class DataMigrationHomesController implements DataMigrationUseCase {

    private FilePersistence mPersistence;

    public DataMigrationHomesController(FilePersistence persistence) {
        mPersistence = persistence;
    }

    /**
     * Users stored before the version that added user types were all regular users.
     */
    @Override
    public void migrateData(int currentVersion, int newVersion) {
        // Only an update that crosses the threshold does the work. Going from below it to it or
        // above migrates the user; an update that starts at or above it does nothing.
        if (currentVersion < Constants.VERSION_CODE_WERE_NEW_USER_TYPE_ADDED
                && newVersion >= Constants.VERSION_CODE_WERE_NEW_USER_TYPE_ADDED
                && mPersistence.isEntityPersisted(UserResponse.class)) {
            UserResponse userResponse = (UserResponse) mPersistence.loadObject(UserResponse.class);
            // A user that already has a type is left as it is, so running this twice changes
            // nothing.
            if (userResponse != null && userResponse.getUser() != null && userResponse.getUser().getType() == null) {
                userResponse.getUser().setType(EnumMobileUserType.REGULAR);
                // Written back only when a type was added.
                mPersistence.storeObject(userResponse);
            }
        }
    }
}
