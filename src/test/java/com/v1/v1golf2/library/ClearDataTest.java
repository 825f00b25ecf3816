package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClearDataTest {
    private static Uri uri(String path) {
        return Uri.parse("content://com.v1.v1golf2.library.db/" + path);
    }

    @Test
    public void clearingEmptiesTheLocker() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues cv = new ContentValues();
        for (String[] kv : new String[][] {{"SwingID", "S1"}, {"Path", "S1.mp4"}, {"Description", "Driver"}, {"StatusID", "3"},
                {"InstructorName", "1"}, {"AcademyID", "V1GA"}, {"Thumb", "S1.etc"}, {"AccountID", "42"}, {"AccountID_ISA", "0"}})
            cv.put(kv[0], kv[1]);
        cv.put("Date", 1300000000L);
        cv.put("DeleteFlag", false);
        cv.put("Organize", 0);
        cv.put("SwingType", 9);
        cv.put("Downloaded_Flag", 1);
        cv.put("Orientation", 0);
        cv.put("StoreID", 0);
        resolver.insert(uri("create_video"), cv);
        assertEquals(1, resolver.query(uri("fetch_all_video/42/0"), null, null, null, null).getCount());
        File swing = new File(((V1GolfLib) RuntimeEnvironment.getApplication()).getStorageDirectory(), "S1.mp4"); // the app's folder
        File holiday = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/holiday.jpg"); // another app's file
        for (File f : new File[] {swing, holiday}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }

        ClearData clear = Robolectric.buildActivity(ClearData.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !clear.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(clear.isFinishing());
        assertEquals(0, resolver.query(uri("fetch_all_video/42/0"), null, null, null, null).getCount());
        assertFalse(swing.exists());
        assertTrue(holiday.exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(clear).getBoolean("lockerChanged", false));
    }
}
