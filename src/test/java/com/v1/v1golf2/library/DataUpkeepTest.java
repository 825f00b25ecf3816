package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Copying, syncing and merging the data on storage, each through its screen; backing it up and restoring it. */
@RunWith(RobolectricTestRunner.class)
public class DataUpkeepTest {
    Application app;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager.setLegacyStoragePath(""); // the folders of this run, not those an earlier test left cached
        StorageManager.genericDirectory = "";
        StorageManager.initDirectories(app);
    }

    static Uri uri(String path) {
        return Uri.parse("content://com.v1.v1golf2.library.db/" + path);
    }

    static void answerYes(Activity screen) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }

    static ContentValues swing(String swingId) {
        ContentValues cv = new ContentValues();
        for (String[] kv : new String[][] {{"SwingID", swingId}, {"Path", swingId + ".mp4"}, {"Description", "Driver"}, {"StatusID", "0"},
                {"InstructorName", "1"}, {"AcademyID", "V1GA"}, {"Thumb", swingId + ".jpg"}, {"AccountID", "0"}, {"AccountID_ISA", "0"}})
            cv.put(kv[0], kv[1]);
        cv.put("Date", 1300000000L);
        cv.put("SwingType", 0);
        cv.put("Downloaded_Flag", 1);
        for (String k : new String[] {"DeleteFlag", "Organize", "Orientation", "StoreID"}) cv.put(k, 0);
        return cv;
    }

    static int count(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri(path), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void copyBringsTheOldFolderOverAndHandsOnToTheMerge() throws Exception {
        File old = folder.newFolder("old");
        Files.write(new File(old, "S1.mp4").toPath(), "swing".getBytes());
        CopyData copy = Robolectric.buildActivity(CopyData.class, new Intent(app, CopyData.class).putExtra("oldDirectory", old.getPath())).setup().get();
        answerYes(copy);
        assertEquals("swing", new String(Files.readAllBytes(new File(((V1GolfLib) app).getStorageDirectory(), "S1.mp4").toPath())));
        assertEquals(MergeData.class.getName(), shadowOf(copy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncRestoresTheSavedDatabaseAndAddsTheVideosFoundOnStorage() throws Exception {
        app.getContentResolver().insert(uri("create_video"), swing("S1"));
        File saved = new File(StorageManager.getProperFilePath("v1android")); // a database saved elsewhere, holding S2
        Files.copy(app.getDatabasePath("v1android").toPath(), saved.toPath());
        SQLiteDatabase other = SQLiteDatabase.openDatabase(saved.getPath(), null, 0);
        other.insert("locker", null, swing("S2"));
        other.close();
        Files.write(new File(StorageManager.getGenericDirectory(), "S3.3gp").toPath(), "synced".getBytes());

        SyncData sync = Robolectric.buildActivity(SyncData.class).setup().get();
        answerYes(sync);
        assertEquals(0, count("fetch_swing_swingid/S1/V1GA"));
        assertEquals(1, count("fetch_swing_swingid/S2/V1GA"));
        assertEquals(1, count("fetch_swing_path/S3.3gp"));
    }

    static void onThread(Runnable job) throws Exception { // as the helpers' own BackupThread and RestoreThread run
        Thread thread = new Thread(job);
        thread.start();
        thread.join();
    }

    @Test
    public void backupThenRestoreBringsBackTheSwingAndItsVideo() throws Exception {
        File movies = new File(StorageManager.getMovieDirectory());
        for (File f : movies.listFiles()) f.delete();
        app.getContentResolver().insert(uri("create_video"), swing("S5"));
        File video = new File(movies, "S5.mp4");
        Files.write(video.toPath(), "swing five".getBytes());
        File picked = folder.newFolder("picked"); // the folder the document picker hands back
        onThread(() -> BackupHelper.backupFiles(app, DocumentFile.fromFile(picked)));

        app.getContentResolver().delete(uri("delete_swing_swingid/S5"), null, null);
        video.delete();
        assertEquals(0, count("fetch_swing_swingid/S5/V1GA"));
        onThread(() -> RestoreHelper.restoreFiles(app, DocumentFile.fromFile(new File(picked, "V1 golf"))));
        assertEquals("swing five", new String(Files.readAllBytes(video.toPath())));
        assertEquals(1, count("fetch_swing_swingid/S5/V1GA"));
    }

    @Test
    public void mergingIsSwitchedOff() {
        assertTrue(Robolectric.buildActivity(MergeData2.class).setup().get().isFinishing());
        try {
            Robolectric.buildActivity(MergeData.class).setup();
            throw new AssertionError("MergeData ran");
        } catch (RuntimeException expected) {
            assertEquals("do not execute MergeData", expected.getMessage());
        }
    }
}

