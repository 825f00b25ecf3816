/*
 * Adds four single-column indexes on locker, over Path, InstructorID, AccountID and Date, logging
 * each statement before running it.
 */
package com.v1.v1golf2.library.dao;

import android.util.Log;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration170To171 extends Migration {
    Migration170To171(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Log.d("V1DB", "CREATE INDEX \"index_locker_Path\" ON \"locker\" (\"Path\");\n");
        // These statements have no IF NOT EXISTS, so if an index of the same name is already
        // present execSQL throws and the later indexes are not created.
        database.execSQL("CREATE INDEX \"index_locker_Path\" ON \"locker\" (\"Path\");\n");

        Log.d("V1DB", "CREATE INDEX \"index_locker_InstructorID\" ON \"locker\" (\"InstructorID\");\n");
        database.execSQL("CREATE INDEX \"index_locker_InstructorID\" ON \"locker\" (\"InstructorID\");\n");

        Log.d("V1DB", "CREATE INDEX \"index_locker_AccountID\" ON \"locker\" (\"AccountID\");\n");
        database.execSQL("CREATE INDEX \"index_locker_AccountID\" ON \"locker\" (\"AccountID\");\n");

        Log.d("V1DB", "CREATE INDEX \"index_locker_Date\" ON \"locker\" (\"Date\");\n");
        database.execSQL("CREATE INDEX \"index_locker_Date\" ON \"locker\" (\"Date\");\n");
    }
}
