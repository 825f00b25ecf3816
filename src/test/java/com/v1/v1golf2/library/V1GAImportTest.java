package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.v1.analyzecore.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class V1GAImportTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A video shared from another app (ACTION_SEND with EXTRA_STREAM) is copied into the movie folder and stored as an imported swing. */
	@Test
	public void importsASharedVideo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		File shared = TestVideos.make(folder.newFile("clip.mp4"), 10, 32, 16);
		Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
		V1GAImport screen = Robolectric.buildActivity(V1GAImport.class, send).setup().get();
		File copy = new File(StorageManager.getMovieDirectory() + screen.Display_Name);
		ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(screen.isFinishing());
		assertEquals(shared.length(), copy.length());
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + screen.Display_Name), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(7, stored.getInt(stored.getColumnIndexOrThrow("SwingType")));
	}
}
