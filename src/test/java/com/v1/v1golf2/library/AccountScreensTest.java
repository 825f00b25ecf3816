package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.v1.v1golf2.server.V1Server;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in, join, log out and contact through their screens, against the V1 server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	V1Server server;
	V1Server.Account ann;
	V1GolfLib app;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = V1Server.start();
		ann = server.addAccount("ann" + System.nanoTime() + "@golf.example", "swing1", "Ann", "Lee");
		app = (V1GolfLib) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putBoolean("isPolicyAccepted", true).putBoolean("PaidFlag", true).putBoolean("PremiumFlag", true).commit();
	}

	@After
	public void legacyApi() {
		BuildConfig.useJsonApi = false;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The message of the open error dialog, once it shows (the progress dialog is not one). */
	static String errorShown() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	V1GALogin logIn(String email, String password) {
		V1GALogin login = Robolectric.buildActivity(V1GALogin.class).setup().get();
		type(login, R.id.txt_username, email);
		type(login, R.id.txt_password, password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	String nextScreen(Activity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The V1 Plus and premium checks that follow a log-in clear the flags of a licence held before. */
	void licenceChecksFoundNone() throws InterruptedException {
		waitFor(() -> prefs.getLong("PremiumFlagUpdatedAt", 0) > 0);
		assertFalse(prefs.getBoolean("PaidFlag", true));
		assertFalse(prefs.getBoolean("PremiumFlag", true));
	}

	@Test
	public void logInWithTheLegacyApiOpensTheDashboardAndFindsNoLicence() throws Exception {
		assertEquals(Dashboard.class.getName(), nextScreen(logIn(ann.email, "swing1")));
		assertEquals(ann.id, app.getCurrentUser().getLoginId());
		assertEquals(ann.id, prefs.getString("LoggedInUser", "0"));
		assertEquals("Ann Lee", prefs.getString("FullName", ""));
		licenceChecksFoundNone();
	}

	@Test
	public void logInWithTheJsonApiKeepsTheTokensAndFindsNoLicence() throws Exception {
		BuildConfig.useJsonApi = true;
		assertEquals(Dashboard.class.getName(), nextScreen(logIn(ann.email, "swing1")));
		assertEquals(ann.id, app.getCurrentUser().getLoginId());
		assertFalse(app.getCurrentUser().getAccessToken().isEmpty());
		assertEquals(app.getCurrentUser().getAccessToken(), prefs.getString("jwt.access_token", ""));
		assertEquals("Ann  Lee", prefs.getString("FullName", ""));
		licenceChecksFoundNone();
		assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/api201902/licenses")));
	}

	String refused(String email, String password) throws InterruptedException {
		logIn(email, password);
		return errorShown();
	}

	@Test
	public void aWrongPasswordAnUnknownNameAndEmptyFieldsAreRefused() throws Exception {
		assertEquals(app.getString(R.string.Login12), refused(ann.email, "nope"));
		assertEquals(app.getString(R.string.Login13), refused("nobody@golf.example", "swing1"));
		assertEquals(app.getString(R.string.Login13), refused("", ""));
		BuildConfig.useJsonApi = true;
		assertEquals(app.getString(R.string.Login12), refused(ann.email, "nope"));
		assertEquals("0", prefs.getString("LoggedInUser", "0"));
		assertEquals("", app.getCurrentUser().getLoginId());
	}

	V1GAJoin fillJoin(Intent intent, String email) {
		V1GAJoin join = Robolectric.buildActivity(V1GAJoin.class, intent).setup().get();
		type(join, R.id.fn_box, "Bo");
		type(join, R.id.ln_box, "Ray");
		type(join, R.id.birthyear_box, "1980");
		type(join, R.id.txt_username, email);
		type(join, R.id.txt_pw, "pw1");
		type(join, R.id.txt_conpw, "pw1");
		((CheckBox) join.findViewById(R.id.tac_check)).setChecked(true);
		join.findViewById(R.id.create_button).performClick();
		return join;
	}

	@Test
	public void joinFromTheLoginScreenMakesAnAccountThatLogsInAndRefusesItTwice() throws Exception {
		String email = "bo" + System.nanoTime() + "@golf.example";
		V1GALogin login = Robolectric.buildActivity(V1GALogin.class).setup().get();
		login.findViewById(R.id.join_button).performClick();
		Intent toJoin = shadowOf(login).getNextStartedActivity();
		V1GAJoin join = fillJoin(toJoin, email);
		waitFor(join::isFinishing);
		assertEquals(1, shadowOf(join).getResultCode());
		shadowOf(login).receiveResult(toJoin, 1, null); // the login screen logs the new account in
		assertEquals(Dashboard.class.getName(), nextScreen(login));
		assertEquals("Bo Ray", prefs.getString("FullName", ""));

		V1GAJoin again = fillJoin(new Intent(app, V1GAJoin.class), email);
		assertEquals(app.getString(R.string.Join4), errorShown());
		assertFalse(again.isFinishing());
	}

	@Test
	public void logOutInTheSettingsForgetsTheUserAndTheLocker() throws Exception {
		nextScreen(logIn(ann.email, "swing1"));
		ContentValues swing = DataUpkeepTest.swing("S1"); // a swing of the logged-in account, as its locker lists it
		swing.put("SwingType", 9);
		swing.put("AccountID", ann.id);
		swing.put("AccountID_ISA", ann.id);
		Uri db = Uri.parse("content://" + app.getPackageName() + ".library.db/");
		app.getContentResolver().insert(Uri.withAppendedPath(db, "create_video"), swing);
		Uri locker = Uri.withAppendedPath(db, "fetch_all_video/" + ann.id + "/" + ann.id);
		assertEquals(1, app.getContentResolver().query(locker, null, null, null, null).getCount());

		ApplicationSettings settings = Robolectric.buildActivity(ApplicationSettings.class).setup().get();
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (app.getString(R.string.logout).equals(((Preference) list.getAdapter().getItem(i)).getTitle()))
				shadowOf(list).performItemClick(i);
		Intent toLogout = shadowOf(settings).getNextStartedActivity();
		assertEquals(V1GALogout.class.getName(), app.getPackageManager().resolveActivity(toLogout, 0).activityInfo.name);
		V1GALogout logout = Robolectric.buildActivity(V1GALogout.class, toLogout).create().get();
		assertTrue(logout.isFinishing());
		assertEquals("0", prefs.getString("LoggedInUser", "0"));
		assertEquals("", app.getCurrentUser().getLoginId());
		assertEquals(0, app.getContentResolver().query(locker, null, null, null, null).getCount());
	}

	@Test
	public void contactFormIsCheckedThenReachesTheServer() throws Exception {
		V1GAContactMe contact = Robolectric.buildActivity(V1GAContactMe.class).setup().get();
		int before = server.contactForms.size();
		type(contact, R.id.fn_box, "Cy");
		contact.findViewById(R.id.create_button).performClick();
		assertEquals(app.getString(R.string.Join0), errorShown());
		type(contact, R.id.ln_box, "Park");
		type(contact, R.id.txt_username, "cy@golf.example");
		type(contact, R.id.txt_phone, "555");
		contact.findViewById(R.id.create_button).performClick();
		waitFor(contact::isFinishing);
		assertEquals("cy@golf.example", server.contactForms.get(before).get("entry.588974741"));
		assertEquals("Park", server.contactForms.get(before).get("entry.45880439"));
	}
}
