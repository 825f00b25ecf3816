package com.v1.v1golf2.library.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.v1.v1golf2.library.API.AuthenticationException;
import com.v1.v1golf2.library.API.LoginService;
import com.v1.v1golf2.library.API.V1PlusCheck;
import com.v1.v1golf2.library.LegacyAPI.LegacyLoginService;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.util.PaidFeatures;
import com.v1.v1golf2.server.V1Server;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account jobs against the V1 server stand-in: log in, join, contact, the licence checks. */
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
    public void legacyLoginKnowsTheAccountAndTellsAWrongPasswordFromAnUnknownName() throws Exception {
        LegacyLoginService service = new LegacyLoginService();
        HashMap<String, String> ok = service.doLogin(ann.email, "swing1", "", "com.v1.v1golf2");
        assertEquals(ann.id, ok.get("ISA_Account"));
        assertEquals("Ann Lee", ok.get("FullName"));
        HashMap<String, String> wrong = service.doLogin(ann.email, "nope", "", "com.v1.v1golf2");
        assertEquals("0", wrong.get("ISA_Account"));
        assertEquals("True", wrong.get("ISA_Exists"));
        HashMap<String, String> empty = service.doLogin("", "", "", "com.v1.v1golf2");
        assertEquals("False", empty.get("ISA_Exists"));
    }

    @Test
    public void jsonLoginGivesTokensAndAWrongPasswordIsRefused() throws Throwable {
        HashMap<String, String> map = new LoginService().doLogin(ann.email, "swing1");
        assertEquals(ann.id, map.get("V1GA_Account"));
        assertFalse(map.get("access_token").isEmpty());
        try {
            new LoginService().doLogin(ann.email, "nope");
            throw new AssertionError("logged in with a wrong password");
        } catch (AuthenticationException expected) {
        }
    }

    @Test
    public void joinMakesAnAccountThatLogsInAndRefusesAnExistingOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.join);
        String email = "new" + System.nanoTime() + "@golf.example";
        run(new JoinAcademy(activity, "pw1", email, "Bo", "Ray", "1980", "pw1").execute());
        assertEquals(email, PreferenceManager.getDefaultSharedPreferences(activity).getString("emailAddress", ""));
        assertTrue(activity.isFinishing());
        assertEquals("Bo Ray", new LegacyLoginService().doLogin(email, "pw1", "", "").get("FullName"));

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        again.setContentView(R.layout.join);
        run(new JoinAcademy(again, "pw1", email, "Bo", "Ray", "1980", "pw1").execute());
        assertFalse(again.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactFormReachesTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = server.contactForms.size();
        run(new ContactMe(activity, "Cy", "Park", "cy@golf.example", "555").execute());
        assertEquals("cy@golf.example", server.contactForms.get(before).get("entry.588974741"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plusPremiumAndProAppChecksAnswerNotLicensed() throws Throwable {
        V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
        HashMap<String, String> map = new LoginService().doLogin(ann.email, "swing1");
        User user = new User();
        user.setLoginId(ann.id);
        user.setGoogleAccount(ann.email);
        user.setAccessToken(map.get("access_token"));
        user.setExpiresAt(Integer.parseInt(map.get("expires_in")));
        app.setCurrentUser(user, false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PaidFlag", true).commit();
        assertFalse(PaidFeatures.hasPlusFeatures(app, user, true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PaidFlag", true));
        assertFalse(PaidFeatures.hasPremiumFeatures(app, user, true));
        assertFalse(new V1PlusCheck().checkPlus(ann.id, "0", "", ""));
        String[] pro = app.runProAppCheck("1001", ann.id);
        assertEquals("False", pro[0]);
        assertEquals("True", pro[1]);
        app.clearCurrentUser();
    }
}
