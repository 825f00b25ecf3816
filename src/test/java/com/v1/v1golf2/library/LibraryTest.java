package com.v1.v1golf2.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.v1.v1golf2.server.V1Server;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The library: its models and drills lists come from the server, and a model downloads into the library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/" + path), null, null, null, null);
    }

    @Test
    public void browsingListsModelsAndDrillsAndAModelDownloads() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager.initDirectories(RuntimeEnvironment.getApplication()); // as the splash screen does
        ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 100000, 50000, 50000);
        V1Server server = V1Server.start();
        V1Server.LibraryItem model = server.addLibraryItem(true, "Wedge Face-On", "0");
        model.video = "a wedge swing".getBytes();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LoggedInUser_ISA", "42").commit();

        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        await(() -> library.fragments.size() == 3);
        Cursor drills = query("fetch_drills/$/0");
        assertEquals(server.library.stream().filter(i -> !i.model && i.storeId.equals("0")).count(), drills.getCount());

        ModelsFragment models = (ModelsFragment) library.fragments.get(1);
        long free = server.library.stream().filter(i -> i.model && i.storeId.equals("0")).count(); // the store's models stay out: unpaid
        await(() -> models.getListAdapter() != null && models.getListAdapter().getCount() == free);
        ListView list = models.getListView();
        Cursor shown = ((CursorAdapter) models.getListAdapter()).getCursor();
        int position = 0;
        while (shown.moveToPosition(position) && !"Wedge Face-On".equals(shown.getString(shown.getColumnIndexOrThrow("Description")))) position++;
        list.performItemClick(list, position, 0);
        Intent download = shadowOf(library).getNextStartedActivity();
        assertEquals(DownloadEncodedVideo.class.getName(), download.getComponent().getClassName());

        DownloadEncodedVideo downloading = Robolectric.buildActivity(DownloadEncodedVideo.class, download).setup().get();
        await(downloading::isFinishing);
        assertArrayEquals(model.video, Files.readAllBytes(new File(StorageManager.getProperFilePath(model.path)).toPath()));
        Cursor row = query("fetch_swing_swingid/" + model.swingId + "/" + download.getStringExtra("AcademyID"));
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getInt(row.getColumnIndexOrThrow("Downloaded_Flag")));

        DrillsActivity drillsScreen = Robolectric.buildActivity(DrillsActivity.class).setup().get(); // the one-pane screen lists them too
        DrillsFragment drillList = (DrillsFragment) drillsScreen.getSupportFragmentManager().findFragmentById(R.id.drill_fragment);
        await(() -> drillList.getListAdapter() != null && drillList.getListAdapter().getCount() == drills.getCount());
        drillList.getListView().performItemClick(drillList.getListView(), 0, 0);
        assertEquals(4, shadowOf(drillsScreen).getNextStartedActivity().getIntExtra("SwingType", 0));
    }
}
