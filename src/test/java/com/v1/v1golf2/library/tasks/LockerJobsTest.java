package com.v1.v1golf2.library.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.v1.v1golf2.library.API.LoginService;
import com.v1.v1golf2.library.StorageManager;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.server.V1Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The locker refresh (XML and JSON) and the models list, from the V1 server stand-in into the database. */
@RunWith(RobolectricTestRunner.class)
public class LockerJobsTest {
    V1Server server;
    V1Server.Account ann;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = V1Server.start();
        ann = server.addAccount("ann" + System.nanoTime() + "@golf.example", "swing1", "Ann", "Lee");
        server.addVideo(ann, "Driver face-on");
        server.addVideo(ann, "7 iron");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StorageManager.initDirectories(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("LoggedInUser", ann.id).putString("LoggedInUser_ISA", ann.id).commit();
    }

    static void run(android.os.AsyncTask<?, ?, ?> task) throws Exception {
        task.get(30, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    List<String> descriptions(String path) {
        List<String> list = new ArrayList<>();
        Cursor c = activity.getContentResolver().query(Uri.parse("content://" + activity.getPackageName() + ".library.db/" + path), null, null, null, null);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) list.add(c.getString(c.getColumnIndexOrThrow("Description")));
        c.close();
        return list;
    }

    @Test
    public void lockerRefreshStoresTheAccountsUploadedVideos() throws Exception {
        run(new RefreshLockerTask(activity).execute());
        List<String> stored = descriptions("fetch_all_video/" + ann.id + "/" + ann.id);
        assertTrue(stored.toString(), stored.contains("Driver face-on") && stored.contains("7 iron"));
    }

    @Test
    public void jsonLockerRefreshStoresTheVideosOfTheSignedInUser() throws Throwable {
        HashMap<String, String> map = new LoginService().doLogin(ann.email, "swing1");
        User user = new User();
        user.setAccessToken(map.get("access_token"));
        user.setRefreshToken(map.get("refresh_token"));
        user.setExpiresAt(Integer.parseInt(map.get("expires_in")));
        V1GolfLib app = (V1GolfLib) activity.getApplication();
        app.setCurrentUser(user, false);
        String[] result = new String[1];
        run(new RefreshLockerJsonTask(activity, r -> result[0] = "done").execute());
        app.clearCurrentUser();
        assertEquals("done", result[0]);
        List<String> stored = descriptions("fetch_all_video/" + ann.id + "/" + ann.id);
        assertTrue(stored.toString(), stored.contains("Driver face-on") && stored.contains("7 iron"));
    }

    @Test
    public void modelsAndDrillsListsComeFromTheLibrary() throws Exception {
        server.addLibraryItem(true, "Wedge model", "0");
        server.addLibraryItem(false, "Putting drill", "0");
        server.addLibraryItem(true, "Unbought model", "77");
        run(new SelectLibraryTask((V1GolfLib) activity.getApplication()).execute());
        List<String> models = descriptions("fetch_models/$/0"), drills = descriptions("fetch_drills/$/0");
        assertTrue(models.toString(), models.contains("Wedge model") && !models.contains("Putting drill"));
        assertTrue(drills.toString(), drills.contains("Putting drill") && !drills.contains("Wedge model"));
        assertTrue(!models.contains("Unbought model"));
    }

    /** A refresh that can't reach the library keeps the models already stored, and the task ends without a crash. */
    @Test
    public void aFailedLibraryRefreshKeepsTheStoredModels() throws Exception {
        server.addLibraryItem(true, "Kept model", "0");
        run(new SelectLibraryTask((V1GolfLib) activity.getApplication()).execute());
        String proxy = System.clearProperty("socksProxyHost");
        try {
            run(new SelectLibraryTask((V1GolfLib) activity.getApplication()).execute());
        } finally {
            System.setProperty("socksProxyHost", proxy);
        }
        assertTrue(descriptions("fetch_models/$/0").contains("Kept model"));
    }
}
