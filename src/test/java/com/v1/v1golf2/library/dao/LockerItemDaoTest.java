package com.v1.v1golf2.library.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LockerItemDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Room refuses the main thread: run the dao as the tasks do, on a worker. */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static LockerItem swing(String swingId) {
        LockerItem item = new LockerItem();
        item.swingId = swingId;
        item.path = swingId + ".mp4";
        item.description = "Driver";
        item.statusId = "0";
        item.instructorName = "";
        item.accountId = "42";
        item.accountIdIsa = "0";
        item.thumb = "";
        item.academyId = "ALL";
        item.swingType = 9;
        return item;
    }

    @Test
    public void saveInsertsThenUpdatesTheSameRow() throws Exception {
        LockerItemDao dao = AppDatabaseFactory.getDatabase(context, false).lockerItemDao();
        LockerItem item = swing("S1");
        long id = onWorker(() -> dao.save(item));
        assertTrue(id > 0);
        assertEquals(id, item.getId());

        item.description = "Renamed";
        assertEquals(id, (long) onWorker(() -> dao.save(item)));
        assertEquals(1, (int) onWorker(() -> dao.findAllItems().size()));
        assertEquals("Renamed", onWorker(() -> dao.loadByPath("S1.mp4")).description);
    }

    @Test
    public void migrationFrom170KeepsTheRowsItFinds() throws Exception {
        File file = context.getDatabasePath("v1android");
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/v1android-170.sqlite3");
             FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(170, old.getVersion());
        old.execSQL("insert into locker (SwingID, Path, Description, StatusID, InstructorName, Date, AcademyID, Thumb, DeleteFlag,"
                + " Organize, SwingType, AccountID, AccountID_ISA, Downloaded_Flag, Orientation, StoreID)"
                + " values ('S7', 'S7.mp4', 'Kept', '3', '', 1300000000, 'ALL', '', 0, 0, 9, '42', '0', 0, 0, 0)");
        ContentValues student = new ContentValues();
        student.put("FirstName", "Ann");
        student.put("LastName", "Lee");
        student.put("Email", "ann@example.com");
        student.put("AccountID_ISA", "5");
        old.insert("students", null, student);
        old.close();

        AppDatabase db = AppDatabaseFactory.getDatabase(context, false);
        LockerItem kept = onWorker(() -> db.lockerItemDao().loadBySwingID("S7"));
        assertEquals("Kept", kept.description);
        assertEquals(171, db.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals(1, db.getOpenHelper().getReadableDatabase().query("select * from students").getCount());
    }
}
