package com.v1.v1golf2.library.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.v1.v1golf2.library.API.LoginService;
import com.v1.v1golf2.library.API.V1PlusCheck;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.server.V1Server;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The V1 Plus (JSON API) and pro-app checks against the V1 server stand-in (log in, join, log out, contact and the
 * legacy licence checks: AccountScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    V1Server server;
    V1Server.Account ann;

    @Before
    public void setUp() throws Exception {
        server = V1Server.start();
        String email = "ann" + System.nanoTime() + "@golf.example";
        ann = server.addAccount(email, "swing1", "Ann", "Lee");
    }

    static void run(AsyncTask<?, ?, ?> task) throws Exception {
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsonPlusAndProAppChecksAnswerNotLicensed() throws Throwable {
        V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
        HashMap<String, String> map = new LoginService().doLogin(ann.email, "swing1");
        User user = new User();
        user.setLoginId(ann.id);
        user.setGoogleAccount(ann.email);
        user.setAccessToken(map.get("access_token"));
        user.setExpiresAt(Integer.parseInt(map.get("expires_in")));
        app.setCurrentUser(user, false);
        assertFalse(new V1PlusCheck().checkPlus(ann.id, "0", "", ""));
        String[] pro = app.runProAppCheck("1001", ann.id);
        assertEquals("False", pro[0]);
        assertEquals("True", pro[1]);
        app.clearCurrentUser();
    }
}
