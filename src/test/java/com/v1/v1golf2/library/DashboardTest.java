package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void opensEachMainScreen() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sonymode", "1").commit();
		ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
		Dashboard dash = controller.get();
		ListView list = (ListView) dash.findViewById(android.R.id.list);
		Class<?>[] expected = { LockerActivity.class, CaptureVideo3.class, StoredActivity.class,
				LibraryActivity.class, StoreListActivity.class, FeedActivity.class };
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent started = shadowOf(dash).getNextStartedActivity();
			assertEquals(expected[i].getName(), started.getComponent().getClassName());
			assertEquals(i != 1, started.getBooleanExtra("fromDash", false));
		}
		dash.onOptionsItemSelected(new RoboMenuItem(0));
		Intent settings = shadowOf(dash).getNextStartedActivity();
		assertEquals(ApplicationSettings.class.getName(), settings.getComponent().getClassName());
		controller.destroy();
	}

	@Test
	public void logoutInTheMenuForgetsTheLoginAndOpensTheLoginScreen() {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LoggedInUser", "ann@golf.example").commit();
		Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
		MenuItem logout = shadowOf(dash).getOptionsMenu().findItem(99);
		dash.onOptionsItemSelected(logout);
		Intent toLogout = shadowOf(dash).getNextStartedActivity();
		Robolectric.buildActivity(V1GALogout.class, toLogout).create();
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("LoggedInUser", "0"));
		assertEquals(V1GALogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void isOpenUntilTheKillBroadcast() {
		ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
		assertTrue(Dashboard.mainActivityIsOpen());
		Intent kill = new Intent("kill");
		kill.setType("text/plain");
		controller.get().sendBroadcast(kill);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertFalse(Dashboard.mainActivityIsOpen());
	}
}
