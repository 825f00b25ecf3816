package com.v1.v1golf2.library;

import static com.v1.v1golf2.library.LockerScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.v1.analyzecore.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class V1ImporterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The video picked in the document picker is copied into the movie folder, stored as an imported swing, and "trim now" trims the copy. */
	@Test
	public void importsAPickedVideoAndTrimsIt() throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		File picked = TestVideos.make(folder.newFile("swing.mp4"), 10, 32, 16);
		V1Importer screen = Robolectric.buildActivity(V1Importer.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> !screen.dialog.isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		Intent trim = shadow.getNextStartedActivity();
		assertEquals(TrimVideo.class.getName(), trim.getComponent().getClassName());
		File copy = new File(StorageManager.getMovieDirectory(screen) + trim.getStringExtra("Encoded_Path"));
		assertEquals(picked.length(), copy.length());
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + copy.getName()), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(7, stored.getInt(stored.getColumnIndexOrThrow("SwingType")));
		TrimVideo trimScreen = Robolectric.buildActivity(TrimVideo.class, trim).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(" 1.000", ((TextView) trimScreen.findViewById(R.id.end_time)).getText().toString());
	}

	/** A picked video that can't be read is not imported: the importer says so and stores nothing. */
	@Test
	public void aVideoThatCannotBeReadIsNotImported() throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		V1Importer screen = Robolectric.buildActivity(V1Importer.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "gone.mp4"))));
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.Import5), ShadowToast.getTextOfLatestToast());
		assertEquals(0, screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_every_video"), null, null, null, null).getCount());
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadow.getNextStartedActivity().getAction()); // the picker is the last screen started
	}
}
