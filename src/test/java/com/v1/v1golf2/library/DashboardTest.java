package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.v1.analyzecore.TestVideos;
import com.v1.v1golf2.server.V1Server;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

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

	/** An imported swing is in Stored's Imported folder and opens in the preview; the Store lists the server's items. */
	@Test
	public void storedShowsAnImportedSwingAndTheStoreListsItsItems() throws Exception {
		V1Server.start();
		Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
		PreviewActivity preview = previewAnImportedSwing(dash, folder.newFile("swing.mp4"));
		assertTrue(LockerScreensTest.findText(preview.getWindow().getDecorView(), preview.getString(R.string.imported_video)) != null);

		ListView rows = (ListView) dash.findViewById(android.R.id.list);
		shadowOf(rows).performItemClick(4);
		StoreListActivity store = Robolectric.buildActivity(StoreListActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
		ListFragment items = (ListFragment) store.getSupportFragmentManager().findFragmentById(R.id.store_list_fragment);
		LockerScreensTest.waitFor(() -> items.getListAdapter() != null && items.getListAdapter().getCount() > 0);
		items.getListView().layout(0, 0, 480, 800);
		assertTrue(LockerScreensTest.findText(items.getListView(), "Tour Models") != null);
	}

	/** Imports this movie through V1Importer (trim later), then goes Dashboard -> Stored -> Imported -> its swing -> Preview. */
	static PreviewActivity previewAnImportedSwing(Dashboard dash, File movie) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		V1Importer importer = Robolectric.buildActivity(V1Importer.class).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(importer).getNextStartedActivityForResult();
		shadowOf(importer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestVideos.make(movie, 10, 32, 16))));
		LockerScreensTest.waitFor(() -> !importer.dialog.isShowing()); // the copy runs on its own thread
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // trim later
		ShadowLooper.idleMainLooper();

		ListView rows = (ListView) dash.findViewById(android.R.id.list);
		shadowOf(rows).performItemClick(2);
		StoredActivity stored = Robolectric.buildActivity(StoredActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
		ListFragment folders = (ListFragment) stored.getSupportFragmentManager().findFragmentById(R.id.stored_activity_fragment);
		LockerScreensTest.waitFor(() -> folders.getListAdapter() != null && folders.getListAdapter().getCount() > 0);
		Cursor folder = (Cursor) folders.getListAdapter().getItem(0);
		while (!folder.getString(folder.getColumnIndexOrThrow("OrganizeName")).equals("Imported")) folder.moveToNext();
		folders.getListView().performItemClick(null, folder.getPosition(), 0);
		StoredDetailActivity detail = Robolectric.buildActivity(StoredDetailActivity.class, shadowOf(stored).getNextStartedActivity()).setup().visible().get();
		ListFragment swings = (ListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);
		LockerScreensTest.waitFor(() -> swings.getListAdapter() != null && swings.getListAdapter().getCount() == 1);
		ListView list = swings.getListView();
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		LockerScreensTest.tapButton(detail, R.string.preview);
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return preview;
	}
}
