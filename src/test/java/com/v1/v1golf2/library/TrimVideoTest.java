package com.v1.v1golf2.library;

import static com.v1.v1golf2.library.LockerScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.v1.analyzecore.AvBridge;
import com.v1.analyzecore.TestVideos;
import com.v1.v1golf2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

	private static float duration(File file) {
		long movie = AvBridge.openMovie(file.getPath(), 0, 0);
		float d = AvBridge.getDuration(movie);
		AvBridge.closeMovie(movie);
		return d;
	}

	private static void drag(View bar, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	/** Starts TrimVideo on a stored 4-second swing, drags the end to the middle and picks a choice of the trim popup. */
	private TrimVideo trim(File movie, int choice) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimVideo.class)
				.putExtra("Encoded_Path", movie.getName()).putExtra("swing_type", 7).putExtra("desc", "Imported Video");
		TrimVideo screen = Robolectric.buildActivity(TrimVideo.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		View bar = screen.findViewById(R.id.seekbar);
		drag(bar, bar.getWidth(), bar.getWidth() / 2f);
		screen.findViewById(R.id.trim).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
		waitFor(screen::isFinishing);
		return screen;
	}

	private static File storedSwing() throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		return TestVideos.make(new File(StorageManager.getMovieDirectory(RuntimeEnvironment.getApplication()), "100.mp4"), 40, 32, 16);
	}

	/** Trims the end of a stored swing into a new copy: a shorter movie, stored as a swing of its own. */
	@Test
	public void trimsIntoANewStoredCopy() throws Exception {
		File movie = storedSwing();
		java.util.List<String> before = java.util.Arrays.asList(movie.getParentFile().list());
		TrimVideo screen = trim(movie, 1);

		File[] movies = movie.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4") && !before.contains(name));
		assertEquals(1, movies.length);
		assertEquals(4f, duration(movie), 0.01f);
		assertEquals(2f, duration(movies[0]), 0.5f);
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + movies[0].getName()), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals("Imported Video", stored.getString(stored.getColumnIndexOrThrow("Description")));
	}

	/** Trimming the original replaces the movie with the shorter one through a temporary file that goes away. */
	@Test
	public void trimsTheOriginalInPlace() throws Exception {
		File movie = storedSwing();
		trim(movie, 0);

		assertEquals(2f, duration(movie), 0.5f);
		assertEquals(0, movie.getParentFile().listFiles((dir, name) -> name.contains("_temp")).length);
	}

	/** Under a locale that writes a decimal comma, the trim times still reach ffmpeg in its own form. */
	@Test
	public void trimsUnderALocaleWithADecimalComma() throws Exception {
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			File movie = storedSwing();
			trim(movie, 0);
			assertEquals(2f, duration(movie), 0.5f);
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}
}
