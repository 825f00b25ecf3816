package com.v1.analyzer.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import result.AnalyzeResult;
import result.AnalyzeResultKt;

@RunWith(RobolectricTestRunner.class)
public class TrimActivityTest {

    @Test
    public void returnsTheTrimAsItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimActivity.class)
                .putExtra("moviepath", "/sdcard/swing.mp4");
        TrimActivity activity = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
        activity.component.setStart(0.25);
        activity.component.save();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AnalyzeResult result = AnalyzeResultKt.decodeResults(
                shadowOf(activity).getResultIntent().getStringExtra("result")).get(0);
        assertEquals("/sdcard/swing.mp4", result.getSourcePath());
        assertEquals(0.25, result.getStart(), 0);
    }

    @Test
    public void refusesToOpenWithoutAMoviePath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimActivity.class)
                .putExtra("moviePath", "/sdcard/swing.mp4");
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> Robolectric.buildActivity(TrimActivity.class, intent).setup());
        assertEquals("No movie path passed", e.getMessage());
    }
}
