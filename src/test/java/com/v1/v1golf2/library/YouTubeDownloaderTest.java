package com.v1.v1golf2.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.v1.analyzecore.TestVideos;
import com.v1.v1golf2.server.V1Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class YouTubeDownloaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A YouTube link: get_video_info names the mp4 stream, which is downloaded into the movie folder and stored as a swing. */
	@Test
	public void downloadsAYouTubeVideoIntoTheLocker() throws Exception {
		V1Server server = V1Server.start();
		byte[] movie = Files.readAllBytes(TestVideos.make(folder.newFile("clip.mp4"), 10, 32, 16).toPath());
		String id = "yt" + System.nanoTime();
		server.youtube.put(id, movie);
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 1000, 1000, 1000);

		YouTubeDownloader screen = Robolectric.buildActivity(YouTubeDownloader.class).setup().get();
		EditText link = screen.findViewById(R.id.shareURL);
		shadowOf(screen).setCurrentFocus(link);
		link.setText("https://www.youtube.com/watch?v=" + id + "&feature=share");
		screen.findViewById(R.id.download_button).performClick();
		for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertTrue(screen.isFinishing());
		assertArrayEquals(movie, Files.readAllBytes(new File(StorageManager.getProperFilePath(id + ".mp4")).toPath()));
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + id + ".mp4"), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(7, stored.getInt(stored.getColumnIndexOrThrow("SwingType")));
	}

	/** With no room left for the video, nothing is stored and the screen says the download failed. */
	@Test
	public void aVideoThatDoesNotFitIsNotStored() throws Exception {
		V1Server server = V1Server.start();
		String id = "yt" + System.nanoTime();
		server.youtube.put(id, Files.readAllBytes(TestVideos.make(folder.newFile("clip.mp4"), 10, 32, 16).toPath()));
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 1000, 0, 0);

		YouTubeDownloader screen = Robolectric.buildActivity(YouTubeDownloader.class).setup().get();
		EditText link = screen.findViewById(R.id.shareURL);
		shadowOf(screen).setCurrentFocus(link);
		link.setText("https://www.youtube.com/watch?v=" + id);
		screen.findViewById(R.id.download_button).performClick();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertFalse(screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + id + ".mp4"), null, null, null, null).moveToFirst());
		assertEquals(screen.getString(R.string.DEV10), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
