/*
 * Adds the inbox and students tables; because both statements use if not exists, a database that
 * already has either table keeps it as it is, even if its columns differ from these.
 */
package com.v1.v1golf2.library.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration169To170 extends Migration {
    Migration169To170(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Inserts into inbox must supply InstructorID, LessonFlag, SwingID, AcademyID, StudentID
        // and DateUpload; all other columns may be null, and _id is assigned when left out.
        database.execSQL("create table if not exists \"inbox\" (_id integer primary key autoincrement," +
                                "InstructorID text not null," +
                                "LessonFlag text not null," +
                                "LockerID integer," +
                                "SwingID text not null," +
                                "AcademyID text not null," +
                                "StudentID integer not null," +
                                "Description text," +
                                "DateUpload integer not null," +
                                "DateAccept integer," +
                                "DateSent integer," +
                                "SportID text," +
                                "Thumb text," +
                                "Path path," +
                                "InstructorName text," +
                                "Social integer," +
                                "SMSFlag boolean," +
                                "DistanceFlag boolean" +
        ");");

        // For students, FirstName, LastName, Email and AccountID_ISA are required; PhotoPath,
        // PhoneNumber, SMSFlag and Notes are optional.
        database.execSQL("create table if not exists \"students\" (_id integer primary key autoincrement, " +
                "FirstName text not null," +
                "LastName text not null," +
                "PhotoPath text," +
                "Email text not null," +
                "PhoneNumber text," +
                "SMSFlag boolean," +
                "Notes text," +
                "AccountID_ISA text not null);");
    }
}
