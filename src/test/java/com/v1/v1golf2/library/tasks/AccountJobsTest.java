package com.v1.v1golf2.library.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.server.V1Server;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pro-app check against the V1 server stand-in (log in, join, log out, contact and the V1 Plus and premium
 * checks: AccountScreensTest). */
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
    public void proAppCheckAnswersNotAuthorizedAndLocked() {
        String[] pro = ((V1GolfLib) RuntimeEnvironment.getApplication()).runProAppCheck("1001", ann.id);
        assertEquals("False", pro[0]);
        assertEquals("True", pro[1]);
    }
}
