/*
 * Simulates an update. The test stores a version code and writes a user file in the old format,
 * with no user type, into the cache directory. It then creates and starts the splash screen. It
 * checks that the file moved into the files directory, that the user gained the REGULAR type, and
 * that the stored version code became the build's.
 */
package com.jalvobex.homes;

import android.app.Application;
import android.content.Context;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The first start after an update from an old version moves the data files the old version
 * kept in the cache directory, migrates the user stored before user types existed, and remembers
 * the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void anUpdateMovesTheCachedFilesAndMigratesTheUser() throws Exception {
        HomesApp.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // This is the version code the start reads and then replaces with
        // BuildConfig.VERSION_CODE, as the last assertion checks. commit writes it synchronously,
        // before the splash starts.
        app.getSharedPreferences("VersionCode", Context.MODE_PRIVATE).edit().putInt("VersionCode", 100).commit();
        FilePersistence persistence = new FilePersistence(app.getFilesDir().getAbsolutePath() + "/");
        // Uses the file name FilePersistence itself uses, so after the move loadObject finds the
        // file under the files directory.
        String userFile = persistence.getFileName(UserResponse.class);
        File cached = new File(app.getCacheDir(), userFile);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("{\"status\":{\"code\":1},\"user\":{\"userID\":\"u-old\",\"notificationsEnabled\":true}}".getBytes("UTF-8"));
        }

        // Only create and start run. The move and the migration have already happened by then, as
        // the assertions right after show.
        Robolectric.buildActivity(SplashActivity.class).create().start();

        assertFalse(cached.exists());
        UserResponse user = (UserResponse) persistence.loadObject(UserResponse.class);
        assertEquals("u-old", user.getUser().getUserID());
        assertEquals(EnumMobileUserType.REGULAR, user.getUser().getType());
        assertEquals(BuildConfig.VERSION_CODE, app.getSharedPreferences("VersionCode", Context.MODE_PRIVATE).getInt("VersionCode", 0));
        // The start goes on with the moved data to the home.
        HomesApp.nextStarted(SearchActivity.class.getName());
    }
}
