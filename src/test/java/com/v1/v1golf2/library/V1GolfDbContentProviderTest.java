package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V1GolfDbContentProviderTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private static Uri uri(String path) {
        return Uri.parse("content://com.v1.v1golf2.library.db/" + path);
    }

    /** The values V1Importer stores for an imported video (SwingType 7, label 7). */
    private static ContentValues importedVideo(String filename) {
        ContentValues cv = new ContentValues();
        cv.put("SwingID", filename);
        cv.put("Path", filename);
        cv.put("Description", "Imported Video");
        cv.put("StatusID", "0");
        cv.put("InstructorName", "1");
        cv.put("Date", 1300000000L);
        cv.put("AcademyID", "V1GA");
        cv.put("Thumb", filename + ".etc");
        cv.put("DeleteFlag", false);
        cv.put("Organize", 7);
        cv.put("SwingType", 7);
        cv.put("AccountID", "0");
        cv.put("AccountID_ISA", "0");
        cv.put("Downloaded_Flag", 1);
        cv.put("Orientation", 0);
        cv.put("StoreID", 0);
        return cv;
    }

    /** A locker swing of account 42 as the locker refresh stores it (SwingType 9). */
    private static ContentValues lockerSwing(String swingId) {
        ContentValues cv = importedVideo(swingId + ".mp4");
        cv.put("SwingID", swingId);
        cv.put("Description", "Driver " + swingId);
        cv.put("StatusID", "3");
        cv.put("SwingType", 9);
        cv.put("Organize", 0);
        cv.put("AccountID", "42");
        return cv;
    }

    @Test
    public void importedVideoIsStoredAndFoundAgain() {
        Uri row = resolver.insert(uri("create_video"), importedVideo("V1_2020.mp4"));
        assertTrue(Long.parseLong(row.getLastPathSegment()) > 0);

        Cursor byPath = resolver.query(uri("fetch_swing_path/V1_2020.mp4"), null, null, null, null);
        assertEquals(1, byPath.getCount());
        assertEquals("Imported Video", byPath.getString(byPath.getColumnIndex("Description")));
        Cursor labeled = resolver.query(uri("fetch_swings_organizedid/7/3"), null, null, null, null);
        assertEquals("V1_2020.mp4", labeled.getString(labeled.getColumnIndex("Path")));

        resolver.insert(uri("create_video"), lockerSwing("S1"));
        Cursor locker = resolver.query(uri("fetch_all_video/42/0"), null, null, null, null);
        assertEquals(1, locker.getCount());
        assertEquals("S1", locker.getString(locker.getColumnIndex("SwingID")));
    }

    @Test
    public void swingIsRenamedThenMarkedAndDeleted() {
        resolver.insert(uri("create_video"), lockerSwing("S1"));
        resolver.insert(uri("create_video"), lockerSwing("S2"));
        ContentValues rename = new ContentValues();
        rename.put("Description", "Renamed");
        assertEquals(1, resolver.update(uri("update_swing_misc/S1"), rename, null, null));
        Cursor c = resolver.query(uri("fetch_all_video/42/0"), null, null, null, null);
        assertEquals("Renamed", c.getString(c.getColumnIndex("Description")));

        assertEquals(2, resolver.update(uri("update_swings_mark/42/0"), new ContentValues(), null, null));
        assertEquals(2, resolver.delete(uri("delete_swings_mark"), null, null));
        assertEquals(0, resolver.query(uri("fetch_all_video/42/0"), null, null, null, null).getCount());
    }

    @Test
    public void lockerAnswersTheErrorRowWithoutUserAndTheSwingsWithOne() {
        resolver.insert(uri("create_video"), lockerSwing("S1"));
        Cursor error = resolver.query(uri("locker"), null, null, null, null);
        error.moveToFirst();
        assertEquals(-2, error.getInt(0));
        assertEquals(context.getString(R.string.LiveFolder1), error.getString(1));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LoggedInUser", "42").commit();
        Cursor locker = resolver.query(uri("locker"), null, null, null, null);
        assertEquals(1, locker.getCount());
        assertEquals("Driver S1", locker.getString(1));
        assertTrue(locker.getString(2).startsWith("V1GA - ") && locker.getString(2).endsWith(" - " + context.getString(R.string.analyzed)));
    }
}
