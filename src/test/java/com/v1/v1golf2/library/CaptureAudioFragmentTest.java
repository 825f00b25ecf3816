package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureAudioFragmentTest {

	/** The voice memo records the microphone into SwingID.pcm until stopped; Delete removes it. */
	@Test
	public void recordsAVoiceMemoAndDeletesIt() throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CaptureAudioFragment memo = new CaptureAudioFragment();
		Bundle args = new Bundle();
		args.putString("SwingID", "memo1");
		memo.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, memo).commitNow();

		memo.startBtn.performClick();
		for (int i = 0; i < 250 && memo.recording.length() == 0; i++) {
			Thread.sleep(20);
		}
		memo.startBtn.performClick();
		assertEquals("memo1.pcm", memo.recording.getName());
		assertTrue(memo.recording.length() > 0);
		assertEquals("Play", memo.startBtn.getText().toString());

		memo.delBtn.performClick();
		assertFalse(memo.recording.exists());
	}
}
