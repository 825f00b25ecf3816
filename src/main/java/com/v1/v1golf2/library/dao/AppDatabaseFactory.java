package com.v1.v1golf2.library.dao;

import android.content.Context;

import androidx.room.Room;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppDatabaseFactory {

    /*database name; the prepackaged file under assets/databases starts with it*/
    protected static String SQLITE_FILENAME = "v1android";
    protected static AppDatabase db;

    /**
     * Returns null until getDatabase(context) or initDatabase has run, and again after
     * closeDatabase.
     */
    public static AppDatabase getDatabase() {
        return db;
    }

    public static AppDatabase getDatabase(Context context) {
        return getDatabase(context,
                true //warm up
        );
    }

    public static AppDatabase getDatabase(Context context, boolean warmUp) {
        // Once built, the same instance is returned and a later warmUp flag has no effect.
        if (db != null) return db;

        // Room chains 168→169→170→171 as needed, so every step from the oldest supported version
        // must stay registered.
        db = Room.databaseBuilder(context, AppDatabase.class, SQLITE_FILENAME)
                .createFromAsset("databases/v1android-170.sqlite3")
                .addMigrations(AppDatabase.MIGRATION_168_169)
                .addMigrations(AppDatabase.MIGRATION_169_170)
                .addMigrations(AppDatabase.MIGRATION_170_171)
                .build();

        if (warmUp) {
            //spawn off a thread to warm up the database
            Thread t = new Thread(new Runnable() {
                public void run() {
                    //touch the database so it gets warmed up and the first user interaction doesn't get hung
                    db.runInTransaction(
                            new Runnable() {
                                public void run() {
                                    // Room opens lazily, so this query forces the open, any asset
                                    // copy and migrations onto this thread.
                                    db.query("SELECT 1", null);
                                }
                            }
                    );
                }
            });

            t.start();
        }

        return db;
    }

    /*closes the database and forgets it, so that the next getDatabase(context) opens the file anew*/
    public static void closeDatabase() {
        if (db != null) db.close();
        db = null;
    }

    public static void initDatabase(Context context) {
        AppDatabaseFactory.getDatabase(context, !isRunningTest()); //warmup only if not running tests
    }

    private static AtomicBoolean isRunningTest;

    /**
     * Tests are detected by the test library class being on the classpath; the answer is cached
     * after the first call.
     */
    public static synchronized boolean isRunningTest() {
        if (isRunningTest == null) {

            boolean istest = false;
            try {
                Class.forName("androidx.test.core.app.ApplicationProvider");
                istest = true;
            } catch (ClassNotFoundException e) {
                istest = false;
            }

            isRunningTest = new AtomicBoolean(istest);
        }
        return isRunningTest.get();
    }
}
