package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.Preference;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.widget.ListView;

import com.v1.v1golf2.library.dao.AppDatabaseFactory;
import com.v1.v1golf2.server.V1Server;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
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
        assertEquals("swing", new String(Files.readAllBytes(new File(StorageManager.getMovieDirectory(), "S1.mp4").toPath())));
        assertEquals(MergeData.class.getName(), shadowOf(copy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quitSavesTheDatabaseThatSyncBringsBackWithTheVideosFoundOnStorage() throws Exception {
        app.getContentResolver().insert(uri("create_video"), swing("S1"));
        Robolectric.buildActivity(Dashboard.class).setup().get().onOptionsItemSelected(new RoboMenuItem(2)); // Quit saves the database
        app.getContentResolver().delete(uri("delete_swing_swingid/S1"), null, null); // then the swing goes
        Files.write(new File(StorageManager.getMovieDirectory(), "S3.3gp").toPath(), "synced".getBytes());

        SyncData sync = Robolectric.buildActivity(SyncData.class).setup().get();
        answerYes(sync);
        assertEquals(1, count("fetch_swing_swingid/S1/V1GA"));
        assertEquals(1, count("fetch_swing_path/S3.3gp"));
        try (Cursor room = AppDatabaseFactory.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT * FROM locker WHERE SwingID = 'S1'")) {
            assertEquals(1, room.getCount()); // Room reads the imported file too
        }
    }

    /** The folder picker's documents provider: a tree over the folders on disk, a document's id being its path. */
    public static class PickedFolders extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File doc = new File(DocumentsContract.getDocumentId(uri));
            MatrixCursor rows = new MatrixCursor(projection);
            for (File f : uri.getPath().endsWith("/children") ? doc.listFiles() : new File[] {doc})
                rows.newRow().add(Document.COLUMN_DOCUMENT_ID, f.getPath()).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : null);
            return rows;
        }

        public Bundle call(String method, String arg, Bundle extras) { // createDocument
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            File f = new File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
            if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))) f.mkdir();
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, f.getPath()));
            return out;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Settings, its backup row, the dialog's Backup or Restore button, then the folder picker's result; waits for the helper's thread. */
    void pickInSettings(int button, File picked, String thread) throws Exception {
        ApplicationSettings settings = Robolectric.buildActivity(ApplicationSettings.class).setup().get();
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (app.getString(R.string.set_backup).equals(((Preference) list.getAdapter().getItem(i)).getTitle()))
                shadowOf(list).performItemClick(i);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.v1.v1golf2.test.documents", picked.getPath())));
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(thread)) t.join();
    }

    @Test
    public void backupThenRestoreBringsBackTheSwingAndItsVideo() throws Exception {
        V1Server.start(); // the settings screen checks V1 Golf Plus with the V1 server
        Robolectric.setupContentProvider(PickedFolders.class, "com.v1.v1golf2.test.documents");
        Robolectric.buildActivity(SplashScreen.class).setup(); // the app's start
        app.getContentResolver().insert(uri("create_video"), swing("S5"));
        File video = new File(StorageManager.getMovieDirectory(), "S5.mp4");
        Files.write(video.toPath(), "swing five".getBytes());
        File picked = folder.newFolder("picked");
        pickInSettings(DialogInterface.BUTTON_POSITIVE, picked, "BackupThread");

        app.getContentResolver().delete(uri("delete_swing_swingid/S5"), null, null);
        video.delete();
        assertEquals(0, count("fetch_swing_swingid/S5/V1GA"));
        pickInSettings(DialogInterface.BUTTON_NEUTRAL, new File(picked, "V1 golf"), "RestoreThread");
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

