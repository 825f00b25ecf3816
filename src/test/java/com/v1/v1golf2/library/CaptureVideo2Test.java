package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.v1.analyzecore.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CaptureVideo2Test {

	/** The camcorder records into the movie folder; the swing is stored as a captured video and goes on to TrimVideo. */
	@Test
	public void storesTheCamcordersVideoAndTrimsIt() throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		CaptureVideo2 screen = Robolectric.buildActivity(CaptureVideo2.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
		File video = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		TestVideos.make(video, 10, 32, 16);
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

		Intent trim = shadow.getNextStartedActivity();
		assertEquals(TrimVideo.class.getName(), trim.getComponent().getClassName());
		assertEquals(video.getName(), trim.getStringExtra("Encoded_Path"));
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + video.getName()), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(2, stored.getInt(stored.getColumnIndexOrThrow("SwingType")));
		assertTrue(screen.isFinishing());
	}
}
