/*
 * Room database at schema version 171 with LockerItem as its only entity; it exposes that table's
 * DAO and holds three manual migrations carrying older files from 168 up to 171.
 */
package com.v1.v1golf2.library.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

@Database(entities = {
        LockerItem.class
},
    version = 171)
public abstract class AppDatabase extends RoomDatabase {

    // manual migrations, applied on top of the database prepackaged in assets
    static final Migration MIGRATION_170_171 = new Migration170To171(170, 171);
    static final Migration MIGRATION_169_170 = new Migration169To170(169, 170);
    static final Migration MIGRATION_168_169 = new Migration168To169(168, 169);

    public abstract LockerItemDao lockerItemDao();
}
