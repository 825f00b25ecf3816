/*
 * Rebuilds the locker table under a new definition by renaming it to a backup, creating locker
 * afresh, copying every row across and dropping the backup; each statement is logged before it
 * runs.
 */
package com.v1.v1golf2.library.dao;

import android.util.Log;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration168To169 extends Migration {
    Migration168To169(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Log.d("V1DB", "ALTER TABLE \"locker\" RENAME TO \"locker_backup\";\n");
        // The rename frees the name locker for the new table while keeping the old rows reachable
        // for the copy.
        database.execSQL("ALTER TABLE \"locker\" RENAME TO \"locker_backup\";\n");

        String createTableSQL = "CREATE TABLE \"locker\" (\n  \"_id\" INTEGER NOT NULL,\n  \"SwingID\" text NOT NULL,\n  \"Path\" text NOT NULL,\n  \"Description\" text NOT NULL,\n  \"StatusID\" text NOT NULL,\n  \"InstructorName\" text NOT NULL,\n  \"Date\" INTEGER NOT NULL,\n  \"AcademyID\" text NOT NULL,\n  \"Thumb\" text NOT NULL,\n  \"DeleteFlag\" INTEGER NOT NULL,\n  \"Organize\" int NOT NULL,\n  \"SwingType\" int NOT NULL,\n  \"AccountID\" text NOT NULL,\n  \"AccountID_ISA\" text NOT NULL,\n  \"Downloaded_Flag\" int NOT NULL,\n  \"Orientation\" int NOT NULL,\n  \"StoreID\" int NOT NULL,\n  \"InstructorID\" text,\n  \"StudentID\" text,\n  \"SportID\" text,\n  PRIMARY KEY(\"_id\" AUTOINCREMENT));\n";
        Log.d("V1DB", createTableSQL);
        database.execSQL(createTableSQL);

        Log.d("V1DB", " INSERT INTO \"locker\" select * from \"locker_backup\";\n");
        // select * copies by column position, so the backup must have the same 20 columns in this
        // order, and a null in any NOT NULL column makes the insert fail.
        database.execSQL(" INSERT INTO \"locker\" select * from \"locker_backup\";\n");

        Log.d("V1DB", " DROP TABLE \"locker_backup\";\n");
        database.execSQL(" DROP TABLE \"locker_backup\";\n");
    }
}
