package com.v1.analyzer.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import android.view.ViewGroup;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class V1AnalyzeActivityTest {

    private ActivityController<V1AnalyzeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V1AnalyzeActivity.class)
                .putExtra("moviePath", "/sdcard/swing.mp4").putExtra("comparePath", "/sdcard/pro.mp4");
        return Robolectric.buildActivity(V1AnalyzeActivity.class, intent).setup();
    }

    /** Presses the screen's button labelled so, through the Compose semantics tree. */
    private static void press(V1AnalyzeActivity activity, String label) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        RootForTest root = (RootForTest) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(label, press(root.getSemanticsOwner().getRootSemanticsNode(), label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean press(SemanticsNode node, String label) {
        SemanticsConfiguration config = node.getConfig();
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null && config.contains(SemanticsActions.INSTANCE.getOnClick()) && text.get(0).getText().equals(label)) {
            config.get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (press(child, label)) return true;
        }
        return false;
    }

    @Test
    public void opensOnTheMovieAndHandlesRecordingAndOrientation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        V1AnalyzeActivity activity = open().get();
        assertEquals("/sdcard/swing.mp4", activity.getAnalyzeComponent().getSources().get(0).getMoviePath());
        assertEquals("/sdcard/pro.mp4", activity.getAnalyzeComponent().getSources().get(1).getMoviePath());

        press(activity, "Record");
        assertTrue(activity.getAnalyzeComponent().isRecording());
        press(activity, "Record");
        assertFalse(activity.getAnalyzeComponent().isRecording());

        press(activity, "Orientation");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void recordingWaitsForTheAudioPermission() {
        V1AnalyzeActivity activity = open().get();
        press(activity, "Record");
        assertEquals(2244, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.getAnalyzeComponent().isRecording());

        activity.onRequestPermissionsResult(2244, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getAnalyzeComponent().isRecording());
    }

    @Test
    public void keepsTrackPositionsAcrossRecreation() {
        ActivityController<V1AnalyzeActivity> controller = open();
        controller.get().getAnalyzeComponent().getTracks().getValue().get(1).setPosition(2.5);
        controller.recreate();
        assertEquals(2.5, controller.get().getAnalyzeComponent().getTracks().getValue().get(1).getPosition(), 0);
    }
}
